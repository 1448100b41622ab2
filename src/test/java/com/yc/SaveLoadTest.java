package com.yc;

import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.restart;
import static com.obvator.thor4.PlayGame.start;
import static com.obvator.thor4.PlayGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvator.thor4.GameActivity;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadTest {

	@After
	public void unpaidAgain() {
		Purchase.answer(401);
	}

	/** From the game screen: system screen, save, the slot below the first n times, confirm. */
	private static void save(GameActivity a, int down) {
		keys(a, 82, 21, 23, 23);
		for (int i = 0; i < down; i++) {
			keys(a, 20);
		}
		keys(a, 23);
	}

	/** From the main menu: load, the slot below the first n times, confirm. */
	private static void load(GameActivity a, int down) {
		keys(a, 20, 23);
		for (int i = 0; i < down; i++) {
			keys(a, 20);
		}
		keys(a, 23);
	}

	@Test
	public void aSavedGameComesBackAfterARestart() {
		GameActivity a = start();
		keys(a, 22, 23, 22, 22, 22); // the mage picks up the gold
		keys(a, 21, 21, 21, 20, 23, 23); // takes the village head's task
		keys(a, 82, 22, 23, 21, 21, 23, 23, 4, 4); // upgrades skill 10
		a.game.player.addExp(100, true);
		save(a, 1);
		keys(a, 4, 4, 4); // the alert, then back to the game
		assertEquals("存档二", RMSMg.nStrSave[1]);

		a = restart(a);
		Games game = a.game;
		assertEquals("存档二", RMSMg.nStrSave[1]);
		assertEquals(2, game.RmsLevel[1]);
		load(a, 1);
		assertEquals(1, game.disp.nStatus);
		assertNull(game.disp.rms);
		assertEquals(1, game.SelectPlayer);
		assertEquals(2, game.player.nShortData[25]);
		assertEquals(22000, game.player.nMoney);
		assertEquals(1, game.nGameTask[0][0]);
		assertEquals(1, game.player.nSkill[10][1]);
		assertEquals(4, game.npcs.size());
		assertEquals(7, game.player.nByteData[1]);
	}

	@Test
	public void anOverwriteDeclinedKeepsTheOldSaveAndOneAcceptedReplacesIt() {
		GameActivity a = start();
		keys(a, 23);
		save(a, 0);
		keys(a, 4, 4, 4, 22, 22, 22); // then picks up the gold
		assertEquals(22000, a.game.player.nMoney);
		save(a, 0);
		keys(a, 4, 4, 4, 4); // no to the overwrite
		a = restart(a);
		load(a, 0);
		assertEquals(12000, a.game.player.nMoney);
		keys(a, 22, 22, 22);
		save(a, 0);
		tap(a, 270, 310); // yes, by a tap on its button
		keys(a, 4, 4, 4);
		a = restart(a);
		load(a, 0);
		assertEquals(22000, a.game.player.nMoney);
	}

	@Test
	public void goodsPickedUpStayPickedUpAfterALoad() {
		GameActivity a = start();
		keys(a, 23, 22); // the herbs at (5, 6)
		save(a, 0);
		keys(a, 4, 4, 4);
		a = restart(a);
		load(a, 0);
		Games game = a.game;
		assertEquals(2, game.ItemAmount(28, false, false));
		assertEquals(3, game.gamesData.downGoods.size());
		keys(a, 22, 22); // the gold at (7, 6)
		assertEquals(22000, game.player.nMoney);
	}

	@Test
	public void aPurchaseIsAutoSavedOnlyIntoTheSlotOfItsOwnGame() {
		GameActivity a = start();
		keys(a, 22, 23); // the mage
		save(a, 1);
		keys(a, 4, 4, 4, 82, 21, 23, 20, 20, 20, 23); // back to the main menu
		load(a, 1);
		keys(a, 82, 21, 23, 20, 20, 20, 23, 19, 21, 23, 8); // a new swordsman game, in the shop
		Purchase.answer(1001);
		tap(a, 550, 150); // gold
		assertEquals(42000, a.game.player.nMoney);
		assertEquals(a.game.StrWords[81], RMSMg.nStrSave[0]);
		a = restart(a);
		load(a, 1);
		assertEquals(1, a.game.SelectPlayer);
		assertEquals(12000, a.game.player.nMoney);
		keys(a, 8);
		tap(a, 550, 150);
		a = restart(a);
		load(a, 1);
		assertEquals(42000, a.game.player.nMoney);
	}

	@Test
	public void aTapOnASlotConfirmsItOnlyWhenItIsTheSelectedOne() {
		GameActivity a = start();
		keys(a, 23, 82, 21, 23, 23);
		tap(a, 400, 240); // selects the second slot
		keys(a, 19); // the selection goes back to the first
		tap(a, 400, 240);
		assertEquals(a.game.StrWords[81], RMSMg.nStrSave[1]);
		tap(a, 400, 240);
		assertEquals("存档二", RMSMg.nStrSave[1]);
	}

	@Test
	public void anEmptySlotOnlyShowsItsMessage() {
		GameActivity a = start();
		load(a, 2);
		assertNotNull(a.game.disp.rms);
		keys(a, 4, 4);
		assertNull(a.game.disp.rms);
		assertEquals(100, a.game.disp.nStatus);
		assertFalse(a.game.inUI);
	}
}
