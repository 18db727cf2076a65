/*
 * Decides whether to show a wait screen and runs it. chkLiteWait checks KWM_Result.litePlayTimes
 * and, if needed, calls waitLite, which runs its own blocking frame loop. That loop runs a
 * countdown, slides two buttons in, waits for a touch on either rectangle, then plays a burst of
 * chips from the touched button, made by setBtnChip.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Lite {

	final int waitNumAct[]         = { R.drawable.act_lite_num00,
			R.drawable.act_lite_num01,
			R.drawable.act_lite_num02,
			R.drawable.act_lite_num03,
			R.drawable.act_lite_num04,
			R.drawable.act_lite_num05,
			R.drawable.act_lite_num06,
			R.drawable.act_lite_num07,
			R.drawable.act_lite_num08,
			R.drawable.act_lite_num09,
	};

	final int buyNowBtnAct          =  R.drawable.act_lite_btn01;

	final int maybeLaterBtnAct      =  R.drawable.act_lite_btn02;

	final int btnNorActPtr[]        =  {buyNowBtnAct,maybeLaterBtnAct};

	final int chip_buyNow_ACT[]     =  {
			R.drawable.act_mainmenu12,
			R.drawable.act_mainmenu13,
			R.drawable.act_mainmenu14,
			R.drawable.act_mainmenu15,
			R.drawable.act_mainmenu16,
			R.drawable.act_mainmenu17,
			R.drawable.act_mainmenu18};

	final int chip_maybeLater_ACT[] =  {
			R.drawable.act_mainmenu19,
			R.drawable.act_mainmenu1a,
			R.drawable.act_mainmenu1b,
			R.drawable.act_mainmenu1c,
			R.drawable.act_mainmenu1d,
			R.drawable.act_mainmenu1e};

	final int chipActPtr[][]  ={chip_buyNow_ACT,chip_maybeLater_ACT};

	final int btn_ActX[]           = {355,370};

	final int btn_ActY[]           = { 63,108};

	final int touchRect[][]        = {{355,57,126,43},{371,111,110,41}};

	final int liteWait_Scr         = R.drawable.scr_lite_wait;

	final int promptTime[]         = {5,10,15,20};

	public KWM_Lite() {

	}

	int waitLite(){

		int step     =0;
		// frameT is frames per second; waitT is ten seconds of frames less one, so at 30 fps it
		// starts at 299 and the countdown shows 9 down to 0.
		int frameT   =1000/KWM_Main.c_lib.getFrameReflashTime();
		int waitT    =(frameT*10)-1;
		int touchX   =-1 ;
		int touchY   =-1 ;
		int btnX[]   ={490,490};
		int btnY[]   ={btn_ActY[0],btn_ActY[1]};
		int btnComeXSP=-10;
		int btnSelFlag[] = new int[2];
		int exitFlag = -1;
		int selFlag  = -1;
		KWM_Chip chipPtr=new KWM_Chip(null,7);
		chipPtr.clrAll();
		KWM_Main.c_lib.getGameCanvas().LoadText(liteWait_Scr,0,0);
		KWM_Main.c_lib.ViewOpen(32);
		while(exitFlag!=1){

			KWM_Main.c_lib.getInput().ReadTouch();
			KWM_Main.c_lib.getInput().ReadKeyBoard();

			KWM_Main.c_lib.getGameCanvas().ClearACT();

			switch(step){

			case 0:

				if(waitT>0){
					waitT--;
				}else{
					step++;
				}

				break;

			case 1:
				for(int i=0;i<2;i++){
					// Each button moves left 10 px a frame from x 490 and is clamped at its rest
					// x, so the step ends once both reach 355 and 370.
					if(btnX[i]>btn_ActX[i]){
						btnX[i]+=btnComeXSP;
					}
					if(btnX[i]<=btn_ActX[i]){
						btnX[i]=btn_ActX[i];
					}
				}

				if(btnX[0]<=btn_ActX[0]&&btnX[1]<=btn_ActX[1]){
					step++;
				}

				break;

			case 2:

				if(KWM_Main.c_lib.getInput().CHKTouchDown()){
					// screen is rotated: swap axes
					touchX =KWM_Main.c_lib.getInput().GetTouchDownY() ;
					touchY =KWM_PUB.scrYMax-KWM_Main.c_lib.getInput().GetTouchDownX() ;
				}

				for(int i=0;i<2;i++){

					// touchX and touchY keep the last touch-down, starting at -1, and a rectangle
					// counts as hit when chkTouch returns 1.
					if(KWM_PUB.chkTouch(touchRect[i][0], touchRect[i][1],
							touchRect[i][2], touchRect[i][3],
							touchX, touchY , 0, 0)==1){

						btnSelFlag[i]=1;
						selFlag =i;
						setBtnChip(chipPtr,
								touchRect[i][0]+(touchRect[i][2]>>1), touchRect[i][1]+(touchRect[i][3]>>1),
								chipActPtr[i],chipActPtr[i].length-1,19,7);

						step++;
						break;
					}

				}

				break;

			case 3:


				chipPtr.doAndShow();

				if(chipPtr.isAllOver()==1){
					exitFlag=selFlag;
					// Buy now stops media, calls buyFullVersion and resets to step 2, so the
					// screen stays up; the other button leaves exitFlag at 1 and ends the loop, so
					// waitLite returns 1.
					if(exitFlag==0){
						K_Media.mediaStop();

						KWM_PUB.buyFullVersion();

						selFlag =-1 ;
						exitFlag=-1 ;
						btnSelFlag[0]=0;

						chipPtr.clrAll();
						step=2;
						touchX =-1 ;
						touchY =-1 ;
					}

				}

				break;

			}


			KWM_PUB.showNum(waitNumAct, waitT/frameT, 83, 29, 16, 1, 6, 0);

			for(int i=0;i<2;i++){
				if(btnSelFlag[i]==0){
					KWM_PUB.WriteACT(btnNorActPtr[i], btnX[i], btnY[i], 6);
				}
			}


			KWM_Main.c_lib.WaitBLK();

		}

		return exitFlag;

	}


	int chkLiteWait(){

		int showLiteWaitFlag=0;

		// Up to 20 plays the screen shows only on plays 5, 10, 15 and 20, and after that on every
		// play; otherwise 1 is returned at once.
		if(KWM_Result.litePlayTimes<=promptTime[promptTime.length-1]){
			for(int i=0;i<promptTime.length;i++){
				if(KWM_Result.litePlayTimes==promptTime[i]){
					showLiteWaitFlag=1;
				}
			}
		}else{
			showLiteWaitFlag=1;
		}

		return (showLiteWaitFlag==1)?waitLite():1;
	}


	void setBtnChip(KWM_Chip chipPtr,int x,int y,int chipAct[],int chipNum,int MaxT,int depth){

		int xSP;

		int yASP=KWM_PUB.ToFPINT(1.5f);

		// Uses the first chipNum images; the first half fly left, the rest right, with fixed-point
		// x speed 2 to under 10, upward y speed under 15 and a y step of 1.5. For buy now, chipNum
		// 6 sends chips 0-2 left and 3-5 right.
		for(int i=0;i<chipNum;i++){
			xSP  =KWM_PUB.Random(KWM_PUB.ToFPINT(8))+KWM_PUB.ToFPINT(2);
			if(i<chipNum>>1)xSP=-xSP;
			int ySP  =-KWM_PUB.Random(KWM_PUB.ToFPINT(15));
			chipPtr.addElement(x, y,new int[]{chipAct[i]},MaxT,0,depth,
								0,xSP,ySP,yASP);
		}

		K_Media.soundPlay(R.raw.a_btn_break, 0);

	}



}
