/*
 * Spawns foreground thorn sprites from the bottom-right corner and moves them left through a
 * three-slot KWM_Chip. After a minimum gap, each frame has a random chance to spawn, and a spawn
 * is forced after mustAddTMax frames. Elements whose x falls below -100 are cleared.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Foreground
{
	
	/**************************************************/
	KWM_Foreground(KWM_Map map)
	{
		mapPtr=map;
		foreGround=new KWM_Chip(map,foreGroundACTNumMax);
		waitT=0;
		mustAddT=0;
		
	}
	
	void init(){
		int style,i;
		
		style=mapPtr.getStyle();
		i=KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_foreGround];
		setAct(foreGround_All[i]);
		clrAll();
	 }
	
	void clrAll()
	{
		waitT=0;
		mustAddT=0;
		foreGround.clrAll();
	}
	
	void setAct(int[][] actGroup)
	{
		actPtr=actGroup;
	}
	
	void doAndShow()
	{
		int res,xSP;
		
		res=0;
		if(KWM_PUB.gameStopFlag==1)
		{
			 foreGround.doAndShow();
			 return;
		}
		
		waitT++;
		if(waitT<waitTMax) 
		{
			// waitT rises by 2 per frame here, so spawn checks begin on the sixth frame after a
			// reset.
			waitT++;
			mustAddT=0;
		}
		else
		{
			 mustAddT++;
			 
			 if(KWM_PUB.Random(randomTMax)==1)
			 {
				 res=1;
				 mustAddT=mustAddTMax;
			 }
			 else
			 {
				 if(mustAddT>=mustAddTMax)
				 {
					  res=1;
				 }
			 }
		}
		
		if(res==1)
		{
		   // Speed is a random part plus the map's getIncX plus 20, all in fixed-point, then
		   // negated so elements move left.
		   xSP=KWM_PUB.Random(KWM_PUB.ToFPINT(50))+mapPtr.getIncX()+KWM_PUB.ToFPINT(20);
	       xSP=(-1)*xSP;
		   // The counters reset only when a slot was obtained; if the pool is full, the spawn is
		   // retried next frame.
		   if(foreGround.addElement(KWM_PUB.scrXMax,KWM_PUB.scrYMax,actPtr[KWM_PUB.Random(actPtr.length)],40,actPtr.length-1,7,0,xSP,0,0)>=0)
		   {
	    	    
	    	    waitT=0;
	    	    mustAddT=0;
		   }
		}
		
		foreGround.doAndShow();
		for(res=0;res<3;res++)
		{
			if(foreGround.getX_Int(res)<-100)
			{
				foreGround.clrAtIndex(res);
			}
		}
	}
	
	//___________________________________________________________________
	//属性
	static final int foreGroundACT_3[][]={
		  {
			  R.drawable.act_thorn304
		  }
		  };
	
	static final int foreGround_All[][][]={
		  foreGroundACT_3,foreGroundACT_3,foreGroundACT_3,foreGroundACT_3
		  };
	
	final int foreGroundACTNumMax=3;
	KWM_Chip foreGround;
	KWM_Map mapPtr;
	final int waitTMax=10;/*当前元素间最小间隔设置*/
	int waitT;/*当前元素已经等待时间*/
	
	final int mustAddTMax=300;/*当无显示时,多时后便出现*/
	final int randomTMax=200;/*随机出现元素机率(越大比较少出现)*/
	int mustAddT;
	
	int[][] actPtr;
}
