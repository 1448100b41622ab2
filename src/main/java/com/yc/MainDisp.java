package com.yc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.obvator.thor4.GameActivity;

import sevn.android.api.lcdui.Font;
import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

/**
 * The display: the main menu, which screen is open, the back buffer, texts and tables read from
 * the assets, layout drawing, input and sound.
 */
public class MainDisp {
	/**
	 * Everything is laid out on this virtual screen. Taps are scaled to it, and y is packed into
	 * the low 16 bits.
	 */
	public static short decWidth = 800, decHeight = 480;
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static boolean bFirstReadInfo;
	static int lastSaveID;
	Games game;
	String[] strGameData;
	Vector nSkillData, nFurnishmentData;
	/** Layouts: rows of {class, frame, x, y, w, h, image, label colour, label}. */
	String[][] uiMenu, uiSTRole, uiSTRole2, uiSTStatus, uiSTStatus2;
	int nLineH = font.getHeight() + 2;
	int[] huanImageIndex = new int[4];
	/** Draw offsets of NPCs (0) and buildings (1). */
	short[][] nObjPos = { { 0, -6 }, { 0, 0 } };

	int nKey, nPoint;
	boolean PressKey;
	int RectX, RectY, RectW, RectH;
	/**
	 * Eight tap rectangles are available, and PointerArea returns the first that matches.
	 */
	private final int[][] nPointerRect = new int[8][];
	private final Vector vInput = new Vector();
	/** Set while the game thread waits for input with none queued. */
	private volatile boolean bIdle;

	/** 100 main menu, 1 game screen; ui and rms are opened over it. */
	public int nStatus = 100;
	int nOldStatus = 100;
	int nUIClass;
	int nMenuSel;
	public GameUI ui;
	RMSMg rms;
	boolean bRmsSave;

	boolean BIsLoading;
	boolean bSound = true;
	byte soundLevel = 5;
	byte revive;
	byte nSaveStatus;
	byte[] nSMSEver = new byte[8];
	byte[] nSMSSendNum = new byte[13];
	/** [0] the purchase type waiting for its billing answer. */
	public byte[] nSMSData = new byte[4];
	int nSoundIndex = -1, nSoundCount;
	private final boolean[] bMusic = new boolean[64];
	private ToneGenerator tone;

	/**
	 * imgScreen is also the lock between the game thread drawing and the UI thread copying it to
	 * the view.
	 */
	public final Image imgScreen = Image.createImage(decWidth, decHeight);
	final Graphics gScreen = imgScreen.getGraphics();
	private final Hashtable images = new Hashtable();
	private final Paint paint = new Paint();

	MainDisp(Games g) {
		game = g;
		// Reading assets goes through GameActivity.getInstance(), so the activity must be set
		// first.
		strGameData = readEntries("gamedata.txt");
		nSkillData = readTable("skill.txt");
		nFurnishmentData = readTable("furnishment.txt");
		uiMenu = readUI("ui_menu.txt");
		uiSTRole = readUI("ui_strole.txt");
		uiSTRole2 = readUI("ui_strole2.txt");
		uiSTStatus = readUI("ui_ststatus.txt");
		uiSTStatus2 = readUI("ui_ststatus2.txt");
		paint.setAntiAlias(true);
	}

	String readAsset(String name) throws IOException {
		InputStream in = GameActivity.getInstance().getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end; it returns 0 only for an empty buffer, which never happens
		// here.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private String[] lines(String name) {
		try {
			// Stripping \r makes files with CRLF endings split the same way.
			return splitString(readAsset(name).replace("\r", ""), '\n');
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + name, e);
		}
	}

	/** Text entries: a line "@n" starts entry n, whose lines follow it. */
	String[] readEntries(String name) {
		String[] ls = lines(name);
		Vector v = new Vector();
		int n = -1;
		for (int i = 0; i < ls.length; i++) {
			if (ls[i].startsWith("@")) {
				// Entries may come in any order. Numbers never given stay null and come out as "".
				n = Integer.parseInt(ls[i].substring(1).trim());
				while (v.size() <= n) {
					v.addElement(null);
				}
			} else if (n >= 0) {
				// Lines before the first "@" belong to no entry and are dropped.
				v.setElementAt(v.elementAt(n) == null ? ls[i] : v.elementAt(n) + "\n" + ls[i], n);
			}
		}
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = v.elementAt(i) == null ? "" : (String) v.elementAt(i);
		}
		return s;
	}

	/** Table rows, fields separated by tabs; lines starting with '#' are comments. */
	Vector readTable(String name) {
		String[] ls = lines(name);
		Vector v = new Vector();
		for (int i = 0; i < ls.length; i++) {
			if (ls[i].length() > 0 && !ls[i].startsWith("#")) {
				v.addElement(splitString(ls[i], '\t'));
			}
		}
		return v;
	}

	private String[][] readUI(String name) {
		Vector t = new Vector();
		String[] ls = lines(name);
		for (int i = 0; i < ls.length; i++) {
			if (ls[i].trim().length() > 0 && !ls[i].startsWith("#")) {
				// The limit of 9 keeps spaces inside the label, the ninth field.
				t.addElement(ls[i].trim().split("\\s+", 9));
			}
		}
		String[][] ui = new String[t.size()][];
		t.copyInto(ui);
		return ui;
	}

	// ---------------------------------------------------------------- input

	/** From the host: a key code, or a tap packed as (x << 16) | y in screen coordinates. */
	public synchronized void keyPressed(int key, int pointer) {
		vInput.addElement(new int[] { key, pointer });
		// notifyAll wakes the game thread waiting in nextInput.
		notifyAll();
	}

	/** The next key or tap, waiting up to timeout ms; null when none came. */
	synchronized int[] nextInput(long timeout) {
		// It waits only when the queue is empty. An interrupt stops the game loop.
		if (vInput.isEmpty()) {
			bIdle = true;
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				game.bRun = false;
			}
		}
		bIdle = false;
		if (vInput.isEmpty()) {
			return null;
		}
		int[] in = (int[]) vInput.elementAt(0);
		vInput.removeElementAt(0);
		return in;
	}

	/** Shows the screen and waits for the next key or tap (null once the game stops). */
	int[] waitInput() {
		// Flushing shows a newly drawn dialog before the thread blocks.
		GameActivity.getInstance().flushGraphics();
		int[] in;
		do {
			in = nextInput(500);
		} while (in == null && game.bRun);
		return in;
	}

	/** True when every key and tap handed in has been handled and the game thread waits for more. */
	public synchronized boolean isIdle() {
		return bIdle && vInput.isEmpty();
	}

	void clearKey() {
		nKey = 0;
	}

	void clearPointer() {
		nPoint = 0;
	}

	void setPointerRect(int i, int x, int y, int w, int h, int key) {
		nPointerRect[i] = new int[] { x, y, w, h, key };
	}

	void ClearPointerRect() {
		for (int i = 0; i < nPointerRect.length; i++) {
			nPointerRect[i] = null;
		}
	}

	/** Key of the first pointer rectangle that holds (x, y), or 0. */
	int PointerArea(int x, int y) {
		for (int i = 0; i < nPointerRect.length; i++) {
			int[] r = nPointerRect[i];
			// These rectangles include their start and exclude their end, so x 0 with w 100 covers
			// 0..99. isInRect takes {x1, y1, x2, y2} and includes both ends.
			if (r != null && x >= r[0] && y >= r[1] && x < r[0] + r[2] && y < r[1] + r[3]) {
				return r[4];
			}
		}
		return 0;
	}

	/** Cell (row * cols + col) of a grid of cw x ch cells gx, gy apart from (x0, y0) that holds (x, y), or -1. */
	int getPointerNum(int x, int y, int rows, int cols, int x0, int y0, int cw, int ch, int gx, int gy) {
		if (x < x0 || y < y0) {
			return -1;
		}
		// For example, x0 100, cw 200 and gx 0 put x 350 in column 1. With ch 50 and gy 20, y0 +
		// 60 falls in a gap and gives -1.
		int col = (x - x0) / (cw + gx), row = (y - y0) / (ch + gy);
		if (col >= cols || row >= rows || (x - x0) % (cw + gx) >= cw || (y - y0) % (ch + gy) >= ch) {
			return -1;
		}
		return row * cols + col;
	}

	static boolean isInRect(int[] r, int x, int y) {
		return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
	}

	static int runLRUD(int sel, int total, int key, int mode) {
		return runLRUD(sel, total, key, mode, 1);
	}

	/**
	 * Moves selection sel among total entries by step: mode 1 with left/right keys, mode 2 with
	 * up/down keys, both kept in range; mode 6 with up/down keys, wrapping around.
	 */
	static int runLRUD(int sel, int total, int key, int mode, int step) {
		// Any mode other than 1 uses the up/down keys.
		boolean back = mode == 1 ? key == 21 || key == 11 : key == 19 || key == 9;
		boolean fwd = mode == 1 ? key == 22 || key == 13 : key == 20 || key == 15;
		if (total <= 0 || (!back && !fwd)) {
			return sel;
		}
		sel += back ? -step : step;
		if (mode == 6) {
			// The result wraps. For example, sel -1 with total 2 gives 1.
			return (sel % total + total) % total;
		}
		return Math.max(0, Math.min(sel, total - 1));
	}

	/** Hands the current key or tap to the open screen. */
	void doInput() {
		int key = nKey, pt = nPoint;
		if (key == 0 && pt == 0) {
			return;
		}
		if (rms != null) {
			rms.runkey(bRmsSave, key, pt);
			// Result 1 (a game loaded) goes to the game screen. Result 2 or the back key closes
			// the save screen only.
			if (rms.getResult() == 1) {
				rms = null;
				ui = null;
				nStatus = 1;
			} else if (rms.getResult() == 2 || key == 4) {
				rms = null;
			}
		} else if (nStatus == 100) {
			runMenu(key, pt);
		} else if (ui != null) {
			ui.doKey(key, nStatus, pt);
		} else {
			game.runGame(key, pt);
		}
		// bOver sends any screen back to the main menu.
		if (game.bOver) {
			game.bOver = false;
			rms = null;
			ui = null;
			nStatus = 100;
		}
		PressKey = false;
		clearKey();
		clearPointer();
	}

	/** Main menu: up/down pick new game or load, left/right the character, confirm or a tap starts. */
	private void runMenu(int key, int pt) {
		if (pt != 0) {
			int px = pt >> 16, py = pt & 0xFFFF;
			ClearPointerRect();
			short[] np = Fin_getFrame(null, uiMenu, 0, 0, 18, 2);
			setPointerRect(0, np[0], np[1], 50, 50, 21);
			np = Fin_getFrame(null, uiMenu, 0, 0, 18, 3);
			setPointerRect(1, np[0], np[1], 50, 50, 22);
			key = PointerArea(px, py);
			np = Fin_getFrame(null, uiMenu, 0, 0, 18, 0);
			// The two menu entries are 200x50 and 20 px apart. A tap on one selects it and starts
			// it, over any arrow key found above.
			int nc = getPointerNum(px, py, 2, 1, np[0], np[1], 200, 50, 0, 20);
			if (nc != -1) {
				nMenuSel = nc;
				key = 23;
			}
		}
		switch (key) {
		case 9:
		case 15:
		case 19:
		case 20:
			nMenuSel = runLRUD(nMenuSel, 2, key, 6);
			break;
		case 11:
		case 13:
		case 21:
		case 22:
			game.SelectPlayer = runLRUD(game.SelectPlayer, 3, key, 1);
			break;
		case -6:
		case 12:
		case 23:
			// Menu entry 0 is a new game and entry 1 is load.
			doSelect(nMenuSel == 0 ? 1 : 2, 100);
			break;
		}
	}

	/** Opens role screen or shop cls (0 status, 2 skill, 4 task, 5 title, 6 system, 9 shop). */
	void openUI(int cls) {
		// nUIClass must be set before the screen is built, because GameUI's constructor reads it.
		nUIClass = cls;
		ClearPointerRect();
		switch (cls) {
		case 0:
			ui = new UI_Status(game);
			break;
		case 2:
			ui = new UI_Skill(game);
			break;
		case 4:
			ui = new UI_Task(game);
			break;
		case 5:
			ui = new UI_Title(game);
			break;
		case 6:
			ui = new UI_System(game);
			break;
		case 9:
			ui = new UI_SMS(game);
			break;
		}
		game.inUI = true;
	}

	/**
	 * Menu entry n chosen on screen from (100 the main menu, else the game): 0 save, 1 new game,
	 * 2 load, 3 sound on/off, 4 main menu. Returns true when the calling screen closes.
	 */
	boolean doSelect(int n, int from) {
		switch (n) {
		case 0:
		case 2:
			rms = new RMSMg(game);
			bRmsSave = n == 0;
			nOldStatus = from;
			ClearPointerRect();
			return false;
		case 1:
			game.newGame();
			nStatus = 1;
			return true;
		case 3:
			bSound = !bSound;
			new RMSMg(game).saveSetting();
			return false;
		case 4:
			nStatus = 100;
			return true;
		}
		return false;
	}

	/** Saves the game and the settings to the slot it was last saved to or loaded from; nothing while it has none. */
	void AutoSave() {
		RMSMg r = new RMSMg(game);
		if (lastSaveID != 0 && r.saveGame(lastSaveID)) {
			// Slots count from 1: slot n uses nStrSave[n - 1] and StrWords[81 + n].
			RMSMg.nStrSave[lastSaveID - 1] = game.StrWords[81 + lastSaveID];
			r.saveSetting();
		}
	}

	// ---------------------------------------------------------------- drawing

	/** Draws the open screen into the back buffer and shows it. */
	void paint() {
		synchronized (imgScreen) {
			Graphics g = gScreen;
			g.setClip(0, 0, decWidth, decHeight);
			g.setColor(0x1A1A2E);
			g.fillRect(0, 0, decWidth, decHeight);
			if (rms != null) {
				rms.draw(g);
			} else if (nStatus == 100) {
				drawUI(g, uiMenu, 0, 0, 18, -1, null);
				drawUI(g, uiMenu, decWidth / 2, 155, 19, game.SelectPlayer, null);
				short[] np = Fin_getFrame(null, uiMenu, 0, 0, 18, nMenuSel);
				drawUI(g, uiSTRole, np[0] + 170, np[1] + 17, 5, 2, null);
			} else if (ui != null) {
				ui.drawUI(g, nStatus);
			} else {
				game.drawGame(g);
			}
		}
		// Flushing happens outside the lock; the UI thread takes the lock itself in drawScreen.
		GameActivity.getInstance().flushGraphics();
	}

	/** Draws the back buffer scaled to the host's view. */
	public void drawScreen(Canvas canvas, int w, int h) {
		synchronized (imgScreen) {
			// The 800x480 buffer is stretched to the whole view, the same scale onTouchEvent
			// undoes.
			canvas.drawBitmap(imgScreen.mBitmap, null, new Rect(0, 0, w, h), null);
		}
	}

	private Image image(String name) {
		Image img = (Image) images.get(name);
		if (img == null) {
			try {
				// Images are loaded once per name and kept until freeImg.
				img = Image.createImage("/" + name);
			} catch (IOException e) {
				throw new IllegalStateException("missing image " + name, e);
			}
			images.put(name, img);
		}
		return img;
	}

	/** Forgets the loaded images; they are read again when next drawn. */
	void freeImg() {
		images.clear();
	}

	/** Frame of layout ui, class cls, at anchor (x, y): its image stretched to its size and its label; frame -1 draws all of the class. */
	void drawUI(Graphics g, String[][] ui, int x, int y, int cls, int frame, short[] clip) {
		Canvas c = g.mCanvas;
		c.save();
		if (clip != null) {
			// clip is {x1, y1, x2, y2}; it is passed to Canvas.clipRect as left, top, right,
			// bottom.
			c.clipRect(clip[0], clip[1], clip[2], clip[3]);
		}
		for (int i = 0; i < ui.length; i++) {
			String[] r = ui[i];
			if (Integer.parseInt(r[0]) != cls || (frame != -1 && Integer.parseInt(r[1]) != frame)) {
				continue;
			}
			int fx = x + Integer.parseInt(r[2]), fy = y + Integer.parseInt(r[3]);
			int fw = Integer.parseInt(r[4]), fh = Integer.parseInt(r[5]);
			if (!r[6].equals("-")) {
				c.drawBitmap(image(r[6]).mBitmap, null, new RectF(fx, fy, fx + fw, fy + fh), paint);
			}
			if (r.length > 8) {
				g.setFont(font);
				g.setColor(Integer.parseInt(r[7], 16));
				// The label is centred across the frame and vertically within it.
				g.drawString(r[8], fx + fw / 2, fy + (fh - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		c.restore();
	}

	/** {x + frame x, y + frame y} of frame n of class cls of layout ui, into out when given. */
	short[] Fin_getFrame(short[] out, String[][] ui, int x, int y, int cls, int n) {
		if (out == null) {
			out = new short[2];
		}
		out[0] = (short) x;
		out[1] = (short) y;
		for (int i = 0; i < ui.length; i++) {
			if (Integer.parseInt(ui[i][0]) == cls && Integer.parseInt(ui[i][1]) == n) {
				// The first matching row wins. Without a match, the anchor itself is returned.
				out[0] += Short.parseShort(ui[i][2]);
				out[1] += Short.parseShort(ui[i][3]);
				break;
			}
		}
		return out;
	}

	/** Panel of colour with a border c px wide and a shadow (sx, sy) px off; rounded by (rw, rh). */
	void drawFrame(Graphics g, int x, int y, int w, int h, int color, int rw, int rh, int c, int sx, int sy) {
		Canvas cv = g.mCanvas;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		cv.drawRoundRect(new RectF(x + sx, y + sy, x + w + sx, y + h + sy), rw / 2f, rh / 2f, paint);
		paint.setColor(0xFF000000 | color);
		cv.drawRoundRect(new RectF(x, y, x + w, y + h), rw / 2f, rh / 2f, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(c);
		// The border takes half of each colour channel. For example, 0xE8D8A8 gives 0x746C54.
		paint.setColor(0xFF000000 | ((color >> 1) & 0x7F7F7F));
		cv.drawRoundRect(new RectF(x, y, x + w, y + h), rw / 2f, rh / 2f, paint);
		paint.setStrokeWidth(0);
	}

	/** Number text, (w, h) the size of a digit cell: dark on a white outline, right-aligned at x with bRight, clipped to clip {x1, y1, x2, y2}. */
	void drawString(Graphics g, int x, int y, String str, boolean bRight, short[] clip, int w, int h) {
		Canvas c = g.mCanvas;
		c.save();
		if (clip != null) {
			c.clipRect(clip[0], clip[1], clip[2], clip[3]);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 + h);
		paint.setTextScaleX(w > h * 2 ? 1.2f : 1f);
		if (bRight) {
			x -= (int) paint.measureText(str);
		}
		int base = y - (int) paint.ascent();
		paint.setColor(0xFFFFFFFF);
		for (int i = 0; i < 4; i++) {
			// The four passes shift the text by (-1, 0), (1, 0), (0, -1) and (0, 1) for the white
			// outline.
			c.drawText(str, x + (i < 2 ? i * 2 - 1 : 0), base + (i < 2 ? 0 : i * 2 - 5), paint);
		}
		paint.setColor(0xFF202020);
		c.drawText(str, x, base, paint);
		paint.setTextScaleX(1f);
		c.restore();
	}

	/** Text with anchor (20 top-left, 24 top-right, 17 top-centre, 0 top-left), outlined unless outline is 0. */
	static void drawDString(String str, int x, int y, Graphics g, int color, int outline, int anchor) {
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		g.setFont(font);
		if (outline != 0) {
			g.setColor(outline);
			g.drawString(str, x - 1, y, anchor);
			g.drawString(str, x + 1, y, anchor);
			g.drawString(str, x, y - 1, anchor);
			g.drawString(str, x, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	/** Changes the look of part (0..3) of the player's figure. */
	void replaceUI(int part, int look) {
		huanImageIndex[part] = look;
	}

	// ---------------------------------------------------------------- texts and data

	/** Pieces of str between the separators c. */
	static String[] splitString(String str, char c) {
		Vector v = new Vector();
		int start = 0;
		for (int i; (i = str.indexOf(c, start)) >= 0; start = i + 1) {
			v.addElement(str.substring(start, i));
		}
		v.addElement(str.substring(start));
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/**
	 * Lines of str from character nStart on, wrapped to width pixels in font; line breaks are kept
	 * when bBreak is set, and bOneLine gives only the first line.
	 */
	String[] splitString(String str, int width, boolean bOneLine, int nStart, boolean bBreak) {
		Vector v = new Vector();
		String[] parts = bBreak ? splitString(str.substring(nStart), '\n') : new String[] { str.substring(nStart).replace('\n', ' ') };
		for (int p = 0; p < parts.length; p++) {
			String s = parts[p];
			do {
				int n = 1;
				// Each line takes at least one character, even one wider than width, so the loop
				// always ends.
				while (n < s.length() && font.substringWidth(s, 0, n + 1) <= width) {
					n++;
				}
				n = Math.min(n, s.length());
				v.addElement(s.substring(0, n));
				s = s.substring(n);
			} while (s.length() > 0);
		}
		if (bOneLine) {
			v.setSize(1);
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/** Line n of str, "" past its end. */
	String getSubString(String str, int n) {
		String[] s = splitString(str, '\n');
		return n < s.length ? s[n] : "";
	}

	String getString(int i, int n) {
		return getSubString(strGameData[i], n);
	}

	/** Field of a table row: a numeric field is returned, a text field goes to out[0]; with set the field takes value. */
	int vecGetSetData(Vector table, int row, int field, int value, String[] out, boolean set) {
		String[] r = (String[]) table.elementAt(row);
		if (set) {
			// This writes into the table's shared row, so later reads of the same Vector see the
			// value; readTable builds fresh rows.
			r[field] = String.valueOf(value);
			return value;
		}
		if (out != null) {
			out[0] = r[field];
			return 0;
		}
		return Integer.parseInt(r[field].trim());
	}

	/** Writes a length-prefixed int[] (type 1) or short[] (type 2). */
	void writeData(DataOutputStream dos, Object data, int type) throws IOException {
		if (type == 1) {
			int[] a = (int[]) data;
			dos.writeShort(a.length);
			for (int i = 0; i < a.length; i++) {
				dos.writeInt(a[i]);
			}
		} else {
			short[] a = (short[]) data;
			dos.writeShort(a.length);
			for (int i = 0; i < a.length; i++) {
				dos.writeShort(a[i]);
			}
		}
	}

	/** Reads what writeData wrote, into an array at least nMin long. */
	Object loadData(DataInputStream dis, int nMin, int type) throws IOException {
		// The length is a signed short, so arrays longer than 32767 cannot be saved.
		int n = dis.readShort();
		if (type == 1) {
			// nMin pads older, shorter saves with zeros up to the length the game now needs.
			int[] a = new int[Math.max(n, nMin)];
			for (int i = 0; i < n; i++) {
				a[i] = dis.readInt();
			}
			return a;
		}
		short[] a = new short[Math.max(n, nMin)];
		for (int i = 0; i < n; i++) {
			a[i] = dis.readShort();
		}
		return a;
	}

	// ---------------------------------------------------------------- sound

	/** Makes sound i playable. */
	void Fin_LoadMusic(int i) {
		if (tone == null) {
			// The volume scales 0..5 to 0..100, so level 5 gives 100. The first call's level stays
			// in effect.
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, soundLevel * 20);
		}
		bMusic[i] = true;
	}

	/** Plays sound effect i once. */
	void playSound(int i) {
		if (bSound && i >= 0 && bMusic[i]) {
			// Sounds map onto the 16 DTMF tones, so sound 21 plays tone 5.
			tone.startTone(ToneGenerator.TONE_DTMF_0 + i % 16, 80);
		}
	}

	/** Plays track i count times; it is kept as the current track. */
	void playSound(int i, int count) {
		nSoundIndex = i;
		nSoundCount = count;
		if (bSound && i >= 0 && bMusic[i]) {
			// Each repeat lasts 200 ms, so count 2 plays a 400 ms tone.
			tone.startTone(ToneGenerator.TONE_DTMF_0 + i % 16, 200 * count);
		}
	}
}
