/*
 * Keeps three save slots, a settings record and a warehouse record in the platform record store,
 * turning game state into byte arrays with DataOutputStream and reading it back with
 * DataInputStream in the same order. runkey handles input on the slot menu: it calls saveGame and
 * then saveSetting, which also calls saveWarehouse, or it calls loadGame and then loadWarehouse,
 * and it reports the outcome through pass and getResult. drawRMS and draw paint the three slot
 * panels from the per-slot summaries RmsLevel, RmsMap and RmsHead. The static nStrSave labels are
 * shared by every instance, and a label equal to game.StrWords[81] marks an empty slot. Records
 * carry no field tags, so each read sequence must match its write sequence field for field.
 */
package com.yc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.rms.RecordStore;

public class RMSMg {
	protected byte 	nDynamic;
	/**
	 * Holds one label per slot, indexed by slot minus one. A value equal to StrWords[81] means the
	 * slot is empty. The labels are saved in the settings record.
	 */
	protected static String[] 	nStrSave = new String[3];
	/**
	 * Names the settings store. Each slot store is this name followed by the slot number, so slot
	 * 2 is stored under "game2".
	 */
	protected String	strRec="game";
	protected String	strWarehouse="Warehouse";
	protected int		NowRec			= 0;			
	/**
	 * Set to true while a save is being confirmed or written, and cleared once it finishes or
	 * fails.
	 */
	protected boolean	inSaveState		= false;
	/**
	 * The outcome read through getResult: 0 after the back key, 1 after a successful load, and 2
	 * after a save or a failed load.
	 */
	protected byte		pass			=0;	
	/**
	 * Width and height of each slot panel, used both for hit-testing taps and for laying out the
	 * drawing.
	 */
	short dx=200, dy=370;
	protected Games game;
	protected MainDisp disp;
	
	protected byte 	fontDyna;
	
	
	/**
	 * Index of the selected slot, from 0 to 2.
	 */
	protected int  decSel  ;
	/**
	 * The selection before the latest tap, kept only to notice a second tap on the same slot.
	 */
	private int  sel  ;
	/**
	 * nStrSave is not filled here. Fin_init or loadSetting must run before runkey or drawRMS,
	 * because both call equals on its entries.
	 */
	public RMSMg(Games g)
	{
		game=g;
		disp=g.disp;
		fontDyna		= 0;
		decSel			= 0;
	}

	/**
	 * Marks all three slots as empty by giving each one the empty label.
	 */
	protected void Fin_init() {
		nStrSave[0]				= game.StrWords[81];
		nStrSave[1]				= game.StrWords[81];
		nStrSave[2]				= game.StrWords[81];
	}
	
	/**
	 * Writes the warehouse size as a short, then each entry through writeData in mode 2, which
	 * loadWarehouse reads back as short[]. The delete sits in the first try: when no store exists
	 * yet and the delete throws, the exception is swallowed and the second block still writes the
	 * buffered bytes. It returns true only if open, add and close all succeed.
	 */
	boolean saveWarehouse() {
		boolean	bOK = false;
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		DataOutputStream		dos		= new DataOutputStream(baos);
		try {
			dos.writeShort(game.player.nWareHouse.size());
			for(int n=0;n<game.player.nWareHouse.size();n++){
				game.disp.writeData(dos, game.player.nWareHouse.elementAt(n), 2);
			}
			RecordStore.deleteRecordStore(strWarehouse);
			
			
		}catch(Exception e){}
		try {
			
			dos.close();
			byte[]	data	= baos.toByteArray();
			RecordStore	rs	= RecordStore.openRecordStore(strWarehouse, true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK	= true;
			
		}catch(Exception e){}
		return	bOK;
	}
	
	/**
	 * Opens the store, creating it if missing. Each non-null record replaces nWareHouse with a new
	 * Vector filled from that record. If the store is empty, nWareHouse keeps its current
	 * contents. A read error inside a record leaves the entries read so far in place.
	 */
	void loadWarehouse() {
		try {
			RecordStore	rs = RecordStore.openRecordStore(strWarehouse, true);
			// Record IDs start at 1, so the loop covers every ID handed out so far.
			for (int i = 1; i < rs.getNextRecordID(); i++) {
				byte[]	data = rs.getRecord(i);
				if (data != null) {
					
					ByteArrayInputStream	bais	= new ByteArrayInputStream(data, 0, data.length);
					DataInputStream			dis		= new DataInputStream(bais);
					
					try {
						short o=dis.readShort();
						game.player.nWareHouse = new Vector(o);
						for(int n=0;n<o;n++){
							short[] nTempAB=(short[])game.disp.loadData(dis, 0,2);
							game.player.nWareHouse.addElement(nTempAB);
						}
						
					}catch(Exception e){}
					dis.close();
				}
			}
			rs.closeRecordStore();
		}catch(Exception e){}
	}
	
	/**
	 * The field order here is the format that loadSetting expects. Array lengths are written as
	 * single bytes and read back with the signed readByte, so these arrays round-trip only up to
	 * 127 entries.
	 */
	public boolean saveSetting(){
		boolean	bOK = false;
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		DataOutputStream		dos		= new DataOutputStream(baos);
		try {
			dos.writeBoolean(disp.bSound);
			dos.writeByte(disp.soundLevel);
			
			
			dos.writeUTF(nStrSave[0]);
			dos.writeUTF(nStrSave[1]);
			dos.writeUTF(nStrSave[2]);
			
			
			
			dos.writeByte(disp.nSMSEver.length);
			dos.write(disp.nSMSEver);
			dos.writeByte(disp.nSMSSendNum.length);
			dos.write(disp.nSMSSendNum);
			
			dos.writeShort(game.sendSmsNumber);
			
			
			// The slot summaries are kept in this settings record, not in the slot records, so
			// drawRMS can show every slot without opening the slot stores.
			game.disp.writeData(dos, game.RmsLevel, 2);
			dos.writeByte(game.RmsMap.length);
			dos.write(game.RmsMap);
			dos.writeByte(game.RmsHead.length);
			dos.write(game.RmsHead);
			
			
			dos.writeByte(game.AutoDrink.length);
			dos.write(game.AutoDrink);
			
			dos.writeBoolean(MainDisp.bFirstReadInfo);
			dos.writeByte(disp.revive);
			dos.writeShort(game.WareHouseLineNumber);
			dos.writeByte(game.WareHouseBuyNum);

			
		
			
			
			// The old store is deleted so the record added below is its only record. If the delete
			// fails, the write below still runs.
			RecordStore.deleteRecordStore(strRec);	
		}catch(Exception e){}
		try {
			
			dos.close();
			byte[]	data	= baos.toByteArray();
			RecordStore	rs	= RecordStore.openRecordStore(strRec, true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK	= true;
			// Runs only after the settings record is written. Its result is ignored, so bOK
			// reflects the settings record alone.
			saveWarehouse();
		}catch(Exception e){}
		return	bOK;
	}
	
	/**
	 * Mirrors saveSetting step by step. Fields are assigned as they are read, so a short record
	 * updates the earlier fields and leaves the later ones at their previous values.
	 */
	void loadSetting() {
		try {
			
			RecordStore	rs = RecordStore.openRecordStore(strRec, true);
			for (int i = 1; i < rs.getNextRecordID(); i++) {
				byte[]	data = rs.getRecord(i);
				
				if (data != null) {
					
					ByteArrayInputStream	bais	= new ByteArrayInputStream(data, 0, data.length);
					DataInputStream			dis		= new DataInputStream(bais);
					
					try {
						
						disp.bSound = dis.readBoolean();
						disp.soundLevel = dis.readByte();
						
						
						nStrSave[0] = dis.readUTF();
				  		nStrSave[1] = dis.readUTF();
				  		nStrSave[2] = dis.readUTF();
						
						byte m = dis.readByte();
						disp.nSMSEver = new byte[m];
						dis.read(disp.nSMSEver);
						byte n = dis.readByte();
						disp.nSMSSendNum = new byte[n];
						dis.read(disp.nSMSSendNum);
						
						game.sendSmsNumber= dis.readShort();
						
						
						// Reads RmsLevel as short[] through loadData in mode 2, matching the
						// writeData call in mode 2.
						game.RmsLevel = (short[]) game.disp.loadData(dis, 0, 2);
						m = dis.readByte();
						game.RmsMap = new byte[m];
						dis.read(game.RmsMap);
						
						
						m = dis.readByte();
						game.RmsHead = new byte[m];
						dis.read(game.RmsHead);
						
						
						m = dis.readByte();
						game.AutoDrink = new byte[m];
						dis.read(game.AutoDrink);
						
						MainDisp.bFirstReadInfo = dis.readBoolean();
						disp.revive = dis.readByte();
						game.WareHouseLineNumber=dis.readShort();
						game.WareHouseBuyNum=dis.readByte();
						
						
					}catch(Exception e){}
					dis.close();
				}
		  	}
			rs.closeRecordStore();
			
		}catch(Exception e){}
	}
	
	/**
	 * bsave picks save mode or load mode. npt packs a pointer x in the high 16 bits and y in the
	 * low 16 bits, and zero means no pointer event. For example, (300<<16)|500 gives x 300 and y
	 * 500.
	 */
	void runkey(boolean bsave,int nKey,int npt) {

		if (npt != 0) {
			int	nPosX = npt >> 16;
			int	nPosY = npt & 0xFFFF;
			// The tap is first mapped to a key code. A hit on a slot below can replace it.
			nKey=disp.PointerArea(nPosX,nPosY);
			// With dx 200 and dy 370, the tested area starts at decWidth/2 - 300 and decHeight/2 -
			// 185, so a 600-by-370 area of three cells is centred on the screen. Any result other
			// than -1 becomes the new selection.
			int	nc = disp.getPointerNum(nPosX, nPosY, 1, 3, MainDisp.decWidth / 2 - dx * 3 / 2,MainDisp.decHeight / 2 - dy / 2, dx, dy, 0, 0);
			if (nc != -1) {
				sel=decSel;
				decSel = nc;
				// tapping the already selected slot confirms it
				if (sel==decSel) {
					nKey = -6;
				}
			}
			// Registers 80-pixel squares in the bottom-left and bottom-right corners with codes 4
			// and -6, which the switch below treats as back and confirm.
			disp.setPointerRect(0, 0, MainDisp.decHeight - 80, 80, 80, 4);
			disp.setPointerRect(1, MainDisp.decWidth - 80, MainDisp.decHeight - 80, 80, 80, -6);
		}
		disp.ClearPointerRect();
		disp.clearPointer();
		// Codes -6, 12 and 23 confirm the selected slot, 4 goes back, and 9, 15, 19 and 20 move
		// the selection.
		switch (nKey) {
		case -6:
		case 12:
		case 23:
			boolean saveG=false;
			// In save mode, an occupied slot asks before it is overwritten and an empty slot is
			// saved at once. A refused overwrite clears inSaveState and leaves the menu as it was.
			if(bsave)
			{
				if(!nStrSave[decSel].equals(game.StrWords[81])){
					inSaveState = true;
					if(Dialog.getInstance(game).ask(disp.getString(4, 6), 3))saveG = true;
					else					inSaveState	= false;
				}else{
					inSaveState = true;
					saveG	= true;
				}
				if (saveG) {
					// saveGame takes a 1-based slot number, so decSel 0 writes the store "game1".
					if(!saveGame(decSel+1)){
						inSaveState = false;
						Dialog.getInstance(game).alert(disp.getString(4, 5), null, 3);
					}else{
						MainDisp.lastSaveID = (decSel+1);
						inSaveState = false;
						// The slot gets label StrWords[82], [83] or [84], which marks it occupied.
						// saveSetting then stores that label together with the summaries saveGame
						// just updated, and rewrites the warehouse too.
						nStrSave[decSel] = game.StrWords[(decSel+82)];
						saveSetting();
						Dialog.getInstance(game).alert(disp.getSubString(disp.strGameData[4], 4), null, 3);
					}
					disp.clearKey();
					disp.clearPointer();
					disp.PressKey	= true;
					// A finished save refreshes the screen, resets the selection to the first slot
					// and reports pass 2.
					game.bUpdate		= 127;
					decSel			= 0;
					pass			=2;	
				}
			}else{
				// Only an occupied slot can be loaded. Confirming an empty slot only shows an
				// alert.
				if(!nStrSave[decSel].equals(game.StrWords[81])){	
					disp.BIsLoading=true;
					if(!loadGame(decSel+1)){
						// When the earlier status was 100 a failure shows an alert, otherwise
						// bOver is set. In both cases pass ends as 2, because the assignment below
						// runs last.
						if(disp.nOldStatus==100)
						Dialog.getInstance(game).alert(disp.getSubString(disp.strGameData[4], 2), null, 3);
						else {
							
							game.bOver=true;
							pass			=1;	
						}
						pass			=2;	
					}else{
						pass=1;
						// The warehouse is read only after the slot has loaded.
						loadWarehouse();
					}
					disp.BIsLoading=false;
					disp.clearKey();
					disp.clearPointer();
					disp.PressKey=true;
					game.bUpdate=127;
					decSel			= 0;
				}else{
					Dialog.getInstance(game).alert(disp.getSubString(disp.strGameData[4], 10), null, 3);
				}
			}
			
			
			break;
		case 4:
			// The back key resets the selection and reports pass 0.
			decSel = 0;
			
			disp.clearKey();
			disp.clearPointer();
			disp.PressKey	= true;
			game.bUpdate		= 127;
			pass			=0;	
			break;
			
		case 9:
		case 15:
		case 19:
		case 20:
			// Computes the new selection among the three slots from the direction key.
			decSel	= MainDisp.runLRUD(decSel, 3, nKey, 2);
			
			
			
			disp.clearKey();
			disp.clearPointer();
			break;
		}
	}

	
		/**
		 * Returns the value set by the last confirm or back key in runkey.
		 */
		byte getResult() {
			return	pass;
		}
	
	

	/**
	 * Draws the three background layers of UI 20. Then, for each occupied slot, it draws a marker
	 * from UI 21, that slot's own layer of UI 20 (layers 3 to 5), a portrait from UI 19 using the
	 * saved head index, the level, and the map name. The parameter hides the field of the same
	 * name.
	 */
	protected void drawRMS( Graphics g, int decSel) {
		int y,wy;
		// Slot panels start at x 100, 309 and 518, which are 209 pixels apart. The slot centres
		// dx/2 + x then fall at 200, 409 and 618.
		short	px=100,py=50;
		short[]	np	= new short[2];
		np[0]= 309;
		np[1]= 50;
		short	px2=518,py2=50;
		disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,0,null);
		
		disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,1,null);
		
		disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,2,null);
		if(!nStrSave[0].equals(game.StrWords[81])){
			disp.drawUI(g, disp.uiMenu, dx / 2 + px-10, dy + py-50,21,-1,null);
			
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,3,null);
		}
		if(!nStrSave[1].equals(game.StrWords[81])){
			disp.drawUI(g, disp.uiMenu, dx / 2 + np[0]-10, np[1] + dy-50,21,-1,null);
			
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,4,null);
		}
		if(!nStrSave[2].equals(game.StrWords[81])){
			disp.drawUI(g, disp.uiMenu,  dx / 2 + px2-10, dy + py2-50,21,-1,null);
			
			disp.drawUI(g, disp.uiMenu, MainDisp.decWidth >> 1,MainDisp.decHeight >> 1,20,5,null);
		}
		if(!nStrSave[0].equals(game.StrWords[81])){
			String level=""+game.RmsLevel[0];
			// The map name is the entry of strGameData[7] at the saved map index.
			String map=disp.getSubString(disp.strGameData[7], game.RmsMap[0]);
			int	head	= game.RmsHead[0];
			y	= MainDisp.font.getHeight() * 2;
			// Divides the space left after two text lines into thirds. With a font height of 20,
			// wy is (370 - 40) / 3 = 110, so the portrait sits at y 160.
			wy	= (dy - y) / (2 + 1);
			// All three branches draw the same content, so a slot's details appear whenever decSel
			// is 0, 1 or 2.
			if (decSel == 0) {
				disp.drawUI(g, disp.uiMenu, dx / 2 + px-20, py+wy,19,head,null);
				g.setColor(0xffffff);
				
				// The text is centred on the slot by subtracting half the string width and moved
				// 10 pixels left. The level line is at y = dy + py - 90 = 330, and the map line is
				// one font height lower.
				g.drawString("等级" + level, dx / 2 + px - MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py-100+10, 0);
				g.drawString(map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2-10, dy + py-100+10+MainDisp.font.getHeight(), 0);
			}else if(decSel==1){
				disp.drawUI(g, disp.uiMenu, dx / 2 + px-20, py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, dx / 2 + px - MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py-100+10, 0);
				g.drawString(map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2-10, dy + py-100+10+MainDisp.font.getHeight(), 0);
			}else if(decSel==2){
				disp.drawUI(g, disp.uiMenu, dx / 2 + px-20, py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, dx / 2 + px - MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py-100+10, 0);
				g.drawString(map, dx / 2 + px - MainDisp.font.stringWidth(map) / 2-10, dy + py-100+MainDisp.font.getHeight()+10, 0);
			}
		}
		if(!nStrSave[1].equals(game.StrWords[81])){
			String level=""+game.RmsLevel[1];
			String map=disp.getSubString(disp.strGameData[7], game.RmsMap[1]);
			int	head	= game.RmsHead[1];
			y	= MainDisp.font.getHeight() * 2;
			wy	= (dy - y) / (2+ 1);
			if (decSel == 0) {
				disp.drawUI(g, disp.uiMenu, np[0] + dx / 2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, np[0] + dx / 2 - MainDisp.font.stringWidth("等级" + level)/ 2-10, np[1] +10+ dy-100, 0);
				g.drawString(map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2-10, np[1] +dy-100+ MainDisp.font.getHeight() +10, 0);
			}else if(decSel==1){
				disp.drawUI(g, disp.uiMenu, np[0] + dx / 2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, np[0] + dx / 2 - MainDisp.font.stringWidth("等级" + level)/ 2-10, np[1] +dy-100+10, 0);
				g.drawString(map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2-10, np[1] +dy-100+10+ MainDisp.font.getHeight(), 0);
			}else if(decSel==2){
				disp.drawUI(g, disp.uiMenu, np[0] + dx / 2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, np[0] + dx / 2 - MainDisp.font.stringWidth("等级" + level)/ 2-10, np[1] + 10+dy-100, 0);
				g.drawString(map, np[0] + dx / 2 - MainDisp.font.stringWidth(map) / 2-10, np[1] +dy-100+MainDisp.font.getHeight()+10, 0);
			}
		}
		if(!nStrSave[2].equals(game.StrWords[81])){
			String level=""+game.RmsLevel[2];
			String map=disp.getSubString(disp.strGameData[7], game.RmsMap[2]);
			int	head	= game.RmsHead[2];
			y	= MainDisp.font.getHeight() * 2;
			wy	= (dy - y) / (2 + 1);
			if (decSel == 0) {
				disp.drawUI(g, disp.uiMenu, dx / 2 + px2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, dx / 2 + px2 -  MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py2-100+10, 0);
				g.drawString(map, dx / 2 + px2 - MainDisp.font.stringWidth(map) / 2-10, dy + py2-100+MainDisp.font.getHeight()+10, 0);
			}else if(decSel==1){
				disp.drawUI(g, disp.uiMenu, dx / 2 + px2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, dx / 2 + px2 -  MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py2-100+10, 0);
				g.drawString(map, dx / 2 + px2 - MainDisp.font.stringWidth(map) / 2-10, dy + py2-100+MainDisp.font.getHeight()+10, 0);
			}else if(decSel==2){
				disp.drawUI(g, disp.uiMenu, dx / 2 + px2 -20,py+wy,19,head,null);
				g.setColor(0xffffff);
				
				g.drawString("等级" + level, dx / 2 + px2 -  MainDisp.font.stringWidth("等级" + level)/ 2-10, dy + py2-100+10, 0);
				g.drawString(map, dx / 2 + px2 - MainDisp.font.stringWidth(map) / 2-10, dy + py2-100+10+MainDisp.font.getHeight(), 0);
			}
		}
	}

	/**
	 * Draws the slot panels first, then the centred overlay from UI 25 on top of them.
	 */
	protected void draw(Graphics g) {
		
		
		
		drawRMS( g, decSel);
		
		disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 25, -1, null);
	}
	/**
	 * Returns at once and draws nothing.
	 */
	void fontLine(Graphics g, int x, int y, int wx) {
		
		
		return;
	}
	/**
	 * The field order here is the slot format that loadGame reads. Whatever is buffered is written
	 * even if an exception cuts the first block short, and bOK reports only the record-store
	 * write.
	 */
	boolean saveGame(int iRec) {
		System.gc();
		
		boolean	bOK = false;
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
		DataOutputStream		dos		= new DataOutputStream(baos);
		try {
			
			dos.writeInt(game.SelectPlayer);
			dos.writeInt(game.decSel);
			
			disp.writeData(dos, game.nGameStatus, 1);
			// Each NPC status array gets a length byte, with 0 standing for null. A non-null empty
			// array therefore loads back as null.
			for (int i = 0; i < game.nNPCStatus.length; i++) {
				if (game.nNPCStatus[i] == null) {
					dos.writeByte(0);
				}else {
					dos.writeByte(game.nNPCStatus[i].length);
					dos.write(game.nNPCStatus[i]);
				}
			}
			int	n;
			
			// Task rows are written without their own lengths. loadGame reads each one back as 5
			// bytes.
			dos.writeByte(game.nGameTask.length);
			for (n = 0; n < game.nGameTask.length; n++) {
				dos.write(game.nGameTask[n]);
			}
			
			game.player.saveGame(dos);
			
			dos.writeShort(game.npcs.size());
			int	j;
			for (j = 0; j < game.npcs.size(); j++) {
				((XObj)game.npcs.elementAt(j)).saveGame(dos);
			}
				
			dos.writeShort(game.buildings.size());
			for (j = 0; j < game.buildings.size(); j++) {
				((XObj)game.buildings.elementAt(j)).saveGame(dos);
			}
			
			// The shortcut array is written without a length. loadGame reads exactly 6 bytes for
			// it.
			dos.write(game.player.nShortcut);
			
			dos.writeByte(game.player.nFurnishment.length);
			for (n = 0; n < game.player.nFurnishment.length; n++) {
				game.disp.writeData(dos, game.player.nFurnishment[n], 2);
			}
			
			dos.writeShort(game.player.nGoods.size());
			for (n = 0; n < game.player.nGoods.size(); n++) {
				game.disp.writeData(dos, game.player.nGoods.elementAt(n), 2);
			}
			
			dos.writeShort(game.player.nArrayGoods.length);
			for (n = 0; n < game.player.nArrayGoods.length; n++) {
				game.disp.writeData(dos, game.player.nArrayGoods[n], 2);
			}
			
			
			dos.writeShort(game.player.nPetGoods.length);
			for (n = 0; n < game.player.nPetGoods.length; n++) {
				game.disp.writeData(dos, game.player.nPetGoods[n], 2);
			}
			
			dos.writeShort(game.player.nGoodsOff.length);
			for (n = 0; n < game.player.nGoodsOff.length; n++) {
				game.disp.writeData(dos, game.player.nGoodsOff[n], 2);
			}
			
			dos.writeShort(game.player.nGoodsOffset);
			dos.writeShort(game.player.nGoodsOffset2);
			
			
			game.disp.writeData(dos, game.player.nLevelExp, 1);
			
			dos.writeShort(game.player.nSkillValue);
			
			
			dos.writeShort(game.player.nStatusPoint);
			game.disp.writeData(dos, game.player.nAddStatusPoint, 2);
			
			dos.writeShort(game.player.nPetStatusPoint);
			game.disp.writeData(dos, game.player.nAddPetStatusPoint, 2);
			
			dos.writeByte(game.OpenMap.length);
			dos.write(game.OpenMap);
			dos.writeByte(game.LeiGuang.length);
			dos.write(game.LeiGuang);
			dos.writeByte(game.nTitle.length);
			dos.write(game.nTitle);
			
			dos.writeShort(game.TitlePoint);
			dos.writeShort(game.killEnemy);
			dos.writeShort(game.useRedItemTime);
			dos.writeShort(game.useBlueItemTime);
			dos.writeShort(game.player.nGoodsTotal);
			dos.writeByte(game.player.nCurrentTotal);
			
			dos.writeInt(game.player.nMoney);
			dos.writeInt(game.player.nSoul);
			
			dos.writeByte(game.player.nRoleType);
			dos.writeByte(game.TollGate);
			
			dos.writeByte(game.player.Village.length);
			for (n = 0; n < game.player.Village.length; n++) {
				dos.write(game.player.Village[n]);
			}
			
			
			dos.writeByte(game.player.nLatestVillage);
			
			// The sound index is stored one higher than its current value. loadGame assigns the
			// stored value and passes that value minus one to playSound.
			dos.writeByte(disp.nSoundIndex + 1);
			dos.writeByte(disp.nSoundCount);
			
			dos.writeByte(disp.nSMSData.length);
			dos.write(disp.nSMSData);
			
			// The status word is captured here. loadGame restores it only after the map, the
			// objects and the camera have been set up.
			dos.writeInt(game.getSetStatus(0, 0, false));
			dos.writeByte(disp.nSaveStatus);
			dos.writeBoolean(GamesData.FlyCrossMap);
			
			dos.writeShort(game.player.TryFlyTime);
			dos.writeShort(game.player.TryShaTime);
						dos.writeByte(game.WeiDu.length);
			dos.write(game.WeiDu);
			
			dos.writeInt(game.ClockTime);
			
			dos.writeBoolean(game.drawClock);
			
			dos.writeInt(game.miniMapSize);
			dos.writeInt(game.MapBili);
			dos.writeInt(game.MapBili2);
			
			
			
			
			
			// Updates the slot summary, at index iRec-1, from nShortData[25], TollGate and
			// SelectPlayer. These values become persistent only when saveSetting runs afterwards.
			game.RmsLevel[iRec-1]=game.player.nShortData[25];
			game.RmsMap[iRec-1]=game.TollGate;
			game.RmsHead[iRec-1]=(byte)game.SelectPlayer;
			// Deleting the slot store first leaves the new record as its only record, as in
			// saveWarehouse.
			RecordStore.deleteRecordStore(strRec+(iRec));	
		}catch(Exception e){}
		try {
			
			dos.close();
			byte[]	data	= baos.toByteArray();
			RecordStore	rs	= RecordStore.openRecordStore(strRec+(iRec), true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			bOK	= true;
			
		}catch(Exception e){}
		return	bOK;
	}
	/**
	 * Resets the game with Fin_AllRest, then reads the first non-null record of the slot store. It
	 * returns true only if loadMap succeeds and every read afterwards completes.
	 */
	boolean loadGame(int iRec) {
		System.gc();
		game.Fin_AllRest();
		boolean	bOK = false;
		try {
			game.bHide=true;
			RecordStore	rs = RecordStore.openRecordStore(strRec+(iRec), true);
			for (int t= 1; t < rs.getNextRecordID(); t++) {
				byte[]	data = rs.getRecord(t);
				if (data != null) {
					
					ByteArrayInputStream	bais	= new ByteArrayInputStream(data, 0, data.length);
					DataInputStream			dis		= new DataInputStream(bais);
					
					try {
						
						disp.freeImg();
						
						game.SelectPlayer = dis.readInt();
						// The character index sets the base values of huanImageIndex: 0 gives all
						// zeros, 1 gives 8, 12, 12, 12, and 2 gives 16, 24, 24, 24. Any other
						// value leaves them unchanged.
						switch (game.SelectPlayer) {
							case 0:
								disp.huanImageIndex[0] = 0;
								disp.huanImageIndex[1] = 0;
								disp.huanImageIndex[2] = 0;
								disp.huanImageIndex[3] = 0;
								break;
							case 1:
								disp.huanImageIndex[0] = 8;
								disp.huanImageIndex[1] = 12;
								disp.huanImageIndex[2] = 12;
								disp.huanImageIndex[3] = 12;
								break;
							case 2:
								disp.huanImageIndex[0] = 16;
								disp.huanImageIndex[1] = 24;
								disp.huanImageIndex[2] = 24;
								disp.huanImageIndex[3] = 24;
								break;
						}
						
						
						game.decSel = dis.readInt();
						
						game.nGameStatus = (int[]) disp.loadData(dis, 0, 1);
						int	j;
						// The number of NPC entries comes from the existing array, not from the
						// record, so it must match the array length at save time.
						for (j = 0; j < game.nNPCStatus.length; j++) {
							int nc=dis.readByte();
							if(nc==0){
								game.nNPCStatus[j] = null;
							}else{
								game.nNPCStatus[j] = new byte[nc];
								dis.read(game.nNPCStatus[j]);
							}
						}
						
						int	n;
						byte m;
						m = dis.readByte();
						
						game.nGameTask = new byte[m][5];
						for (n = 0; n < m; n++) {
							dis.read(game.nGameTask[n]);
						}
						
						game.bOver = false;
						// A fresh XPlayer reads its own block, which must mirror what
						// player.saveGame wrote.
						game.player = new XPlayer(game);
						
						game.player.loadGame(dis);
						// The NPCs, buildings and everything after them are read only when the map
						// loads. Otherwise the rest of the record is skipped and false is
						// returned.
						if(game.loadMap((game.getSetStatus(2, 0, false)), -1, -1, 0, true)){
							
							short nsize = dis.readShort();
							for (j = 0; j < nsize; j++) {
								XObj	obj = new XObj(game);
								game.npcs.addElement(obj);
								((XObj)game.npcs.elementAt(j)).loadGame(dis);
								// A negative nDrawData means the object has no draw data, so
								// nDrawPos is looked up in nObjPos only when it is 0 or more.
								if (((XObj)game.npcs.elementAt(j)).nDrawData >= 0) {
									((XObj)game.npcs.elementAt(j)).nDrawPos = disp.nObjPos[((XObj)game.npcs.elementAt(j)).nDrawData];
								}
							}
							
							nsize = dis.readShort();
							for (j = 0; j < nsize; j++) {
								XObj	obj = new XObj(game);
								game.buildings.addElement(obj);
								((XObj)game.buildings.elementAt(j)).loadGame(dis);
								if (((XObj)game.buildings.elementAt(j)).nDrawData >= 0) {
									((XObj)game.buildings.elementAt(j)).nDrawPos = disp.nObjPos[((XObj)game.buildings.elementAt(j)).nDrawData];
								}
							}
							
							
							game.player.nShortcut = new byte[6];
							dis.read(game.player.nShortcut);
							
							m = dis.readByte();
							// Each row is replaced by the array loadData returns. Rows 0, 1, 2 and
							// 4 with a nonzero first value swap UI parts 0 to 3, using that value
							// minus one as the index into nFurnishmentData. A record with fewer
							// than 5 rows throws here and the load fails.
							game.player.nFurnishment = new short[m][12];
							for (n = 0; n < game.player.nFurnishment.length; n++) {
								game.player.nFurnishment[n] = (short[]) game.disp.loadData(dis, 0, 2);
							}
							if(game.player.nFurnishment[0][0]!=0){
								disp.replaceUI(0, game.disp.vecGetSetData(game.disp.nFurnishmentData, game.player.nFurnishment[0][0]-1, 15, 0, null, false));
							}
							if(game.player.nFurnishment[1][0]!=0){
								disp.replaceUI(1, game.disp.vecGetSetData(game.disp.nFurnishmentData, game.player.nFurnishment[1][0]-1, 15, 0, null, false));
							}
							if(game.player.nFurnishment[2][0]!=0){
								disp.replaceUI(2, game.disp.vecGetSetData(game.disp.nFurnishmentData, game.player.nFurnishment[2][0]-1, 15, 0, null, false));
							}
							if(game.player.nFurnishment[4][0]!=0){
								disp.replaceUI(3, game.disp.vecGetSetData(game.disp.nFurnishmentData, game.player.nFurnishment[4][0]-1, 15, 0, null, false));
							}
							
							
							short o = dis.readShort();
							game.player.nGoods = new Vector(o);
							for (n = 0; n < o; n++) {
								short[] nTempAB=(short[])game.disp.loadData(dis, 0,2);
								game.player.nGoods.addElement(nTempAB);
							}
							
							o = dis.readShort();
							game.player.nArrayGoods = new short[o][5];
							for (n = 0; n < game.player.nArrayGoods.length; n++) {
								game.player.nArrayGoods[n] = (short[])game.disp.loadData(dis, 0,2);
							}
							
							
							o = dis.readShort();
							game.player.nPetGoods = new short[o][5];
							for (n = 0; n < game.player.nPetGoods.length; n++) {
								game.player.nPetGoods[n] = (short[])game.disp.loadData(dis, 0,2);
							}
							
							
							o = dis.readShort();
							game.player.nGoodsOff = new short[o][6];
							for (n = 0; n < game.player.nGoodsOff.length; n++) {
								game.player.nGoodsOff[n] = (short[])game.disp.loadData(dis, 0,2);
							}
							
							
							game.player.nGoodsOffset = dis.readShort();
							game.player.nGoodsOffset2 = dis.readShort();
							
							
							game.player.nLevelExp = (int[]) game.disp.loadData(dis, 0, 1);
							game.player.nSkillValue = dis.readShort();
							
							game.player.nStatusPoint = dis.readShort();
							
							game.player.nAddStatusPoint = (short[]) game.disp.loadData(dis, 0, 2);
							game.player.nPetStatusPoint = dis.readShort();
							
							game.player.nAddPetStatusPoint = (short[]) game.disp.loadData(dis, 0, 2);
							
							
							m = dis.readByte();
							game.OpenMap = new byte[m];
							dis.read(game.OpenMap);
							m = dis.readByte();
							game.LeiGuang = new byte[m];
							dis.read(game.LeiGuang);
							m = dis.readByte();
							game.nTitle = new byte[m];
							dis.read(game.nTitle);
							
							game.TitlePoint = dis.readShort();
							game.killEnemy = dis.readShort();
							
							game.useRedItemTime = dis.readShort();
							game.useBlueItemTime = dis.readShort();
							game.player.nGoodsTotal = dis.readShort();
							game.player.nCurrentTotal = dis.readByte();
							
							game.player.nMoney=dis.readInt();
							game.player.nSoul=dis.readInt();
							
							game.player.nRoleType = dis.readByte();
							game.TollGate = dis.readByte();
							
							m = dis.readByte();
							game.player.Village = new byte[m][4];
							for (n = 0; n < game.player.Village.length; n++) {
								dis.read(game.player.Village[n]);
							}
							
							
							game.player.nLatestVillage = dis.readByte();
							disp.nSoundIndex = dis.readByte();
							disp.nSoundCount = dis.readByte();
							
							int	i;
							// Loads music resources 21 to 45 before the saved track is played.
							for(i = 0; i < 25;i++)disp.Fin_LoadMusic(i+21);
							disp.playSound(disp.nSoundIndex - 1, disp.nSoundCount);
							
							m = dis.readByte();
							disp.nSMSData = new byte[m];
							dis.read(disp.nSMSData);
							int	stu;
							stu = dis.readInt();
							// The turn point is the player's grid cell plus the offset for its
							// direction in nByteData[9], converted to a position. The camera
							// centres on that point. The draw list is then rebuilt from the player
							// and the NPCs only.
							short[] C_nTempShort = new short[2];
							game.gridToPos(game.player.nByteData[0] + Games.nDirXY[game.player.nByteData[9]][0], 
										   game. player.nByteData[1] + Games.nDirXY[game.player.nByteData[9]][1], C_nTempShort);
							game.nTurn = C_nTempShort[0];
							game.nTurnY = C_nTempShort[1];
							game.setCenter(game.nTurn, game.nTurnY, false,true);
							game.drawObjs.removeAllElements();
							game.insert(game.player);
							for (i = 0; i < game.npcs.size(); i++) {
								game.insert(((XObj)game.npcs.elementAt(i)));
							}
							// Restores the status word read above, now that the objects are in
							// place.
							game.getSetStatus(0, stu, true);
							disp.nSaveStatus = dis.readByte();
							GamesData.FlyCrossMap = dis.readBoolean();
							
							game.player.TryFlyTime = dis.readShort();
							game.player.TryShaTime = dis.readShort();
							m = dis.readByte();
							game.WeiDu = new byte[m];
							dis.read(game.WeiDu);
							
							game.ClockTime=dis.readInt();
							
							game.drawClock=dis.readBoolean();
							game.miniMapSize=dis.readInt();
							game.MapBili=dis.readInt();
							game.MapBili2=dis.readInt();
							
							MainDisp.lastSaveID = iRec;
							bOK=true;
						}
						
					}catch(Exception e){}
					dis.close();
					// Only the first non-null record is used.
					break;
				}
			}
			rs.closeRecordStore();
		}catch(Exception e){}
		return	bOK;
	}
}
