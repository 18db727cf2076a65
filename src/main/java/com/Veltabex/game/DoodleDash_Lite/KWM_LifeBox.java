/*
 * A pickup box that rides the scrolling map, stepped each frame by doBox and drawn by show, with
 * getBox as its hit test. Flag 0 waits for the box to enter view so fitY can set its height over
 * the terrain. Once the box scrolls off the left it plays out in flag 2 and respawns further ahead
 * until its count is used up. A second animation, started by initGetLife, flies a heart to a
 * target and runs through the same doBox and show calls. Positions are in fixed point.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_LifeBox {

	final int ProHeightOY      = 40;
	final int ProRandomX       = 11000;

	static final int actPtr[]    = { R.drawable.act_heart00,R.drawable.act_heart01,
									 R.drawable.act_heart02,R.drawable.act_heart01};

	static final int actGetPtr[] = { R.drawable.act_infhighlight00,
		                             R.drawable.act_heartgray00};
	
	private int flag     ;					// 0 : waiting for its height
											// 1 : shown
											// 2 : passed, waiting to respawn
											// 3 : finished
	private int xFP,yFP  ;
	private int actN,actT;
	private int boxNum;

	private KWM_Map mapPtr;

	KWM_LifeBox(KWM_Map map) {
		mapPtr  =    map;
		flag    =         0;
		xFP     =         0;
		yFP     =         0;
	}

	/**
	 * Keeps num minus one, clamped at 0, as remaining respawns: num 3 leaves 2, each respawn
	 * passes it on and lowers it again, giving three appearances before flag 3.
	 */
	void init(int xInt, int yInt, int num) {
		xFP=KWM_PUB.ToFPINT(xInt);
		yFP=KWM_PUB.ToFPINT(yInt);

		boxNum=num;
		flag=0;
		boxNum--;
		if(boxNum<0)boxNum=0;
	}

	void initActCtrl(){
		actT=0;
		actN=0;
	}

	void fitY(){

		int xTemp=KWM_PUB.getFP_Int(xFP);
		int mapBX=mapPtr.getMapBegX_Int();
		int mapEX=mapPtr.getMapEndXInt();

		int hTemp=mapPtr.getHeight(xFP);//求其對應地形高度

		if(flag<= 0 ){

			if(xTemp<=mapEX&&xTemp>mapBX){// 1.已開始繪製

				if(hTemp>0){ // 1-1:已出現地形
					yFP=KWM_PUB.ToFPINT(KWM_PUB.scrYMax-hTemp-ProHeightOY-KWM_PUB.Random(50));// 0~49
					flag=1;
				}else{	//非有地形，則取得地形的起始格並求得該地形的高度

					// Over a gap, the box uses the cell before the current one, wrapping -1 to the
					// last cell, and takes that cell's height without a random offset.
					int Index= (mapPtr.getSitCellFromX(xFP)-1) ;
					if(Index<0){
						Index=Index+KWM_Terrain.cellNumMax;
					}

					hTemp=KWM_PUB.ToFPINT(mapPtr.getTerrain().getX(Index));
					hTemp=mapPtr.getHeight(hTemp);
					yFP=KWM_PUB.ToFPINT(KWM_PUB.scrYMax-hTemp-ProHeightOY);
					flag=1;
				}
			}

		}

	}

	void doBox(){

		if(KWM_PUB.gameStopFlag==1){
			return;
		}

		// A waiting or shown box more than 30 px left of the map start has scrolled past, so it
		// moves to flag 2 with its frame counters reset.
		if((flag==0||flag==1)&&KWM_PUB.getFP_Int(xFP)+30<mapPtr.getMapBegX_Int()){
			setFlag(2);
		}
		
		if(flag==0){
			fitY();
		}else if(flag==1){
			
			actT++;
			if(actT>4){

				actT=0;
				actN++;

			}

			if(actN>actPtr.length-1){
				actN=0;
			}

		}else if(flag==2){

			actT++;
			if(actT>10){
				actT=0;
				actN++;
			}

			// After one full cycle the box respawns 1000 to 11999 px past the map start with flag
			// 0, so fitY places it again.
			if(actN>actPtr.length-1){
				actN=0;
				if(boxNum>0){
					
					init(mapPtr.getMapBegX_Int()+1000+KWM_PUB.Random(ProRandomX),0,boxNum);

				}else{
					flag=3;
				}
			}
			
		}
		
		doGetLife();
	}

	void show(){

		int	xTemp=KWM_PUB.getFP_Int(xFP);
		int mapBX=mapPtr.getMapBegX_Int();
		int mapEX=mapPtr.getMapEndXInt();
		
		if(flag==1&&xTemp>mapBX-50&&xTemp<mapEX){

			KWM_PUB.WriteACT(actPtr[actN], KWM_PUB.getFP_Int(xFP)-mapPtr.getMapBegX_Int(),
										KWM_PUB.getFP_Int(yFP), 7);
		}
		
		showGetLife();
		
		
	}
	
	/**
	 * Hits a 20 by 20 square from x-10 to x+10 and y-20 to y, and only while the box is shown.
	 */
	int getBox(int x,int y,int w,int h){
		
		int	xTemp=KWM_PUB.getFP_Int(xFP);
		int yTemp=KWM_PUB.getFP_Int(yFP);
		
		if(flag!=1)return -1;
		
	    if(KWM_PUB.chkTouch(x, y, w, h, xTemp-10, yTemp-20, 20, 20)==1)return 1;
	     
	    return -1;
	}

	void setFlag(int f){
		flag=f;
		initActCtrl();
	}

	void doAndShow(){
		doBox();
		show();
	}
	
	//
	//   GetLife
	//
	
	private int getFlag;
	private int getNowX,getNowY;
	private int getEndX,getEndY;
	private int getActN,getActT,getActF;
	private int getSpeedX,getSpeedY;
	
	void clrGetLifeFlag(){
		getFlag=-1;
	}
	
	int isGetlifeRunning(){
		
		if(getFlag!=-1){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * x moves 20 px a frame and y follows the slope, so a rise of -100 over a run of 200 gives
	 * about -10 a frame. endX must differ from begX, and an endX left of begX snaps to the end on
	 * the first step.
	 */
	void initGetLife(int begX,int begY,int endX,int endY){
		
		getFlag=0;
		getNowX=KWM_PUB.ToFPINT(begX);
		getNowY=KWM_PUB.ToFPINT(begY);
		getEndX=KWM_PUB.ToFPINT(endX);
		getEndY=KWM_PUB.ToFPINT(endY);
		getSpeedX=KWM_PUB.ToFPINT(20);
		getSpeedY=KWM_PUB.ToFPINT(endY-begY)/(endX-begX)*KWM_PUB.getFP_Int(getSpeedX);
				
		getActT=0;
		getActN=2;
		getActF=0;

	}
	
	void doGetLife(){
		
		if(getFlag<0)return;
		
		if(getFlag==0){
			
			getNowX+=getSpeedX;
			getNowY+=getSpeedY;
			if(getEndX<=getNowX){
				getNowX=getEndX;getNowY=getEndY;
				getFlag=1;
			}
			
		}else if(getFlag==1){
			
			// Frames count down from index 2 to 0, one step every two ticks; the highlight then
			// shows for three ticks before the next tick sets -1.
			getActT++;
			if(getActT>1){
				getActT=0;
				getActN--;
			}
			
			if(getActN<0){
				getActN=0;
				getActF=1;
				getFlag=2;
				getActT=0;
			}
			
		}else if(getFlag==2){
			
			getActT++;
			if(getActT>2){
				getFlag=3;
			}
			
		}else{
			
			clrGetLifeFlag();
		}
		
	}
	
	
	void showGetLife(){
		
		if(getFlag<0)return;
		
		if(getFlag==0){	
			KWM_PUB.WriteACT(actGetPtr[1], KWM_PUB.getFP_Int(getEndX), KWM_PUB.getFP_Int(getEndY), 7);
			KWM_PUB.WriteACT(actPtr[getActN], KWM_PUB.getFP_Int(getNowX), KWM_PUB.getFP_Int(getNowY), 7);
			
		}else if(getFlag==1){
			KWM_PUB.WriteACT(actGetPtr[1], KWM_PUB.getFP_Int(getEndX), KWM_PUB.getFP_Int(getEndY), 7);
			KWM_PUB.WriteACT(actPtr[getActN], KWM_PUB.getFP_Int(getNowX), KWM_PUB.getFP_Int(getNowY), 7);
		}else if(getFlag==2){
			KWM_PUB.WriteACT(actGetPtr[0], KWM_PUB.getFP_Int(getNowX), KWM_PUB.getFP_Int(getNowY), 7);
		}
		
		
	}

}
