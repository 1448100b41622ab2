package com.yc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object on the map (NPC, building, the player). nByteData: 0/1 grid x/y, 2 kind, 3 task
 * offered (-1 none), 9 facing (index into Games.nDirXY).
 */
public class XObj {
	protected Games game;
	byte[] nByteData = new byte[10];
	short[] nShortData = new short[26];
	int[] nIntData = new int[2];
	/** Index into MainDisp.nObjPos, or -1 when the object is not drawn. */
	int nDrawData = -1;
	short[] nDrawPos = { 0, 0 };

	XObj(Games g) {
		game = g;
	}

	/**
	 * Fields are written in a fixed order (draw index, byte count and bytes, shorts, ints), and
	 * loadGame reads them back in exactly this order.
	 */
	void saveGame(DataOutputStream dos) throws IOException {
		dos.writeInt(nDrawData);
		dos.writeByte(nByteData.length);
		dos.write(nByteData);
		game.disp.writeData(dos, nShortData, 2);
		game.disp.writeData(dos, nIntData, 1);
	}

	void loadGame(DataInputStream dis) throws IOException {
		nDrawData = dis.readInt();
		// The length goes through one signed byte, so nByteData must stay below 128 entries to
		// load back.
		nByteData = new byte[dis.readByte()];
		dis.readFully(nByteData);
		nShortData = (short[]) game.disp.loadData(dis, 0, 2);
		nIntData = (int[]) game.disp.loadData(dis, 0, 1);
	}
}
