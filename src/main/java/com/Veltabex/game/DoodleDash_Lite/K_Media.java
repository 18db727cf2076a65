/*
 * Central wrapper for sound and music, forwarding to the media manager reached through
 * KWM_Main.c_lib. Sound effect ids are indexes into Sound_TBL, while music calls take raw resource
 * ids; musicBuf remembers the music last started (0 for none), and musicOpen and audioOpen switch
 * music and effects off when 0.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class K_Media {

	/*
	 *   各音声の定義 
	 */
	static final int
	   JUMP_Audio = 0,			/*主人公のジャンプ*/
	   WALK_Audio = 1,			/*主人公の歩く*/
	   Man_hurt_Audio = 2,		/*主人公の負傷*/
	   Man_Welter_Audio = 3,
	   Fire_Nor_Audio = 4,		/*通常弾*/
	   Fire_Spread_Audio = 5,	/*SPREAD弾*/
	   Fire_Laser_Audio = 6,	/*LASER弾*/
	   Fire_Pistol_Audio = 7,	/* 人撃ち */
	   Npc1_Dead = 8,			/* 敵が死んだ */
	   Man_landing = 9,			/* 主人公が着陸した */
	   Get_heart_Audio = 10,	/* 生命力拾得 */
	   Get_Gun_Audio = 11,		/* 弾 */
	   Man_deadhl_Audio = 12,	/* 水没 */
	   Man_Deadshove_Audio = 13;	/*男死亡*/
	static int musicBuf = 0;
	static int musicOpen = 1;
	static  int audioOpen = 1;
	/*
	 * 音声管理テーブル
	 */

    static final int[] Music_TBL={
    	R.raw.m_back3,		R.raw.m_back3,			R.raw.m_back3,
    	R.raw.m_back3,		R.raw.m_title,			R.raw.m_result
    };
	/**
	 * Entries past the named constants are also played by index; the final 0xffff is a sentinel
	 * that addSoundAll stops at, so any table passed to it must end with one.
	 */
	static final int[] Sound_TBL={
		R.raw.a_jump,		R.raw.a_manwalk,		R.raw.a_man_hurt,
		R.raw.a_welter,		R.raw.a_fire_nor,		R.raw.a_fire_spread,
		R.raw.a_fire_laser,	R.raw.a_fire_pistol,	R.raw.a_npc1dead,
		R.raw.a_man_landing,R.raw.a_get_heart,		R.raw.a_get_gun,
		R.raw.a_deadhl,		R.raw.a_man_deadshove,	R.raw.a_btn_break,
		R.raw.a_resnew,		R.raw.a_soundbtn,		R.raw.a_resnum,
		R.raw.a_resstar,	0xffff
	};
    static void  PlayMusic(int name, boolean isLoop) {
    	// Stops the previous track before starting another; with music switched off it stops
    	// everything and leaves musicBuf at 0.
    	if((musicBuf != 0) && (KWM_Main.c_lib.getMediaManager().isMediaPlaying(musicBuf)) == true){
    		mediaStop(musicBuf);
    	}
    	if(musicOpen == 0){
    		mediaStop();
    		return;
    	}
    	musicBuf = name;
    	KWM_Main.c_lib.getMediaManager().mediaPlay(name ,isLoop);
	}
    static void mediaStop(int StreamID) {
    	musicBuf = 0;
    	KWM_Main.c_lib.getMediaManager().mediaStop(StreamID);
	}
    static void mediaStop() {
    	if(musicBuf != 0){
    		KWM_Main.c_lib.getMediaManager().mediaStop(musicBuf);
    	}
    	musicBuf = 0;
	}
    static void addSoundAll(int[] TBL) {
    	for(int i = 0; TBL[i] != 0xffff; i++){
    		KWM_Main.c_lib.getMediaManager().addSound(TBL[i]);
    	}
	}
    static void soundPlay(int defName, int mode) {
    	if(audioOpen == 0){
    		return;
    	}
    	// mode 1 treats defName as a Sound_TBL index; any other mode passes it straight through as
    	// a resource id.
    	if(mode == 1){
    		KWM_Main.c_lib.getMediaManager().soundPlay(Sound_TBL[defName]);
    	}else{
    		KWM_Main.c_lib.getMediaManager().soundPlay(defName);
    	}
	}
    static void soundPlayChannelLoop(int defName, int channel) {
    	if(audioOpen == 0){
    		return;
    	}
    	// Starts the sound only when the channel is idle, so calling this every frame repeats it
    	// end to end without overlap.
    	if(KWM_Main.c_lib.getMediaManager().CH_MediaIsPlaying(channel) == false){
    		KWM_Main.c_lib.getMediaManager().CH_MediaPlay(channel, Sound_TBL[defName], false);
    	}
    	return;
	}
    static void soundStop(int defName) {
    	// Not gated by audioOpen, so a sound can be stopped even after effects are switched off.
    	KWM_Main.c_lib.getMediaManager().soundStop(Sound_TBL[defName]);
	}
}
