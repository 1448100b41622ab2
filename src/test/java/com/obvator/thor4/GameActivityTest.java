/*
 * Runs the real GameActivity under Robolectric through the PlayGame helpers. The tests check the
 * first screen and toast, and that the analytics library logs no errors while a level and a paid
 * order are played. They also check how Image, Graphics and Font behave. Tests that start the game
 * clear bRun at the end so that the game loop stops.
 */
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

import sevn.android.api.lcdui.Font;
import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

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
		// The colour is checked by a margin rather than an exact value, so the pixel only needs to
		// be clearly blue.
		assertTrue(Color.blue(p) > Color.red(p) + 80);
		assertEquals("初始化结果：初始化完成（代用计费）", ShadowToast.getTextOfLatestToast());
		a.game.bRun = false;
	}

	@Test
	public void umengTakesTheLevelAndPaymentEvents() {
		UMConfigure.setLogEnabled(true);
		GameActivity a = PlayGame.start();
		// 23 and 8 are the Android key codes for DPAD_CENTER and 1.
		PlayGame.keys(a, 23, 8); // a new game starts level 1, then the shop
		Purchase.answer(1001);
		PlayGame.tap(a, 550, 150); // a paid order
		Purchase.answer(401);
		UMConfigure.setLogEnabled(false);
		a.game.bRun = false;
		// Every captured log entry is checked; any entry at ERROR level or above from either
		// analytics tag fails the test with its message.
		for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
			assertFalse(i.msg, i.type >= Log.ERROR && (i.tag.equals("MobclickAgent") || i.tag.equals("UMLog")));
		}
	}

	@Test
	public void anImageKeepsItsDrawingAndARegionTakesItsTransform() {
		Image img = Image.createImage(2, 1);
		Graphics g = img.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 1, 1);
		img.getGraphics();
		assertEquals(Color.RED, img.getBitmap().getPixel(0, 0));
		// Pixel (1,0) was never painted and is expected to be white, while the horizontal mirror
		// of transform 2 moves the red pixel from x 0 to x 1.
		Image mirror = Image.createImage(img, 0, 0, 2, 1, 2);
		assertEquals(Color.WHITE, mirror.getBitmap().getPixel(0, 0));
		assertEquals(Color.RED, mirror.getBitmap().getPixel(1, 0));
		Image turned = Image.createImage(img, 0, 0, 2, 1, 5); // a quarter turn clockwise
		// The 2x1 image becomes 1x2, with its left pixel on top.
		assertEquals(1, turned.getWidth());
		assertEquals(Color.RED, turned.getBitmap().getPixel(0, 0));
		assertEquals(Color.WHITE, turned.getBitmap().getPixel(0, 1));
	}

	@Test
	public void fontsTakeTheItalicAndUnderlinedStyles() {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
		assertTrue(f.isItalic() && f.isUnderlined());
	}
}
