package com.yc;

import sevn.android.api.lcdui.Graphics;

/**
 * Base of the role screens and the shop. nDrawClass is the screen's class in the layout tables:
 * 0 status, 2 skill, 4 task, 5 title, 6 system, 9 shop.
 */
public abstract class GameUI {
	protected Games game;
	protected MainDisp disp;
	byte nDrawClass;
	byte nUILayer;
	byte nSelDetailed;
	short nGoodsSel, nGoodsSelY;
	byte nGoodsType;
	short nGoodsTotal;
	/** [1] visible rows, [2] row height. */
	byte[] nByteDataWH = new byte[3];
	/** Action menu rows, each an index of ButtonType. */
	byte[] Button = new byte[0];
	byte[] ButtonType = new byte[11];
	int nUIStatus;
	short nRoll, nDetailWidth, nRollTotal;
	String[] ItemStr, ItemStrValue;
	/** Where drawButton last put its buttons. */
	int nButtonX, nButtonY;
	/** The role screens in the order the tab bar and the left/right keys go through them. */
	static final byte[] nRing = { 0, 2, 4, 5, 6 };

	GameUI(Games g) {
		game = g;
		disp = g.disp;
		// openUI sets nUIClass before it constructs the screen, so this takes the class being
		// opened.
		nDrawClass = (byte) disp.nUIClass;
	}

	abstract void drawUI(Graphics g, int ns);

	abstract void doKey(int nKey, int ns, int nPoint);

	/** Header with the character and the tab bar, then the fixed parts of screen class cls. */
	void drawRole(Graphics g, int cls, int dy) {
		disp.drawUI(g, disp.uiSTRole2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 2, -1, null);
		for (int i = 0; i < nRing.length; i++) {
			if (nRing[i] == cls) {
				disp.drawUI(g, disp.uiSTRole2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 1, i, null);
			}
		}
		MainDisp.drawDString(game.StrWords[87 + game.SelectPlayer] + " Lv" + game.player.nShortData[25], 10, 14 + dy, g,
				0xFFFFFF, 0, 20);
		disp.drawUI(g, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, cls, -1, null);
	}

	/** A tap on a tab of the tab bar opens that screen. */
	void PointBar(int px, int py) {
		for (int i = 0; i < nRing.length; i++) {
			short[] np = disp.Fin_getFrame(null, disp.uiSTRole2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 2, i);
			// Each tab reacts to a fixed 100x40 area from its frame's top-left. The screen already
			// open is skipped.
			if (nRing[i] != nDrawClass && MainDisp.isInRect(new int[] { np[0], np[1], np[0] + 100, np[1] + 40 }, px, py)) {
				disp.openUI(nRing[i]);
			}
		}
	}

	/** Left keys (21, 11) open the previous screen of the ring, right keys (22, 13) the next. */
	void InterfaceSwitch(int nKey, int cls) {
		int i = 0;
		// cls must be in nRing; otherwise i runs past the end of the array.
		while (nRing[i] != cls) {
			i++;
		}
		// Adding length - 1 steps back by one modulo the length. For example, left from status
		// (index 0) gives index 4, the system screen.
		i += (nKey == 21 || nKey == 11) ? nRing.length - 1 : 1;
		disp.openUI(nRing[i % nRing.length]);
	}

	/** Closes the screen; the game screen shows again. */
	void ExitGameUI() {
		disp.ui = null;
		game.inUI = false;
		disp.ClearPointerRect();
	}

	/** Distance between frame a of class ca and frame b of class cb, vertical when bHeight is set. */
	int getHeightOrWidth(int ca, int a, int cb, int b, boolean bHeight) {
		short[] p1 = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, ca, a);
		short[] p2 = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, cb, b);
		return Math.abs(bHeight ? p2[1] - p1[1] : p2[0] - p1[0]);
	}

	void drawAttribute(Graphics g, int x, int y, String str, int w, int h) {
		disp.drawString(g, x, y, str, false, null, w, h);
	}

	/**
	 * Buttons of a panel whose left edge is x and bottom y: type bit 1 confirm at the left, bit 2
	 * back at the mirrored right edge.
	 */
	void drawButton(Graphics g, int x, int y, int type) {
		nButtonX = x;
		nButtonY = y;
		if ((type & 1) != 0) {
			disp.drawUI(g, disp.uiMenu, x, y - 40, 33, 0, null);
		}
		if ((type & 2) != 0) {
			// The back button mirrors the confirm button. For example, x 20 puts it at 800 - 20 -
			// 40 = 740.
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth - x - 40, y - 40, 33, 1, null);
		}
	}

	/**
	 * Tap on the action menu: its rows start at disp.RectY - 2 * RectH, 2 * RectH apart; a tap on the
	 * selected row confirms (12), on another row selects it. Otherwise the panel's buttons are tried.
	 */
	int getButtonPointer(int px, int py) {
		for (int i = 0; i < Button.length; i++) {
			// For example, RectY 200 and RectH 20 make row 0 cover y 160..199 and row 1 cover
			// 200..239.
			int y = disp.RectY - 2 * disp.RectH + i * 2 * disp.RectH;
			if (MainDisp.isInRect(new int[] { disp.RectX, y, disp.RectX + disp.RectW, y + 2 * disp.RectH - 1 }, px, py)) {
				if (i == nGoodsSelY) {
					return 12;
				}
				nGoodsSelY = (short) i;
				// A first tap on a row only selects it; a second tap confirms it.
				return 0;
			}
		}
		// The button rectangles use where drawButton last drew, so drawButton must have run for
		// the screen shown.
		disp.setPointerRect(0, nButtonX, nButtonY - 40, 40, 40, -6);
		disp.setPointerRect(1, MainDisp.decWidth - nButtonX - 40, nButtonY - 40, 40, 40, 4);
		return disp.PointerArea(px, py);
	}

	void resetButton() {
		for (int i = 0; i < ButtonType.length; i++) {
			ButtonType[i] = 0;
		}
		Button = new byte[0];
	}
}
