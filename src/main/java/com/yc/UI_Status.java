/*
 * Shows the player's character sheet and lets the player spend status points on four base
 * attributes. drawUI reads anchor positions from layout frames of disp.uiSTStatus2 and prints
 * values beside them: level, experience, HP, MP, the four base attributes, and derived values from
 * game.CalculationFormula. doKey turns touches into key codes, and one shared switch then handles
 * them in two layers. Layer 0 browses the sheet and switches interfaces; layer 1 picks one of four
 * attributes through nGoodsSelY and confirms to spend a point. drawUI clears game.bUpdate after
 * painting, and doKey sets its low bit again to ask for the next paint.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Status extends GameUI
{
	/**
	 * Vertical pixel offset by which the attribute description is scrolled upward; drawUI advances
	 * it and wraps it back to 0, and it is reset whenever the selection or layer changes.
	 */
	short MoveStr = 0;
	/**
	 * Frame counter that paces the scroll: it counts a pause of nLineH frames, then a scroll of
	 * nLineH frames, then starts again.
	 */
	short MoveTime = 0;
	/**
	 * Wrapped lines of the current description, rebuilt on every layer-1 paint; it starts as a
	 * single empty line.
	 */
	String StatusInfo[] = new String[]{""};
	/**
	 * One description per attribute, indexed by nGoodsSelY, split on newlines from game text entry
	 * 17.
	 */
	protected String PointInfo[];
		
	public UI_Status(Games g)
	{	
		super(g);
		disp = g.disp;
		PointInfo = MainDisp.splitString(disp.strGameData[17], '\n');
	}
	
	void drawUI(Graphics g, int ns)
	{
		disp.drawFrame(g, -10, -5, MainDisp.decWidth + 20, MainDisp.decHeight + 10, 0xffe9bd, 16, 16, 1, 5,3);		
		disp.drawUI(g, disp.uiSTRole2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 4, 0, null);
		//人物名
		drawRole(g, nDrawClass, 0);
		
		int offy = -5;
		int dx = -8;
		int dy = 0;
		int dx2 = 0;
		int dx3 = 0;
		
	    short np[] = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,2);
		short tpy = np[1];
		
		disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,3);
		
		//等级
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4);
		// Each value is printed at the position Fin_getFrame returns for the given frame index,
		// shifted by the local dx, dx2, dx3 and offy adjustments.
		drawAttribute(g,np[0]+dx2,np[1]+offy-10, game.player.nShortData[25]+"", 47, 21);
		//经验
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 7);
		// Experience as a whole percentage of the level requirement, using integer division; for
		// example 30 of 120 gives 25%.
		drawAttribute(g,np[0]+dx2,np[1]+offy, game.player.nLevelExp[0]*100/game.player.nLevelExp[1]+"%", 6, 7);
		//HP
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 5);
		// Current over maximum HP; spending a point on case 2 in doKey raises this maximum by 10.
		drawAttribute(g,np[0]+dx3,np[1]+offy, game.player.nIntData[0]+"/"+game.player.nIntData[1], 6, 7);
		//MP
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 6);
		// Current over maximum MP; spending a point on case 3 in doKey raises this maximum by 10.
		drawAttribute(g,np[0]+dx3,np[1]+offy, game.player.nShortData[4]+"/"+game.player.nShortData[6], 6, 7);
		
		//角色属性
		for (int i = 0; i < 4; i++)
		{
			np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 8+i);
		}
		
		if(nUILayer==1)
			np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, nGoodsSelY+8);
		  
		//按钮
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, nGoodsSelY+13);
		// The selection marker sits 60 px left of and 8 px above the anchor of button frame
		// nGoodsSelY+13, and it is drawn only in layer 1.
		int pointerX = np[0] - 60;
		int pointerY = np[1] - 8;
		if (pointerX != -1 && pointerY != -1 && nUILayer==1)
			disp.drawUI(g, disp.uiSTStatus2, pointerX, pointerY , 27, 0, null);
		
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,8);
		// Icon variants 4 to 7 of frame 16 mark the four base attributes, in the same order as
		// cases 0 to 3 of nGoodsSelY in doKey.
		disp.drawUI(g, disp.uiSTRole, np[0]+dx2-50, np[1]+dy-5, 16,4, null);
		drawAttribute(g,np[0]+dx2,np[1]+dy, game.player.nShortData[7]+"", 10, 9);
		//魔法
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 9);
		disp.drawUI(g, disp.uiSTRole, np[0]+dx2-50, np[1]+dy-5, 16,5, null);
		drawAttribute(g,np[0]+dx2,np[1]+dy, game.player.nShortData[8]+"", 10, 9);
		//敏捷
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 10);
		disp.drawUI(g, disp.uiSTRole, np[0]+dx2-50, np[1]+dy-5, 16,6, null);
		drawAttribute(g,np[0]+dx2,np[1]+dy, game.player.nShortData[9]+"", 10, 9);
		//体力
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 11);
		disp.drawUI(g, disp.uiSTRole, np[0]+dx2-50, np[1]+dy-5, 16, 7, null);
		drawAttribute(g,np[0]+dx2,np[1]+dy, game.player.nShortData[24]+"", 10, 9);
		
		//战斗力
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 17);
		// Derived values come from game.CalculationFormula with selectors 0 to 8; selectors 2 to 8
		// are shown as percentages.
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(0,game.player)+"", 6, 7);
		//攻击
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 18);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(1,game.player)+"", 6, 7);
		//生命
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 19);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.player.nIntData[1]+"", 6, 7);
		//魔法值
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 20);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.player.nShortData[6]+"", 6, 7);
		//命中值
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 21);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(2,game.player)+"%", 6, 7);
		//闪避值
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 22);
		drawAttribute(g,np[0]+dx,np[1]+offy, "85%", 6, 7);
		//暴击率
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 23);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(3,game.player)+"%", 6, 7);
		//命中率
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 24);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(4,game.player)+"%", 6, 7);
		//防暴率
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 25);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(5,game.player)+"%", 6, 7);
		//躲避率
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 26);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(6,game.player)+"%", 6, 7);
		//吸血率
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 27);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(7,game.player)+"%", 6, 7);
		//反弹伤害
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 28);
		drawAttribute(g,np[0]+dx,np[1]+offy, game.CalculationFormula(8,game.player)+"%", 6, 7);
		
		//背景
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,12);
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,29);
		short tpx = np[0];
		tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,30);
		// Clips to the description box between frames 29 and 30, inset 2 px horizontally and 3 px
		// vertically on each side, so scrolled text is cut at the box edges.
		g.setClip(tpx+2,tpy+3,np[0]-tpx-4,np[1]-tpy-6);
		//属性说明
		if( nUILayer==1){
			// Wraps the selected attribute's description to the box width less 20 px.
			StatusInfo = disp.splitString(PointInfo[ nGoodsSelY], np[0]-tpx-20, false,0, true);
			// by2 centres a two-line block vertically in the box; the loop stops at the end of the
			// text or once i reaches nLines.
			int nLines = np[1]-tpy, by2 = (np[1]-tpy-disp.nLineH*2)/2+2;
			for (int i = 0; i < StatusInfo.length && i < nLines; i++)
			{
				MainDisp.drawDString(StatusInfo[i], tpx + 10, tpy +by2 - MoveStr, g, 0, 0xffffff, 20);
				by2+=disp.nLineH;
			}
			// Scrolls only when the text has more than two lines and nSelDetailed is 0.
			if (StatusInfo.length > 2 && nSelDetailed == 0)
			{
				MoveTime++;
				// For nLineH = 16: ticks 1 to 16 hold still, ticks 17 to 32 move the text 1 px
				// each (one full line), and tick 33 resets the counter to 0.
				if (MoveTime > disp.nLineH)
				{
					if (MoveTime <= disp.nLineH * 2) MoveStr += 1;
					else
					{
						MoveTime = 0;
					}
				}
				
				// With four lines and nLineH = 16 the limit is 32, so after two full line scrolls
				// the next step reaches 33 and the text jumps back to the top.
				if (MoveStr > (StatusInfo.length - 2) * disp.nLineH)
				{
					MoveTime = 0;
					MoveStr = 0;
				}
			}
		}
		//关闭
		disp.drawUI(g, disp.uiSTStatus2, MainDisp.decWidth/2, MainDisp.decHeight /2, 26,0, null);
		game.bUpdate = 0;
	}
	
	void doKey(int nKey, int ns, int nPoint)
	{
		// Touch input is ignored while the status guide flag is set; key codes still reach the
		// switch below.
		if(!game.player.StatusGuide)
		{
			disp.ClearPointerRect();
			if (nPoint != 0)
			{
				game.disp.playSound(44);
				
				//点击释放点
				int px = nPoint >> 16;
				int py = nPoint & 0xffff;
				disp.clearPointer();
				
				short np[] = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,0);
				short tpx = np[0];
	    		short tpy = np[1];
				
	    		np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,1);
				tpy = np[1];
				// Two 63 px touch squares: rect 0 at frame 0's x maps to key -6 (confirm), and
				// rect 1, offset by the screen width from frame 1's x, maps to key 4 (back).
				disp.setPointerRect(0, tpx, tpy-63, 63, 63,  - 6);
				disp.setPointerRect(1,np[0]+MainDisp.decWidth-63, tpy-63, 63, 63, 4);
				
				nKey = disp.PointerArea(px, py);
				PointBar(px, py);
				if (nUILayer != 0)
				{
					boolean hKey = false;
					int nc = -1;
		            // Hit-tests the four attribute buttons, frames 13 to 16, with a box reaching
		            // 88 px left and 22 px right of each anchor and from 2 px above to 22 px below
		            // it; a later match overrides an earlier one.
		            for (int  i = 0;i < 4; i++)
		            {
		                short np1[] = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,13+i);
		                if (px <= np1[0]+22 && px >= np1[0] -88&&py<=np1[1]+22&&py>=np1[1]-2)
		                    nc = i;
		            }
		            
					if (nc != -1)
					{
						MoveStr = 0;
						MoveTime = 0;
						// Tapping the attribute that is already selected becomes key 12, which
						// spends a point in the switch below.
						if(nc==nGoodsSelY)nKey=12;
						nGoodsSelY = (short) nc;
						hKey = true;
					}
					// When no button was hit, an 80 by 24 area around frame 31 is registered as
					// key 7 and tested.
					if (!hKey)
					{
					      np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,31);
						  disp.setPointerRect(2, np[0]-10,np[1]-12,80, 24, 7);
						  nKey = disp.PointerArea(px, py);
					}
				}
				else
				{
			   
					// In layer 0 any touch below the top 50 px acts as confirm (-6) and opens
					// layer 1.
					disp.setPointerRect(2, 0, 50, MainDisp.decWidth, MainDisp.decHeight - 50, - 6);
					nKey = disp.PointerArea(px, py);
				}
			}
		}
		switch (nKey)
		{
			case -6:
			case 12:
			case 23:
				// Confirm enters layer 1 from layer 0. In layer 1 it spends one status point on
				// the selected attribute and records it in nAddStatusPoint; it does nothing when
				// no points remain.
				if (nUILayer == 0) {MoveStr = 0;MoveTime = 0;nUILayer = 1;}
				else 
				{
					if (game.player.nStatusPoint > 0)
					{
						switch (nGoodsSelY)
						{
							case 0: game.player.nShortData[7]+=1; game.player.nAddStatusPoint[0] += 1;game.player.nStatusPoint--;break;
							case 1: game.player.nShortData[8]+=1; game.player.nAddStatusPoint[1] += 1;game.player.nStatusPoint--;break;
							// Raising nShortData[9] also adds 10 to nIntData[1], the maximum HP
							// drawn by drawUI; raising nShortData[24] adds 10 to nShortData[6],
							// the maximum MP.
							case 2: game.player.nShortData[9]+=1; game.player.nAddStatusPoint[2] += 1;game.player.nStatusPoint--;game.player.nIntData[1]+=10;break;
							case 3: game.player.nShortData[24]+=1; game.player.nAddStatusPoint[3] += 1;game.player.nStatusPoint--;game.player.nShortData[6]+=10;break;
						}
					}
				}
				disp.clearKey();
	            break;
		
			// Back leaves layer 1 for layer 0 and resets the selection to the first attribute;
			// from layer 0 it exits the interface.
			case 4:
				if (nUILayer == 1)
				{
					MoveStr = 0;
					MoveTime = 0;
					nUILayer = 0;
					nGoodsSelY = 0;
					disp.clearKey();
					break;
				}
				MoveStr = 0;
				MoveTime = 0;
				game.inUI = false;
	    		ExitGameUI();
				// Returns early, so the nDrawClass reset and the redraw request at the end are
				// skipped.
				return;
          
			case 9:
			case 11:
			case 13:
			case 15:
			case 19:
			case 20:
			case 21:
			case 22:
				if (nUILayer == 0)
				{
					// In layer 0, keys 22, 21, 11 and 13 go to InterfaceSwitch, and keys 20 and 15
					// enter layer 1.
					if (nKey == 22 || nKey == 21||nKey == 11||nKey == 13)
						InterfaceSwitch(nKey, nDrawClass);
					if (nKey == 20 ||nKey==15){MoveStr = 0;MoveTime = 0;nUILayer = 1;}
				}else
				{
					MoveStr = 0;
					MoveTime = 0;
					// In layer 1, runLRUD moves the selection over the four attributes.
					nGoodsSelY =(byte) MainDisp.runLRUD(nGoodsSelY, 4, nKey, 2);
				}
				disp.clearKey();
				break;
				
		}
		// Every handled key leaves nDrawClass at 0, the value drawUI passes to each Fin_getFrame
		// call.
		nDrawClass = 0;
		game.bUpdate |= 1;
	}
	
}
