package com.yc;

import java.util.Vector;

/**
 * World data beside the map: goods lying on the ground and the skill table lookups.
 */
public class GamesData {
	static boolean FlyCrossMap;
	/** Grid offsets around the player where dropped goods are placed, the player's own cell first. */
	short[][] nGoodsXY = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } };
	/** Goods on the ground: {id, x, y, type, count}, positions as gridToPos gives them; the map's own add the index of their goods line. */
	Vector downGoods = new Vector();
	private Games game;

	GamesData(Games g) {
		game = g;
	}

	/** Skill kind from field 8 of nSkillData: 1 = passive (cannot be put on a shortcut). */
	byte SkillType(byte id) {
		// The table field is parsed on every call; a field that is not a number throws
		// NumberFormatException.
		return (byte) game.disp.vecGetSetData(game.disp.nSkillData, id, 8, 0, null, false);
	}
}
