/*
 * Shows a purchase screen of up to five entries and turns taps and keys into purchase requests,
 * then applies each purchase's reward once it is paid. drawUI paints the frame and panel and
 * clears game.bUpdate, while doKey moves or confirms the selection held in nGoodsSelY and sets
 * bUpdate again so the screen redraws. Confirming an entry passes a numeric code to
 * game.Fin_SMSSend or shows an alert. The payFor methods set a GameActivity flag, save and reload
 * it, change the player or disp.nSMSEver, and end with disp.AutoSave.
 */
package com.yc;

import com.obvator.thor4.GameActivity;

import sevn.android.api.lcdui.Graphics;

public class UI_SMS extends GameUI{
	public static int returnStatus=0;
	protected RMSMg Rms;

	public UI_SMS(Games g) {
		super(g);
		disp=g.disp;

		// Visible rows are the usable height divided by a 50-pixel row height, capped at
		// nGoodsTotal; for example, nh=208 gives 4 rows.
		int nh=super.getHeightOrWidth(nDrawClass, 2, nDrawClass, 3, true)-8;
		nGoodsTotal=5;
		nByteDataWH[2] = 50;
		nByteDataWH[1] = (byte) (nh/nByteDataWH[2]);
		if (nByteDataWH[1] > nGoodsTotal) nByteDataWH[1] = (byte) nGoodsTotal;
	}
	
	void drawUI(Graphics g, int ns) {
		disp.drawFrame(g, -10, -5, MainDisp.decWidth+20, MainDisp.decHeight+10, 0xffe9bd, 16, 16, 1, 0x05, 3);
		
		disp.drawUI(g, disp.uiSTStatus2, MainDisp.decWidth/2, MainDisp.decHeight/2, 28, -1, null);

		disp.drawUI(g,disp.uiSTStatus2, MainDisp.decWidth/2, MainDisp.decHeight/2, 26, -1, null);

		game.bUpdate=0;
	}

	void doKey(int nKey, int ns,int nPoint) {
		disp.clearPointer();
		disp.ClearPointerRect();

		if(nPoint!=0){
			// pointer position is packed as (x << 16) | y
			int px=nPoint>>16;
			int py=nPoint&0x0000ffff;
			disp.clearPointer();
			
			// The frame points 0 and 1 of uiSTStatus2 place two 63x63 hit areas that PointerArea
			// maps to key 4 (exit) and key -6 (confirm).
			short[] np=disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 0);
			short tpx=np[0];
			np=disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 1);
			disp.setPointerRect(0, tpx, np[1]-63, 63, 63, 4);
			disp.setPointerRect(1,np[0],np[1]-63, 63, 63, -6);
			
			nKey=disp.PointerArea(px, py);
			
			np=disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 2);
			int nc=disp.getPointerNum(px, py, 3, 2, 110,95,295,110, 0, 0);
			// A tap on a row stores that row as the selection and turns the tap into key 12, so
			// one touch both selects the row and buys it.
			if(nc!=-1){
				nGoodsSelY=(short)nc;
				if(nc==nGoodsSelY)	nKey=12;
			}
		}
		
		switch (nKey) {
			case -6:
			case 12:
			case 23:
				switch (nGoodsSelY) {
				case 0:
					game.Fin_SMSSend(8,"", 1,-1);
					break;
				case 1:
						if(game.player.nMoney>=99999999){
							Dialog.getInstance(game).alert("\u60a8\u7684\u91d1\u5e01\u5df2\u7ecf\u8fc7\u591a\uff0c\u65e0\u6cd5\u8d2d\u4e70\u3002", null, 2);
						}else{
							game.Fin_SMSSend(4,"", 1,-1);
						}
					break;
				case 2:
					if(disp.nSMSEver[7]==1){
						Dialog.getInstance(game).alert("\u5df2\u7ecf\u8d2d\u4e70\u98de\u884c", null, 2);
					}
					else if(game.player.TryFlyTime==10){
						Dialog.getInstance(game).alert("\u672a\u5f00\u542f\u98de\u884c\u5267\u60c5", null, 2);
					}
					else{
						game.Fin_SMSSend(2,"", 1,-1);
					}
					break;
				case 3:
					// Levels below 99 send the request and 99 shows an alert; a value above 99
					// does nothing.
					if(game.player.nShortData[25]<99){
						game.Fin_SMSSend(3,"", 1,-1);
					}else if(game.player.nShortData[25]==99){
						Dialog.getInstance(game).alert("\u7b49\u7ea7\u5df2\u7ecf\u6700\u9ad8", null, 2);
					}
					break;
				case 4:
					game.Fin_SMSSend(11,"", 1,-1);
					break;
				case 5:
					game.Fin_SMSSend(12,"", 1,-1);
					break;
				}
				// Pending key and pointer input is cleared after a confirm so one press cannot
				// trigger a second purchase.
				disp.clearKey();
				disp.clearPointer();
				break;
			case 4:
				ExitGameUI();
				// Returns early, so the nDrawClass and bUpdate changes below are skipped for a
				// screen that has already closed.
				return;
			case 9:
			case 11:
			case 13:
			case 15:
			case 19:
			case 20:
			case 21:
			case 22:
				nGoodsSelY=(byte) MainDisp.runLRUD(nGoodsSelY,5,nKey,6);
				disp.clearKey();
				break;
		}
		nDrawClass = 9;
		game.bUpdate |= 1;
	}
	public void payForFly(){
		GameActivity.isPayForFly =true;
		GameActivity.savePay();
		GameActivity.loadPay();
		// Setting this entry makes doKey refuse a second flight purchase, and the settings save
		// keeps that across restarts.
		disp.nSMSEver[7]=1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}
	public void payForLevel(){
		GameActivity.isPayForLevel =true;
		GameActivity.savePay();
		GameActivity.loadPay();
		// The level gap is read again on each of the five passes, so it follows any change addExp
		// makes to nLevelExp.
		for(int j=0;j<5;j++)
			game.player.addExp(game.player.nLevelExp[1]-game.player.nLevelExp[0], true);
		disp.AutoSave();
	}
	public void payForGold(){
		GameActivity.isPayForGold =true;
		GameActivity.savePay();
		GameActivity.loadPay();
		game.player.nMoney+=30000;
		game.CheckTitleLevel(5, true);
		game.CheckTitleLevel(6, true);
		game.CheckTitleLevel(7, true);
		game.CheckTitleLevel(8, true);
		game.CheckTitleLevel(9, true);
		// The cap is applied after the title checks, so those checks see the unclamped total;
		// 99990000 plus 30000 is cut back to 99999999.
		if(game.player.nMoney > 99999999)
			game.player.nMoney = 99999999;	
		disp.AutoSave();
	}
	public void payForHalfPrice(){
		GameActivity.isPayForHalfPrice =true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[0]=1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
		disp.AutoSave();
	}
	public void payForRMBSet() {
		game.player.nMoney+=200000;
		for (int i=0;i<5;i++){
			game.player.addObj(28 + i,6,5,true);
		}
		int tempgoods=0;
		// Each selected character gets its own block of four item ids; any other value leaves the
		// base at 0.
		switch (game.SelectPlayer) {
		case 0:
			tempgoods=294;
			break;
		case 1:
			tempgoods=298;
			break;
		case 2:
			tempgoods=290;
			break;
		default:
			break;
		}
		for(int j=0;j<4;j++){
			// When addObj fails, the item is dropped on the ground as [id, x, y, 0, 1] at the
			// player's grid cell, offset by the first nGoodsXY entry.
			if(!game.player.addObj(tempgoods+j, 0,1, true)){
				//放置在主角所在同一个格子内
				short[] C_Goods=new short[5];
				short[] C_nTempShort=new short[2];
				byte total=0;
				int px=(short)game.player.nByteData[0]+game.gamesData.nGoodsXY[total][0];
				int py=(short)game.player.nByteData[1]+game.gamesData.nGoodsXY[total][1];
				C_Goods[0]=(short) (tempgoods+j);
				C_Goods[3]=0;
				C_Goods[4]=1;
				game.gridToPos(px, py, C_nTempShort);
				C_Goods[1]=C_nTempShort[0];
				C_Goods[2]=C_nTempShort[1];
				game.gamesData.downGoods.addElement(C_Goods);
			}
		}
		disp.AutoSave();
	}
	public void payForRMB2Set() {
		int tempgoods=0;
		// Uses the same item-block and ground-drop scheme as payForRMBSet, with different bases
		// and no money or consumables.
		switch (game.SelectPlayer) {
		case 0:
			tempgoods=260;
			break;
		case 1:
			tempgoods=264;
			break;
		case 2:
			tempgoods=256;
			break;
		default:
			break;
		}
		for(int j=0;j<4;j++){
			if(!game.player.addObj(tempgoods+j, 0,1, true)){
				//放置在主角所在同一个格子内
				short[] C_Goods=new short[5];
				short[] C_nTempShort=new short[2];
				byte total=0;
				int px=(short)game.player.nByteData[0]+game.gamesData.nGoodsXY[total][0];
				int py=(short)game.player.nByteData[1]+game.gamesData.nGoodsXY[total][1];
				C_Goods[0]=(short) (tempgoods+j);
				C_Goods[3]=0;
				C_Goods[4]=1;
				game.gridToPos(px, py, C_nTempShort);
				C_Goods[1]=C_nTempShort[0];
				C_Goods[2]=C_nTempShort[1];
				game.gamesData.downGoods.addElement(C_Goods);
			}
		}
		disp.AutoSave();
	}
	
	public void payForRMB3Set() {
		int tempgoods=0;
		switch (game.SelectPlayer) {
		case 0:
			tempgoods=247;
			break;
		case 1:
			tempgoods=248;
			break;
		case 2:
			tempgoods=246;
			break;
		default:
			break;
		}
		// Only one item is granted here, so each character's base id is the whole reward.
		for(int j=0;j<1;j++){
			if(!game.player.addObj(tempgoods+j, 0,1, true)){
				//放置在主角所在同一个格子内
				short[] C_Goods=new short[5];
				short[] C_nTempShort=new short[2];
				byte total=0;
				int px=(short)game.player.nByteData[0]+game.gamesData.nGoodsXY[total][0];
				int py=(short)game.player.nByteData[1]+game.gamesData.nGoodsXY[total][1];
				C_Goods[0]=(short) (tempgoods+j);
				C_Goods[3]=0;
				C_Goods[4]=1;
				game.gridToPos(px, py, C_nTempShort);
				C_Goods[1]=C_nTempShort[0];
				C_Goods[2]=C_nTempShort[1];
				game.gamesData.downGoods.addElement(C_Goods);
			}
		}
		disp.AutoSave();
	}
}
