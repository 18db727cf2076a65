/*
 * Drawable IDs for the distance digits, a stop icon and full and gray hearts, plus a stage table
 * whose columns are picked by the index constants above it.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Inf_Stage {

	/**
	 * Column indices into each stytleInf row: column 0 holds a background drawable, column 5 an
	 * entry from K_Media.Music_TBL, and columns 1 to 4 hold small numbers.
	 */
	static final int _inf_backGround = 0;
	static final int _inf_foreGround = 1;
	static final int _inf_terrain    = 2;
	static final int _inf_thorn      = 3;
	static final int _inf_Npc        = 4;
	static final int _inf_backMusic  = 5;

	static final int distanceNum_None = R.drawable.act_infchar00;
	static final int distanceNum_Back = R.drawable.act_infchar0c;
	static final int distanceNum_End  = R.drawable.act_infchar0d;
	
	static final int gameStopIcon     = R.drawable.act_infchar204;
	 
	static final int manHeart         = R.drawable.act_infchar0b; 
	static final int manHeartGray     = R.drawable.act_heartgray00;

	

	/**
	 * Ten images indexed 0 to 9; the None, Back and End images are separate constants outside this
	 * array.
	 */
	static final int[] distanceNum = { R.drawable.act_infchar01,
			                           R.drawable.act_infchar02,
			                           R.drawable.act_infchar03,
			                           R.drawable.act_infchar04,
			                           R.drawable.act_infchar05,
			                           R.drawable.act_infchar06,
			                           R.drawable.act_infchar07,
			                           R.drawable.act_infchar08,
			                           R.drawable.act_infchar09,
			                           R.drawable.act_infchar0a
	};

	/**
	 * The four rows are identical, so row indices 0 to 3 all give the same background, values and
	 * music.
	 */
	static final int[][] stytleInf = {
			
		{ R.drawable.scr_back3,2,2,2,3,K_Media.Music_TBL[2]},
		{ R.drawable.scr_back3,2,2,2,3,K_Media.Music_TBL[2]},
		{ R.drawable.scr_back3,2,2,2,3,K_Media.Music_TBL[2]},
		{ R.drawable.scr_back3,2,2,2,3,K_Media.Music_TBL[2]},

	};

}
