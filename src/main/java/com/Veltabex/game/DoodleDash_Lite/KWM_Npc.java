/*
 * Base type for an enemy that walks along the map, holding its state flag, map, fixed-point
 * position and speed, size and animation counters. Subclasses supply the per-state logic through
 * the abstract methods. getTypeNpc returns a KWM_Npc_Type3 for every type value, and pixel
 * positions come from KWM_PUB.getFP_Int.
 */
package com.Veltabex.game.DoodleDash_Lite;

public abstract class KWM_Npc 
{
	static final public int Type_1 = 1;
	static final public int Type_2 = 2;
	static final public int Type_3 = 3;
	static final public int Type_4 = 4;
	
	static final public int NpcFlag_None = 0;
	static final public int NpcFlag_Appear = 1;
	static final public int NpcFlag_Normal = 2;
	static final public int NpcFlag_Fall = 3;
	static final public int NpcFlag_HitDead = 4;
	static final public int NpcFlag_Wait = 5;
	
	protected int npcType;
	protected int npcFlag;
	
	protected KWM_Map mapPtr;
	
	/**
	 * Positions and speeds are fixed point with KWM_PUB.FPINT_baseBit fraction bits, so 1 pixel is
	 * 16384.
	 */
	protected int xFP;
	protected int yFP;
	protected int xIncFP;
	protected int yIncFP;
	
	protected int xAppear;
	protected int yAppear;
	
	protected int width;
	protected int height;
	
	protected int[] actF;
	protected int[] actT;
	protected int[] actN;
	protected int[] actPtr;
	
	protected int goHead;
	protected int goHeadT;
	final protected int goHeadTMax = 120;
	protected int restT;
	
	static KWM_Npc getTypeNpc(KWM_Map map,int type)
	{
		return new KWM_Npc_Type3(map);
	}
	
	void clrNpc()
	{
		npcFlag = NpcFlag_None;
	}
	
	int getNpcFlag()
	{
		return npcFlag;
	}
	
	/**
	 * Shifts the fixed-point value right, which floors, so -1 in fixed point gives pixel -1.
	 */
	int getX_Int()
	{
		return KWM_PUB.getFP_Int(xFP);
	}
	
	int getY_Int()
	{
		return KWM_PUB.getFP_Int(yFP);
	}
	
	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}
	
	abstract void init();
	abstract int isCanHit();
	abstract int isCanHurtMan();
	abstract void setNpcAppear();
	abstract void setNpcHitDead();
	abstract void doNpc();
	abstract void showNpc();
}
