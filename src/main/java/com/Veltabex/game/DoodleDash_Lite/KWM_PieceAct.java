/*
 * Pairs an upper sprite with one optional lower sprite at an offset and draws both at the same
 * depth. setACT fills only slot 0 of the lower arrays.
 */
package com.Veltabex.game.DoodleDash_Lite;

class KWM_PieceAct 
{
	private final int downID_LenMax = 3;//下动作的最大数量
	private int upID = 0;
	private int[] downID = new int[downID_LenMax];//下动作区
	
	private int[] downSitOX = new int[downID_LenMax];//下动作的坐标（相对于上动作）
	private int downSitOY = 0;
	
	private int downID_Len = 0;//持有的下动作的数量
	
	static final int downActX_Beg = 2;//下动作的修正值
	static final int downActX_End = 1;
	static final int downActX_Ran = 0;
	KWM_PieceAct()
	{
		upID = 0;
		downSitOX[0] = downID[0] = 0;
		downSitOY = 0;
		downID_Len = 0;
		for(int i = 0;i < downID.length;i++)
		{
			downID[i] = 0;
		}
	}
	
	/*
	 * 描述:设置动作
	 * 参数1:上动作
	 * 参数2:下动作
	 * 参数3:是否有下动作(0无)
	 * 参数4:下动作X标记,见downActX_*
	 * 参数5:下动作X偏移
	 */
	void setACT(int upAct,int downAct,
			int downActF,int downActOXF,int downOX)
	{
		upID = upAct;
		if(downActF != 0)
		{
			downID_Len = 1;
			downID[0] = downAct;
			downSitOX[0] = downOX;
			// With the End flag the lower sprite's GetSpriteYHitD value is subtracted from the
			// offset. Beg and Ran keep the offset as given.
			if(downActOXF == downActX_End)
			{
				downSitOX[0] -= 
					KWM_Main.c_lib.getGameCanvas().GetSpriteYHitD(downAct);
			}
			
			downSitOY = KWM_Main.c_lib.getGameCanvas().GetSpriteXHitL(upID);
		}
		else
		{
			downID_Len = 0;
			downID[0] = 0;
			downSitOX[0] = 0;
		}
	}
	
	void showPiece(int x,int y,int depth)
	{
		KWM_PUB.WriteACT(upID, x, y, depth);
		// downID_Len is 0 or 1 here, so this draws at most one lower sprite.
		for(int i = 0;i < downID_Len;i++)
		{
			KWM_PUB.WriteACT(
					downID[i],
					x + downSitOX[i],
					y + downSitOY,
					depth);
		}
	}
	
	int getDownPieceNum()
	{
		return downID_Len;
	}
}
