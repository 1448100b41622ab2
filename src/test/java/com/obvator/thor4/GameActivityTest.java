package com.obvator.thor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.yc.MainDisp;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	@Test
	public void startsOnTheMainMenuWithBillingInitShown() {
		GameActivity a = PlayGame.start();
		MainDisp disp = a.game.disp;
		assertEquals(100, disp.nStatus);
		assertNull(disp.ui);
		// the menu's "new game" button is drawn from the layout in its blue placeholder colour
		int p = disp.imgScreen.getBitmap().getPixel(310, 305);
		assertTrue(Color.blue(p) > Color.red(p) + 80);
		assertEquals("初始化结果：初始化完成（代用计费）", ShadowToast.getTextOfLatestToast());
		a.game.bRun = false;
	}

	@Test
	public void umengTakesTheLevelAndPaymentEvents() {
		UMConfigure.setLogEnabled(true);
		GameActivity a = PlayGame.start();
		PlayGame.keys(a, 23, 8); // a new game starts level 1, then the shop
		Purchase.answer(1001);
		PlayGame.tap(a, 550, 150); // a paid order
		Purchase.answer(401);
		UMConfigure.setLogEnabled(false);
		a.game.bRun = false;
		for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
			assertFalse(i.msg, i.type >= Log.ERROR && (i.tag.equals("MobclickAgent") || i.tag.equals("UMLog")));
		}
	}
}
