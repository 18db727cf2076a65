/*
 * Maps a terrain style and a piece index to floor drawable IDs, with upper and lower tables per
 * style. The count getters return 0 for an out-of-range style, and the ID getters fall back to
 * style 0 and piece 0, so any pair of ints yields an ID.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Inf_Terrain {

	static final int[] style3_U   = { R.drawable.act_floor301,
		                              R.drawable.act_floor302,R.drawable.act_floor303};

	static final int[] style3_D   = { R.drawable.act_floor300,
		                              R.drawable.act_floor300,R.drawable.act_floor300};

	static final int[] style3_Door = {R.drawable.act_door300,R.drawable.act_door301};

	static final int[][] styleAll_U = {

	style3_U,

	};
	
	static final int[][] styleAll_D = {

	style3_D,

	};
	
	static final int[][] styleAll_Door = {

	   style3_Door,

	};
	
	static int getStyleAllNum(){
		return styleAll_U.length;
	}
	
	static int getStyleUpNum(int Style){
		
		if(Style<getStyleAllNum()&&Style>=0){
			return  styleAll_U[Style].length;
		}else{
			return 0;
		}
	}
	
	static int getStyleDownNum(int Style){
		
		if(Style<getStyleAllNum()&&Style>=0){
			return  styleAll_D[Style].length;
		}else{
			return 0;
		}
		
	}

	/**
	 * For example, getStyleUpActID(5, 7) finds style 5 out of range and uses 0, then piece 7 is
	 * past the three entries and becomes 0, so it returns act_floor301.
	 */
	static int getStyleUpActID(int Style,int Kind){
		
		
		if(Style>=getStyleAllNum()||Style<0)Style=0;
		if(Kind<0||Kind>=getStyleUpNum(Style))Kind=0;
		
		return styleAll_U[Style][Kind];
		
	}

	static int getStyleDownActID(int Style,int Kind){
		
		if(Style>=getStyleAllNum()||Style<0)Style=0;
		if(Kind<0||Kind>=getStyleDownNum(Style))Kind=0;
		
		return styleAll_D[Style][Kind];
		
		
	}

	
	/**
	 * Asks the game canvas about the upper piece at index 1, which falls back to piece 0 if the
	 * style has fewer than two.
	 */
	static int getStyleBaseW(int Style){
		
		return KWM_Main.c_lib.getGameCanvas().GetSpriteYHitD(getStyleUpActID(Style,1));
	}
	
}
