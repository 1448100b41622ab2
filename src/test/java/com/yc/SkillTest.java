package com.yc;

import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.start;
import static org.junit.Assert.assertEquals;

import com.obvator.thor4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillTest {

	/** New game as the sword fighter, on the skill screen's list with skill 2 selected. */
	private static GameActivity skillList() {
		GameActivity a = start();
		keys(a, 23, 82, 22, 23);
		return a;
	}

	@Test
	public void upgradeWaitsForItsPrerequisites() {
		GameActivity a = skillList();
		XPlayer p = a.game.player;
		keys(a, 23, 23, 4); // upgrade skill 2, which needs skills 0 and 1: refused with an alert
		assertEquals(0, p.nSkill[2][1]);
		keys(a, 21, 21, 23, 23, 22, 23, 23, 22, 23, 23);
		assertEquals(1, p.nSkill[0][1]);
		assertEquals(1, p.nSkill[1][1]);
		assertEquals(1, p.nSkill[2][1]);
		assertEquals(0, p.nSkillValue);
		keys(a, 23, 23, 4); // no points left
		assertEquals(1, p.nSkill[2][1]);
	}

	@Test
	public void resetRefundsEveryPointAndUndoesTheBonus() {
		GameActivity a = skillList();
		XPlayer p = a.game.player;
		keys(a, 20, 22, 23); // skill 8 is passive: no equip entry
		assertEquals(2, ((UI_Skill) a.game.disp.ui).Button.length);
		keys(a, 23, 23, 23);
		assertEquals(2, p.nSkill[8][1]);
		assertEquals(20, p.nShortData[8]);
		p.nShortcut[3] = 8;
		keys(a, 7, 23, 4); // reset for 10000 of the 12000 gold
		assertEquals(0, p.nSkill[8][1]);
		assertEquals(10, p.nShortData[8]);
		assertEquals(3, p.nSkillValue);
		assertEquals(2000, p.nMoney);
		assertEquals(-1, p.nShortcut[3]);
		keys(a, 7, 23, 4); // short of gold
		assertEquals(2000, p.nMoney);
	}

	@Test
	public void equippingASkillNotLearnedLeavesTheListWorking() {
		GameActivity a = skillList();
		keys(a, 21, 21, 23, 20, 23, 4); // equip skill 0 at level 0: refused with an alert
		assertEquals(0, ((UI_Skill) a.game.disp.ui).nSelDetailed);
		keys(a, 23, 19, 23); // the list still takes keys: its menu, up to upgrade, upgrade skill 0
		assertEquals(1, a.game.player.nSkill[0][1]);
	}

	@Test
	public void aSkillStaysInOneShortcutSlot() {
		GameActivity a = skillList();
		XPlayer p = a.game.player;
		keys(a, 21, 21, 23, 23); // upgrade skill 0
		keys(a, 23, 20, 23, 23); // equip it in slot 0
		assertEquals(0, p.nShortcut[0]);
		keys(a, 23, 20, 23, 22, 22, 23); // then in slot 2
		assertEquals(-1, p.nShortcut[0]);
		assertEquals(0, p.nShortcut[2]);
	}
}
