package com.yc;

import static com.obvator.thor4.PlayGame.key;
import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.start;
import static com.obvator.thor4.PlayGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvator.thor4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowTest {

	@Test
	public void newGameWithCharacterTwoReachesTheGameScreenWithItsSkills() {
		GameActivity a = start();
		Games game = a.game;
		keys(a, 22, 22, 23);
		assertEquals(1, game.disp.nStatus);
		assertNull(game.disp.ui);
		assertEquals(2, game.SelectPlayer);
		assertEquals(1, game.player.nShortData[25]);
		keys(a, 82, 22);
		UI_Skill skills = (UI_Skill) game.disp.ui;
		assertEquals("速射", skills.getSkillName(0));
	}

	@Test
	public void ringReachesEachRoleScreenAndBack() {
		GameActivity a = start();
		MainDisp disp = a.game.disp;
		keys(a, 23, 82);
		Class<?>[] ring = { UI_Status.class, UI_Skill.class, UI_Task.class, UI_Title.class, UI_System.class, UI_Status.class };
		for (int i = 0; i < ring.length; i++) {
			assertEquals(ring[i], disp.ui.getClass());
			key(a, 22);
		}
		key(a, 21);
		assertEquals(UI_Status.class, disp.ui.getClass());
		tap(a, 620, 25); // the "系统" tab
		assertEquals(UI_System.class, disp.ui.getClass());
		assertEquals(6, disp.ui.nDrawClass);
		key(a, 4);
		assertNull(disp.ui);
		tap(a, 630, 440); // the shop button
		assertEquals(UI_SMS.class, disp.ui.getClass());
		key(a, 4);
		assertNull(disp.ui);
	}

	@Test
	public void stepsArePickedUpAndWallsAndPeopleBlock() {
		GameActivity a = start();
		Games game = a.game;
		key(a, 23);
		key(a, 22); // herbs lie one cell to the right of the start
		assertEquals(5, game.player.nByteData[0]);
		assertEquals(2, game.ItemAmount(28, false, false));
		assertEquals(3, game.gamesData.downGoods.size());
		keys(a, 21, 20, 20); // the villager at (4, 8) stands in the way
		assertEquals(7, game.player.nByteData[1]);
		assertEquals(1, game.player.nByteData[9]);
		keys(a, 21, 21, 21, 21); // the wall at x = 0
		assertEquals(1, game.player.nByteData[0]);
	}
}
