/*
 * Runs one enemy as a state machine on npcFlag. setNpcAppear counts restT down and then places the
 * enemy, and doNpc and showNpc dispatch each tick on the flag. Appear plays a short animation and
 * then switches to Normal, which walks at terrain height. Where the height is 0 the enemy falls
 * under gravity. A spawn past the visible screen sits in Wait and retries each tick. setNpcHitDead
 * launches debris chips and smoke, and None stops both update and drawing.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Npc_Type3 extends KWM_Npc
{
	KWM_Chip deadChip;
	/**
	 * Added to the ground y so the sprite stands on the floor.
	 */
	final private int Type3_foorOY = -23;
	final private int downSPInc_FP = KWM_PUB.ToFPINT(0.8f);
	KWM_Npc_Type3(KWM_Map map)
	{
		mapPtr = map;
		actF = new int[2];
		actT = new int[2];
		actN = new int[2];
		deadChip = new KWM_Chip(mapPtr, KWM_Inf_Npc.npc3Dead_Chip.length);
		init();
	}
	
	void init()
	{
		setType(KWM_Npc.Type_3);
		npcFlag = NpcFlag_None;
		xAppear = 0;
		yAppear = 0;
		xFP = 0;
		yFP = 0;
		yIncFP = 0;
		xIncFP = 0;
		deadChip.clrAll();
		// The first spawn comes after 0 to 14 calls of setNpcAppear.
		restT = KWM_PUB.Random(15);
	}
	
	void setType(int type)
	{
		switch(type)
		{
		case KWM_Npc.Type_3:
		default:
			setType3();
			break;
		}
	}
	
	/**
	 * Returns 1 only in Appear, Normal and Fall, so an enemy in HitDead or Wait cannot be hit
	 * again.
	 */
	int isCanHit()
	{
		if(npcFlag == NpcFlag_Appear ||
			npcFlag == NpcFlag_Normal ||
			npcFlag == NpcFlag_Fall)
			return 1;
		else 
			return 0;
	}
	
	int isCanHurtMan()
	{
		if(npcFlag == NpcFlag_Normal ||
			npcFlag == NpcFlag_Fall)
			return 1;
		else
			return 0;
	}
	
	void clrNpc()
	{
		npcFlag = NpcFlag_None;
	}
	
	/**
	 * Each call while restT is above 0 only counts down. At 0 it spawns and sets the next wait to
	 * 5 to 24 calls.
	 */
	void setNpcAppear()
	{
		if(restT != 0)
		{
			restT--;
		}
		else
		{
			npcFlag = NpcFlag_Appear;
			setAppear_Type3();
			restT = KWM_PUB.Random(15) + 5;
		}
	}
	
	void setNpcHitDead()
	{
		setHitDead_Type3();
	}
	
	void doNpc()
	{
		if(npcFlag != NpcFlag_None)
		{
			doNpc_Type3();
		}
	}
	
	void showNpc()
	{
		if(npcFlag != NpcFlag_None)
		{
			showNpc_Type3();
		}
	}
	
	void setType3()
	{
		npcType = Type_3;
		width = 8;
		height = 8;
	}
	/*
	 * 1.Appear
	 * 2.Normal
	 * 3.Fall
	 * 4.HitDead
	 * 5.Wait
	 */
	void doNpc_Type3()
	{
		switch(npcFlag)
		{
		case NpcFlag_Appear:
			doAppear_Type3();
			break;
		case NpcFlag_Normal:
			doNormal_Type3();
			break;
		case NpcFlag_Fall:
			doFall_Type3();
			break;
		case NpcFlag_HitDead:
			doHitDead_Type3();
			break;
		case NpcFlag_Wait:
			doWait_Type3();
			break;
		}
	}
	
	void showNpc_Type3()
	{
		switch(npcFlag)
		{
		case NpcFlag_Appear:
			showAppear_Type3();
			break;
		case NpcFlag_Normal:
			showNormal_Type3();
			break;
		case NpcFlag_Fall:
			showFall_Type3();
			break;
		case NpcFlag_HitDead:
			showHitDead_Type3();
			break;
		}
	}
	
	/*
	 * 参数1:出现的X坐标
	 * 若该处地形高度为0,则把xAppear移到下一个地形块上
	 */
	void setAppear_Type3(int xApper_Buf)
	{
		int yTemp = mapPtr.getHeight(KWM_PUB.ToFPINT(xAppear));
		int endSit = mapPtr.getMapEndXInt();
		
		xAppear = xApper_Buf;
		if(yTemp == 0 && xAppear < endSit)
		{
			int index = mapPtr.getSitCellFromX(KWM_PUB.ToFPINT(xAppear));
			if(index != mapPtr.getMapEndIndex()) index++;
			if(index >= KWM_Terrain.cellNumMax)
			{
				index = 0;
			}

			if(index == mapPtr.getMapEndIndex())
			{
				clrNpc();
			}
			else
			{
				xAppear = mapPtr.getTerrain().getX(index) + 
					KWM_PUB.Random(mapPtr.getTerrain().getWidth(index)) + 30;
			}
		}
	}
	
	void setAppear_Type3()
	{
		npcFlag = NpcFlag_Appear;
		actF[0] = actT[0] = actN[0] = 0;
		
		// Picks x from begX+300 up to endX-1. For example, begX 0 and endX 1000 give 300 to 999,
		// and anything past 480 goes to Wait. The span must be above 0, or Random throws.
		xAppear = mapPtr.getMapBegX_Int() + 300 + 
			KWM_PUB.Random(mapPtr.getMapEndXInt() - mapPtr.getMapBegX_Int() - 300);
		
		if(xAppear > mapPtr.getMapBegX_Int() + KWM_PUB.scrXMax)
		{
			setWait_Type3();
			return;
		}
		
		setAppear_Type3(xAppear);
		
		yAppear = KWM_PUB.scrYMax - mapPtr.getHeight(KWM_PUB.ToFPINT(xAppear));
		
		xFP = KWM_PUB.ToFPINT(xAppear);
		yFP = KWM_PUB.ToFPINT(yAppear + Type3_foorOY);
		
		// 1 walks right and 0 walks left.
		goHead = KWM_PUB.Random(2);
		if(goHead != 0)
			actPtr = KWM_Inf_Npc.npc3AppearR;
		else
			actPtr = KWM_Inf_Npc.npc3AppearL;
	}
	
	void doAppear_Type3()
	{
		if(npcFlag != NpcFlag_Appear)//容错
		{
			return;
		}
		// Steps a frame every 2 ticks. Past the last frame it holds on that frame and starts
		// walking.
		actT[0]++;
		if(actT[0] > 1)
		{
			actT[0] = 0;
			actN[0]++;
		}
		if(actN[0] > actPtr.length - 1)
		{
			actN[0] = actPtr.length - 1;
			setNormal_Type3();
		}
	}
	
	void showAppear_Type3()
	{
		KWM_PUB.WriteACT(actPtr[actN[0]], 
			KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(), 
			KWM_PUB.getFP_Int(yFP),
			6);
	}
	
	/**
	 * Right speed is 24576 plus 0 to 40959 in fixed point, which is 1.5 to just under 4 px per
	 * tick. Left speed is 0.5 to just under 2 px per tick, then negated.
	 */
	void setNormal_Type3()
	{
		npcFlag = NpcFlag_Normal;
		if(goHead != 0)
		{
			xIncFP = KWM_PUB.ToFPINT(1.5) + 
				KWM_PUB.Random(KWM_PUB.ToFPINT(2.5));
			actPtr = KWM_Inf_Npc.npc3Walk_R;
		}
		else
		{
			xIncFP = KWM_PUB.ToFPINT(0.5f) + 
				KWM_PUB.Random(KWM_PUB.ToFPINT(1.5f));
			actPtr = KWM_Inf_Npc.npc3Walk_L;
			xIncFP = -xIncFP;
		}
		actF[0] = actT[0] = actN[0] = 0;
	}
	
	void doNormal_Type3()
	{
		int yTemp;
		int xTemp;
		// Steps a frame every 4 ticks and loops.
		actT[0]++;
		if(actT[0] > 3)
		{
			actT[0] = 0;
			actN[0]++;
		}
		if(actN[0] > actPtr.length - 1)
		{
			actN[0] = 0;
		}
		
		xFP += xIncFP;
		
		// A positive height snaps y to the ground, and 0 means a gap, so the enemy starts to fall.
		yTemp = mapPtr.getHeight(xFP);
		if(yTemp > 0)
		{
			yFP = KWM_PUB.ToFPINT(KWM_PUB.scrYMax - yTemp + Type3_foorOY);
		}
		else
		{
			setFall_Type3();
		}
		xTemp = KWM_PUB.getFP_Int(xFP) + 30;
		// Removed once it is 30 px past the left edge of the view; this check also runs on the tick
		// it starts falling.
		if(xTemp < mapPtr.getMapBegX_Int())
		{
			clrNpc();
		}
	}
	
	void showNormal_Type3()
	{
		KWM_PUB.WriteACT(actPtr[actN[0]], 
				KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(), 
				KWM_PUB.getFP_Int(yFP),
				6);
	}
	
	void setFall_Type3()
	{
		npcFlag = NpcFlag_Fall;
		// The fall speed starts at one gravity step and grows by one step each tick in
		// doFall_Type3.
		yIncFP = KWM_PUB.dowmIncFP;
	}
	
	void doFall_Type3()
	{
		actT[0]++;
		if(actT[0] > 3)
		{
			actT[0] = 0;
			actN[0]++;
		}
		if(actN[0] > actPtr.length - 1)
		{
			actN[0] = 0;
		}
		
		xFP += xIncFP;
		yFP += yIncFP;
		yIncFP += KWM_PUB.dowmIncFP;
		
		// Cleared once the pixel y reaches scrYMax (320).
		if(KWM_PUB.getFP_Int(yFP) >= KWM_PUB.scrYMax)
		{
			clrNpc();
		}
	}
	
	void showFall_Type3()
	{
		int xTemp = KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int();
		// Drawn only up to screen x 510.
		if(xTemp <= 510)
		{
			KWM_PUB.WriteACT(actPtr[actN[0]], 
					xTemp, 
					KWM_PUB.getFP_Int(yFP),
					5);
		}
	}
	
	void setHitDead_Type3()
	{
		npcFlag = NpcFlag_HitDead;
		setDeadChip();
		K_Media.soundPlay(K_Media.Npc1_Dead, 1);
	}
	
	void doHitDead_Type3()
	{
		// Stays in HitDead until every chip has finished.
		if(deadChip.isAllOver() == 1)
		{
			clrNpc();
		}
	}
	
	void showHitDead_Type3()
	{
		deadChip.doAndShow();
	}
	
	void setWait_Type3()
	{
		npcFlag = NpcFlag_Wait;
	}
	
	/**
	 * setAppear_Type3 can clear the enemy, so the Wait check below keeps a cleared enemy from
	 * being placed.
	 */
	void doWait_Type3()
	{
		setAppear_Type3(xAppear);
		
		// Once the spot lies before the map end an NPC still waiting is put on the ground and walks
		// at once, skipping the Appear animation.
		if(npcFlag == NpcFlag_Wait && xAppear < mapPtr.getMapEndXInt())
		{
			yAppear = KWM_PUB.scrYMax - mapPtr.getHeight(KWM_PUB.ToFPINT(xAppear));
			xFP = KWM_PUB.ToFPINT(xAppear);
			yFP = KWM_PUB.ToFPINT(yAppear);
			setNormal_Type3();
		}
	}
	
	/**
	 * Adds one chip per sequence in npc3Dead_Chip. Each chip gets a random horizontal speed of 0
	 * to 3 px with a random sign, a vertical speed of 0 to -15 px and a constant 1.3 px
	 * acceleration. The smoke goes 30 px to the left.
	 */
	void setDeadChip()
	{
		int x = KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int();
		int y = KWM_PUB.getFP_Int(yFP);
		
		int xSP,ySP,yASP = KWM_PUB.ToFPINT(1.3f);
		for(int i = 0;i < deadChip.getSize();i++)
		{
			xSP = KWM_PUB.Random(KWM_PUB.ToFPINT(3));
			if(KWM_PUB.Random(2) == 0) xSP = -xSP;
			ySP = -KWM_PUB.Random(KWM_PUB.ToFPINT(15));
			deadChip.addElement(x, y, 
					KWM_Inf_Npc.npc3Dead_Chip[i],
					18,
					KWM_Inf_Npc.npc3Dead_Chip[i].length - 1,
					5,0,
					xSP,ySP,yASP);
		}
		mapPtr.simpleACT.addElement(x - 30,y, 
			KWM_Inf_Npc.npc3Dead_Smoke, 
			1, 
			KWM_Inf_Npc.npc3Dead_Smoke.length - 1, 
			6, 
			0);
	}
}
