package com.yc;

import sevn.android.api.lcdui.Graphics;

/**
 * Message box drawn over the current screen. ask and alert run on the game thread and return once
 * the player has answered with a key or a tap.
 */
public class Dialog {
	private static Dialog instance;
	private final Games game;
	private final MainDisp disp;
	/** Box colour by dialog type. */
	private static final int[] nBoxColor = { 0xE8D8A8, 0xE8D8A8, 0xF2E6C4, 0xDCE8F0 };

	private Dialog(Games g) {
		game = g;
		disp = g.disp;
	}

	public static Dialog getInstance(Games g) {
		// A new Games gets a new Dialog, so the box never draws through an older game's disp.
		if (instance == null || instance.game != g) {
			instance = new Dialog(g);
		}
		return instance;
	}

	/** Yes (confirm keys or the left button) returns true, no (back or the right button) false. */
	public boolean ask(String text, int type) {
		int[] in;
		// Keys other than yes and no redraw the box and wait again. null means the game stopped
		// and counts as no.
		while ((in = show(text, type, true)) != null) {
			int key = in[0];
			if (key == -6 || key == 12 || key == 23) {
				return true;
			}
			if (key == 4) {
				return false;
			}
		}
		return false;
	}

	/** Shows text until any key or tap. */
	public void alert(String text, String title, int type) {
		show(title == null ? text : title + "\n" + text, type, false);
	}

	private int[] show(String text, int type, boolean bAsk) {
		// The box is drawn under the buffer lock so drawScreen never shows it half drawn. The lock
		// is released before waiting, so the UI thread can show the box.
		synchronized (disp.imgScreen) {
			Graphics g = disp.gScreen;
			g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
			// type & 3 keeps the index inside the four colours.
			disp.drawFrame(g, 180, 130, 440, 220, nBoxColor[type & 3], 16, 16, 2, 5, 3);
			drawMessage(g, 200, 145, 400, 130, disp.splitString(text, 400, false, 0, true), 0, null, 0x333333, 0, true);
			disp.ClearPointerRect();
			if (bAsk) {
				disp.drawUI(g, disp.uiMenu, 220, 290, 34, 0, null);
				disp.drawUI(g, disp.uiMenu, 480, 290, 34, 1, null);
				disp.setPointerRect(0, 220, 290, 100, 40, -6);
				disp.setPointerRect(1, 480, 290, 100, 40, 4);
			} else {
				disp.drawUI(g, disp.uiMenu, 350, 290, 34, 2, null);
			}
		}
		int[] in = disp.waitInput();
		if (in != null && in[1] != 0) {
			// A tap becomes the key of the button rectangle it hit, or 0 elsewhere. In ask a 0
			// just waits again; in alert any tap ends the box.
			in[0] = disp.PointerArea(in[1] >> 16, in[1] & 0xFFFF);
		}
		disp.ClearPointerRect();
		game.bUpdate |= 1;
		return in;
	}

	/** Draws the lines of str from line nOffset on that fit in h, centred when bCenter is set. */
	void drawMessage(Graphics g, int x, int y, int w, int h, String[] str, int nOffset, short[] clip,
			int color, int outline, boolean bCenter) {
		if (clip != null) {
			g.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
		}
		// Only whole lines that fit are drawn. For example, nLineH 16 and h 130 give at most 8
		// lines.
		for (int i = nOffset; i < str.length && (i - nOffset + 1) * disp.nLineH <= h; i++) {
			if (bCenter) {
				MainDisp.drawDString(str[i], x + w / 2, y + (i - nOffset) * disp.nLineH, g, color, outline, 17);
			} else {
				MainDisp.drawDString(str[i], x, y + (i - nOffset) * disp.nLineH, g, color, outline, 20);
			}
		}
		g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
	}
}
