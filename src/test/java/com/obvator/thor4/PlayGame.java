package com.obvator.thor4;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.yc.MainDisp;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start of the game outside a device: builds GameActivity as the host would, hands it the keys and
 * taps of -Dkeys (Android key codes, "tap:x,y" in screen coordinates, "png:name" to write the screen
 * to target/name.png, "restart" to close the game and start it again, "boot" to send the device's
 * boot broadcast and start the service it asks for), prints the game's log and the last toast, and
 * writes the final screen to target/screen.png. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {

	public static GameActivity start() {
		// This stops any earlier game's thread so that only one runs.
		if (GameActivity.getInstance() != null) {
			GameActivity.getInstance().game.bRun = false;
		}
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		a.game.disp.keyPressed(0, 0); // an empty input, so that the first frame is drawn before this returns
		idle(a);
		return a;
	}

	public static GameActivity restart(GameActivity a) {
		a.finish();
		return start();
	}

	public static void key(GameActivity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(a);
	}

	public static void keys(GameActivity a, int... codes) {
		for (int code : codes) {
			key(a, code);
		}
	}

	public static void tap(GameActivity a, int x, int y) {
		// Taps are given in game coordinates (decWidth by decHeight) and scaled to the view. The
		// 0.5 rounds to the nearest pixel, so on a view twice as wide, x 310 becomes 620.5.
		float sx = (float) a.mView.getWidth() / MainDisp.decWidth, sy = (float) a.mView.getHeight() / MainDisp.decHeight;
		long now = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * sx + 0.5f, y * sy + 0.5f, 0));
		idle(a);
	}

	/** Waits until the game thread has handled everything handed to it, then runs the main thread's messages. */
	public static void idle(GameActivity a) {
		// The wait gives up after 20 seconds and carries on without failing.
		long end = System.currentTimeMillis() + 20000;
		while (!a.game.disp.isIdle() && System.currentTimeMillis() < end) {
			SystemClock.sleep(0);
			// Yielding lets the game thread run while this loop polls.
			Thread.yield();
		}
		// The main looper is idled afterwards so that toasts and UI work posted by the game thread
		// take effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void png(GameActivity a, String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The screen image's lock is held while compressing, so a frame drawn under the same
			// lock is not written half done.
			synchronized (a.game.disp.imgScreen) {
				a.game.disp.imgScreen.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	@Test
	public void play() throws IOException, ClassNotFoundException {
		ShadowLog.stream = System.out;
		GameActivity a = start();
		// Tokens are split on whitespace or semicolons. An empty property yields one empty token,
		// which the last branch skips.
		for (String k : System.getProperty("keys", "").trim().split("[\\s;]+")) {
			if (k.startsWith("tap:")) {
				String[] xy = k.substring(4).split(",");
				tap(a, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (k.startsWith("png:")) {
				png(a, "target/" + k.substring(4) + ".png");
			} else if (k.equals("restart")) {
				// restart returns a new activity, so a must be replaced.
				a = restart(a);
			} else if (k.equals("boot")) {
				Application app = RuntimeEnvironment.getApplication();
				app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
				shadowOf(Looper.getMainLooper()).idle();
				// The service named by the broadcast is built by class name and given one start
				// command with start id 1.
				Intent service = shadowOf(app).getNextStartedService();
				assertNotNull("the boot broadcast started no service", service);
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create()
						.startCommand(0, 1);
			} else if (!k.isEmpty()) {
				key(a, Integer.parseInt(k));
			}
		}
		png(a, "target/screen.png");
		System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("screen written to target/screen.png");
		// This stops the game thread once the screen is written.
		a.game.bRun = false;
	}
}
