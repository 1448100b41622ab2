package com.yc;

import java.io.IOException;
import java.util.Vector;

import com.obvator.thor4.GameActivity;
import com.obvator.thor4.YouMeng;

import mm.purchasesdk.Purchase;
import sevn.android.api.lcdui.Graphics;

/**
 * The game: world state, the game screen (map, player, NPCs, goods, HUD) and the game thread,
 * which hands each key or tap to the open screen and redraws.
 */
public class Games implements Runnable {
	public MainDisp disp;
	XPlayer player;
	GamesData gamesData;
	String[] StrWords;
	int SelectPlayer;
	int decSel;
	/** [0] frame counter, [1] state word, [2] the map's goods picked up (bit k: its k-th goods line), [3] current map. */
	int[] nGameStatus;
	byte[][] nNPCStatus = new byte[4][];
	/** Per task: {state (0 offered, 1 taken, 2 done), type, target, needed, counter}. */
	byte[][] nGameTask;
	Vector npcs = new Vector(), buildings = new Vector(), drawObjs = new Vector();
	byte[] OpenMap, LeiGuang, nTitle, WeiDu;
	short TitlePoint, killEnemy, useRedItemTime, useBlueItemTime;
	byte TollGate;
	int ClockTime;
	boolean drawClock;
	int miniMapSize, MapBili, MapBili2;
	short sendSmsNumber;
	short[] RmsLevel = new short[3];
	byte[] RmsMap = new byte[3], RmsHead = new byte[3];
	byte[] AutoDrink = new byte[2];
	short WareHouseLineNumber;
	byte WareHouseBuyNum;
	byte bUpdate;
	boolean inUI, bHide, bOver;
	public volatile boolean bRun = true;
	/** Up, down, left, right. */
	static final byte[][] nDirXY = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };
	int nTurn, nTurnY;
	int nTaskType = -1;
	/** Map size in cells, its rows ('#' is a wall) and the top-left corner of the view. */
	int nMapW, nMapH, nCamX, nCamY;
	String[] strMap;
	static final int CELL = 40;

	public Games() {
		// disp comes first because GamesData, the word table and Fin_AllRest read through it.
		// Fin_AllRest also needs gamesData for downGoods.
		disp = new MainDisp(this);
		gamesData = new GamesData(this);
		StrWords = disp.readEntries("words.txt");
		Fin_AllRest();
		player = new XPlayer(this);
		RMSMg rms = new RMSMg(this);
		rms.Fin_init();
		rms.loadSetting();
	}

	public void run() {
		while (bRun) {
			// The loop ticks at least every 80 ms, input or not, so the frame counter and the
			// repaint keep running.
			int[] in = disp.nextInput(80);
			if (in != null) {
				disp.nKey = in[0];
				disp.nPoint = in[1];
			}
			nGameStatus[0]++;
			disp.doInput();
			disp.paint();
		}
	}

	/** Resets the world to the start of a game. */
	void Fin_AllRest() {
		// A fresh array also clears the picked-up goods bits and the current map.
		nGameStatus = new int[4];
		for (int i = 0; i < nNPCStatus.length; i++) {
			nNPCStatus[i] = null;
		}
		Vector tasks = disp.readTable("task.txt");
		nGameTask = new byte[tasks.size()][5];
		for (int i = 0; i < nGameTask.length; i++) {
			for (int j = 0; j < 5; j++) {
				// Task fields are stored as bytes, so task.txt values must fit -128..127.
				nGameTask[i][j] = (byte) disp.vecGetSetData(tasks, i, j, 0, null, false);
			}
		}
		npcs.removeAllElements();
		buildings.removeAllElements();
		drawObjs.removeAllElements();
		gamesData.downGoods.removeAllElements();
		OpenMap = new byte[4];
		LeiGuang = new byte[4];
		WeiDu = new byte[4];
		nTitle = new byte[Const.nTitleName.length];
		TitlePoint = killEnemy = useRedItemTime = useBlueItemTime = 0;
		TollGate = 0;
		ClockTime = 0;
		drawClock = false;
		nTaskType = -1;
		inUI = bHide = bOver = false;
	}

	/** Starts a new game with character SelectPlayer on the first map; it has no save slot yet. */
	void newGame() {
		Fin_AllRest();
		// 0 means no save slot, so AutoSave does nothing until the game is saved.
		MainDisp.lastSaveID = 0;
		player = new XPlayer(this);
		// The body look is SelectPlayer * 8, and drawGame divides it back by 8 to get the player's
		// frame.
		disp.huanImageIndex[0] = SelectPlayer * 8;
		for (int i = 1; i < 4; i++) {
			disp.huanImageIndex[i] = SelectPlayer * 12;
		}
		// x -1 without bLoad starts on the map's start cell, facing down (dir 1).
		loadMap(0, -1, -1, 1, false);
		for (int i = 0; i < 25; i++) {
			disp.Fin_LoadMusic(i + 21);
		}
		disp.playSound(21, 2);
		YouMeng.StartGame(TollGate);
	}

	/**
	 * Loads map asset map.txt: its header "width height startX startY", its rows, then lines "npc x y
	 * task", "bld x y" and "goods id x y count". With bLoad the objects come from a save instead, and
	 * x < 0 keeps the player where it is (else the map's start when starting); goods already picked
	 * up (nGameStatus[2]) are not laid again.
	 */
	boolean loadMap(int map, int x, int y, int dir, boolean bLoad) {
		String[] lines;
		try {
			lines = MainDisp.splitString(disp.readAsset("map" + map + ".txt"), '\n');
		} catch (IOException e) {
			// A missing map asset leaves the current map and objects as they were.
			return false;
		}
		String[] head = MainDisp.splitString(lines[0], ' ');
		nMapW = Integer.parseInt(head[0]);
		nMapH = Integer.parseInt(head[1]);
		strMap = new String[nMapH];
		System.arraycopy(lines, 1, strMap, 0, nMapH);
		npcs.removeAllElements();
		buildings.removeAllElements();
		drawObjs.removeAllElements();
		// Status 2 is stored in nGameStatus[3].
		getSetStatus(2, map, true);
		TollGate = (byte) map;
		if (x >= 0 || !bLoad) {
			// Cell coordinates are stored as bytes, so maps can be at most 127 cells wide and
			// high.
			player.nByteData[0] = (byte) (x >= 0 ? x : Integer.parseInt(head[2]));
			player.nByteData[1] = (byte) (x >= 0 ? y : Integer.parseInt(head[3]));
			player.nByteData[9] = (byte) dir;
		}
		for (int i = nMapH + 1, k = 0; i < lines.length; i++) {
			String[] w = MainDisp.splitString(lines[i], ' ');
			if (w[0].equals("goods")) {
				// k counts every goods line, picked up or not, so bit k names the same line on
				// every load. An int holds bits for at most 32 goods lines.
				if ((nGameStatus[2] >> k & 1) == 0) {
					short[] pos = new short[2];
					gridToPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), pos);
					gamesData.downGoods.addElement(new short[] { Short.parseShort(w[1]), pos[0], pos[1], 6, Short.parseShort(w[4]), (short) k });
				}
				k++;
			} else if (w.length > 2 && !bLoad) {
				XObj obj = new XObj(this);
				obj.nByteData[0] = Byte.parseByte(w[1]);
				obj.nByteData[1] = Byte.parseByte(w[2]);
				obj.nByteData[2] = (byte) (w[0].equals("npc") ? 0 : 1);
				// Without a task field, the NPC's task is -1 and talking to it shows StrWords[85].
				obj.nByteData[3] = (byte) (w.length > 3 ? Integer.parseInt(w[3]) : -1);
				obj.nDrawData = obj.nByteData[2];
				obj.nDrawPos = disp.nObjPos[obj.nDrawData];
				if (obj.nByteData[2] == 0) {
					npcs.addElement(obj);
					// Buildings stay out of drawObjs; drawGame draws them first, under goods and
					// figures.
					insert(obj);
				} else {
					buildings.addElement(obj);
				}
			}
		}
		// The player is inserted after the NPCs, so on an equal row it is drawn over them.
		insert(player);
		setCenter(player.nByteData[0] * CELL, player.nByteData[1] * CELL, false, true);
		return true;
	}

	/** Reads (or with set, writes) status value i: 0 the state word, 2 the current map. */
	int getSetStatus(int i, int v, boolean set) {
		if (set) {
			// Status i lives at i + 1: 0 at [1], 2 at [3].
			nGameStatus[i + 1] = v;
		}
		return nGameStatus[i + 1];
	}

	/** Top-left position of grid cell (gx, gy). */
	void gridToPos(int gx, int gy, short[] pos) {
		pos[0] = (short) (gx * CELL);
		pos[1] = (short) (gy * CELL);
	}

	/** Moves the view so that position (x, y) is in its middle, kept inside the map with bClamp. */
	void setCenter(int x, int y, boolean bSmooth, boolean bClamp) {
		int cx = x - MainDisp.decWidth / 2, cy = y - MainDisp.decHeight / 2;
		if (bClamp) {
			// For example, a 30-cell-wide map is 1200 px, so cx ends at most at 400. On a map
			// narrower than the screen, max makes it 0.
			cx = Math.max(0, Math.min(cx, nMapW * CELL - MainDisp.decWidth));
			cy = Math.max(0, Math.min(cy, nMapH * CELL - MainDisp.decHeight));
		}
		// Smooth moves the view half of the remaining distance per call.
		nCamX = bSmooth ? (nCamX + cx) / 2 : cx;
		nCamY = bSmooth ? (nCamY + cy) / 2 : cy;
	}

	/** Adds obj to the objects drawn, kept in order of their rows so that lower ones cover upper ones. */
	void insert(XObj obj) {
		int i = 0;
		// <= places a new object after others on its row, so it is drawn on top of them.
		while (i < drawObjs.size() && ((XObj) drawObjs.elementAt(i)).nByteData[1] <= obj.nByteData[1]) {
			i++;
		}
		drawObjs.insertElementAt(obj, i);
	}

	/**
	 * The player's figures from its four attributes (7 strength, 8 magic, 9 agility, 24 stamina) and
	 * level: 0 power, 1 attack, 2 hit value, 3 crit, 4 hit rate, 5 anti-crit, 6 dodge, 7 life steal,
	 * 8 reflect.
	 */
	int CalculationFormula(int kind, XObj obj) {
		short[] d = obj.nShortData;
		switch (kind) {
		case 0:
			// For example, level 1 with 5 in each attribute gives 20 + 15 + 15 + 10 + 10 = 70.
			return d[7] * 4 + d[8] * 3 + d[9] * 3 + d[24] * 2 + d[25] * 10;
		case 1:
			return d[7] * 2 + d[25] * 3;
		case 2:
			return Math.min(100, 60 + d[9] / 2 + d[25] / 5);
		case 3:
			return Math.min(50, d[9] / 5 + d[25] / 10);
		case 4:
			return Math.min(100, 75 + d[9] / 4);
		case 5:
			return Math.min(50, d[24] / 5);
		case 6:
			return Math.min(40, d[9] / 6);
		case 7:
			return Math.min(20, d[8] / 10);
		case 8:
			return Math.min(20, d[24] / 10);
		}
		return 0;
	}

	/**
	 * Whether title n's condition (Const.nTitleNeed: level for 0..2, tasks done for 3..4, money for
	 * 5..9) is met; with bAward a title met for the first time is marked and its points
	 * (10 for title 0, 20 for title 1, ...) added.
	 */
	boolean CheckTitleLevel(int n, boolean bAward) {
		// For titles 3 and 4, have starts at 0 and the loop counts the tasks in state 2.
		int have = n < 3 ? player.nShortData[25] : n < 5 ? 0 : player.nMoney;
		for (int i = 0; n >= 3 && n < 5 && i < nGameTask.length; i++) {
			if (nGameTask[i][0] == 2) {
				have++;
			}
		}
		boolean bMet = have >= Const.nTitleNeed[n];
		if (bMet && bAward && nTitle[n] == 0) {
			nTitle[n] = 1;
			// Points follow the title's place, matching nTitleInfo. For example, title 4 gives 50;
			// each title is paid once, through nTitle.
			TitlePoint += (n + 1) * 10;
		}
		return bMet;
	}

	/** How many of goods id the player has in the bag, also in the warehouse with bWareHouse and worn with bFurnishment. */
	int ItemAmount(int id, boolean bWareHouse, boolean bFurnishment) {
		int n = count(player.nGoods, id);
		if (bWareHouse) {
			n += count(player.nWareHouse, id);
		}
		for (int i = 0; bFurnishment && i < player.nFurnishment.length; i++) {
			// Worn slots store id + 1, so 0 marks an empty slot and never matches.
			if (player.nFurnishment[i][0] == id + 1) {
				n++;
			}
		}
		return n;
	}

	private static int count(Vector goods, int id) {
		int n = 0;
		for (int i = 0; i < goods.size(); i++) {
			short[] g = (short[]) goods.elementAt(i);
			if (g[0] == id) {
				// g[2] is the stack size, so stacks add their counts.
				n += g[2];
			}
		}
		return n;
	}

	/**
	 * Orders purchase type (2 flying, 3 level, 4 gold, 8 set, 11 set 2, 12 set 3); the billing
	 * answer arrives in GameActivity.payNext or payLast.
	 */
	void Fin_SMSSend(int type, String str, int count, int x) {
		disp.nSMSData[0] = (byte) type;
		// nSMSSendNum has 13 entries, enough for the types 0..12.
		disp.nSMSSendNum[type] += count;
		sendSmsNumber++;
		Purchase.getInstance().order(GameActivity.mContext, "30000" + type + str, GameActivity.getInstance().mListener);
	}

	/** Game screen input: direction keys turn and step, confirm talks, menu (82, -6) and shop (8, -7) keys open those screens. */
	void runGame(int key, int pt) {
		if (pt != 0) {
			int px = pt >> 16, py = pt & 0xFFFF;
			disp.ClearPointerRect();
			short[] np = disp.Fin_getFrame(null, disp.uiMenu, 0, 0, 32, 0);
			disp.setPointerRect(0, np[0], np[1], 100, 50, -6);
			np = disp.Fin_getFrame(null, disp.uiMenu, 0, 0, 32, 1);
			disp.setPointerRect(1, np[0], np[1], 100, 50, -7);
			key = disp.PointerArea(px, py);
			if (key == 0) {
				// The cell tapped is taken relative to the player. The larger axis wins and a tie
				// goes vertical; a tap on the player's own cell counts as confirm.
				int dx = (px + nCamX) / CELL - player.nByteData[0], dy = (py + nCamY) / CELL - player.nByteData[1];
				if (dx == 0 && dy == 0) {
					key = 23;
				} else if (Math.abs(dx) > Math.abs(dy)) {
					key = dx < 0 ? 21 : 22;
				} else {
					key = dy < 0 ? 19 : 20;
				}
			}
		}
		switch (key) {
		case 19:
		case 9:
			move(0);
			break;
		case 20:
		case 15:
			move(1);
			break;
		case 21:
		case 11:
			move(2);
			break;
		case 22:
		case 13:
			move(3);
			break;
		case 23:
		case 12:
			talk();
			break;
		case 82:
		case -6:
			disp.openUI(0);
			break;
		case 8:
		case -7:
			disp.openUI(9);
			break;
		}
		// Clearing keeps the next tick from handling the same key or tap again.
		disp.clearKey();
		disp.clearPointer();
	}

	/** Turns the player to dir and steps one cell when it is free; goods there are picked up. */
	void move(int dir) {
		player.nByteData[9] = (byte) dir;
		int x = player.nByteData[0] + nDirXY[dir][0], y = player.nByteData[1] + nDirXY[dir][1];
		// Bounds are checked before charAt, and every map row must be at least nMapW characters
		// long.
		if (x >= 0 && y >= 0 && x < nMapW && y < nMapH && strMap[y].charAt(x) != '#' && objAt(npcs, x, y) == null
				&& objAt(buildings, x, y) == null) {
			player.nByteData[0] = (byte) x;
			player.nByteData[1] = (byte) y;
			drawObjs.removeElement(player);
			insert(player);
			pickUp();
		}
		short[] pos = new short[2];
		gridToPos(x, y, pos);
		// nTurn is set to the facing cell even when the step was blocked.
		nTurn = pos[0];
		nTurnY = pos[1];
		setCenter(player.nByteData[0] * CELL, player.nByteData[1] * CELL, false, true);
	}

	private static XObj objAt(Vector objs, int x, int y) {
		for (int i = 0; i < objs.size(); i++) {
			XObj o = (XObj) objs.elementAt(i);
			if (o.nByteData[0] == x && o.nByteData[1] == y) {
				return o;
			}
		}
		return null;
	}

	/** Takes the goods lying on the player's cell: id 0 is money, the rest go into the bag while it has room. */
	void pickUp() {
		short[] pos = new short[2];
		gridToPos(player.nByteData[0], player.nByteData[1], pos);
		// The loop runs backwards so removeElementAt does not skip the next goods.
		for (int i = gamesData.downGoods.size() - 1; i >= 0; i--) {
			short[] g = (short[]) gamesData.downGoods.elementAt(i);
			if (g[1] != pos[0] || g[2] != pos[1]) {
				continue;
			}
			if (g[0] == 0) {
				player.nMoney += g[4];
				for (int n = 5; n < 10; n++) {
					CheckTitleLevel(n, true);
				}
			} else if (!player.addObj(g[0], g[3], g[4], true)) {
				Dialog.getInstance(this).alert(StrWords[86], null, 2);
				// A full bag leaves the goods lying there and shows the message again on each
				// pick-up try.
				continue;
			}
			// Only the map's own goods carry an index at [5]; dropped goods have five fields and
			// set no bit.
			if (g.length > 5) {
				nGameStatus[2] |= 1 << g[5];
			}
			gamesData.downGoods.removeElementAt(i);
		}
	}

	/**
	 * Confirm on the game screen: the NPC on the cell in front offers its task when it is not taken
	 * yet, ready to be accepted, and finishes it with its reward (task.txt's exp and gold) once taken
	 * and met, counted as UI_Task.getTasks shows it.
	 */
	void talk() {
		XObj npc = objAt(npcs, player.nByteData[0] + nDirXY[player.nByteData[9]][0],
				player.nByteData[1] + nDirXY[player.nByteData[9]][1]);
		if (npc == null) {
			return;
		}
		int id = npc.nByteData[3];
		if (id >= 0 && nGameTask[id][0] == 0) {
			nTaskType = id;
			disp.openUI(4);
			disp.ui.nUILayer = 1;
		} else if (id >= 0 && nGameTask[id][0] == 1 && (nGameTask[id][1] == 1 ? ItemAmount(nGameTask[id][2] + player.nGoodsOffset, false, false)
				: nGameTask[id][1] == 3 ? ItemAmount(nGameTask[id][2], true, true) : nGameTask[id][4]) >= nGameTask[id][3]) {
			nGameTask[id][0] = 2;
			// task.txt is read again because nGameTask keeps only its first five columns; exp is
			// column 5 and gold column 6.
			Vector tasks = disp.readTable("task.txt");
			player.nMoney += disp.vecGetSetData(tasks, id, 6, 0, null, false);
			player.addExp(disp.vecGetSetData(tasks, id, 5, 0, null, false), true);
			for (int n = 3; n < 10; n++) {
				CheckTitleLevel(n, true);
			}
			Dialog.getInstance(this).alert(disp.getString(id + 18, 3), disp.getString(id + 18, 0), 2);
		} else {
			Dialog.getInstance(this).alert(StrWords[85], null, 2);
		}
	}

	/** Draws the map, buildings, goods, objects and the HUD. */
	void drawGame(Graphics g) {
		// Only cells inside the view are drawn.
		for (int y = nCamY / CELL; y < nMapH && y * CELL < nCamY + MainDisp.decHeight; y++) {
			for (int x = nCamX / CELL; x < nMapW && x * CELL < nCamX + MainDisp.decWidth; x++) {
				disp.drawUI(g, disp.uiMenu, x * CELL - nCamX, y * CELL - nCamY, 30, strMap[y].charAt(x) == '#' ? 3 : 4, null);
			}
		}
		for (int i = 0; i < buildings.size(); i++) {
			drawObj(g, (XObj) buildings.elementAt(i), 30, 1);
		}
		for (int i = 0; i < gamesData.downGoods.size(); i++) {
			short[] gd = (short[]) gamesData.downGoods.elementAt(i);
			disp.drawUI(g, disp.uiMenu, gd[1] - nCamX, gd[2] - nCamY, 30, 2, null);
		}
		for (int i = 0; i < drawObjs.size(); i++) {
			XObj o = (XObj) drawObjs.elementAt(i);
			if (o == player) {
				drawObj(g, o, 31, disp.huanImageIndex[0] / 8);
			} else {
				drawObj(g, o, 30, 0);
			}
		}
		disp.drawFrame(g, 0, 0, MainDisp.decWidth, 40, 0x3B2A1A, 0, 0, 1, 0, 0);
		MainDisp.drawDString(disp.getString(7, TollGate) + "   " + StrWords[87 + SelectPlayer] + " Lv" + player.nShortData[25]
				+ "   HP " + player.nIntData[0] + "/" + player.nIntData[1] + "   金币 " + player.nMoney, 10, 8, g, 0xFFFFFF, 0, 20);
		// Frame -1 draws all of class 32, the two buttons whose rectangles runGame sets.
		disp.drawUI(g, disp.uiMenu, 0, 0, 32, -1, null);
	}

	private void drawObj(Graphics g, XObj o, int cls, int frame) {
		disp.drawUI(g, disp.uiMenu, o.nByteData[0] * CELL - nCamX + o.nDrawPos[0], o.nByteData[1] * CELL - nCamY + o.nDrawPos[1], cls,
				frame, null);
	}
}
