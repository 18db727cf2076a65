/*
 * Keeps the man's shots in up to nine slots of parallel arrays. fireInit claims one slot, or three
 * for the spread gun, through addBullet; doBullet moves every flying bullet once a frame, steps
 * its animation, frees those that left the view and rebuilds the free list; showBullet draws them
 * and chkHitNpc tests them against one NPC. Positions stay in map coordinates, and the view's left
 * edge is subtracted only when drawing. A slot freed by a hit or by leaving the view is not handed
 * out again until the next doBullet.
 */
package com.Veltabex.game.DoodleDash_Lite;

/**
 * The man's gun: a fixed pool of bullets held in parallel arrays, in map coordinates and 14-bit
 * fixed point. Empty slots are found through the free list, which doBullet rebuilds each frame.
 */
public class KWM_Bullet
{
	/**
	 * A gun's icon by type, 0 normal and 1 spread, flown to the status bar from a treasure box.
	 */
	static final int infLogo[]={R.drawable.act_infchar200,R.drawable.act_infchar201};

	final int bulletNumMax=9;
	final int speedFP=KWM_PUB.ToFPINT(16);
	final int spreadSpeedYFP=KWM_PUB.ToFPINT(3);

	int type;/*0-normal,1-spread*/
	private KWM_Man manPtr;
	private KWM_Map mapPtr;

	private int free[];
	private int freeI;
	int actF[];//0-free,1-flying
	int actT[],actN[];
	int actPtr[][];
	int xFP[],yFP[];
	int lastXFP[];//x before this frame's move
	/**
	 * Vertical speed in fixed point, added each frame: 0 for a normal shot, minus or plus
	 * spreadSpeedYFP for the spread's outer two.
	 */
	int ySP_FP[];

	KWM_Bullet(KWM_Man man)
	{
		manPtr=man;
		mapPtr=man.getMap();
		free=new int[bulletNumMax];
		actF=new int[bulletNumMax];
		actT=new int[bulletNumMax];
		actN=new int[bulletNumMax];
		actPtr=new int[bulletNumMax][];
		xFP=new int[bulletNumMax];
		yFP=new int[bulletNumMax];
		lastXFP=new int[bulletNumMax];
		ySP_FP=new int[bulletNumMax];
		for(int i=0;i<bulletNumMax;i++)
			free[i]=i;
		freeI=0;
	}

	void setType(int t)
	{
		type=t;
	}

	/**
	 * Returns the slot, or -1 when none is free; a -1 at freeI ends the free list.
	 */
	int addBullet(int xInt,int yInt,int[] act,int ySP)
	{
		// freeI past the end, or a -1 there, means every slot is taken, and the shot is dropped
		// rather than reusing a live bullet.
		if(freeI>=bulletNumMax||free[freeI]<0)
			return -1;
		int i=free[freeI];
		free[freeI]=-1;
		freeI++;
		actF[i]=1;
		actT[i]=0;
		actN[i]=0;
		actPtr[i]=act;
		xFP[i]=KWM_PUB.ToFPINT(xInt);
		// With lastXFP equal to xFP, a new bullet's hit sweep is one pixel wide until it has
		// moved.
		lastXFP[i]=xFP[i];
		yFP[i]=KWM_PUB.ToFPINT(yInt);
		ySP_FP[i]=ySP;
		return i;
	}

	/**
	 * A shot from the man's feet point: the bullets leave at chest height in front of him.
	 */
	void fireInit(int xInt,int yInt)
	{
		int x=xInt+20,y=yInt-20;
		if(type==0)
		{
			if(addBullet(x,y,KWM_Inf_Man.bullet_NorACT,0)<0)
				return;
			K_Media.soundPlay(K_Media.Fire_Nor_Audio,1);
		}
		else
		{
			if(addBullet(x,y,KWM_Inf_Man.bullet_SpreadACT,0)<0)
				return;
			// The outer two shots are not checked: with one or two free slots the spread fires
			// fewer bullets, still with its flash and sound.
			addBullet(x,y,KWM_Inf_Man.bullet_SpreadACT,-spreadSpeedYFP);
			addBullet(x,y,KWM_Inf_Man.bullet_SpreadACT,spreadSpeedYFP);
			mapPtr.simpleACT.addElement(x,y,KWM_Inf_Man.bullet_SpreadFireACT,0,KWM_Inf_Man.bullet_SpreadFireACT.length-1,7,1);
			K_Media.soundPlay(K_Media.Fire_Spread_Audio,1);
		}
		if(manPtr.getShowCtrl().getState()==KWM_Man.State_Run)
			manPtr.getShowCtrl().setState(KWM_Man.State_Fire);
	}

	void doBullet()
	{
		// While the game is stopped nothing moves and the free list stays as it was.
		if(KWM_PUB.gameStopFlag!=0)
			return;
		int mapBX=mapPtr.getMapBegX_Int();
		int i2=0;
		freeI=0;
		for(int i=0;i<bulletNumMax;i++)
		{
			// Rebuilding in place works because i2 never passes i, so a cleared entry is never one
			// still to be read.
			free[i]=-1;
			if(actF[i]==0)
			{
				free[i2++]=i;
				continue;
			}
			// Bullets fly right faster than the map scrolls.
			lastXFP[i]=xFP[i];
			xFP[i]+=speedFP+mapPtr.getIncX();
			yFP[i]+=ySP_FP[i];
			actT[i]++;
			// Each animation frame lasts two calls: actT goes to 1, then to 2, which resets it and
			// advances actN, wrapping after the last frame.
			if(actT[i]>1)
			{
				actT[i]=0;
				actN[i]++;
			}
			if(actN[i]>actPtr[i].length-1)
				actN[i]=0;
			// Freed once it has left the view; the slot joins the free list on the next call.
			int x=KWM_PUB.getFP_Int(xFP[i]),y=KWM_PUB.getFP_Int(yFP[i]);
			if(x>mapBX+KWM_PUB.scrXMax||y<0||y>KWM_PUB.scrYMax)
				actF[i]=0;
		}
	}

	void showBullet(int mapBegX)
	{
		for(int i=0;i<bulletNumMax;i++)
			if(actF[i]>0)
				KWM_PUB.WriteACT(actPtr[i][actN[i]],KWM_PUB.getFP_Int(xFP[i])-mapBegX,KWM_PUB.getFP_Int(yFP[i]),6);
	}

	/**
	 * 1 when a bullet reaches the NPC's 8x8 box around (xInt, yInt). The bullet is tested over
	 * the whole stretch it flew this frame, so a fast one does not pass through.
	 */
	int chkHitNpc(int xInt,int yInt)
	{
		for(int i=0;i<bulletNumMax;i++)
		{
			if(actF[i]==0)
				continue;
			int lastX=KWM_PUB.getFP_Int(lastXFP[i]);
			int x=KWM_PUB.getFP_Int(xFP[i]);
			// The bullet's box spans lastX to x inclusive: at 16 pixels a frame, lastX 100 and x
			// 116 give a box 17 wide and 6 high around y.
			if(KWM_PUB.chkTouch(xInt-4,yInt-4,8,8,lastX,KWM_PUB.getFP_Int(yFP[i])-3,x-lastX+1,6)==1)
			{
				actF[i]=0;
				// Only the normal gun's frames get the normal hit effect; any other act array gets
				// the other one. Returning on the first hit means one call removes at most one
				// bullet.
				int[] hitAct=(actPtr[i]==KWM_Inf_Man.bullet_NorACT)?KWM_Inf_Man.bullet_NorDankeACT:KWM_Inf_Man.bullet_DankeACT;
				mapPtr.simpleACT.addElement(xInt,yInt,hitAct,1,hitAct.length-1,7,1);
				return 1;
			}
		}
		return 0;
	}
}
