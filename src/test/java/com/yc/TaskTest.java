package com.yc;

import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvator.thor4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {

	@Test
	public void anOfferedTaskIsTakenAndListedWithItsProgress() {
		GameActivity a = start();
		Games game = a.game;
		keys(a, 23, 22, 21, 20); // new game, pick up the two herbs, stand above the village head
		keys(a, 23); // talk: the head offers task 0
		UI_Task offer = (UI_Task) game.disp.ui;
		assertEquals(0, offer.nUIStatus);
		assertEquals("村长：村民生病了，需要草药治病。", offer.ItemStr[0]);
		keys(a, 23); // take it
		assertNull(game.disp.ui);
		assertEquals(1, game.nGameTask[0][0]);
		assertEquals(-1, game.nTaskType);
		keys(a, 82, 22, 22, 23);
		UI_Task list = (UI_Task) game.disp.ui;
		assertEquals(-1, list.nUIStatus);
		assertArrayEquals(new String[] { "收集草药" }, list.HadTask);
		assertEquals("收集草药   2/3", list.ItemStr[1]);
		keys(a, 4, 4, 23, 4); // not met yet: only the greeting
		assertEquals(1, game.nGameTask[0][0]);
		keys(a, 19, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 20, 20); // the third herb at (14, 8)
		keys(a, 19, 19, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 20, 23, 4); // hands it in
		assertEquals(2, game.nGameTask[0][0]);
		assertEquals(2, game.player.nShortData[25]);
		assertEquals(10, game.player.nStatusPoint);
		assertEquals(4, game.player.nSkillValue);
		assertEquals(1, game.nTitle[0]);
		keys(a, 82, 22, 22, 23);
		assertArrayEquals(new String[] { "收集草药" }, ((UI_Task) game.disp.ui).HadTask);
		keys(a, 4, 4, 19, 22, 22, 22, 22, 22, 22, 22, 22, 19, 23, 23); // the merchant's task at (12, 5)
		keys(a, 22, 22, 22, 22, 22, 22, 22, 22, 20, 20, 20, 20, 20, 20); // the mirror at (20, 12)
		keys(a, 19, 19, 19, 19, 19, 19, 21, 21, 21, 21, 21, 21, 21, 21, 19, 23, 4);
		assertEquals(2, game.nGameTask[1][0]);
		assertEquals(22500, game.player.nMoney);
		assertEquals(1, game.nTitle[4]);
	}

	@Test
	public void theListIsEmptyBeforeAnyTaskIsTaken() {
		GameActivity a = start();
		keys(a, 23, 82, 22, 22, 23);
		UI_Task list = (UI_Task) a.game.disp.ui;
		assertNull(list.HadTask);
		assertNull(list.ItemStr);
	}
}
