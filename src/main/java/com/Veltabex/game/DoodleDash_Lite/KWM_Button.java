/*
 * Models a touch button with a hit rectangle and a separate draw position. chkTouchPr, called once
 * per frame, maps the library's touch points into rotated game space and sets isPress. It also
 * sets pressMes and upMes, each true for one frame only. showBtn then draws the pressed or the
 * normal sprite at depth 7, either blinking or stepping through disappear frames as presses come
 * in. In show mode 1 showBtn reads pressMes, so chkTouchPr must run first in each frame.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Button
{
     boolean upMes;/*提起信息*/
     boolean pressMes;/*按下信息*/

     KWM_Button(){
    	
     }

     void initShow(){
		actN=0;
		autoPrFlag=0;
		} 
	 
     /**
      * In mode 0 the position is the centre: x=100 with w=40 stores a left edge of 80.
      */
     void init(int x, int y, int w, int h, int mode)
    {
		this.x=x;this.y=y;
		this.w=w;this.h=h;
		this.mode=mode;
		if(this.mode==0)
		{
		   this.x-=this.w>>1;/*是否置中*/
		   this.y-=this.h>>1;
		}
    }

     void initShowMode(int mode)
    {
    	showMode=mode;
    	showModeT=0;
    }

     void setShowSit(int x, int y)
    {
    	showX=x;showY=y;
    }

     void clrTouchPr()
    {
	 isPress=false;
	 timePr=0;
    }

     void chkTouchPr()/*检测按钮有效触发*/
    {
	 int sx,sy;
	 boolean buf;

	 sx=-1;sy=-1;
	 buf=isPress;/*记录前按钮状态*/
	 pressMes=false;
	 upMes=false;
	 
	 if(KWM_Main.c_lib.getInput().CHKTouchDown())
	 {
	 sx=KWM_Main.c_lib.getInput().GetTouchDownY();
     // Axes are swapped: touch Y becomes x, and scrYMax minus touch X becomes y.
     sy=KWM_PUB.scrYMax-KWM_Main.c_lib.getInput().GetTouchDownX();
	 }
	 if(KWM_PUB.chkTouch(x,y,w,h,sx,sy,1,1)>0)
	 {   
	    isPress=true;
	 }
	 if(KWM_Main.c_lib.getInput().CHKTouchMove())
	 { 
	   sx=KWM_Main.c_lib.getInput().GetTouchMoveY();
       sy=KWM_PUB.scrYMax-KWM_Main.c_lib.getInput().GetTouchMoveX();
	   if(KWM_PUB.chkTouch(x,y,w,h,sx,sy,1,1)>0)
	   { 
	      isPress=true;
	   }
	   else
	   { 
		 isPress=false;
	   }
	 }
	 // Release is checked last, so it overrides a down or a move seen in the same frame.
	 if(KWM_Main.c_lib.getInput().CHKTouchUp())
	 { 
        isPress=false;
	 }
	 if(!buf)
	 {
	    if(isPress){ pressMes=true;}/*表明按钮被按下*/
	 }
	 else
	 {
	    if(!isPress){ upMes=true; }/*表明按钮被提起*/
	 }
	 
	 if(!isPress)
	 {
	   timePr=0;
	 }
	 else
	 {
	   if(timePr<timePrMax)
	   { 
		 timePr++;
	   }
	 }
    }

     void setAutoPrFlag()
    {
	 autoPrFlag=1;
	 
	 
    }

     void clrAutoPrFlag()
    {
       autoPrFlag=0;
    }

     /**
      * actT resets once it exceeds 10, so actEn swaps between actPr and actDisappear[0] every 11
      * calls.
      */
     void autoShowPr()
    {
	 actT++;
	 if(actT>10)
	 {
	  actT=0;
	  if(actEn==actPr)
	  {
	    actEn=actDisappear[0];
	  }
	  else
	  {
	    actEn=actPr;
	  }
	 } 
    } 

     void showBtn()
    {
	 
	 if(KWM_PUB.gameStopFlag==0)
	 {
	 if(autoPrFlag==1)
	 { 
	   autoShowPr(); 
	 }
	 else
	 { 
	   if(showMode==1)
	   {
	    if(pressMes)
	    {
		 showModeT++;
		 // It takes two presses to advance one disappear frame.
		 if(showModeT>=2)
		 {
		   showModeT=0;
		   actN++;
		 }
	    }
	    // Past the last disappear frame, actN stays at the array length and the method returns
	    // before drawing, so the button is no longer drawn.
	    if(actN>actDisappear.length-1)
	    {
	     actN=actDisappear.length;
	     return;
	    }
	    actEn=actDisappear[actN]; 
	    
	   }
	 }
	 }
	 
	 if(isPress)
	 {
	   KWM_PUB.WriteACT(actPr,showX,showY,7);
	 }
	 else
	 {
	   KWM_PUB.WriteACT(actEn,showX,showY,7);
	 }
    }

    //基础
	int actEn;/*正常ACT*/
	int actPr;/*按下ACT*/
	int actDisappear[];/*消失动态ACT*/
	int actT,actN;
	int x,y;/* 按钮位置 */
	int w,h;/*按钮宽高*/
	int mode;/*0-中心基准；1-左上角基准（默认0）*/
    boolean isPress;/*是否被按下*/
	int timePr;/*被按下计时*/
	int timePrMax=20;/*被按下计时最大*/

	//显示
	int showX,showY;/*显示坐标*/
	int showMode;/*显示模式（0-none,1-点后消失,默认none）*/
	int showModeT;

	//辐助信息
	int autoPrFlag;/*自动按下标志*/
}
