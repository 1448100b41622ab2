/*
 * Hosts the game on Android. onCreate restores the paid flags, builds Games, installs a view that
 * paints the game's back buffer scaled to the view, sets up analytics and billing, and then starts
 * the game thread. Keys and taps are queued to MainDisp for that thread, with taps scaled into
 * game space and packed as (x << 16) | y. Billing answers arrive in payNext and payLast, which act
 * on the purchase type the game stored before ordering.
 */
package com.obvator.thor4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.yc.Dialog;
import com.yc.Games;
import com.yc.MainDisp;
import com.yc.UI_SMS;

import mm.purchasesdk.Purchase;

/**
 * Host of the game: creates Games (and with it MainDisp), shows its screen, hands keys and taps to
 * the game thread and receives the billing results.
 */
public class GameActivity extends Activity {
	private static GameActivity instance;
	public static Context mContext;
	/**
	 * Paid flags, kept in the private "pay" preferences by savePay and read back by loadPay; keys
	 * not yet written read as false.
	 */
	public static boolean isPayForFly, isPayForLevel, isPayForGold, isPayForHalfPrice;

	public Games game;
	public IAPListener mListener;
	View mView;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = this;
		// mContext must be set before this call, because loadPay reaches the preferences through
		// it.
		loadPay();
		game = new Games();
		mView = new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				game.disp.drawScreen(canvas, getWidth(), getHeight());
			}
		};
		setContentView(mView);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.init(this);
		YouMeng.游戏开启();
		mListener = new IAPListener(this, new IAPHandler(this));
		Purchase.getInstance().init(this, mListener);
		new Thread(game).start();
	}

	@Override
	protected void onDestroy() {
		// The game thread checks bRun at the top of each pass, so it leaves its loop after the
		// current pass.
		game.bRun = false;
		super.onDestroy();
	}

	/** Repaints the view from the game's screen; called from the game thread. */
	public void flushGraphics() {
		mView.postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.disp.keyPressed(keyCode, 0);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The width check avoids dividing by zero before the view is laid out.
		if (event.getAction() == MotionEvent.ACTION_DOWN && mView.getWidth() > 0) {
			// Scales view pixels to game space: a tap at 540 on a 1080-wide view gives 540 * 800 /
			// 1080 = 400.
			int x = (int) (event.getX() * MainDisp.decWidth / mView.getWidth());
			int y = (int) (event.getY() * MainDisp.decHeight / mView.getHeight());
			// Key 0 marks a tap, and y takes the low 16 bits.
			game.disp.keyPressed(0, (x << 16) | y);
		}
		return true;
	}

	public static void savePay() {
		mContext.getSharedPreferences("pay", Context.MODE_PRIVATE).edit()
				.putBoolean("fly", isPayForFly)
				.putBoolean("level", isPayForLevel)
				.putBoolean("gold", isPayForGold)
				.putBoolean("halfPrice", isPayForHalfPrice)
				.commit();
	}

	public static void loadPay() {
		SharedPreferences sp = mContext.getSharedPreferences("pay", Context.MODE_PRIVATE);
		isPayForFly = sp.getBoolean("fly", false);
		isPayForLevel = sp.getBoolean("level", false);
		isPayForGold = sp.getBoolean("gold", false);
		isPayForHalfPrice = sp.getBoolean("halfPrice", false);
	}

	/** Billing succeeded: grants the pending purchase through the open shop. */
	public void payNext() {
		UI_SMS sms = (UI_SMS) game.disp.ui;
		// Holds the type that Fin_SMSSend stored; any other type grants nothing.
		switch (game.disp.nSMSData[0]) {
		case 2:
			sms.payForFly();
			YouMeng.payFlying();
			break;
		case 3:
			sms.payForLevel();
			YouMeng.payLevel();
			break;
		case 4:
			sms.payForGold();
			YouMeng.payMoney();
			break;
		case 8:
			sms.payForRMBSet();
			YouMeng.payFull();
			break;
		case 11:
			sms.payForRMB2Set();
			YouMeng.payBox();
			break;
		case 12:
			sms.payForRMB3Set();
			YouMeng.payWeaponBox();
			break;
		}
	}

	/** Billing failed or was cancelled: nothing is granted. */
	public void payLast() {
		Dialog.getInstance(game).alert("购买未完成，未获得任何物品。", null, 2);
	}
}
