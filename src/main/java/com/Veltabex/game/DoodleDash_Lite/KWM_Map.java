/*
 * Runs one stage of a side-scrolling run: it scrolls a ring of terrain cells, spawns NPCs and
 * resolves their contacts, draws the HUD, and drives the stage loop with its tutorial, pause menu
 * and level transitions. RunStage is the entry point. It calls gameStageBeg, then on each frame
 * runs gameBegTraining, normalRun or gameUplevel, which in turn call pullMap or pullMap_BegAndEnd
 * and then showMap. The terrain holds begIndex and endIndex into a circular cell array, and this
 * class advances both as the fixed-point scroll position mapBegX passes cells. A level ends at
 * 1000 distance units, after which init_Upgrade raises the level and calls InitTerrain with a new
 * style.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.view.KeyEvent;

class KWM_Map {
	/**
	 * Pixels of scroll, taken from the integer part of the fixed-point speed, that make one
	 * distance unit.
	 */
	final static int DistanceScale=20;
	/**
	 * Fixed-point start speed per frame: level 2 starts at 8 + 2×1.3 = 10.6 pixels, before the
	 * 60-pixel cap in setIncX.
	 */
	final static int Level_pullXMin=KWM_PUB.ToFPINT(8);
	final static int Level_pullXAdd=KWM_PUB.ToFPINT(1.3f);
	/**
	 * Return codes of RunStage: Exit_GameOver comes from the death check, the other two from the
	 * pause menu and the back key.
	 */
	final static int Exit_GameOver=0;
	final static int Exit_Reset=1;
	final static int Exit_Quit=2;
	final static int Touch_No=-1;
	final static int Touch_Fit=0;
	final static int Touch_Shove=1;
	
	/**
	 * One played flag per style index, shared by all instances; getNewStyle uses it to cycle
	 * through styles before repeating one.
	 */
	static int[] stylePlayFlag=new int[4];
	
	private int level;
	private int distance;
	private int distanceCount;
	/**
	 * Zero during the tutorial; RunStage sets it to 1 once both jump and fire were pressed, and
	 * InitTerrain then uses the normal terrain init.
	 */
	private int training;
	private int moveCount;
	private int style;
	/**
	 * incX is the fixed-point scroll per frame; mapBegX is the fixed-point map position of the
	 * screen's left edge.
	 */
	private int incX,mapBegX;
	
	
	private  KWM_Terrain terrain;
	private  KWM_Man manPtr;
	private  KWM_Npc[] npcPtr;
	private KWM_TreasureBox boxPtr;	
	private KWM_LifeBox lifeBoxPtr;
	private KWM_HighestScore highestScore;
		
	private final int npcNumMax=5;
	/**
	 * Number of npcPtr slots in use, set from the level by InitTerrain; doNpcAll ignores slots
	 * past it.
	 */
	private int npcNumNow=1;
	
	KWM_SimpleACTGroup simpleACT=new KWM_SimpleACTGroup(this,10);
	KWM_Foreground foreGroudPtr=new KWM_Foreground(this);
	

	
	KWM_Map()
	{
		training=0;
		highestScore=new KWM_HighestScore();
		terrain=new KWM_Terrain(this);
		manPtr=new KWM_Man(this);
		npcPtr=new KWM_Npc[npcNumMax];
		boxPtr=new KWM_TreasureBox(this);		
		lifeBoxPtr=new KWM_LifeBox(this);

		level=-1;
		style=-1;
	}
	
	void initTraining()
	{
		training=0;
	}
	
	void replayStyleMid()
	{
		K_Media.PlayMusic(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_backMusic], true);
	}
	
	/**
	 * Resets all per-stage state for the given style and level: music, background, speed,
	 * counters, terrain, man, NPCs and box positions.
	 */
	void InitTerrain(int style,int level)
	{
		int i;
		
		simpleACT.clrAll();
		K_Media.PlayMusic(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_backMusic], true);
		KWM_Main.c_lib.getGameCanvas().LoadText(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_backGround],0,0);
		
		this.style=style;
		this.level=level;
		
		setIncX(Level_pullXMin+Level_pullXAdd*level);		
		distance=0;	
		distanceCount=0;
		mapBegX=0;
		moveCount=0;
		
		foreGroudPtr.init();
		
		// The gap width passed here is computed from the incX set just above, so the speed must be
		// stored first.
		if(training!=0)
		{
			terrain.Init(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_terrain],setRmptyCellWidth());
		}
		else
		{
			terrain.Init_FirstGame(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_terrain],setRmptyCellWidth());			
		}

		manPtr.Init();		
	        
		// Level 0 uses 3 NPCs, levels 1 and 2 use 4, and higher levels use all 5 slots.
		if(level==0)
			npcNumNow=3;
		else if(level<3)
			npcNumNow=4;
		else
			npcNumNow=5;
		
	    for(i=0;i<npcNumNow;i++)
	     	npcPtr[i]=KWM_Npc.getTypeNpc(this,KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_Npc]);
	    
	    
	    // The life box's third argument is 1 on levels 0 and 1, and 1 + Random(2) from level 2 on.
	    boxPtr.init(1000+KWM_PUB.Random(12000),0);
	    if(level<2)
	    	lifeBoxPtr.init(1000+KWM_PUB.Random(11000),0,1);
	    else
	    	lifeBoxPtr.init(1000+KWM_PUB.Random(11000),0,1+KWM_PUB.Random(2));
	    
	    boxPtr.clrGetLifeFlag();
	    lifeBoxPtr.clrGetLifeFlag();
	}
	   
	/**
	 * If the requested style equals the current one, the next style is taken, wrapping to 0: with
	 * 4 styles, current 3 and a request of 3 give 0.
	 */
	void init_Upgrade(int tempStyle)	
	{
		if(tempStyle==style)
		{
			tempStyle++;
			if(tempStyle>=KWM_Inf_Terrain.getStyleAllNum())
				tempStyle-=KWM_Inf_Terrain.getStyleAllNum();
		}
		level++;
		InitTerrain(tempStyle,level);
	}
	
	 void init_Beg()
     {
		 int tempStyle=KWM_PUB.Random(KWM_Inf_Terrain.getStyleAllNum());
		 level=0;
		
		 highestScore.init();
		 manPtr.initLife(3);
		 manPtr.getBullet().setType(0);
		 InitTerrain(tempStyle,level);
     }
	 void setIncX(int x)
	 {
		 incX=x;   
		 if(incX>KWM_PUB.ToFPINT(60))
			 incX=KWM_PUB.ToFPINT(60);
	 }
	 int getMapEndXInt()
	 {
		 // Adding cellNumMax - 1 and wrapping steps back one slot without going negative: endIndex
		 // 0 gives cellNumMax - 1, and endIndex 5 gives 4.
		 int endI=terrain.endIndex+KWM_Terrain.cellNumMax-1;
		 
		 if(endI>=KWM_Terrain.cellNumMax)
			 endI-=KWM_Terrain.cellNumMax;
		 
		 return terrain.getX(endI)+terrain.getWidth(endI);
	 }
	 int getMapEndIndex()
	 {
		 int endI=terrain.endIndex+KWM_Terrain.cellNumMax-1;
		 
		 if(endI>=KWM_Terrain.cellNumMax)
			 endI-=KWM_Terrain.cellNumMax;
		 
		 return endI;
	 }
	 /**
	  * Shifts the scroll position without recycling cells; the next pullMap recycles any cells
	  * that were passed.
	  */
	 void pullMap_extra(int xIncFP)
	 {
		 mapBegX+=xIncFP;
	 }
	 void pullMap()
     {  
      
		 // Taken before any recycling, so in this call begIndex can reach but not pass the last
		 // live cell of the frame's start.
		 int countEnd=getMapEndIndex();
      	
         mapBegX+=incX;
         int xTemp=getMapBegX_Int();
         int count=terrain.begIndex;
         
         // Once the left edge passes the first cell's right end, begIndex and endIndex both
         // advance by one and a new cell is generated.
         for(boolean t=true;t && count!=countEnd;count=terrain.begIndex)
         {
     		 if(xTemp >= terrain.getX(count)+terrain.getWidth(count))
     		{
     	    	 terrain.begIndex++;  
     	    	 if(terrain.begIndex>=KWM_Terrain.cellNumMax)
     	    		 terrain.begIndex-=KWM_Terrain.cellNumMax;
     	    	 
     	    	 // Past 900 units, new cells come from produceTerrain_BegAndEnd for the last
     	    	 // stretch of the stage.
     	    	 if(distance>900)     	    		 
     	    		 terrain.produceTerrain_BegAndEnd(); 
     	    	 else
     	    		 terrain.produceTerrain(); 
     	    	 
     	    	 terrain.updateSit(terrain.endIndex); 
     	    	 
     	    	 terrain.endIndex++;  
     	    	 if(terrain.endIndex>=KWM_Terrain.cellNumMax)
     	    		 terrain.endIndex-=KWM_Terrain.cellNumMax;
     	    	
     		}
     		else//原台阶数据可用，退出
     			break;
         }
         
         if(mapBegX+incX<0)
         {      
        	 InitTerrain(0,0);
         }
         moveCount++;
         // moveCount is zeroed here right after being incremented, so this block runs on every
         // call: incX rises by 50 raw fixed-point units until the cap, and the gap width follows.
         if(moveCount>0)
         {    
			 setIncX(incX+50);
			 setRmptyCellWidth();
			 moveCount=0;
         }
         distanceCount+=incX;
         // One unit per 20 scrolled pixels, keeping the remainder: at a steady 8 pixels per frame
         // the integer part reaches 24 after three frames, one unit is added and 4 pixels carry
         // over.
         if(KWM_PUB.getFP_Int(distanceCount)>=DistanceScale)
         {
        	 distanceCount-=KWM_PUB.ToFPINT(DistanceScale);
        	 
        	 // distance stops at 1000, the value RunStage treats as the end of the level.
        	 if(distance<1000)
        	 {
        		 distance++;
        		 int temp=level*1000;
        		 // The total counts 1000 per finished level; the record marker shows when that
        		 // total reaches a stored farthest run above 500 while the marker's flag is 0.
        		 if(distance+temp>=KWM_Result.playRunTotal_Farthest && KWM_Result.playRunTotal_Farthest>500 && highestScore.getFlag()==0)
        			 highestScore.setShow(getIncX()>>1,KWM_Result.playRunTotal_Farthest);
        	 }
         }
     }
	/**
	 * Tutorial and opening scroll step: mapBegX is reset to 0, updateSitAll gets the first cell's
	 * x minus the integer speed, and cells always come from produceTerrain_BegAndEnd; speed and
	 * distance are not changed.
	 */
	void pullMap_BegAndEnd(int mode)
	{		
		 int countEnd=getMapEndIndex();
			      
		 mapBegX=0;
	     int xTemp=getMapBegX_Int();
	     int count=terrain.begIndex;
	     
	     terrain.updateSitAll(terrain.getX(count)-KWM_PUB.getFP_Int(incX));

	     for(boolean t=true;t && count!=countEnd;count=terrain.begIndex)
	     {
			 if(xTemp >= terrain.getX(count)+terrain.getWidth(count))
			{
		    	 terrain.begIndex++;  
		    	 if(terrain.begIndex>=KWM_Terrain.cellNumMax)
		    		 terrain.begIndex-=KWM_Terrain.cellNumMax;    	 
		    	 
		    	 terrain.produceTerrain_BegAndEnd();
		    	 
		    	 terrain.updateSit(terrain.endIndex); 
		    	 
		    	 terrain.endIndex++;  
		    	 if(terrain.endIndex>=KWM_Terrain.cellNumMax)
		    		 terrain.endIndex-=KWM_Terrain.cellNumMax;
		    	
			}
			else//原台阶数据可用，退出
				break;
	     }
	     moveCount++;
	     if(mapBegX+incX<0) 
	     {  
	    	 InitTerrain(0,0);
	     }
	}
	 /**
	  * Draws the HUD from x 460 leftwards: hearts on the lower row, the five-slot distance counter
	  * above them, and the pause icon at the left.
	  */
	 void showStageInf()
     {
	      int i,temp;
	      int tempX=460; 
	      int tempY=60;
	      int tempDis=26;
	
	      for(i=0;i<manPtr.getLife();i++)
	      {   
	    	  // While the life box's get-life animation runs, the last filled heart is left out.
	    	  if(!(lifeBoxPtr.isGetlifeRunning()==1 && i==manPtr.getLife()-1))
	    		  KWM_PUB.WriteACT(KWM_Inf_Stage.manHeart,tempX,tempY,7);
	          tempX-=tempDis;
	      }
	      for(;i<manPtr.getMaxShowLife();i++)
	      {   
	    	  KWM_PUB.WriteACT(KWM_Inf_Stage.manHeartGray,tempX,tempY,7);
	          tempX-=tempDis;
	      }
	      tempX=460;
	      tempY=30;
	      tempDis=23;
	      
	      KWM_PUB.WriteACT(KWM_Inf_Stage.distanceNum_End,tempX,tempY-1,6);
	      tempX-=tempDis;
	    	      
	      // Shows level * 1000 + distance, so level 2 at 345 units reads 2345.
	      temp=level*1000;
	      temp=KWM_PUB.showNum(KWM_Inf_Stage.distanceNum,distance+temp,tempX,tempY,tempDis,5,7);
	      
	      // Each of the 5 slots gets the back tile; slots from the count returned by showNum
	      // onward also get distanceNum_None.
	      for(i=0;i<5;i++)
	      {  
	    	  KWM_PUB.WriteACT(KWM_Inf_Stage.distanceNum_Back,tempX,tempY,6);
	          if(i>=temp)
	          {
	        	  KWM_PUB.WriteACT(KWM_Inf_Stage.distanceNum_None,tempX,tempY,7);
	          }
	          tempX-=tempDis;
	      }
	      KWM_PUB.WriteACT(KWM_Inf_Stage.gameStopIcon,30,tempY,6);
	
     }

	 void showMap()
     {
		// Cells are drawn from begIndex up to but not including the one before endIndex, wrapped
		// as in getMapEndIndex.
		int countEnd=terrain.endIndex+KWM_Terrain.cellNumMax-1;
		
		highestScore.showAct();
		terrain.getThorn().doAndShow();
		
		if(countEnd>=KWM_Terrain.cellNumMax)
			countEnd-=KWM_Terrain.cellNumMax;
		
		int xTemp=getMapBegX_Int();
        int count=terrain.begIndex;
		while(count!=countEnd)
		{   
			if(terrain.getX(count)-xTemp>KWM_PUB.scrXMax)
				break;      
			
			// The screen x is the cell's map x minus the scroll, and the top is placed the cell's
			// height above scrYMax.
			terrain.cell[count].showCell(terrain.getX(count)-xTemp,KWM_PUB.scrYMax-terrain.getHeight(count),2);
		    
			count++;
			if(count>=KWM_Terrain.cellNumMax)
				count=0;			
        }	
		
		showStageInf();
		
		foreGroudPtr.doAndShow();
	}

     /**
      * Scans all cellNumMax slots, not only live ones; a cell owns the span (x, x + width], so an
      * x exactly on a left edge belongs to the cell before.
      */
     int getHeight(int xFP)
     {
         
          int xTemp=KWM_PUB.getFP_Int(xFP);
          int i;
     
         for(i=0;i<KWM_Terrain.cellNumMax;i++)
          if(xTemp>terrain.getX(i) && xTemp<=terrain.getX(i)+terrain.getWidth(i))
               return terrain.getHeight(i);
        
          return -1;
     }
 
     int getSitCellFromX(int xFP)
     {
    	 int xTemp=KWM_PUB.getFP_Int(xFP);
         int i;
         
         for(i=0;i<KWM_Terrain.cellNumMax;i++)
          if(xTemp>terrain.getX(i) && xTemp<=terrain.getX(i)+terrain.getWidth(i))
               return i;
        
          return -1;
     }
     
     
     
     /**
      * Above the floor gives Touch_No; otherwise the result is Fit if the previous y was at or
      * above the floor, else Shove. With the floor at 200 and y at 205, a last y of 198 gives Fit
      * and 203 gives Shove.
      */
     int isTouchCell(int xFP,int yFP,int lyFP)
     {
         // With no cell under x, getHeight gives -1, which puts the floor at scrYMax + 1.
         int floorH=KWM_PUB.scrYMax-getHeight(xFP);
         int yT=KWM_PUB.getFP_Int(yFP);
         int lyT=KWM_PUB.getFP_Int(lyFP);
         
         if(yT<floorH)
              return Touch_No;
              
         if(lyT<=floorH)
              return Touch_Fit;
         else
              return Touch_Shove;
     }
     
     int setRmptyCellWidth()
     { 
   	  // The gap is the integer speed times 9 plus 10: 8 pixels per frame gives 82, and the
   	  // 60-pixel cap gives 550.
   	  terrain.emptyCellWidth=KWM_PUB.getFP_Int(incX)*9+10; 
   	  return terrain.emptyCellWidth;
     }
     void doNpcAll()
     {
    	 int i;
    	 for(i=0;i<npcNumNow;i++)
         {
              if(npcPtr[i].getNpcFlag()==KWM_Npc.NpcFlag_None)
              {
                  // Idle NPCs spawn only up to 920 units, so none appear in the last 80 units of a
                  // level.
                  if(distance<=920)
                	  npcPtr[i].setNpcAppear();
              }
              else
              { 
                  if(npcPtr[i].isCanHit()==1 && manPtr.getLife()>0 && manPtr.chkHitNpc(npcPtr[i].getX_Int(),npcPtr[i].getY_Int())==1) 
                  {
                       npcPtr[i].setNpcHitDead();                       
                       KWM_Result.playKillAdd(1);
                  }
                  // A touch on the NPC's box, centred on its position, also kills it and counts a
                  // kill when it is hittable; both tests can run on the same NPC in one frame.
                  if(npcPtr[i].isCanHurtMan()==1 && manPtr.getLife()>0 && manPtr.chkTouchNPC(npcPtr[i].getX_Int()-(npcPtr[i].getWidth()>>1),npcPtr[i].getY_Int()-(npcPtr[i].getHeight()>>1),npcPtr[i].getWidth(),npcPtr[i].getHeight())==1)
                  {
                	  if(npcPtr[i].isCanHit()==1)
                	  {
                		  npcPtr[i].setNpcHitDead();                       
                		  KWM_Result.playKillAdd(1);  
                	  }
                  }
              }
               
              npcPtr[i].doNpc();
              npcPtr[i].showNpc();
         }
    	 
     }
     void onlyShowNpcAll()
     {
    	 int i;
    	 for(i=0;i<npcNumNow;i++)
         {                
              npcPtr[i].showNpc();
         }
    	 
     }
     
     int getStyle(){return style;}
     
     KWM_Terrain getTerrain(){return terrain;}
     int getIncX(){return incX;}
     int getMapBegX_Int(){return KWM_PUB.getFP_Int(mapBegX);}
     int getMapBegX_FP(){return mapBegX;}
     
     int getDistanceTotal()
     {
    	 int temp=level*1000;
    	 return temp+distance;
     }
     
     KWM_TreasureBox getBox(){return boxPtr;}
     KWM_LifeBox getLifeBox(){return lifeBoxPtr;}
     
     /**
      * One tutorial frame; distance is forced back to 0 each frame so the counter stays at zero.
      */
     void gameBegTraining()
     {  
    	 KWM_Main.c_lib.getInput().ReadTouch();
    	 KWM_Main.c_lib.getInput().ReadKeyBoard();
    	 KWM_Main.c_lib.getGameCanvas().ClearACT();
    	 
    	 manPtr.manDo();
    	 if(KWM_PUB.gameStopFlag==0)
    		 pullMap_BegAndEnd(0);
    	 
    	 distance=0;
    	 showMap();
     }
     
     
     /**
      * One play frame; while paused the map does not scroll and NPCs are drawn frozen, but the man
      * and both boxes still update.
      */
     void normalRun()
     {
         KWM_Main.c_lib.getInput().ReadTouch();
         KWM_Main.c_lib.getInput().ReadKeyBoard();
         KWM_Main.c_lib.getGameCanvas().ClearACT();
         
         manPtr.manDo();
         
         if(KWM_PUB.gameStopFlag==0)
         {
        	 doNpcAll();
        	 pullMap();
         }
         else
        	 onlyShowNpcAll(); 
         
         
         boxPtr.doAndShow();
         lifeBoxPtr.doAndShow();
         
         showMap();
     }
     
     void clrStylePlayFlag()
     {
    	 int i;
    	 for(i=0;i<KWM_Inf_Terrain.getStyleAllNum();i++)
    		 stylePlayFlag[i]=0;
     }
     void setStylePlayFlag(int i){stylePlayFlag[i]=1;}
     
     /**
      * Picks the next style: a random start, moved forward past played styles and then away from
      * the current style, and marked as played.
      */
     int getNewStyle()
     {
    	 int tempStyle=KWM_PUB.Random(KWM_Inf_Terrain.getStyleAllNum()); 
    	 int i,all=0;  
    	 
    	 for(i=0;i<KWM_Inf_Terrain.getStyleAllNum();i++)
    		 all+=stylePlayFlag[i];
    	 
    	 if(all>=KWM_Inf_Terrain.getStyleAllNum())
    	 {
        	 for(i=0;i<KWM_Inf_Terrain.getStyleAllNum();i++)
        		 stylePlayFlag[i]=0;
    	 }
    	 
    	 // Steps forward with wraparound while the pick is marked: with 4 styles, flags 1,1,0,0
    	 // and a pick of 0, it goes 0, 1, 2 and stays at 2.
    	 for(i=0;i<KWM_Inf_Terrain.getStyleAllNum();i++)
    		 if(stylePlayFlag[tempStyle]!=0)
    		 {
    			 tempStyle++;
    			 if(tempStyle>=KWM_Inf_Terrain.getStyleAllNum())
    				 tempStyle=0;
    		 }
    	 
    	 if(tempStyle==style)tempStyle++;
    	 if(tempStyle>=KWM_Inf_Terrain.getStyleAllNum())tempStyle=0;
    	 
    	 stylePlayFlag[tempStyle]=1;
    	 
    	 return tempStyle;
     }
     
     /**
      * Blocking level-clear sequence: the map keeps scrolling while the cleared image fades in and
      * the new style's doors close, then init_Upgrade switches level.
      */
     void gameStageOver()
     {
	     int doorF=0,doorSp=20,doorX=0,doorT=0;
	     int time=0;
	     int styleNew;
	     float levelClearedN=0f;
	     float levelClearedN_Inc=0.1f;
     
	     styleNew=getNewStyle();
	     
	     KWM_Main.c_lib.WaitBLK();
	     for(;;)
	     {
	        // After the doors meet, 21 more frames run before the switch.
	        if(doorF==1)
	        {
	            if(time++>20)
	            {
	                 init_Upgrade(styleNew);
	                 return;
	            }
	        }
	        
	        KWM_Main.c_lib.getInput().ReadKeyBoard();
	        KWM_Main.c_lib.getGameCanvas().ClearACT();
	        
	        manPtr.manDo();
	        onlyShowNpcAll(); 
	        
	        pullMap();      
	        showMap();
	        
	        KWM_PUB.WriteACT(R.drawable.act_levelcleared00,240,160,7,1f,levelClearedN);
	        
	        // The left door is at doorX - 120 and the right one mirrored from scrXMax, so at doorX
	        // 240 each sits 120 pixels in from its edge.
	        KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[styleNew][0],doorX-120,160,7);
	        KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[styleNew][1],KWM_PUB.scrXMax-doorX+120,160,7);
	        
	        levelClearedN+=levelClearedN_Inc; 
	        if(levelClearedN>1f)
	        	levelClearedN=1f;
	        
	        // The doors wait off-screen for 61 frames, then move 20 pixels per frame and reach 240
	        // after 12 steps.
	        if(doorT++>60)
	        	doorX+=doorSp; 
	        if(doorX>=240)
	        {
	        	doorF=1;
	        	doorX=240;
	        }
	        
	        KWM_Main.c_lib.WaitBLK();
	     }
     
     }
     
     /**
      * Blocking opening sequence: the current style's doors start closed at 240 and part by 20
      * pixels per frame.
      */
     void gameStageBeg()
     {
         int doorX=240,doorSp=20;
         
         System.gc();
         
         int time=0;
         for(;;)
         {    
             KWM_Main.c_lib.getInput().ReadKeyBoard();
             KWM_Main.c_lib.getGameCanvas().ClearACT();

	         // A cap of 101 frames; the doors reach 0 after 12 frames, so they end the loop first.
	         if(time++>100)
	         	break;
	         		             
             manPtr.manDo();
             
             if(KWM_PUB.gameStopFlag==0)
            	 if(training==0)
            		 pullMap_BegAndEnd(0);
            	 else
            		 pullMap(); 
             showMap();
             
             KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[style][0],doorX-120,160,7);
             KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[style][1],KWM_PUB.scrXMax-doorX+120,160,7);
             
             doorX-=doorSp;
             
             if(doorX<=0)
            	break;
             KWM_Main.c_lib.WaitBLK();
     
         }
     }

     void gameUplevel()
     {    
    	gameStageOver();
    	gameStageBeg();
     }
                   
     synchronized int RunStage()
     {
    	  KWM_Button stopBtn=new KWM_Button();
    	  stopBtn.init(0,0,60,160,1);

          // Steps are 0 for the tutorial, 1 for play and 2 for the level transition; only a game
          // with training 0 starts in the tutorial.
          int stageStep=1;
          
          int exitFlag=-1; 
          
          int firstGameButtonCount=0;
          if(training==0)
        	  stageStep=0;
          
          System.gc();
   
          
 		 manPtr.initLife(3);
		 manPtr.getBullet().setType(0);
			 
		 System.gc();
		 
		 // Closed doors are drawn for one frame before the view opens, so gameStageBeg starts from
		 // them.
		 KWM_Main.c_lib.getGameCanvas().ClearACT();
	     KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[style][0],120,160,7);
	     KWM_PUB.WriteACT(KWM_Inf_Terrain.styleAll_Door[style][1],360,160,7);
	     KWM_Main.c_lib.WaitBLK();
	     KWM_Main.c_lib.ViewOpen(32);
          
          clrStylePlayFlag();
	      setStylePlayFlag(style);
	        
          gameStageBeg();
          do
          {
                 
              switch(stageStep)
              {
	               case 0:
	            	   gameBegTraining(); 
	            	   // Bit 1 records a jump press and bit 2 a fire press; the tutorial ends once
	            	   // both are set, in any order.
	            	   if(manPtr.getJumpButton().isPress)
	            		   firstGameButtonCount|=1;
	            	   if(manPtr.getFireButton().isPress)
	            		   firstGameButtonCount|=2;
	            	   
	            	   if((firstGameButtonCount&3)==3)
	            	   {
	            		   manPtr.getJumpButton().clrAutoPrFlag();
	            		   manPtr.getFireButton().clrAutoPrFlag();
	            		   
	            		   // training 1 makes later InitTerrain calls use the normal terrain, and
	            		   // produceBegAndEndToNor switches the current terrain.
	            		   training=1;
	            		   terrain.produceBegAndEndToNor();
	                	   stageStep=1;
	            	   }
	            	   else
	            	   {
	            		   if((firstGameButtonCount&1)==0)
	            		   {
	            			   manPtr.getJumpButton().setAutoPrFlag();
	            		       KWM_PUB.WriteACT(R.drawable.act_helpchar00,140,290,7);
	            		   }
	            		   else
	            			   manPtr.getJumpButton().clrAutoPrFlag();
	            		   
	            		   if((firstGameButtonCount&2)==0)
	            		   {
	            			   manPtr.getFireButton().setAutoPrFlag();
	            		       KWM_PUB.WriteACT(R.drawable.act_helpchar01,340,290,7);
	            		   }
	            		   else
	            			   manPtr.getFireButton().clrAutoPrFlag();
	            	   }
	            	   
	            	   break;
	               case 1:
	                     normalRun();
	                     
	                     // Death states Dead_Shove and Dead_HealLess end the run with Exit_GameOver (0) after
	                     // stopping the stage music.
	                     if(manPtr.isDead()==KWM_Man.Dead_Shove || manPtr.isDead()==KWM_Man.Dead_HealLess)
	                     {
	                    	  manPtr.getBullet().setType(0);
	                    	  
	                    	  K_Media.mediaStop(KWM_Inf_Stage.stytleInf[style][KWM_Inf_Stage._inf_backMusic]);
	                    	  System.gc();
	                    	  return Exit_GameOver;
	                     }
	                     if(distance>=1000)
	                    	 stageStep=2;
	                     break;
	               case 2:
	            	   // Music stops before the transition; InitTerrain starts the new style's
	            	   // music.
	            	   K_Media.mediaStop();
	            	   gameUplevel();
	            	   stageStep=1;
	            	   System.gc();
	            	   
	            	   break;
              }
             
              simpleACT.doAndShow();
              
              if(KWM_PUB.gameStopFlag==1)
              { 
            	  KWM_Main.menuAll.pauseCloudAct(7);
            	  exitFlag=KWM_Main.menuAll.pauseMenu();
            	  if(exitFlag>=0)
            	  {  
            		  // Choice 0 resumes and is mapped to -1, because 0 equals Exit_GameOver and
            		  // would end the loop.
            		  if(exitFlag==0)
            			  exitFlag=-1;
            		  else if(exitFlag==1)
          			      exitFlag=Exit_Reset;
                	  else
                		  exitFlag=Exit_Quit;
                	  
                	  KWM_PUB.gameStopFlag=0;
                	  KWM_Main.menuAll.pauseMenuRelease();
            	  }
              }
              
              
              stopBtn.chkTouchPr();
              // The app-pause flag is consumed here, and the pause menu opens only if play isn't
              // already paused.
              if(stopBtn.pressMes || KWM_Main.AppOnPauseFlag==1)
              {
                    if(KWM_Main.AppOnPauseFlag==1)
                         KWM_Main.AppOnPauseFlag=0;

                    if(KWM_PUB.gameStopFlag==0)
                    {
                          KWM_PUB.gameStopFlag=1;
                          KWM_Main.menuAll.pauseMenuInit();
                       
                    }
              }

         
              
              KWM_Main.c_lib.getFPS();
              
              KWM_Main.c_lib.WaitBLK();  
              // Back pauses while playing, and quits when already paused.
              if(KWM_Main.c_lib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))//Press of Back Key
              {                   
                   if(KWM_PUB.gameStopFlag==0)
                   {
                	  KWM_PUB.gameStopFlag=1;
                      KWM_Main.menuAll.pauseMenuInit();
                   }
                   else
                   {
                	   exitFlag=Exit_Quit; 
                	   KWM_PUB.gameStopFlag=0;
                       KWM_Main.menuAll.pauseMenuRelease();
                   } 
              }
           
          }while(exitFlag<0);
          
    	  return exitFlag;
     }
     /**
      * Returns the fixed-point y of the floor top under xFP, or -1 outside the live span, whose
      * left edge is exclusive.
      */
     int fitY(int xFP)
     {
    	  int hTemp,fit;
    	  int xTemp=KWM_PUB.getFP_Int(xFP);
    	  int mapBX=getMapBegX_Int();
    	  int mapEX=getMapEndXInt();
    	  int index;
    	  int mapEndI=getMapEndIndex();
    		  
    	  fit=-1;
    	  if(xTemp>mapEX || xTemp<=mapBX)
    		  return fit;
    		  
    	  hTemp=getHeight(xFP);
		  
		  // Over a gap, the next cell's floor is used, sampled at a random x inside it; on the
		  // last live cell this returns -1.
		  if(hTemp<=0)
		  {	 
			  index=getSitCellFromX(xFP);
			  
			  if(index==mapEndI)
				  return fit;
			  
			  index++;
			  if(index>=KWM_Terrain.cellNumMax)
     	    		 index=0;
			  
			  hTemp=getHeight( KWM_PUB.ToFPINT(getTerrain().getX(index)+1+KWM_PUB.Random(getTerrain().getWidth(index))));			     	    	 
		  }
		
		  fit=KWM_PUB.ToFPINT(KWM_PUB.scrYMax-hTemp);
		  
		  return fit;
     }
}
