/*
 * Renders and drives a skill screen in which each selected player owns a block of ten skills, rows
 * SelectPlayer*10 to SelectPlayer*10+9 of game.player.nSkill and disp.nSkillData. doKey turns
 * touches into key codes, then a switch on those codes moves the shared state (nUILayer,
 * nSelDetailed, nGoodsSel, nGoodsType, nGoodsSelY, nOffset) and changes player data. drawUI reads
 * the same state on each redraw to show the skill grid, the point counter, a scrolling description
 * and one overlay chosen by nSelDetailed: 1 for shortcut slots, 2 for a full description and 3 for
 * an action menu. The action menu is built by checkButtonType, and doSelect dispatches the chosen
 * entry.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Skill extends GameUI {
	/**
	 * Vertical pixel offset of the scrolling description in drawUI. It is cleared whenever the
	 * selection or layer changes.
	 */
	short MoveStr = 0;
	/**
	 * Frame counter that paces MoveStr. One scroll cycle is a pause followed by a one-line glide.
	 */
	short MoveTime = 0;
	/**
	 * Wrapped lines of the current description, rebuilt on every layer-1 draw.
	 */
	String[] SkillInfo = {""};
	/**
	 * First visible line of the full-description overlay (nSelDetailed 2), moved by direction keys
	 * in doKey.
	 */
	int nOffset;

	public UI_Skill(Games g) {
		super(g);
		this.disp = g.disp;
		nGoodsSel = 0;
	}
	
	/**
	 * 绘制技能UI
	 */
	@Override
	void drawUI(Graphics g,int ns){
		disp.drawFrame(g,-10, -5,MainDisp.decWidth+20, MainDisp.decHeight+10, 16771517, 16, 16, 1, 5,3);
		disp.drawUI(g, disp.uiSTRole2, MainDisp.decWidth/2, MainDisp.decHeight/2, 4, 0,null);
		drawRole(g,nDrawClass,0);
		
		byte clipOffY=0;
		byte btnOffY=62;
		
		// Layout points come from frames of uiSTStatus2. Index 2 and index 3 are the corners of
		// the grid clip, 4 to 13 are the ten skill slots, 14 and 15 bound the description box, 16
		// is the reset button and 17 is the point counter.
		short[] np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2);
		short clipX=np[0],clipY=np[1];
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3);
		short clipX2=np[0],clipY2=np[1];
		
		g.setClip(clipX+4,clipY+4+clipOffY,np[0]-clipX-7,np[1]-clipY-8-clipOffY);
		String[] strTxtZ={""};
		
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, nGoodsSel+4);
		int nXSel=np[0],nYSel=np[1];
		
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4);
		short nAddBtnX=(short) (np[0]-MainDisp.decWidth/2+45),nAddBtnY=(short) (np[1]-MainDisp.decHeight/2+btnOffY);
		
		// Each slot draws a background, the icon for skill i+SelectPlayer*10 and, when column 5 is
		// 0, a locked overlay. It then draws "level/max", with the max taken from data field 9.
		// For example, SelectPlayer=1 and i=3 use row 13.
		for(int i=0;i<10;i++){
			np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, i+4);
			int nX=np[0],nY=np[1];
			short[] clip={(short)(clipX+4),(short)(clipY+4+clipOffY),(short)(clipX2-3),(short)(clipY2-4)};
			disp.drawUI(g,disp.uiSTRole, nX, nY, 8, 31,clip);//图片
			disp.drawUI(g,disp.uiSTRole, nX, nY, 8, i+game.SelectPlayer*10,clip);//图标
			if(game.player.nSkill[i+game.SelectPlayer*10][5]==0)disp.drawUI(g,disp.uiSTRole, nX, nY, 8, 32,clip);
			
				
			int nItemX=nX-12,nItemY=nY-23;

			drawAttribute(g,nItemX, nItemY, game.player.nSkill[i+game.SelectPlayer*10][1]+"/"+
							disp.vecGetSetData(game.disp.nSkillData, i+game.SelectPlayer*10, 9, 0, null,false), clip);
		}
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 17);
		game.disp.drawString(g, np[0], np[1]+3, ""+game.player.nSkillValue, false, null, 10, 9);
		if(nUILayer==1)
		{
			np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 16);
			disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 22,null);
			disp.drawUI(g, disp.uiSTRole, np[0], np[1], 16, 23,null);
		}
		
		
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 14);
		int nDecX=np[0],nDecY=np[1];
		
		np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 15);
		int nDecW=np[0]-nDecX,nDecH=np[1]-nDecY;		
		g.setClip(0,0,MainDisp.decWidth,MainDisp.decHeight);
		
		String m="";
		m+=getSkillName(nGoodsSel)+"：";
			
		game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, strTxtZ,false);
		m+=strTxtZ[0];

		// A locked skill hides its name and text behind question marks.
		if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][5]==0)m="????";
		
	
		if(nUILayer==1)
		{
			//长样式
			SkillInfo = disp.splitString(m, nDecW-10, false, 0,true);
			int nYs=nDecH;
			// The start row centres two lines in the box, so only two lines show at once and
			// longer text scrolls.
			int nYSt=nDecY+(nDecH-disp.nLineH*2)/2+2;
			for(int i=0;i<nYs;i++){
				if(i>=SkillInfo.length)break;
				MainDisp.drawDString(SkillInfo[i],MainDisp.decWidth/2-nDecW/2+105+1,nYSt-MoveStr-20, g, 0X656565, 0, 20);
				nYSt+=disp.nLineH;
			}
				
			//说明超过两行时滚动显示
			if(SkillInfo.length>2 && nSelDetailed==0){
				MoveTime++;
				if(MoveTime > disp.nLineH){
					if(MoveTime<=disp.nLineH*2)
						MoveStr++;
					else
						MoveTime=0;
				}
				if(MoveStr>(SkillInfo.length-2)*disp.nLineH){
					MoveTime=0;
					MoveStr=0;
				}
			}
		}
		if(nXSel!=-1 && nYSel!=-1 && nUILayer == 1)
			disp.drawUI(g, disp.uiSTRole2, nXSel+2, nYSel-2,3,0,null);
		g.setClip(0,0,MainDisp.decWidth,MainDisp.decHeight);
		// Overlay that picks one of five shortcut slots. Each slot shows its stored skill icon
		// unless it is -1, and the slot equal to nGoodsType is highlighted.
		if(nSelDetailed==1){
			byte nBtnSize=65;
			short nWidth=390;
			disp.drawFrame(g,MainDisp.decWidth / 2 - nWidth / 2-5, MainDisp.decHeight / 2 - 45-30, nWidth+10, 115, 15196085, 16, 16, 1, 5,3);
			for (int i = 0; i < 5; i++) {
				short nX = (short) (MainDisp.decWidth / 2 - nWidth / 2 +70+ i * nBtnSize);
				short nY = (short) (MainDisp.decHeight / 2 - 45+25);
				disp.drawUI(g,disp.uiSTRole2, nX, nY, 3, 1,null);
				if(game.player.nShortcut[i]!=-1)game.disp.drawUI(g,game.disp.uiSTRole, nX, nY,8, game.player.nShortcut[i], null);
				if(i==nGoodsType)disp.drawUI(g,disp.uiSTRole2, nX-2, nY-2,3,0,null);
			}
			drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + 45, 3);
		}
		
		if(nSelDetailed==2){
			short nHeight=250,nWidth=240;
			byte nSize=5;
			disp.drawFrame(g,MainDisp.decWidth / 2 - nWidth / 2-5, MainDisp.decHeight / 2 - 125, nWidth+10, nHeight, 15196085, 16, 16, 1, 5,3);
			game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, strTxtZ,false);
			String[] str=disp.splitString(getSkillName(nGoodsSel)+"：\n"+strTxtZ[0], nWidth-10, false, 0, true);
			(Dialog.getInstance(game)).drawMessage(g, MainDisp.decWidth/2 - nWidth/2+5, MainDisp.decHeight/2 - 125+nSize, nWidth+10, nHeight-5, 
					str, nOffset, null, 0xffffff, 0, false);
			// The arrow icons show only when more text lies above (nOffset>0) or below the visible
			// window.
			int nLine=(nHeight-5-nSize)/disp.nLineH;
			if(nOffset>0)		
				disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2-15, MainDisp.decHeight/2+125-15, 4, 2, null);
			if(nOffset+nLine<str.length)
				disp.drawUI(g, disp.uiMenu, MainDisp.decWidth/2+5, MainDisp.decHeight/2+125-15, 4, 3, null);
			drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + 125, 2);
		}
	
		if(nSelDetailed==3){
			byte nYb=40;
			byte nYa=5;
			// The menu height grows by nYb per entry plus one extra row, so three entries give a
			// height of 160.
			short nHeight=(short) ((Button.length+1)*nYb);
			short nWidth=160;
			disp.drawFrame(g,MainDisp.decWidth / 2 - nWidth / 2-5, MainDisp.decHeight / 2 - nHeight / 2, nWidth+10, nHeight, 15196085, 16, 16, 1, 5,3);
			drawButton(g, MainDisp.decWidth / 2 - nWidth / 2, MainDisp.decHeight / 2 + nHeight / 2, 3);
			// The selection rectangle is published on disp for the first entry row.
			disp.RectX=MainDisp.decWidth / 2-nWidth/2;
			disp.RectY=MainDisp.decHeight / 2-nHeight/2 +nYb+nYa;
			disp.RectW=nWidth;
			disp.RectH=20;
			for(int i=0;i<Button.length;i++){			
				disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth/2, MainDisp.decHeight/2-nHeight/2+nYa+3+(i*nYb), 22, Button[i], null);
				if(i==nGoodsSelY){
					// Animated marker offset cycling through 1 to 3. For example, nGameStatus[0]=7
					// gives 3%3+1=1.
					int ddx = (game.nGameStatus[0] / 2) % 3 + 1;
					disp.drawUI(g, disp.uiSTRole, MainDisp.decWidth/2+6+ddx, MainDisp.decHeight/2-nHeight/2+nYa+(i*nYb)+ddx+10, 5, 2, null);
				}
			}			
		}
		disp.drawUI(g, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight /2, 26, -1, null);
		// Clears the redraw request that doKey sets at its end.
		game.bUpdate = 0;
	}
	
	/**
	 * 按钮，动作检测
	 */
	void doKey(int nKey, int ns,int nPoint){
		// Pointer input is ignored while either guide flag is set; plain key codes still reach the
		// switch.
		if(!game.player.SkillGuide && !game.player.PetGuide){
			disp.ClearPointerRect();
			if(nPoint != 0){
				game.disp.playSound(44);	
				// A touch arrives packed as x in the high 16 bits and y in the low 16 bits. For
				// example, 0x00C80064 gives px=200 and py=100.
				final int px = nPoint >> 16;
				final int py = nPoint & 0XFFFF;
				disp.clearPointer();
				short[] np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0);
				short tpx=np[0];
				np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
				// Rect 0 maps to key 4 (back) and rect 1 maps to key -6 (confirm). Later rects
				// overwrite nKey when they are hit.
				disp.setPointerRect(0,tpx, np[1]-63, 63, 63, 4);
				disp.setPointerRect(1,np[0], np[1]-63, 63, 63, -6);
				nKey=disp.PointerArea( px, py);
				PointBar(px,py);
				// On the main layer the whole area below y=50 acts as confirm and opens the skill
				// layer.
				if(nUILayer==0){//主界面
					disp.setPointerRect(2,0,50, MainDisp.decWidth,MainDisp.decHeight-50, -6);
					nKey=disp.PointerArea( px, py);
				}
				else if(nSelDetailed == 0)//子界面
				{
					MoveStr = 0;
					MoveTime = 0;
					int[] pt=new int[4];
					boolean hKey=false;				
					// A hit within 30 pixels of a slot selects it. Tapping the slot that is
					// already selected turns into confirm key 12.
					if(nKey == 0)
					for(int i=0;i<10;i++){
						np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, i+4);
						pt[0]=np[0]-30;
						pt[1]=np[1]-30;
						pt[2]=np[0]+30;
						pt[3]=np[1]+30;
						if(MainDisp.isInRect(pt, px, py)){
							if(i==nGoodsSel)
								nKey=12;	
							else
								MoveStr = 0;
							nGoodsSel=(short)i;
							hKey=true;
						}			
					}
					// When no slot was hit, the reset button frame 16 is tested and maps to key 7.
					if(!hKey)
					{
						np=disp.Fin_getFrame(null, disp.uiSTStatus2,MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,16);
						disp.setPointerRect(2,np[0]-8,np[1]-4, 80, 24, 7);
						nKey=disp.PointerArea( px, py);	
					}
				}
				else if(nSelDetailed==3){
					nKey=getButtonPointer(px,py);
				}
				else if(nSelDetailed == 1){
					final byte Size=65;
					short Width=390;
					final short nNewX=(short)(MainDisp.decWidth/2-Width/2+Size);
					final short nNewY=(short)(MainDisp.decHeight/2-45+25);
					disp.clearPointer();
					disp.setPointerRect(0,MainDisp.decWidth / 2 - Width / 2,	MainDisp.decHeight / 2 + 45 - 40, 40, 40,-6);
					disp.setPointerRect(1,MainDisp.decWidth / 2 + Width / 2 - 40,	MainDisp.decHeight / 2 + 45 - 40,40, 40, 4);
					nKey=disp.PointerArea(px,py);
					// Tapping one of the five slots selects it, and tapping the current slot again
					// confirms (key 12).
					int nc=disp.getPointerNum(px, py, 1, 5, nNewX, nNewY-20, 55, 40, 0, 0);
					if(nc!=-1){
						if(nc==nGoodsType)nKey=12;
						nGoodsType=(byte)nc;
					}
				}else if(nSelDetailed == 2){
					disp.clearPointer();
					short nWidth=240;	
					// Rects 0 and 1 are the scroll arrows drawn by drawUI and map to keys 9 and
					// 15. Rect 2 maps to back.
					disp.setPointerRect(0,(MainDisp.decWidth>>1)-18, 	MainDisp.decHeight / 2 + 125 - 27, 21, 21,9);
					disp.setPointerRect(1,(MainDisp.decWidth>>1)+2,		MainDisp.decHeight / 2 + 125 - 27,21, 21, 15);
					disp.setPointerRect(2,MainDisp.decWidth / 2 + nWidth / 2 - 40,			MainDisp.decHeight/2 +125 - 40,40, 40, 4);
					nKey=disp.PointerArea(px,py);
				}
			}
		}
		switch (nKey) {				//点中的数
		case -6:
		case 12:
		case 23:
			if(nUILayer==0){
				MoveStr = 0;
				MoveTime = 0;
				nUILayer=1;
				nGoodsSel=2;	
			}else{
				if(nSelDetailed==0){
					// The action menu opens only for skills whose column 5 is 1; otherwise an
					// alert says the skill is not open yet.
					if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][5]==1){
						checkButtonType(nGoodsSel+game.SelectPlayer*10);
						nSelDetailed=3;
					}else{
						(Dialog.getInstance(game)).alert("该技能尚未开启",null,2);
					}				
				}else if(nSelDetailed==1){
					//设置自动战斗快捷
					game.player.nShortcut[nGoodsType]=(byte)(nGoodsSel+game.SelectPlayer*10);
					for(int i=0;i<6;i++)
					if(i != nGoodsType && nGoodsSel+game.SelectPlayer*10 == game.player.nShortcut[i])
						game.player.nShortcut[i]=-1;
					nGoodsType=0;
					nSelDetailed=0;
				}else if(nSelDetailed==3){
					doSelect(nGoodsSelY);
				}
			}
			disp.clearKey();
			break;
		case 4://返回	
			if(nUILayer == 1 && nSelDetailed==0)
			{
				nUILayer=0;
				MoveStr = 0;
				MoveTime = 0;
				nGoodsSel=0;				
			}else{
				// Back closes the open overlay. At the top level it leaves the UI and returns
				// early, so the trailing redraw flag is not set.
				switch(nSelDetailed){
				case 0:		//主界面页面
					game.inUI = false;
					
					MoveStr = 0;
					MoveTime = 0;
					nGoodsSel=0;	
					ExitGameUI();
					
					return;
				case 3:
					nGoodsSelY = 0;
					resetButton(); 
					nSelDetailed=0;	
					break;
				case 1:
					nGoodsType = 0;
					nSelDetailed=0;	
					break;
				case 2:
					nSelDetailed=0;	
					break;
				}		
			}			
			disp.clearKey();		
			break;
		case 7://重置技能
			// Reset asks for confirmation and costs 10000 money. All skill levels (column 1) are
			// summed back into nSkillValue.
			if(nUILayer!=0 && nSelDetailed == 0 && (Dialog.getInstance(game)).ask("是否花费10000金重置技能点数？",0)){
				if(game.player.nMoney>=10000){
					game.player.nMoney-=10000;				
					int Val=0;
					for(int a=0;a<game.player.nSkill.length;a++)Val+=game.player.nSkill[a][1];	
					game.player.nSkillValue+=Val;
					// Reverses the per-level bonuses added by doSelect: 5 per level for skills 8,
					// 18 and 28, and 100 per level to nIntData[1] for skill 29. For skill 29,
					// nIntData[0] is clamped to the reduced cap.
					if(game.player.nSkill[8][1] > 0)
						game.player.nShortData[8] -= game.player.nSkill[8][1]*5;
					if(game.player.nSkill[18][1] > 0)
						game.player.nShortData[24] -= game.player.nSkill[18][1]*5;
					if(game.player.nSkill[28][1] > 0)
						game.player.nShortData[7] -= game.player.nSkill[28][1]*5;
					if(game.player.nSkill[29][1] > 0)
					{
						game.player.nIntData[1] -= game.player.nSkill[29][1]*100;
						if(game.player.nIntData[0] > game.player.nIntData[1])
							game.player.nIntData[0] = game.player.nIntData[1];
					}
					for(int a=0;a<game.player.nSkill.length;a++){
						
						game.player.nSkill[a][1]=0;					
					}
					// Every shortcut is cleared because every level is now 0.
					for(int i=0;i<6;i++){
						game.player.nShortcut[i]=-1;
					}
					(Dialog.getInstance(game)).alert("技能点已全部归还，请重新分配技能",null,2);
				}else{
					(Dialog.getInstance(game)).alert("金钱不足",null,2);
				}
			}			
			disp.clearKey();		
			break;
			
		case 9: 
		case 11:
		case 13:
		case 15:
		case 19:
		case 20:
		case 21:
		case 22:
			if(nUILayer==0)
			{
				if(nKey==22 || nKey==21 || nKey == 11 || nKey == 13)
					InterfaceSwitch(nKey, nDrawClass);
				if(nKey==20 || nKey==15){
					MoveStr = 0;
					MoveTime = 0;
					nUILayer=1;
					nGoodsSel=2;	
				}
			} else if(nSelDetailed == 0){
				MoveStr = 0;
				MoveTime = 0;
				String[] strTxtZ={""};
				//按方向键切换到相邻技能
				game.disp.vecGetSetData(disp.nSkillData, nGoodsSel, 6, 0, strTxtZ,false);
				if(!strTxtZ[0].equals("")){
					strTxtZ=MainDisp.splitString(strTxtZ[0], '/');
					if(nKey==20 || nKey==15)
						nGoodsSel=(short)Integer.parseInt(strTxtZ[0]);
					else if(nKey==22 || nKey==13)
						nGoodsSel=(short)Integer.parseInt(strTxtZ[1]);
					else if(nKey==19 || nKey==9)
						nGoodsSel=(short)Integer.parseInt(strTxtZ[2]);
					else
						nGoodsSel=(short)Integer.parseInt(strTxtZ[3]);
				}				
			}else if(nSelDetailed == 1){
				nGoodsType = (byte) MainDisp.runLRUD(nGoodsType, 5, nKey,1);
			}else if(nSelDetailed == 2){
				String[] strTxtZ={""};
				game.disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 7, 0, strTxtZ,false);
				String[] str = disp.splitString(getSkillName(nGoodsSel)+"：\n"+strTxtZ[0], 230, false, 0, true);
				// Scroll bounds here use width 230 and height 240, as the drawing code, which
				// wraps at nWidth-10 and fits (250-5-5)/nLineH lines.
				int nLine=240/disp.nLineH;
				if(str.length>nLine)
					nOffset=MainDisp.runLRUD(nOffset, str.length-nLine+1, nKey,2);
			}else if(nSelDetailed == 3){
				// Moves the menu cursor within the Button entries.
				nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY, Button.length, nKey,2);
			}
			disp.clearKey();
			break;
		default:
			break;
		}
		// Every key pass ends by forcing draw class 2 and requesting a redraw.
		nDrawClass=2;
		game.bUpdate |= 1;
	}
	
	/**获取技能名字**/
	String getSkillName(int i){
		String[] strTxtZ={""};
		game.disp.vecGetSetData(disp.nSkillData, game.SelectPlayer*10+i, 0, 0, strTxtZ,false);
		return strTxtZ[0];
	}
	
	void drawAttribute(Graphics g,int x, int y, String nValue, short[] clip){
		game.disp.drawString(g,x, y, nValue, false, clip, 6, 7);
	}

	/**
	 * Sets flag 1 (upgrade) and flag 10 (description), plus flag 3 (equip) when SkillType is not
	 * 1. It then packs the set flag indices in ascending order into Button. For example, with no
	 * other flags set, type 2 gives {1,3,10} and type 1 gives {1,10}.
	 */
	void checkButtonType(int nID){
		byte nBtnNum=0;
		ButtonType[1] = 1;
		byte ntype = game.gamesData.SkillType((byte)nID);
		if(ntype != 1)
			ButtonType[3] = 1;
		ButtonType[10] = 1;
		for(int i=0;i<ButtonType.length;i++){
			if(ButtonType[i]==1)
				nBtnNum++;
		}
		Button=new byte[nBtnNum];
		byte j=0;
		for(int i=0;i<ButtonType.length;i++){
			if(ButtonType[i]==1){
				Button[j]=(byte)i;
				j++;
			}
		}
	}
	/**
	 * nID is a menu row, and Button[nID] is the action code from checkButtonType. Every handled
	 * branch finishes with resetButton.
	 */
	void doSelect(int nID){
		String[] strTxtZ;
		boolean isOpen;
		switch (Button[nID]) {
		case 3:		//设置装备
			// Equipping to a shortcut needs at least level 1; otherwise a message is shown and the
			// menu closes.
			if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]>0){
				nGoodsSelY = 0;
				nSelDetailed = 1;
			}else{
				(Dialog.getInstance(game)).alert(game.StrWords[96],null,2);	
				nSelDetailed = 0;
			}	
			resetButton();			
			break;
		case 1:		//升级
			//判断是否满足条件
			isOpen = true;
			strTxtZ=new String[]{""};
			// Field 10 lists up to three prerequisites "skill/level" joined by '%'. A skill of -1
			// means no requirement. For example, "3/5%-1/0" requires nSkill[3][1]>=5.
			disp.vecGetSetData(disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 10, 0, strTxtZ,false);
			// Field 9 is the level cap shown as the denominator in the grid.
			byte MaxLevel = (byte)disp.vecGetSetData(game.disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 9, 0, null,false);
			strTxtZ=MainDisp.splitString(strTxtZ[0], '%');
			String[] strTemp;
				
			strTemp=MainDisp.splitString(strTxtZ[0], '/');
			if(Integer.parseInt(strTemp[0])!=-1){
				if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1]))
				isOpen = false;
			}
			
			if( strTxtZ.length > 1)
			{
				strTemp=MainDisp.splitString(strTxtZ[1], '/');
				if(Integer.parseInt(strTemp[0])!=-1){
					if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1]))
					isOpen = false;
				}
			}
			
			if( strTxtZ.length > 2)
			{
				strTemp=MainDisp.splitString(strTxtZ[2], '/');
				if(Integer.parseInt(strTemp[0])!=-1){
					if(game.player.nSkill[Integer.parseInt(strTemp[0])][1]<Integer.parseInt(strTemp[1]))
					isOpen = false;
				}
			}		

			if(isOpen)
			{
				// An upgrade needs level below the cap and at least one free point.
				if(game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]<MaxLevel){
					if(game.player.nSkillValue>=1){
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][1]+=1;
						game.player.nSkillValue-=1;
						// Column 3 is copied from data field 1. Data field 4 is stored in both
						// column 4 and column 2.
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][3]=(byte) disp.vecGetSetData(game.disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 1, 0, null,false);
						byte kec=(byte) game.disp.vecGetSetData(game.disp.nSkillData, nGoodsSel+game.SelectPlayer*10, 4, 0, null,false);
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][4]=kec;			
						game.player.nSkill[nGoodsSel+game.SelectPlayer*10][2]=kec;
						// Fixed per-level bonuses that the reset in doKey subtracts again.
						if(nGoodsSel+game.SelectPlayer*10 == 8)//种植加成
							game.player.nShortData[8]+=5;
						if(nGoodsSel+game.SelectPlayer*10 == 18)//钓鱼
							game.player.nShortData[24]+=5;
						if(nGoodsSel+game.SelectPlayer*10 == 28)//采矿
							game.player.nShortData[7]+=5;
						if(nGoodsSel+game.SelectPlayer*10 == 29)//饮食体力加成
							game.player.nIntData[1]+=100;
					}else{
						(Dialog.getInstance(game)).alert(game.StrWords[93]+"1",null,2);	
					}
				}else{
					(Dialog.getInstance(game)).alert(game.StrWords[94],null,2);	
				}
			}else
				(Dialog.getInstance(game)).alert("需加满两个分支技能",null,2);
			nSelDetailed = 0;
			resetButton();
			break;
		case 10:	//技能说明
			// The full description opens scrolled to its top.
			nOffset = 0;
			nGoodsSelY = 0;
			nSelDetailed = 2;
			resetButton();
			break;
		default:
			break;
		}
	}
}
