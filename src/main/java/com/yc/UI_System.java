/*
 * Shows a four-entry system menu beside the character panel, with a bobbing marker on the selected
 * entry. The constructor sizes the rows once into nByteDataWH, where index 2 holds the row height
 * and index 1 the number of visible rows. drawUI and doKey follow the same two-layer scheme as
 * UI_Status. Layer 0 waits for confirm or interface switching, and layer 1 moves nGoodsSelY and
 * passes the chosen entry to disp.doSelect.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_System extends GameUI
{
	public UI_System(Games g)
	{	
		super(g);
		disp=g.disp;
    	// Row height is the available height split over the four entries, with a minimum of 26 px;
    	// the visible row count is how many such rows fit, at most 4. For example, nh 120 gives 30
    	// px and 4 rows, and nh 80 gives 26 px and 3 rows.
    	int nh = getHeightOrWidth(nDrawClass,2, nDrawClass,3, true) - 8;
		nGoodsTotal = 4;
		nByteDataWH[2] = (byte) (nh / nGoodsTotal);
		if (nByteDataWH[2] < 26)
			nByteDataWH[2] = 26;
		
		nByteDataWH[1] = (byte) (nh / nByteDataWH[2]);
		if (nByteDataWH[1] > nGoodsTotal)
			nByteDataWH[1] = (byte) nGoodsTotal;
	}
	
	void drawUI(Graphics g, int ns)
	{
		disp.drawFrame(g, -10, -5, MainDisp.decWidth + 20, MainDisp.decHeight + 10, 0xffe9bd, 16, 16, 1, 5,3);	
		disp.drawUI(g, disp.uiSTRole2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, 4, 0, null);
		drawRole(g, nDrawClass, 0);
		
		short np[] = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,2);
		short tpy = np[1];
	
		disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,3);
		int  nRow= nByteDataWH[1];
		int pointerX = -1, pointerY = -1;
		int nLine = nRow,dh;
		// The window start keeps the selection as its last row once it lies beyond the first nLine
		// entries; for example, 3 rows and selection 3 show entries 1 to 3.
		int iBase = nGoodsSelY - nLine + 1;
		iBase = iBase < 0 ? 0: iBase;
		int by = tpy +8;
		dh =  nByteDataWH[2];
		for (int  i = 0;i < nLine; i++ )
		{
			int iBase2;
			iBase2 = i + iBase;
			int id_v= iBase2 % nGoodsTotal;
			// Only the marker position is computed here, 12 px below the top of the selected row.
			if (id_v == nGoodsSelY)
	    	{
				pointerX = MainDisp.decWidth / 2 + 25;
				pointerY = by + 10 + 2;
	    	}	
	    	by += dh;
		}
		if (pointerX != -1 && pointerY != -1 && nUILayer==1)
		{
			// ddx cycles through 1, 2, 3 as nGameStatus[0] advances, changing every two counts,
			// and shifts the marker diagonally.
			int ddx=game.nGameStatus[0]/2%3+1;
			disp.drawUI(g, disp.uiSTRole, pointerX+ddx, pointerY+ddx, 5, 2, null);
		}
		
		
		disp.drawUI(g, disp.uiSTStatus2, MainDisp.decWidth/2, MainDisp.decHeight /2, 26,-1, null);
		game.bUpdate = 0;
	}

	void doKey(int nKey, int ns, int nPoint)
    {
		disp.clearPointer();
		disp.ClearPointerRect();
		if (nPoint != 0)
		{
			game.disp.playSound(44);
			//点击释放点
			int px = nPoint >> 16;
			int py = nPoint & 0xffff;
			
			short np[] = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,0);
			short tpx = np[0];
	    	short tpy = np[1];
	    	np = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,1);
			// Touch rect 0 near frame 0 maps to back (4) and rect 1 near frame 1 maps to confirm
			// (-6), the reverse of UI_Status.
			disp.setPointerRect(0, tpx-20, tpy-20, 60, 60,  4);
			disp.setPointerRect(1,np[0], np[1]-63, 63, 63,  - 6);
			
			nKey = disp.PointerArea(px, py);
			PointBar(px, py);
			if (nUILayer == 0)
		   	{   
			 disp.setPointerRect(2, 0,50, MainDisp.decWidth, MainDisp.decHeight- 50, - 6);
			 nKey = disp.PointerArea(px, py);
		   	}
			else
			{
				int nc;
				short[] np1 = disp.Fin_getFrame(null, disp.uiSTStatus2, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass,2);
				// Maps the touch to a row of a 300 px wide list centred on the screen, starting 4
				// px below frame 2's anchor and using the computed row count and row height.
				nc = disp.getPointerNum(px, py, nByteDataWH[1], 1, MainDisp.decWidth / 2 - 150, np1[1]+4, 300, nByteDataWH[2], 0, 0);
				if (nc != -1)
	        	{
					if(nc==nGoodsSelY)nKey=12;//再次点击就为确定
					nGoodsSelY =(byte) nc;
	        	}
			}
		}
		switch (nKey)
		{
			case 4:
				if (nUILayer == 1)
				{
					nUILayer = 0;
					nGoodsSelY = 0;
					disp.clearKey();
					break;
				}
	    		game.inUI = false;
	    		ExitGameUI();
				return;
			case 12:
			case 23:
			case -6:
				if (nUILayer == 0) nUILayer = 1;
				else 
				{
					disp.clearKey();
					// Entry ids skip 1: selections 0, 1, 2, 3 pass 0, 2, 3, 4. When doSelect
					// returns true, the interface closes at once.
					if (disp.doSelect( nGoodsSelY == 0 ?  nGoodsSelY :  nGoodsSelY+1, 1))
					{	
						ExitGameUI();
						return;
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
				if (nUILayer == 0)
				{
					if (nKey == 22 || nKey == 21) InterfaceSwitch(nKey,nDrawClass);
					else if (nKey == 11 || nKey == 13)InterfaceSwitch(nKey,nDrawClass);
					else if (nKey == 20 || nKey == 15)  nUILayer = 1;
				}
				else  nGoodsSelY =(byte) MainDisp.runLRUD( nGoodsSelY,5, nKey,6);
				disp.clearKey();
			break;
		}
		// nDrawClass 6 is the value every layout lookup of this screen passes to Fin_getFrame.
		nDrawClass = 6;
		game.bUpdate |= 1;
    }
}
