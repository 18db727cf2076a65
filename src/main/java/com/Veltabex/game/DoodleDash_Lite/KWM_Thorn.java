/*
 * Keeps up to three thorn strips on the ground in map coordinates, reused in round-robin order.
 * The terrain calls set, which is limited by a 50-call cooldown and by the map having scrolled at
 * least 50. Each frame, doAndShow counts down that cooldown, draws the strips by tiling sprites
 * and frees any strip whose start has scrolled left by more than its width. chkTouch tests a
 * position against every active strip. init must run before set or show, because it fills the
 * sprite widths in baseW.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Thorn{
	private final int ThornMaxNum = 3;
	
	static final	int	[][]actPtr = {
		{
			R.drawable.act_thorn300,
			R.drawable.act_thorn301,
			R.drawable.act_thorn302,
			R.drawable.act_thorn303
		},//0<stageINF
		{
			R.drawable.act_thorn300,
			R.drawable.act_thorn301,
			R.drawable.act_thorn302,
			R.drawable.act_thorn303
		},//1<stageINF
		{
			R.drawable.act_thorn300,
			R.drawable.act_thorn301,
			R.drawable.act_thorn302,
			R.drawable.act_thorn303
		},//2<stageINF
		{
			R.drawable.act_thorn300,
			R.drawable.act_thorn301,
			R.drawable.act_thorn302,
			R.drawable.act_thorn303
		}//3<stageINF
	};
	
	/**
	 * Sprites used per style; tiling cycles through this many entries of actPtr.
	 */
	static final int[]numOfStyle = {1,4,4,4};
	/**
	 * Extra spacing added to each sprite's width in that style.
	 */
	static final int[]baseWAdd = {8,2,4,4};
	
	private int	nowIndex;
	private int	produceRest;
	private int []flag;
	private int []xFP;
	private int []yFP;
	private int []width;
	private int []actIndexBeg;
	private int []baseW;

	private int style;

	private KWM_Map mapPtr;

	// 構造
	KWM_Thorn(KWM_Map map){
		mapPtr = map;

		flag	= new int[ThornMaxNum];
		xFP		= new int[ThornMaxNum];
		yFP		= new int[ThornMaxNum];
		width	= new int[ThornMaxNum];
		actIndexBeg = new int[ThornMaxNum];
		
		baseW = new int[10];
		
		style = 0;

		for(int	i=0; i<ThornMaxNum; i++){
			width[i] = 0;
			xFP[i] = 0;
			yFP[i] = 0;
			flag[i] = 0;
		}

	}

	void init(){
		for(int i=0; i<ThornMaxNum; i++){
			width[i] = 0;
			xFP[i] = 0;
			yFP[i] = 0;
			flag[i] = 0;
		}

		// Styles past the table's end fall back to the last style.
		style = KWM_Inf_Stage.stytleInf[mapPtr.getStyle()][KWM_Inf_Stage._inf_thorn];
		if(style >= numOfStyle.length){
			style = numOfStyle.length -1;
		}
		for(int i=0; i<numOfStyle[style]; i++){
			// Tiling step per sprite: its upper and lower hit values plus the style's spacing.
			baseW[i] = KWM_Main.c_lib.getGameCanvas().GetSpriteYHitU(actPtr[style][i]);
			baseW[i] += KWM_Main.c_lib.getGameCanvas().GetSpriteYHitD(actPtr[style][i]);
			baseW[i] += baseWAdd[style];
		}
		
		actIndexBeg[0] = 0;
		actIndexBeg[1] = 0;
		
		nowIndex = 0;
	}

	void set(int xInt,int yInt,int w){
		if( (produceRest <= 0) && (mapPtr.getMapBegX_Int() >= 50)){
			// Writes the nowIndex slot whether or not it is active, so a fourth strip replaces the
			// oldest.
			xFP[nowIndex] = KWM_PUB.ToFPINT(xInt);
			yFP[nowIndex] = KWM_PUB.ToFPINT(yInt);
			flag[nowIndex] = 1;
			actIndexBeg[nowIndex] = KWM_PUB.Random(numOfStyle[style]);
			setWidth(w);
			// This cooldown is counted down once per doAndShow call.
			produceRest = 50;
		}
	}

	void setWidth(int w){
		width[nowIndex] = w;
		if(width[nowIndex] > getMaxWidth()){
			width[nowIndex] = getMaxWidth();
		}
		// The minimum is applied after the maximum, so baseW[0] wins if the two cross.
		if(width[nowIndex] < baseW[0]){
			width[nowIndex] = baseW[0];
		}
		nowIndex++;
		if(nowIndex >= ThornMaxNum){
			nowIndex = 0;
		}
	}

	int getMaxWidth(){
		// Fifteen times the map's whole-number scroll step per frame.
		return (KWM_PUB.getFP_Int(mapPtr.getIncX())*15);
	}

	int getMinWidth(){
		return (baseW[0]*3);
	}

	int isHaveEmpty(){
		for(int i=0; i<ThornMaxNum; i++){
			if(flag[i] == 0){
				return 1;
			}
		}
		return 0;
	}

	void show(){
		int	xTemp,xEnd,yTemp,width_Buf,index;
		int mapBX = mapPtr.getMapBegX_Int();

		for(int i=0; i<ThornMaxNum; i++){
			if(flag[i] != 0){
				xTemp = KWM_PUB.getFP_Int(xFP[i]);
				yTemp = KWM_PUB.getFP_Int(yFP[i]);
				xEnd = xTemp + width[i];
				width_Buf = 0;
				if(flag[i] == 1){ // default
					index = actIndexBeg[i];
					while(xTemp < xEnd){
						// Only sprites between one strip width left of the view and 30 past its
						// right edge are drawn. Tiling still steps through the hidden ones.
						if((xTemp > (mapBX-width[i])) && (xTemp < (mapBX+KWM_PUB.scrXMax+30))){
							KWM_PUB.WriteACT(actPtr[style][index],
								(xTemp - mapBX),yTemp,7);
						}
						xTemp  += baseW[index];
						width_Buf += baseW[index];
						index++;
						if(index >= numOfStyle[style]){
							index = 0;
						}
					}
					// Tiling goes past the end by up to one sprite. For example, a width of 20
					// with 8-wide sprites draws at offsets 0, 8 and 16, so the width becomes 24.
					// Despawning and collision then use the drawn extent.
					if(width_Buf > width[i]){
						width[i] = width_Buf;
					}
				}//END IF(flag == 1)
			}//END IF(flag[i] != 0)
		}//END FOR(...
	}//END void show(...

	void doAndShow(){
		int	xTemp;
		int mapBX;
		if(produceRest > 0)produceRest--;
		
		mapBX = mapPtr.getMapBegX_Int();

		// Drawing comes first so that the cleanup below uses the width show may have just grown.
		show();

		for(int i=0; i<ThornMaxNum; i++){
			if(flag[i] != 0){
				xTemp = KWM_PUB.getFP_Int(xFP[i]);
				// Frees a strip only once its whole span is left of the view's left edge.
				if(xTemp < (mapBX - width[i])){
					width[i] = 0;
					xFP[i] = 0;
					yFP[i] = 0;
					flag[i] = 0;
				}
			}
		}//END FOR(...
	}//END void doAndShow(...

	int chkTouch(int xInt,int yInt){
		for(int	i=0; i<ThornMaxNum; i++){
			if(flag[i] != 0){
				// Compares a 10-high box ending at the given point with a 30-high box starting 10
				// above the strip's y and spanning its width. It returns 1 on the first hit.
				if(KWM_PUB.chkTouch(
				xInt,yInt-10,0,10,
				KWM_PUB.getFP_Int(xFP[i]),
				KWM_PUB.getFP_Int(yFP[i])-10,width[i],30) == 1){
					return 1;
				}
			}
		}
		return 0;
	}
}
