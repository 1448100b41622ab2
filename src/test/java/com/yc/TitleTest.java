package com.yc;

import static com.obvator.thor4.PlayGame.key;
import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvator.thor4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {

	@Test
	public void aMetConditionAwardsItsTitleAndPointsOnce() {
		GameActivity a = start();
		Games game = a.game;
		keys(a, 23, 22, 22, 22); // the 10000 gold at (7, 6): 22000 in all
		assertEquals(22000, game.player.nMoney);
		assertEquals(1, game.nTitle[5]);
		assertEquals(0, game.nTitle[6]);
		assertEquals(60, game.TitlePoint);
		assertTrue(game.CheckTitleLevel(5, true));
		assertEquals(60, game.TitlePoint);
		game.player.addExp(100, true); // level 2
		assertEquals(1, game.nTitle[0]);
		assertEquals(70, game.TitlePoint);
	}

	@Test
	public void theTaskTitlesCountOnlyTasksDone() {
		Games game = start().game;
		game.nGameTask[0][0] = 1;
		game.nGameTask[1][0] = 2;
		assertTrue(game.CheckTitleLevel(3, false));
		assertFalse(game.CheckTitleLevel(4, false));
	}

	@Test
	public void theSelectionMovesThroughEveryTitle() {
		GameActivity a = start();
		keys(a, 23, 82, 21, 21, 23);
		UI_Title titles = (UI_Title) a.game.disp.ui;
		for (int i = 1; i < Const.nTitleName.length; i++) {
			key(a, 20);
			assertEquals(i, titles.nGoodsSel);
		}
		key(a, 20);
		assertEquals(Const.nTitleName.length - 1, titles.nGoodsSel);
		key(a, 19);
		assertEquals(Const.nTitleName.length - 2, titles.nGoodsSel);
	}
}
