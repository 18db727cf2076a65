/*
 * Runs a fixed-size pool of short sprite animations that play once and then free their slot.
 * addElement claims the slot at free[freeI] and marks that entry -1. Each doAndShow call rebuilds
 * the free list while the game is not stopped, advances the frame timers and draws every live
 * element. In sitMode 1, x is a map position and is shifted by the map's scroll each draw. In mode
 * 0 it is used as a screen position.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_SimpleACTGroup{
	/**
	 * Only a default; the constructor replaces it with maxNum before any array is sized.
	 */
	int maxElement = 10;
	KWM_Map mapPtr;
	// 構成：[sitMode]
	//       0：絶対座標模式
	//       1：相対座標模式
	int	[]	sitMode;
	int	[]	x;
	int	[]	y;
	int	[]	actF;
	int	[]	actT;
	int	[]	actN;
	int [][]actPtr;
	int	[]	actMaxET;
	int	[]	actMaxN;
	int	[]	depth;

	// 空き要素の管理
	private int []free;
	/**
	 * Read position in free. Entries from freeI on are slot indices until the first -1, which
	 * means the pool is full.
	 */
	private int freeI;

	// 構造
	KWM_SimpleACTGroup(KWM_Map map,int maxNum){
		mapPtr = map;

		// Every per-element array, free included, is sized from this value, so all indices run
		// 0..maxNum-1.
		maxElement = maxNum;
		sitMode	= new int[maxElement];
		x		= new int[maxElement];
		y		= new int[maxElement];
		actF	= new int[maxElement];
		actT	= new int[maxElement];
		actN	= new int[maxElement];
		actPtr	= new int[maxElement][];
		actMaxET= new int[maxElement];
		actMaxN	= new int[maxElement];
		depth	= new int[maxElement];

		free	= new int[maxElement];
		freeI	= 0;

		for(int i=0; i<maxElement; i++){
			free[i] = i;
			actF[i] = 0;
		}
	}

	// 初期化
	void clrAll(){
		// Marks every slot idle and free, in index order, without waiting for the next doAndShow
		// to rebuild the list.
		freeI	= 0;
		for(int i=0; i<maxElement; i++){
			free[i] = i;
			actF[i] = 0;
		}
	}

	// 要素の追加
	int addElement(int xSit,int ySit,int[]actArray,int everyT,
		int indexMax,int SPDepth,int _sitMode){
		int	i;
		// Returns -1 when no slot is free. This covers both freeI past the array end and a -1
		// entry, which doAndShow leaves after the last free slot.
		if(freeI >= maxElement || free[freeI] < 0){
			i = -1;
		}else{
			i = free[freeI];
			sitMode[i] = _sitMode;
			x[i] = xSit;
			y[i] = ySit;
			actF[i] = 1;
			actT[i] = 0;
			actN[i] = 0;
			// The array is kept by reference and must hold at least indexMax+1 frame IDs, since
			// actN runs up to actMaxN.
			actPtr[i] = actArray;
			actMaxET[i] = everyT;
			actMaxN[i] = indexMax;
			depth[i] = SPDepth;
			// Marking the entry used stops a second add in the same frame from taking this slot
			// again.
			free[freeI] = -1;
			freeI++;
		}
		return i;
	}

	// イベントの更新−描画
	void doAndShow(){
		int	freeITemp;
		// The free list is rebuilt from scratch below. A slot that ends this call is still active
		// when it is checked, so it is listed only on the next call.
		freeI = 0;
		freeITemp = 0;
		for(int i=0; i<maxElement; i++){
			if(KWM_PUB.gameStopFlag == 0){
				// Free slots are packed at the front: freeITemp never passes i, so every later
				// entry stays -1.
				free[i] = -1;
				if(actF[i] == 0){
					free[freeITemp++] = i;
				}else{
					actT[i]++;
					// Holds each frame for actMaxET+1 calls. With everyT 2, the frame index steps
					// on every third call.
					if(actT[i] > actMaxET[i]){
						actT[i] = 0;
						actN[i]++;
					}
					if(actN[i] > actMaxN[i]){
						actN[i] = 0;
						// Once the index passes actMaxN the element stops. The check on actF below
						// then skips drawing it in this same call.
						actF[i] = 0;
					}
				}
			}
			if(actF[i] > 0){
				if(sitMode[i] == 1){
					KWM_PUB.WriteACT(
						actPtr[i][actN[i]],x[i]-mapPtr.getMapBegX_Int(),y[i],depth[i]);
				}else{
					KWM_PUB.WriteACT(
						actPtr[i][actN[i]],x[i],y[i],depth[i]);
				}
			}
		}//END(for)
	}

}
