/*
 * Static tables of drawable IDs for one NPC's animations, with no logic. Left and right sequences
 * come in pairs of equal length, nine frames for appearing and six for walking, so a frame index
 * taken for one facing stays valid for the other.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Inf_Npc {

	static final int[] npc3AppearL = { R.drawable.act_npc306, R.drawable.act_npc307,
			R.drawable.act_npc308, R.drawable.act_npc309, R.drawable.act_npc30a,
			R.drawable.act_npc30b, R.drawable.act_npc30c, R.drawable.act_npc30d,
			R.drawable.act_npc30e };

	static final int[] npc3AppearR = { R.drawable.act_npc31b, R.drawable.act_npc31c,
			R.drawable.act_npc31d, R.drawable.act_npc31e, R.drawable.act_npc31f,
			R.drawable.act_npc320, R.drawable.act_npc321, R.drawable.act_npc322,
			R.drawable.act_npc323 };

	static final int[] npc3Walk_L      = { R.drawable.act_npc300, R.drawable.act_npc301,
			R.drawable.act_npc302, R.drawable.act_npc303, R.drawable.act_npc304,
			R.drawable.act_npc305 };
	
	static final int[] npc3Walk_R      = { R.drawable.act_npc315, R.drawable.act_npc316,
			R.drawable.act_npc317, R.drawable.act_npc318, R.drawable.act_npc319,
			R.drawable.act_npc31a };

	/**
	 * Each inner array holds a single frame, so each of the six death pieces can be handed on as
	 * its own one-frame animation.
	 */
	static final int[][] npc3Dead_Chip = { { R.drawable.act_npc30f },
			{ R.drawable.act_npc310 }, { R.drawable.act_npc311 },
			{ R.drawable.act_npc312 }, { R.drawable.act_npc313 },
			{ R.drawable.act_npc314 } };
	
	/**
	 * Eight frames, indexed 0 to 7.
	 */
	static final int[] npc3Dead_Smoke  ={ R.drawable.act_npc1smoke00, R.drawable.act_npc1smoke01,
			                              R.drawable.act_npc1smoke02, R.drawable.act_npc1smoke03,
			                              R.drawable.act_npc1smoke04, R.drawable.act_npc1smoke05,
			                              R.drawable.act_npc1smoke06, R.drawable.act_npc1smoke07};

}
