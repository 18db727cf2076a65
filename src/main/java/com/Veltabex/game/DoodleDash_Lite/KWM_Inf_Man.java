/*
 * Holds the man's and his shots' animations as static tables of drawable ids, one array per
 * sequence; where arrays are nested, each row is a variant. Man_RunACT has two rows of six frames,
 * each playing 01 to 05 and then 00. Man_JumpACT keeps only the first three frames of each of
 * those rows. Man_FireACT's rows differ in length, four and two, and its first row repeats its
 * last frame. When an array is passed to KWM_Chip.addElement, indexMax must stay below the array's
 * length, since frames are read as actPtr[i][actN[i]].
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Inf_Man
{
	//人物ACT*******************************************************************************************************
	//RUN
	static final int Man_RunACT[][]={
	               {
	               R.drawable.act_manrun01,
	               R.drawable.act_manrun02,
	               R.drawable.act_manrun03,
	               R.drawable.act_manrun04,
	               R.drawable.act_manrun05,
	               R.drawable.act_manrun00
	               },
	               {
		           R.drawable.act_manspread01,
		           R.drawable.act_manspread02,
		           R.drawable.act_manspread03,
		           R.drawable.act_manspread04,
		           R.drawable.act_manspread05,
		           R.drawable.act_manspread00
		           }
	               };
	
	//universal
	static final int Man_JumpACT[][]={
	               {
	               R.drawable.act_manrun01,
	               R.drawable.act_manrun02,
	               R.drawable.act_manrun03
	               },
	               {
		          R.drawable.act_manspread01,
		          R.drawable.act_manspread02,
		          R.drawable.act_manspread03
		          }
	               };
	//universal
	
	static final int Man_FireACT[][]={
    {R.drawable.act_manfire00,
     R.drawable.act_manfire01,
     R.drawable.act_manfire02,
     R.drawable.act_manfire02
     },
    {R.drawable.act_manspread06,
     R.drawable.act_manspread07
     }
    };
	
	/**
	 * Seven frames, 00 to 06.
	 */
	static final int Man_WelterACT[]={
	         R.drawable.act_manwelter00,
		     R.drawable.act_manwelter01,
			 R.drawable.act_manwelter02,
			 R.drawable.act_manwelter03,
			 R.drawable.act_manwelter04,
			 R.drawable.act_manwelter05,
			 R.drawable.act_manwelter06
			 };
	
	/**
	 * Six frames.
	 */
	static final int Man_Dead_HealLessACT[]={
		        R.drawable.act_mandead_hl00,
		        R.drawable.act_mandead_hl01,
		        R.drawable.act_mandead_hl02,
		        R.drawable.act_mandead_hl03,
		        R.drawable.act_mandead_hl04,
		        R.drawable.act_mandead_hl05
			};
	
	/**
	 * A one-frame sequence.
	 */
	static final int Man_Dead_ShoveACT[]={
		         R.drawable.act_mandead_shove00
		       };
	
	/**
	 * The same seven ids as Man_WelterACT, in the same order.
	 */
	static final int Man_Dead_ShoveACT2[]={
		        R.drawable.act_manwelter00,
		        R.drawable.act_manwelter01,
		        R.drawable.act_manwelter02,
		        R.drawable.act_manwelter03,
		        R.drawable.act_manwelter04,
		        R.drawable.act_manwelter05,
		        R.drawable.act_manwelter06
		      };
	
	/**
	 * Five frames.
	 */
	static final int Man_Dead_ShoveSmokeACT[]={
		        R.drawable.act_manshove_smoke00,
		        R.drawable.act_manshove_smoke01,
		        R.drawable.act_manshove_smoke02,
		        R.drawable.act_manshove_smoke03,
		        R.drawable.act_manshove_smoke04
		      };
	
	/**
	 * A single frame.
	 */
	static final int Man_blood[]={
		        R.drawable.act_manblood00
		      };
	
	/**
	 * Both rows hold the same two frames, so either row index draws alike.
	 */
	static final int Man_hurtACT[][]={
	      {R.drawable.act_manhurt_nor00,
		   R.drawable.act_manhurt_nor01
		 },
		 {R.drawable.act_manhurt_nor00,
		  R.drawable.act_manhurt_nor01
		  }
		};
	
	/**
	 * Three frames.
	 */
	static final int Man_hurt_ShineACT[]={
	          R.drawable.act_manhurt_shine00,
	          R.drawable.act_manhurt_shine01,
	          R.drawable.act_manhurt_shine02
	          };
	
	
	/**
	 * Six frames.
	 */
	static final int bullet_NorACT[]={
	                  R.drawable.act_firenor00,
	                  R.drawable.act_firenor01,
	                  R.drawable.act_firenor02,
	                  R.drawable.act_firenor03,
	                  R.drawable.act_firenor04,
	                  R.drawable.act_firenor05
	                  };
	
	
	/**
	 * Eight frames, identical to bullet_PistolDankeACT.
	 */
	static final int bullet_NorDankeACT[]={
	                  R.drawable.act_dankeb00,
	                  R.drawable.act_dankeb01,
	                  R.drawable.act_dankeb02,
	                  R.drawable.act_dankeb03,
	                  R.drawable.act_dankeb04,
	                  R.drawable.act_dankeb05,
	                  R.drawable.act_dankeb06,
	                  R.drawable.act_dankeb07
	                  };
	
	
	/**
	 * One frame, the 05 image that bullet_SpreadFireACT's 00 to 04 sequence stops short of.
	 */
	static final int bullet_SpreadACT[]={
	                  R.drawable.act_firespread05
	                  };
	
	
	/**
	 * Five frames, 00 to 04.
	 */
	static final int bullet_SpreadFireACT[]={
	                  R.drawable.act_firespread00,
	                  R.drawable.act_firespread01,
	                  R.drawable.act_firespread02,
	                  R.drawable.act_firespread03,
	                  R.drawable.act_firespread04
	                  };
	
	
	/**
	 * Eight frames.
	 */
	static final int bullet_DankeACT[]={
	                  R.drawable.act_danke00,
	                  R.drawable.act_danke01,
	                  R.drawable.act_danke02,
	                  R.drawable.act_danke03,
	                  R.drawable.act_danke04,
	                  R.drawable.act_danke05,
	                  R.drawable.act_danke06,
	                  R.drawable.act_danke07
	                  };
	
	
	/**
	 * Three rows of three frames; each row begins on the frame the previous row ended on, 02 and
	 * then 04.
	 */
	static final int bullet_ShineACT[][]={
	      {R.drawable.act_firelaser00,
	       R.drawable.act_firelaser01,
	       R.drawable.act_firelaser02
	       },
	      {R.drawable.act_firelaser02,
		   R.drawable.act_firelaser03,
		   R.drawable.act_firelaser04
		   },
		  {R.drawable.act_firelaser04,
		   R.drawable.act_firelaser05,
		   R.drawable.act_firelaser06
		   }
		  };
	

	/**
	 * A single frame.
	 */
	static final int bullet_PistolACT[]={
	                 R.drawable.act_firepistolb00
	                 };
	
	
	/**
	 * Six frames, numbered 08 to 0d.
	 */
	static final int bullet_PistolFireACT[]={
		           R.drawable.act_firepistol08,
		           R.drawable.act_firepistol09,
		           R.drawable.act_firepistol0a,
		           R.drawable.act_firepistol0b,
		           R.drawable.act_firepistol0c,
		           R.drawable.act_firepistol0d
		           };
	
	/**
	 * The same eight ids as bullet_NorDankeACT.
	 */
	static final int bullet_PistolDankeACT[]={
	                  R.drawable.act_dankeb00,
	                  R.drawable.act_dankeb01,
	                  R.drawable.act_dankeb02,
	                  R.drawable.act_dankeb03,
	                  R.drawable.act_dankeb04,
	                  R.drawable.act_dankeb05,
	                  R.drawable.act_dankeb06,
	                  R.drawable.act_dankeb07
	                  };
	
}
