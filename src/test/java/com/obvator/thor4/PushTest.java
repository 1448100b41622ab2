/*
 * Checks both push paths under Robolectric. The boot broadcast must start BindAoeService, whose
 * start command toasts its token, and YTCallBack must toast the data it is notified with.
 */
package com.obvator.thor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void bootBroadcastStartsThePushServiceWhichShowsItsToken() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the started service without running it, so the test creates and
		// starts it itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BindAoeService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(BindAoeService.class, started).create().startCommand(0, 1);
		// 36 characters of hex digits and hyphens is the length of a UUID in text form.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("AoeDemo token:[0-9a-f-]{36}"));
	}

	@Test
	public void pushedDataShowsItsToast() {
		YTCallBack callback = new YTCallBack();
		callback.setContext(RuntimeEnvironment.getApplication());
		callback.onNotifyData(1, "新活动".getBytes());
		assertEquals("AoeDemo notify:新活动", ShadowToast.getTextOfLatestToast());
	}
}
