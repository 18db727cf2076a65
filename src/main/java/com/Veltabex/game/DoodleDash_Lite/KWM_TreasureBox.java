/*
 * Manages one treasure box on the scrolling map: it settles the box onto ground of positive
 * height, draws it, tests a rectangle against it, then plays an opening of smoke frames and flying
 * chips. flag drives its life: 0 waiting for ground, 1 resting and collectable, 2 opening, 3
 * finished. A separate getFlag sequence moves a pickup icon from a start point to an end point and
 * then flashes a highlight chosen by the box's type. Each frame doAndShow advances and draws that
 * icon, settles the box, then draws the box; init sets position and type before use.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_TreasureBox {
	final static int[][]
	 actPtr = {
		{R.drawable.act_treasurebox00},	{R.drawable.act_treasurebox00},
	 	{R.drawable.act_treasurebox02},	{R.drawable.act_treasurebox01},
	 	{R.drawable.act_treasurebox00}
	 };
	
	/**
	 * One single-frame sprite per flying chip; the chip pool is sized from this table in the
	 * constructor, and setBoomChip hands entry i to chip i.
	 */
	final static int[][] boxChip = {
	 	{R.drawable.act_treasurebox03},	{R.drawable.act_treasurebox04},
	 	{R.drawable.act_treasurebox05},	{R.drawable.act_treasurebox06},
	 	{R.drawable.act_treasurebox07},	{R.drawable.act_treasurebox08},
	 	{R.drawable.act_treasurebox09},	{R.drawable.act_treasurebox0a},
	 };
	
	final static int boxSmoke[] = {
		R.drawable.act_treasurebox0b,	R.drawable.act_treasurebox0c,	R.drawable.act_treasurebox0d,
		R.drawable.act_treasurebox0e,	R.drawable.act_treasurebox0f,	R.drawable.act_treasurebox10,
		R.drawable.act_treasurebox11
	};
	
	final static int width = 60,
	 					height = 60;
	/**
	 * flag is the box state (0 unplaced, 1 resting, 2 opening, 3 done); xFP and yFP are
	 * fixed-point world coordinates, with yFP at the ground surface under the box.
	 */
	private int flag,
				 xFP,
				 yFP,
				 type;
	private KWM_Map mapPtr;
	KWM_Chip chipPtr;
	/**
	 * Opening animation: actX/actY are the screen point frozen at open time, actN the smoke frame,
	 * actT the tick count within a frame, and actF becomes 1 once the smoke has finished.
	 */
	private int actX,
				 actY,
				 actF,
				 actN,
				 actT;
	/**
	 * Pickup icon state in fixed point; getFlag -1 is idle, and since the constructor leaves it at
	 * Java's default 0 the icon counts as flying until clrGetLifeFlag or initGetLife runs.
	 */
	private int getFlag,
				 getNowX, getNowY,
				 getEndX, getEndY,
				 getSpeedX, getSpeedY,
				 getActF,
				 getActT,
				 getActN;
	private final int act_HighLight[]={
		R.drawable.act_infhighlight04,	R.drawable.act_infhighlight01,	R.drawable.act_infhighlight03,
		R.drawable.act_infhighlight02,	R.drawable.act_infhighlight04,	R.drawable.act_infhighlight04,
		R.drawable.act_infhighlight04,	R.drawable.act_infhighlight04
	};
	
	
	KWM_TreasureBox(KWM_Map map){
		mapPtr = map;
		flag = 0;
		xFP = 0;
		yFP = 0;
		type = 0;
		chipPtr = new KWM_Chip(mapPtr, boxChip.length);
		actF = actN = actT = 0;
	}
	
	void init(int xInt, int yInt){
		xFP = KWM_PUB.ToFPINT(xInt);
		yFP = KWM_PUB.ToFPINT(yInt);
		flag = 0;
		// type indexes actPtr, act_HighLight and KWM_Bullet.infLogo, and is what getBox returns on
		// a hit.
		type = KWM_PUB.Random(1) + 1;
		chipPtr.clrAll();
		actF = actN = actT = 0;
	}
	
	void fitY(){
		int xTemp = KWM_PUB.getFP_Int(xFP);
		int mapBX = mapPtr.getMapBegX_Int();		/*地図左X座標*/
		int mapEX = mapPtr.getMapEndXInt();		/*地図右X座標*/
		int mapEndI = mapPtr.getMapEndIndex();	/*終点セル座標*/
		int hTemp = mapPtr.getHeight(xFP);		/*指定座標の地盤高度*/
		int index;
		
		// Only an unplaced box inside the visible map span is settled; a negative height skips the
		// step and leaves it waiting for a later frame.
		if((flag <= 0)
		 &&(xTemp <= mapEX)
		 &&(xTemp > mapBX) && (hTemp >= 0)){
			if(hTemp > 0){
				yFP = KWM_PUB.ToFPINT(KWM_PUB.scrYMax - hTemp);
				flag = 1;
			}else{
				// Zero height means no ground here: move to a random x inside the next terrain
				// cell, wrapping past cellNumMax to cell 0; if that spot is also zero, shift 100
				// pixels right and retry next frame. Nothing moves when the box is in the end cell
				// or in no cell.
				index = mapPtr.getSitCellFromX(xFP);
				if((index != mapEndI) && (index >= 0)){
					index++;
					if(index >= KWM_Terrain.cellNumMax){
						index = 0;
					}
					xFP = mapPtr.getTerrain().getX(index) +
						  KWM_PUB.Random(mapPtr.getTerrain().getWidth(index));
					xFP = KWM_PUB.ToFPINT(xFP);
					hTemp = mapPtr.getHeight(xFP);
					yFP = KWM_PUB.ToFPINT(KWM_PUB.scrYMax - hTemp);
					if(hTemp > 0){
						flag = 1;
					}else{
						xFP += KWM_PUB.ToFPINT(100);
					}
				}
			}
		}
	}
	
	void show(){
		final int offset = 50;
		int xTemp = KWM_PUB.getFP_Int(xFP);
		int mapBX = mapPtr.getMapBegX_Int();		/*地図左X座標*/
		int mapEX = mapPtr.getMapEndXInt();		/*地図右X座標*/
		
		if(flag == 1){
			if((xTemp > mapBX - offset) && (xTemp < mapEX)){
				KWM_PUB.WriteACT(actPtr[type][0],
							     KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(),
							     KWM_PUB.getFP_Int(yFP),
								 6);
			}
		}else if(flag == 2){
			// actN advances every second call, so each smoke frame lasts two frames and the chips
			// launch when actN first becomes 1. Example: on the 14th call actN reaches 7, is
			// clamped to 6 and actF becomes 1, ending the smoke.
			actT++;
			if(actT > 1){
				actT = 0;
				actN++;
				if(actN == 1){
					setBoomChip();
				}
			}
			if(actN > boxSmoke.length - 1){
				actN = boxSmoke.length - 1;
				actF = 1;
			}
			if(actF == 0){
				KWM_PUB.WriteACT(boxSmoke[actN], actX, actY, 7);

				// The closed box is still drawn under the first smoke frame, at the current scroll
				// offset.
				if(actN == 0){
					KWM_PUB.WriteACT(actPtr[type][0],
								     KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(),
								     KWM_PUB.getFP_Int(yFP),
									 6);
				}
			}
			chipPtr.doAndShow();
			// The box is finished only when both the chips and the smoke are done.
			if((chipPtr.isAllOver() == 1) && (actF > 0)){
				flag = 3;
			}
		}
		
	}
	/* 現在位置の取得 */
	void setBoomFlag(){
		flag = 2;
		// Screen position is captured now, so the smoke stays where the box was opened even if the
		// map scrolls; it sits 20 pixels above the box's ground point.
		actX = KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int();
		actY = KWM_PUB.getFP_Int(yFP) - 20;
		actF = 0;
		actN = 0;
		actT = 0;
	}
	
	void setBoomChip(){
		int x = KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int();
		int y = KWM_PUB.getFP_Int(yFP);
		int xSP, ySP, yASP;
		
		// Each chip gets a random horizontal speed up to 15 with a random sign, an upward
		// (negative) speed up to 15, and the same vertical acceleration of 1.3, all in fixed
		// point, so the chips burst up and fall back.
		yASP = KWM_PUB.ToFPINT(1.3f);
		for(int i = 0; i < chipPtr.getSize(); i++){
			xSP = KWM_PUB.Random(KWM_PUB.ToFPINT(15));
			if(KWM_PUB.Random(2) == 0){
				xSP = -xSP;
			}
			ySP = -KWM_PUB.Random(KWM_PUB.ToFPINT(15));
			chipPtr.addElement(x, y,
							   boxChip[i], 15, boxChip[i].length-1, 6,
							   0, xSP, ySP, yASP);
		}
	}
	
	/* get */
	int getBox(int xInt, int yInt, int w, int h){
		final int offsetX = 30;
		final int offsetY = 60;
		int xTemp = KWM_PUB.getFP_Int(xFP);
		int yTemp = KWM_PUB.getFP_Int(yFP);
		int result = -1;
		
		// The hit area is 60x60 with its bottom centre at the box position in world coordinates,
		// not screen ones; a hit switches to the opening state, so a box is collected once and
		// later calls return -1.
		if(flag == 1){
			if(KWM_PUB.chkTouch( xInt, yInt, w, h,
			   				     xTemp - offsetX, yTemp - offsetY, width, height) == 1){
				setBoomFlag();
				result = type;
			}
		}
		return result;
	}
	
	void setFlag(int f){
		flag = f;
	}
	
	void doAndShow(){
		doGetLife();
		showGetLife();
		// fitY runs before show so a box placed this frame is drawn at once.
		fitY();
		show();
	}
	
	void clrGetLifeFlag(){
		getFlag = -1;
	}
	
	int isGetlifeRunning(){
		int result = 0;
		if(getFlag != -1){
			result = 1;
		}
		return result;
	}
	
	void initGetLife(int begX, int begY, int endX, int endY){
		getFlag = 0;
		getNowX = KWM_PUB.ToFPINT(begX);
		getNowY = KWM_PUB.ToFPINT(begY);
		getEndX = KWM_PUB.ToFPINT(endX);
		getEndY = KWM_PUB.ToFPINT(endY);
		getSpeedX = KWM_PUB.ToFPINT(20);
		// The vertical step is the slope times the 20-pixel horizontal step, with the fixed-point
		// dy divided by dx before multiplying. Example: from (100,200) to (300,100) it is
		// FP(-100)/200*20, about 10 pixels up per step, arriving after 10 steps.
		getSpeedY = KWM_PUB.ToFPINT(endY - begY) /
					(endX - begX) * KWM_PUB.getFP_Int(getSpeedX);
		getActT = 0;
		getActN = 0;
		getActF = 0;
	}
	
	void doGetLife(){
		
		// A paused game freezes the icon without clearing it.
		if(KWM_PUB.gameStopFlag != 0){
			return;
		}
		if(getFlag < 0){
			return;
		}
		if(getFlag == 0){
			getNowX += getSpeedX;
			getNowY += getSpeedY;
			// Motion is only rightward, so an end point left of the start is reached and snapped
			// to on the first step.
			if(getEndX <= getNowX){
				getNowX = getEndX;
				getNowY = getEndY;
				getFlag = 1;
			}
		}else if(getFlag == 1){	/* 拾いフラグ建て */
			getActN = 0;
			getActF = 1;
			getFlag = 2;
			getActT = 0;
		}else if(getFlag == 2){
			// After arrival the highlight is drawn for three frames (getActT 0, 1, 2); state 3
			// then clears to idle one frame later.
			getActT++;
			if(getActT > 2){
				getFlag = 3;
			}
		}else{
			clrGetLifeFlag();
		}
	}
	
	void showGetLife(){
		if(getFlag < 0){
			return;
		}
		if(getFlag == 0){
			KWM_PUB.WriteACT(KWM_Bullet.infLogo[type],
							 KWM_PUB.getFP_Int(getNowX), KWM_PUB.getFP_Int(getNowY),
							 7);
		}else if(getFlag == 1){
			/* 何もしない */
		}else if(getFlag == 2){
			KWM_PUB.WriteACT(act_HighLight[type],
							 KWM_PUB.getFP_Int(getNowX), KWM_PUB.getFP_Int(getNowY),
							 7);
		}
	}
	
}
