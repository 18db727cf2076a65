/*
 * Shows the best score on a panel that scrolls sideways once per init. setShow starts it with a
 * score and a clamped speed. Each showAct call moves the panel by xInc_FP, then draws three pairs
 * of lines, the background and the digits. The panel hides once its x passes -150. playFlag stays
 * 1 until init, so later setShow calls do nothing.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_HighestScore
{

	KWM_HighestScore()
	{
		init();
	}
	
	    void init()
	    {
	    	score=0;
	    	actF=0;
	    	playFlag=0;
	    	begX_FP=KWM_PUB.ToFPINT(490);
	    	begY_FP=KWM_PUB.ToFPINT(110);
	    	xInc_FP=xIncMin_FP;
	    }
	    int getFlag()
	    {
	      return playFlag;	
	    }
	    void setShow(int xInc,int highestScore)
	    {
	      if(playFlag==0)
	      {
	    	  playFlag=1;
	    	  actF=1;
	    	  this.score=highestScore;
	    	  // xInc_FP changes only for out-of-range input: below -8 px it becomes -8, above 16
	    	  // px it becomes 16, otherwise it keeps its value, which is -8 after init.
	    	  if(xInc<xIncMin_FP)
	    	    xInc_FP=xIncMin_FP;
	    	  
	    	  if(xInc>xIncMax_FP)
		        xInc_FP=xIncMax_FP;
	      }
	    }
	    void doAct()
	    {
	    	if(KWM_PUB.gameStopFlag==1)return;
	    	
	    	if(actF==0)return;
	    	begX_FP+=xInc_FP;
	    	// At -8 px per frame starting from 490, this takes about 80 frames.
	    	if(KWM_PUB.getFP_Int(begX_FP)<-150)
	    	{
	    		actF=0;
	    	}
	    }
	    void showAct()
	    {
	    	int begX,begY;
	    	
	    	if(actF==0)return;
	    	
	    	begX=KWM_PUB.getFP_Int(begX_FP);
	    	begY=KWM_PUB.getFP_Int(begY_FP);
	    	
	    	// Coordinates are read before moving, so each frame draws the previous position.
	    	doAct();
	    	// Lines sit at x offsets 12 and 100, in three rows 80 px apart.
	    	KWM_PUB.WriteACT(lineAct,begX+12,begY-55,1);/*线*/
	    	KWM_PUB.WriteACT(lineAct,begX+100,begY-55,1);/*线*/
	    	KWM_PUB.WriteACT(lineAct,begX+12,begY-55-80,1);/*线*/
	    	KWM_PUB.WriteACT(lineAct,begX+100,begY-55-80,1);/*线*/
	    	KWM_PUB.WriteACT(lineAct,begX+12,begY-55-160,1);/*线*/
	    	KWM_PUB.WriteACT(lineAct,begX+100,begY-55-160,1);/*线*/
	    	
	    	KWM_PUB.WriteACT(backAct,begX,begY,1);//背景
	    	/*显示数字*/
	    	KWM_PUB.showNum(numAct,score,begX+91,begY-18,18,5,1);
	    	
	    }
	//_______________________________________________
	final int numAct[]={
			R.drawable.act_highestscore02,
			R.drawable.act_highestscore03,
			R.drawable.act_highestscore04,
			R.drawable.act_highestscore05,
			R.drawable.act_highestscore06,
			R.drawable.act_highestscore07,
			R.drawable.act_highestscore08,
			R.drawable.act_highestscore09,
			R.drawable.act_highestscore0a,
			R.drawable.act_highestscore0b
			};
	final int backAct=R.drawable.act_highestscore00;
	final int lineAct=R.drawable.act_highestscore01;
	final int xIncMin_FP=KWM_PUB.ToFPINT(-8);
	final int xIncMax_FP=KWM_PUB.ToFPINT(16);
	int score;/*分数*/
	int actF;
	int playFlag;/*动画是否在播放*/
	int begX_FP;
	int begY_FP;
	int xInc_FP;
}
