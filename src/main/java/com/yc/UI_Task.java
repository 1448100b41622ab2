/*
 * Shows the quest screen in one of two modes picked by game.nTaskType: a list of active quests
 * (state 1 or 2 in nGameTask) with a scrollable detail pane, or one offered quest that the player
 * can accept. init builds the list's names and ids, then loads the detail text through getTasks,
 * which reads the quest's text block from strGameData and appends live progress counts. drawUI
 * paints the active mode from layout points taken from the uiSTStatus2 frames. doKey turns keys or
 * touch points into focus changes, selection moves and detail scrolling, then asks for a repaint.
 * nUILayer 0 means the tab bar has focus; 1 means the quest list has it.
 */
package com.yc;

import java.util.Vector;

import sevn.android.api.lcdui.Graphics;

public class UI_Task extends GameUI{
    /*全部任务*/
    protected String[] HadTask;
    protected byte[] HadTaskId;
    
    /**
     * Index of the first quest name in the two-row list window; doKey keeps it one row above the
     * selection, so past the first quest the selected one sits on the second row.
     */
    int nOffset;
    public UI_Task(Games g){
        super(g);
        disp=g.disp;
        // Number of detail lines that fit: the gap between layout points 4 and 5, less an 8-pixel
        // margin, divided by line height, e.g. (108 - 8) / 20 = 5 rows.
        nRollTotal=(short) ((getHeightOrWidth(nDrawClass, 4, nDrawClass, 5, true) - 8) / disp.nLineH);
        short []np=disp.Fin_getFrame(null, disp.uiSTStatus2,
                MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 2);
        short tpx1=np[0];
        // Wrap width for detail text is the horizontal distance from layout point 2 to layout
        // point 3.
        nDetailWidth = (short) (disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3)[0]-tpx1);
        // nRoll counts active quests and is the range used when moving the list selection; it is
        // counted here once, not in init.
        for(int i=0;i<game.nGameTask.length;i++)
        {
        	 if(game.nGameTask[i][0]==1 || game.nGameTask[i][0]==2) nRoll ++;
        }
        init();
    }
    void init(){
        // A nTaskType of -1 selects list mode; any other value is the index of a single quest to
        // show.
        nUIStatus=game.nTaskType;
        if(nUIStatus==-1)
        {
            int tasknum = 0;
            int a;
            for(a = 0; a < game.nGameTask.length; a ++)
            {
                if(game.nGameTask[a][0] == 1 || game.nGameTask[a][0] == 2)
                {
                    // Ends as the index of the last active quest.
                    nGoodsTotal = (short)a;
                    tasknum ++;
                }
            }
            if(tasknum != 0)
            {
                HadTask = new String[tasknum];
                HadTaskId = new byte[tasknum];
                int num = 0;
                for(a = 0; a < game.nGameTask.length; a ++)
                {
                    if(game.nGameTask[a][0] == 1 || game.nGameTask[a][0] == 2)
                    {
                        // Each quest's text block is at strGameData[index + 18], and its first
                        // line is the quest name.
                        HadTask[num] = MainDisp.splitString(disp.strGameData[a + 18], '\n')[0];
                        HadTaskId[num] = (byte)a;
                        num ++;
                    }
                }
                // nGoodsType is the selected row in HadTask, so its stored id picks which quest's
                // detail is loaded.
                getTasks(HadTaskId[nGoodsType], nDetailWidth);
            }
            else
            {
                // Null arrays mark "no quests" for drawUI and doKey, which test HadTask before
                // indexing it.
                HadTask = null;
                HadTaskId = null;
            }
            
        }else{
            // Same layout values as the constructor, recomputed before loading the single quest.
            nRollTotal=(short) ((getHeightOrWidth(nDrawClass, 4, nDrawClass, 5, true) - 8) / disp.nLineH);
            short []np=disp.Fin_getFrame(null, disp.uiSTStatus2,
                    MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 2);
            short tpx1=np[0];
            nDetailWidth = (short) (disp.Fin_getFrame(null, disp.uiSTStatus2, 
                    MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3)[0]-tpx1);
            getTasks(nUIStatus, nDetailWidth);
        }
    }
    @Override
    void drawUI(Graphics g, int ns){
        disp.drawFrame(g, -10, -5, MainDisp.decWidth +20 , MainDisp.decHeight +10, 0xFFE9BD, 16, 16, 1,5,3);
        disp.drawUI(g,disp.uiSTRole2,MainDisp.decWidth/2,MainDisp.decHeight/2,4,0,null);
        drawRole(g,nDrawClass,0);
        // These stay -1 unless the selected quest is among the visible rows, and then no pointer
        // is drawn.
        int pointerX=-1;
        int pointerY=-1;
        short []np=disp.Fin_getFrame(null, disp.uiSTStatus2,
                MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 2);
        short tpx1=np[0];
        short tpy1=np[1];
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3);
        short tpx2=np[0];
        short tpy2=np[1];
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 4);
        short tpx3=np[0];
        short tpy3=np[1];
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 5);
        short tpx4=np[0];
        short tpy4=np[1];
        if(nUIStatus==-1){
        	if(HadTask!=null)
            {
                for(int i=0;i<HadTask.length;i++)
                {
                	// Only two quest rows fit; the window starts at nOffset.
                	if(i<=1){
                        disp.drawUI(g, disp.uiSTStatus2,
                                tpx1+5+10,tpy1+4+disp.nLineH*i+9,12, 0,null);
                        MainDisp.drawDString(HadTask[nOffset +i],
                                tpx1+28, tpy1+4+disp.nLineH*i, g,
                                0x656565,0,20);
                        if((nOffset + i) == nGoodsType){
                            pointerX = MainDisp.decWidth / 2-50;
                            pointerY = disp.nLineH * i + tpy1 + 10 + 2;
                        }
                    }
                }
                // Arrows for earlier or later quests appear only when the list has focus and holds
                // more than one entry.
                if(this.nUILayer==1&&HadTask.length>1)
                {
            	    if(nGoodsType>0)
                        disp.drawUI(g,disp.uiMenu,(MainDisp.decWidth>>1)-15,tpy2-14,
                                26,1,null);
                    if(nGoodsType +1<HadTask.length)
                        disp.drawUI(g,disp.uiMenu, (MainDisp.decWidth >> 1) + 5,tpy2-14,
                                26,0,null);
            	}
            }else{
                // Centred both ways: shifted left by half the text width, and placed midway
                // between points 2 and 3 less half the font height.
                MainDisp.drawDString("无任务",
                        MainDisp.decWidth/2 - 
                        MainDisp.font.stringWidth("无任务")/2,
                        tpy1 + 4 + (tpy2 -tpy1)/2 - MainDisp.font.getHeight()/2, g,
                        0x656565,0,20);
            }
    	
    	
        	int dh =disp.nLineH;
        	int nLine = this.nRollTotal;
        	int by = tpy3 + 4;
        	// Detail rows start at scroll position nGoodsSel and stop after nRollTotal rows or at
        	// the end of ItemStr.
        	if (ItemStr != null) {
                    for(int i=0;i<nLine;i++)
                    {
                            int id=i+nGoodsSel;
                            if(id>=ItemStr.length)
                                    break;
                            MainDisp.drawDString(ItemStr[id],
                                    tpx3+5, by, g,
                                    0x656565,0,20);
                            by += dh;
                    }
            }
        	if(this.nUILayer==1)
        	{
	            if(pointerX!=-1&&pointerY!=-1){
	                // The pointer shakes by one pixel: frame counter / 4 % 2 toggles between 0 and
	                // 1 every four frames.
	                int ddx=game.nGameStatus[0]/4%2;
	                disp.drawUI(g,disp.uiSTRole,pointerX+ddx + 150,pointerY+ddx,5,2,null);
	            } 
	            // Arrow offset cycles 1, 2, 3, changing every two frames, e.g. counter 10 gives 10
	            // / 2 % 3 + 1 = 3.
	            int dd=game.nGameStatus[0]/2%3+1;
	            if(this.nGoodsSel>0)
	                disp.drawUI(g,disp.uiMenu,tpx4-24-dd,tpy4-7,26,1,null);
	            if(ItemStr != null)
	            {
	            	// The down arrow shows only while detail rows remain below the window.
	            	if(this.nGoodsSel+nLine<ItemStr.length)
		                disp.drawUI(g,disp.uiMenu,tpx4-28+dd,tpy4-7,26,0,null);
	            }
        	}

        	disp.drawUI(g,disp.uiSTStatus2,MainDisp.decWidth/2,MainDisp.decHeight/2, 26, 0, null);
        }else{
          // Single-quest mode shows only the quest name as its header, with no list and no
          // selection pointer.
          MainDisp.drawDString(MainDisp.splitString(disp.strGameData[nUIStatus + 18], '\n')[0],
        		  tpx1 + 5 + 10,tpy1 + 4 + 9, g,   0x656565,0,20);
          
          int dh =disp.nLineH;
          int nLine = this.nRollTotal;
          int by = tpy3 + 4;
          if (ItemStr != null) {
          	for(int i=0;i<nLine;i++)
              {
                  int id=i+nGoodsSel;
                  if(id>=ItemStr.length)
                      break;
                  MainDisp.drawDString(ItemStr[id],
                         tpx3+5, by, g,
                          0x656565,0,20);
                  by += dh;
              }
          }
       
            int dd=game.nGameStatus[0]/2%3+1;
            if(this.nGoodsSel>0)
                disp.drawUI(g,disp.uiMenu,tpx4-55-dd,tpy4-17,26,1,null);
            if(ItemStr != null && this.nGoodsSel+nLine<ItemStr.length)
                disp.drawUI(g,disp.uiMenu,tpx4-50+dd,tpy4-17,26,0,null);
        	// Overlay uses frame 1 here and frame 0 in list mode.
        	disp.drawUI(g,disp.uiSTStatus2,MainDisp.decWidth/2,MainDisp.decHeight/2, 26, 1, null);
        }
        
        // Cleared after painting; doKey sets bit 0x1 to ask for the next repaint.
        game.bUpdate=0;
        
    }
    void doKey(int nKey, int ns, int nPoint){
        // Touch is ignored during the pet guide, but key codes still reach the switch below.
        if(!game.player.PetGuide){
	        disp.ClearPointerRect();
	        if(nPoint!=0){
	            game.disp.playSound(44);
	            // The touch point packs x in the high 16 bits and y in the low 16.
	            int px=nPoint>>16;
	            int py=nPoint&0xffff;
	            disp.clearPointer();
	            short []np=disp.Fin_getFrame(null, disp.uiSTStatus2,
	                    MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 0);
	            int tpx=np[0];
	            int tpy=np[1];
	            np=disp.Fin_getFrame(null, disp.uiSTStatus2,
	                    MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 1);
	            /*多边形区*/
	            disp.setPointerRect(0, tpx - 20,tpy - 20,60,  60, 4);
	            // Rectangle 0 carries key code 4 (back) and rectangle 1 carries -6 (confirm); the
	            // result of this first hit test is not kept.
	            disp.setPointerRect(1, np[0],np[1] -63, 63, 63, -6);
	            disp.PointerArea(px, py);
	            
	            /*左右选择按钮区域划分*/
	            if(nUIStatus==-1)PointBar(px,py);
	            // With the tab bar focused, any touch below y = 50 counts as confirm; otherwise
	            // rectangles 2 and 3 act as list keys 9 and 15, and rectangles 4 and 5 as
	            // detail-scroll keys 11 and 13, shifted by the same animated offset as the drawn
	            // arrows.
	            if(this.nUILayer==0){
	            	disp.setPointerRect(2, 0, 50,MainDisp.decWidth, 
	            			MainDisp.decHeight-50, -6);
	                nKey=disp.PointerArea(px, py);
	            }else{
	            	np=disp.Fin_getFrame(null, disp.uiSTStatus2,
	                        MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3);
	            	disp.setPointerRect(2,(MainDisp.decWidth>>1)-18,np[1]-27,21 ,21, 9);
	            	disp.setPointerRect(3,(MainDisp.decWidth>>1)+2,np[1]-27, 21,21, 15);
	            	np=disp.Fin_getFrame(null, disp.uiSTStatus2,
	            			MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 5);
	                int dd=game.nGameStatus[0]/2%3+1;
	                disp.setPointerRect(4,np[0]-75+dd,np[1]-29, 21,21, 11);
	                disp.setPointerRect(5,np[0]-50-dd,np[1]-29, 21,21, 13);
	                nKey=disp.PointerArea(px, py);
	            }
	        }
        }
    	switch(nKey){
    		
    	case -6:
    	case 12://执行按键
    	case 23:    	
    		// The first confirm moves focus to the list and loads the first quest's detail.
    		if(this.nUILayer==0){
    			nGoodsType=0;
    			if(HadTask != null)
                    getTasks(HadTaskId[nGoodsType], nDetailWidth);
    			nUILayer=1;
    		}else{
    			// Confirming in single-quest mode sets that quest's state to 1, puts nTaskType
    			// back to list mode and leaves the screen.
    			if(nUIStatus!=-1){
    				game.nGameTask[nUIStatus][0]=1;	
    				game.nTaskType=-1;
    				nUILayer = 0;
    				ExitGameUI();
    				return;
    			}
    		}
    		disp.clearKey();
    		break;
        // In single-quest mode back does nothing, so that screen closes only by confirming.
        case 4://退出按键
        	if(this.nUILayer==1){
        		if(nUIStatus==-1){
	        		nUILayer=0;
	                nGoodsSel=0;
	                nGoodsSelY=0;
	                nGoodsType=0;
	                nOffset=0;
        		}
        	}else{
        		if(nUIStatus==-1){
	        		game.inUI = false;
	                nGoodsSel=0;
	                game.nTaskType=-1;
	                ExitGameUI();
	                return;
        		}
        	}
        	disp.clearKey();
        	break;
        case 9://上下左右
    	case 15:
    	case 19:
    	case 20://上下左右
    		if(this.nUILayer==0){
    			if(nKey==20||nKey==15){
        			nGoodsType=0;
        			if(HadTask != null)
                        getTasks(HadTaskId[nGoodsType], nDetailWidth);
    	            nUILayer=1;
    			}
    		}else{
	            /*正在使用的任务*/
	            if(nUIStatus==-1){
	            	// Changing quest resets the detail scroll to the top.
	            	nGoodsSel = 0;
	            	if(HadTask != null)
	            	{
			            // With 4 quests, moving from row 2 to row 3 gives nOffset 2, so rows 2 and
			            // 3 are drawn with the pointer on the second.
			            nGoodsType=(byte) MainDisp.runLRUD(nGoodsType,nRoll, nKey, 2);
		                if(nGoodsType > 0)
		                    nOffset = nGoodsType-1;
		                else
		                    nOffset = 0;
			            getTasks(HadTaskId[nGoodsType], nDetailWidth);
	            	}
	            }
    		}
    		disp.clearKey();
	        break;
        case 11:
        case 13:
        case 21:
        case 22:
            // On the tab bar, left and right keys switch to another screen through
            // InterfaceSwitch.
            if(this.nUILayer==0){
            	if(nKey==22||nKey==21||nKey==11||nKey==13)
    			InterfaceSwitch(nKey,nDrawClass);
            }else{
            	if(ItemStr!=null)
	                nGoodsSel=(byte) MainDisp.runLRUD(nGoodsSel,
	                        ItemStr.length-nRollTotal+1 , nKey, 1,nRollTotal);
            }
            disp.clearKey();
	        break;
      	}
        
        
        // 刷新UIStatus状态
        nDrawClass=4;
        // nDrawClass has just been forced to 4, so later frame lookups use class 4; bit 0x1 then
        // requests a repaint.
        game.bUpdate|=0x1;
    }
    void getTasks(int id, int strWidth)
    {
        // Builds ItemStr from every line of the quest's text block after the name, wrapping each
        // to strWidth; the pieces are gathered in a Vector and then copied to an array.
        Vector v = new Vector();
        ItemStrValue = MainDisp.splitString(
                disp.strGameData[id + 18], '\n');
        int i;
        for (i = 1; i < ItemStrValue.length; i++)
        {
            if(i == 2 && game.nGameTask[id][1] != 0)
            {
                if(game.nGameTask[id][1] == 1)
                	ItemStrValue[i] += "   "+Math.min(game.ItemAmount(game.nGameTask[id][2] + game.player.nGoodsOffset, false,false), game.nGameTask[id][3])+"/"+game.nGameTask[id][3];
                else if(game.nGameTask[id][1] == 3)
                	ItemStrValue[i] += "   "+game.ItemAmount(game.nGameTask[id][2], true, true)+"/"+game.nGameTask[id][3];
                else
                	ItemStrValue[i] += "   "+game.nGameTask[id][4]+"/"+game.nGameTask[id][3];
            }

            String strInfo[] = game.disp.splitString(ItemStrValue[i],
                    strWidth, false, 0, true);
            for (int j = 0; j < strInfo.length; j++)
                v.addElement(strInfo[j]);
        }
        ItemStr = new String[v.size()];
        for (i = 0; i < v.size(); i++)
            ItemStr[i] = (String) v.elementAt(i);

        v.removeAllElements();
    }
}
