/*
 * Shows the achievement screen: six rows of names from Const.nTitleName, each with its achieved
 * flag from game.nTitle, the total achievement points, and, while the list has focus, the selected
 * entry's description wrapped beside it. doKey moves focus between the tab bar (nUILayer 0) and
 * the list (nUILayer 1), moves the selection and requests a repaint. drawUI works out the scroll
 * window from that selection each time it paints.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Title extends GameUI{
    /**
     * Both are reset to 0 on every focus change and on exit.
     */
    short MoveStr=0;
    short MoveTime=0;
    public UI_Title(Games g){
        super(g);
        disp=g.disp;
    }
    @Override
    void drawUI(Graphics g, int ns){
    	
        disp.drawFrame(g, -10, -5, MainDisp.decWidth +20 , MainDisp.decHeight +10, 0xFFE9BD, 16, 16, 1,5,3);
        disp.drawUI(g,disp.uiSTRole2,MainDisp.decWidth/2,MainDisp.decHeight/2,4,0,null);
        drawRole(g,nDrawClass,0);

        short []np;
        short tpx,tpy;
        int nLine;
        np=disp.Fin_getFrame(null, disp.uiSTStatus2,
                MainDisp.decWidth/2, MainDisp.decHeight/2,nDrawClass, 2);
        tpx=np[0];
        tpy=np[1];
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3);
        byte showLine=6;
        // The window scrolls only once the selection passes the sixth row, keeping it on the last
        // row: nGoodsSel 8 gives nLine 3, showing entries 3 to 8.
        if(nGoodsSel>=showLine)
            nLine=nGoodsSel-showLine+1;
        else 
        	nLine=0;
        int i;
        for(i=0;i<showLine;i++){
                // Rows are 22 pixels apart, and the status text is placed from the right layout
                // point less 5.
                MainDisp.drawDString(Const.nTitleName[i+nLine],
                         tpx+5, tpy+20+i*22, g,
                         0x656565,0,20);
                MainDisp.drawDString(
                		(game.nTitle[i+nLine] == 1) ? "已达成" : "未达成",
                		np[0] - 5, tpy + 20 + i * 22, g,
                        0x656565,0,24);
        }
        int pointerX, pointerY;
        pointerX=tpx+25;
        // The pointer row matches the window: row 5 once scrolled, otherwise the selection itself.
        pointerY=tpy+15+(nGoodsSel>=showLine ? 5: nGoodsSel)*22;
            //显示提示图标
        if(pointerX!=-1&&pointerY!=-1&&this.nUILayer==1){
            int ddx=1;
            // The pointer animates through offsets 1 to 3 only when nSelDetailed is 0; otherwise
            // it stays at 1.
            if(this.nSelDetailed ==0)ddx=game.nGameStatus[0]/2%3+1;
            disp.drawUI(g,disp.uiSTRole,pointerX+ddx +100,pointerY+ddx +5,5,2,null);
        }
        if(this.nGoodsSel>=1)
            disp.drawUI(g,disp.uiMenu,(MainDisp.decWidth>>1)-4,tpy-11,
                    26,1,null);
        // No down arrow on the last entry.
        if(this.nGoodsSel != Const.nTitleName.length-1)
            disp.drawUI(g,disp.uiMenu,(MainDisp.decWidth>>1)-4,np[1]-11,
                    26,0,null);
	        	
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 4);
        tpx= np[0];
        tpy=np[1];
        
        np=disp.Fin_getFrame(null, disp.uiSTStatus2, 
                MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 5);
        MainDisp.drawDString("成就点数：" + game.TitlePoint,
                tpx + 5,np[1] - disp.nLineH, g,0x656565,
                0,20);
        disp.drawUI(g,disp.uiMenu,MainDisp.decWidth/2,tpy,17,-1,null);
        
      //选中时显示右边信息
        if(this.nUILayer==1)
        {
            // The description is wrapped at 200 pixels, and drawing stops when its lines run out.
            int nLines=(np[1]-tpy);
            int by2 = tpy + 5;
        	String str = Const.nTitleInfo[nGoodsSel];
            String[] string = disp.splitString(str,
                   200, false, 0, true);
            for(i=0;i<nLines;i++)
            {
                if(i>=string.length)
                    break;
                MainDisp.drawDString(string[i],
                        (np[0] - tpx) /2+5+151  , by2,
                        g, 0x656565,0,20);
                by2+=(disp.nLineH);
            }
            
        }

        disp.drawUI(g,disp.uiSTStatus2,MainDisp.decWidth/2,MainDisp.decHeight/2, 26, 0, null);
        // Clears the repaint flag that doKey sets.
        game.bUpdate=0;
    }
    void doKey(int nKey, int ns, int nPoint){
        disp.ClearPointerRect();
        // The touch point holds x in the high 16 bits and y in the low 16; rectangle 0 carries
        // back (4) and rectangle 1 confirm (-6).
        if(nPoint!=0){
            game.disp.playSound(44);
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
            disp.setPointerRect(0, tpx ,tpy,63,  63, 4);
            disp.setPointerRect(1, np[0],np[1] -63, 63, 63, -6);
            
            disp.PointerArea(px, py);
            
            /*左右选择按钮区域划分*/
            PointBar(px,py);
            // On the tab bar, any touch below y = 50 confirms; in the list, the rectangles near
            // the top and bottom act as up (9) and down (15).
            if(this.nUILayer==0){
            	disp.setPointerRect(2, 0, 50,MainDisp.decWidth, MainDisp.decHeight-50, -6);
                nKey=disp.PointerArea(px, py);
            }else{
            	np=disp.Fin_getFrame(null, disp.uiSTStatus2,
                        MainDisp.decWidth/2,MainDisp.decHeight/2, nDrawClass, 3);
            	disp.setPointerRect(3,(MainDisp.decWidth>>1)-25,np[1]-200, 75,75, 9);
            	disp.setPointerRect(4,(MainDisp.decWidth>>1)-25,np[1]-23 , 75,75, 15);
            	nKey=disp.PointerArea(px, py);
            }
        }
        // 按键处理
        switch(nKey){
        case -6:
        case 12://执行按键
        case 23:
        	if(this.nUILayer==0){
        		MoveStr=0;
            	MoveTime=0;
                nUILayer=1;
                nGoodsSel=0;
        	}
        	disp.clearKey();
            break;
        case 4://退出按键
        	// Back leaves the list first, and exits the screen only from the tab bar.
        	if(this.nUILayer==1){
                MoveStr=0;
                MoveTime=0;
	        	nUILayer=0;
	        	disp.clearKey();
        	}else{
        		game.inUI = false;
                MoveStr=0;
                MoveTime=0;
                nGoodsSel=0;
                ExitGameUI();
                return;
        	}
            break;
        case 9:
    	case 11:
    	case 13:
    	case 15:
    	case 19:
    	case 20:
    	case 21:
    	case 22:
            if(this.nUILayer==0){
            	// On the tab bar, left and right keys change screens, and keys 20 and 15 enter the
            	// list at its first entry.
            	if(nKey==22||nKey==21||nKey==11||nKey==13)
    			InterfaceSwitch(nKey,nDrawClass);
    			if(nKey==20||nKey==15){
                	MoveStr=0;
                	MoveTime=0;
    	            nUILayer=1;
    	            nGoodsSel=0;
    			}
            }else{
            	
            	// In the list, every direction key moves the selection within the count of
            	// achievement names.
            	nGoodsSel=(byte) MainDisp.runLRUD(nGoodsSel,Const.nTitleName.length,nKey, 2);
            }
    		disp.clearKey();
            break;
        }

          
        // 刷新UIStatus状态
        nDrawClass=5;
        // nDrawClass has just been set to 5 for later frame lookups; this bit requests a repaint.
        game.bUpdate|=0x1;
    }
}
