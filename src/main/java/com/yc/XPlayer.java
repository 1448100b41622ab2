package com.yc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The player. nShortData: 4 MP, 6 max MP, 7 strength, 8 magic, 9 agility, 24 stamina, 25 level;
 * nIntData: 0 HP, 1 max HP. nSkill[id] = {id, level, 2, 3, 4 values from nSkillData, open}.
 */
public class XPlayer extends XObj {
	Vector nGoods = new Vector();
	Vector nWareHouse = new Vector();
	byte[] nShortcut = { -1, -1, -1, -1, -1, -1 };
	short[][] nFurnishment = new short[6][12];
	short[][] nArrayGoods = new short[0][5];
	short[][] nPetGoods = new short[0][5];
	short[][] nGoodsOff = new short[0][6];
	short nGoodsOffset, nGoodsOffset2;
	int[] nLevelExp = { 0, 100 };
	short nSkillValue = 3;
	short nStatusPoint = 5;
	short[] nAddStatusPoint = new short[4];
	short nPetStatusPoint;
	short[] nAddPetStatusPoint = new short[4];
	/** Bag capacity. */
	short nGoodsTotal = 20;
	byte nCurrentTotal;
	int nMoney = 12000;
	int nSoul;
	byte nRoleType;
	byte[][] Village = new byte[0][4];
	byte nLatestVillage;
	short TryFlyTime, TryShaTime;
	byte[][] nSkill;
	boolean StatusGuide, SkillGuide, PetGuide;

	XPlayer(Games g) {
		super(g);
		nRoleType = (byte) g.SelectPlayer;
		nShortData[25] = 1;
		nShortData[4] = nShortData[6] = 50;
		nShortData[7] = nShortData[8] = nShortData[9] = nShortData[24] = 10;
		nIntData[0] = nIntData[1] = 200;
		// There is one row per entry in nSkillData, and column 0 holds the row's own index.
		nSkill = new byte[g.disp.nSkillData.size()][6];
		for (int i = 0; i < nSkill.length; i++) {
			nSkill[i][0] = (byte) i;
		}
		openSkills();
	}

	/** Opens every skill whose level (field 5 of nSkillData) the player has reached. */
	void openSkills() {
		for (int i = 0; i < nSkill.length; i++) {
			if (nShortData[25] >= game.disp.vecGetSetData(game.disp.nSkillData, i, 5, 0, null, false)) {
				nSkill[i][5] = 1;
			}
		}
	}

	/** Adds experience; each level gained gives 5 status points and a skill point, and bFull refills HP and MP. */
	void addExp(int exp, boolean bFull) {
		nLevelExp[0] += exp;
		// A single large gain can cross several levels. For example, at level 1 with 0/100, adding
		// 250 gives level 2 with 150/200. At level 99 the experience keeps adding up without
		// levelling.
		while (nLevelExp[0] >= nLevelExp[1] && nShortData[25] < 99) {
			nLevelExp[0] -= nLevelExp[1];
			nShortData[25]++;
			// The next threshold is the new level times 100.
			nLevelExp[1] = nShortData[25] * 100;
			nStatusPoint += 5;
			nSkillValue++;
			if (bFull) {
				nIntData[0] = nIntData[1];
				nShortData[4] = nShortData[6];
			}
		}
		// This runs after the loop, so skills for every level gained open together.
		openSkills();
		for (int i = 0; i < 3; i++) {
			game.CheckTitleLevel(i, true);
		}
	}

	/**
	 * Puts count of goods id into the bag: goods of a type other than 0 stack on the same id. Returns
	 * false when a new bag row is needed and bCheck finds the bag full.
	 */
	boolean addObj(int id, int type, int count, boolean bCheck) {
		// Type 0 goods never stack; each one takes its own row.
		for (int i = 0; type != 0 && i < nGoods.size(); i++) {
			short[] goods = (short[]) nGoods.elementAt(i);
			if (goods[0] == id) {
				// Stacking onto an existing row skips the capacity check.
				goods[2] += count;
				return true;
			}
		}
		// With bCheck false, the bag may grow past nGoodsTotal.
		if (bCheck && nGoods.size() >= nGoodsTotal) {
			return false;
		}
		nGoods.addElement(new short[] { (short) id, (short) type, (short) count });
		nCurrentTotal = (byte) nGoods.size();
		return true;
	}

	@Override
	void saveGame(DataOutputStream dos) throws IOException {
		super.saveGame(dos);
		// The skill count is written as one byte, so it must stay below 128. Every row is 6 bytes,
		// which loadGame assumes.
		dos.writeByte(nSkill.length);
		for (int i = 0; i < nSkill.length; i++) {
			dos.write(nSkill[i]);
		}
	}

	@Override
	void loadGame(DataInputStream dis) throws IOException {
		super.loadGame(dis);
		nSkill = new byte[dis.readByte()][6];
		for (int i = 0; i < nSkill.length; i++) {
			dis.readFully(nSkill[i]);
		}
	}
}
