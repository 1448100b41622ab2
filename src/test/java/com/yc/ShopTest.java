package com.yc;

import static com.obvator.thor4.PlayGame.key;
import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.restart;
import static com.obvator.thor4.PlayGame.start;
import static com.obvator.thor4.PlayGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvator.thor4.GameActivity;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@After
	public void unpaidAgain() {
		Purchase.answer(401);
	}

	/** New game, then the shop. */
	private static GameActivity shop() {
		GameActivity a = start();
		keys(a, 23, 8);
		return a;
	}

	/** The message box's light fill, where the shop draws the yellow of its 飞行 tile. */
	private static boolean messageShown(GameActivity a) {
		return Color.blue(a.game.disp.imgScreen.getBitmap().getPixel(190, 240)) > 0xA0;
	}

	@Test
	public void anUnpaidOrderGrantsNothingAndTellsThePlayer() {
		GameActivity a = shop();
		XPlayer p = a.game.player;
		assertFalse(messageShown(a));
		tap(a, 550, 150);
		assertTrue(messageShown(a));
		key(a, 4);
		assertFalse(messageShown(a));
		assertEquals(12000, p.nMoney);
		assertFalse(GameActivity.isPayForGold);
		assertEquals(1, a.game.disp.nSMSSendNum[4]);
		// the guards answer without ordering: gold at the cap, flying bought, flying story not open, level 99
		p.nMoney = 99999999;
		tap(a, 550, 150);
		assertTrue(messageShown(a));
		key(a, 4);
		a.game.disp.nSMSEver[7] = 1;
		tap(a, 250, 260);
		key(a, 4);
		a.game.disp.nSMSEver[7] = 0;
		p.TryFlyTime = 10;
		tap(a, 250, 260);
		key(a, 4);
		p.nShortData[25] = 99;
		tap(a, 550, 260);
		key(a, 4);
		assertEquals(1, a.game.disp.nSMSSendNum[4]);
		assertEquals(0, a.game.disp.nSMSSendNum[2]);
		assertEquals(0, a.game.disp.nSMSSendNum[3]);
	}

	@Test
	public void paidGoldIsAddedCappedAwardsTitlesAndTheFlagSurvives() {
		GameActivity a = shop();
		Purchase.answer(1001);
		tap(a, 550, 150);
		assertEquals(42000, a.game.player.nMoney);
		assertEquals(1, a.game.nTitle[5]);
		assertEquals(0, a.game.nTitle[6]);
		a.game.player.nMoney = 99990000;
		tap(a, 550, 150);
		assertEquals(99999999, a.game.player.nMoney);
		assertEquals(1, a.game.nTitle[9]);
		assertTrue(GameActivity.isPayForGold);
		GameActivity.isPayForGold = false;
		restart(a);
		assertTrue(GameActivity.isPayForGold);
	}

	@Test
	public void aPaidSetWithAFullBagDropsTheRestOnTheGround() {
		GameActivity a = shop();
		XPlayer p = a.game.player;
		for (int i = 0; i < p.nGoodsTotal; i++) {
			p.addObj(100 + i, 0, 1, true);
		}
		Purchase.answer(1001);
		tap(a, 250, 150);
		assertEquals(212000, p.nMoney);
		assertEquals(4, a.game.gamesData.downGoods.size() - 4);
		short[] dropped = (short[]) a.game.gamesData.downGoods.lastElement();
		assertEquals(297, dropped[0]);
		assertEquals(4 * Games.CELL, dropped[1]);
		assertEquals(6 * Games.CELL, dropped[2]);
	}
}
