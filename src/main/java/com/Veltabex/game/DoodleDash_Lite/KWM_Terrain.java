/*
 * Makes an endless strip of ground out of a ring of 13 cells, which the caller refills one at a
 * time through produceTerrain. Cells come in runs of ground at one height, split by gap cells of
 * emptyCellWidth. Each gap picks a new height within 60..170 and a new random run length. Thorns
 * are requested from KWM_Thorn partway into long runs. updateSit and updateSitAll place each cell
 * at the right edge of the one before it. For this to work, the cells must be placed in ring order
 * starting after begIndex.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Terrain{
	final int	HeightMax = 170;
	final int	HeightMin = 60;
	final int	HeightRanMax = 110;
	final int	HeightRanMin = 30;
	final int	HeightChangeBase = 20;
	
	static	final	int	cellNumMax = 13;
	int		mapStyle;
	KWM_TerrainCell	cell[];
	KWM_Thorn	thornPtr;
	int	begIndex;
	int	endIndex;
	
	int	emptyCellWidth;
	/**
	 * Cells left in the current ground run; at zero or below, the next cell made is a gap.
	 */
	int	produceC;
	/**
	 * Cells made so far in the current run; 0 marks the run's first cell.
	 */
	int	produceCN;
	int	produceH;
	int	canntChangeFlag;
	
	// 構造
	KWM_Terrain(KWM_Map map){
		thornPtr = new KWM_Thorn(map);
		cell = new KWM_TerrainCell[cellNumMax];
		for(int i=0;i<cell.length; i++){
			cell[i] = new KWM_TerrainCell();
		}
	}

	void Init(int style,int emptyWidth){
		mapStyle = style;
		begIndex = 0;
		endIndex = 0;
		
		// The first run is 12 ground cells at full height, so slot 12 becomes the first gap.
		produceC = 12;
		produceCN = 0;
		produceH = HeightMax;
		canntChangeFlag = 0;
		thornPtr.init();
		
		emptyCellWidth = emptyWidth;
		
		for(int i=0;i<cellNumMax;i++){
			produceTerrain();
			// 初期配置
			if(i == 0){
				// Slot 0 anchors the chain at x 0; each later slot is put after its predecessor as
				// it is made.
				cell[i].setXY(0,KWM_PUB.scrYMax);
			}else{
				// 画面に合う配置
				updateSit(i);
			}
			endIndex++;
		}
	}
	
	void produceTerrain(){
		if(endIndex >= cellNumMax){
			// Wraps the write slot so the ring can be refilled forever: after Init, endIndex is 13
			// and the next call writes slot 0.
			endIndex -= cellNumMax;
		}
		
		if(produceC <= 0){
			// 間生成
			cell[endIndex].setTerrainCell(mapStyle,-1,-1,0,0,0);
			cell[endIndex].setSize(emptyCellWidth,0);

			int temp = KWM_PUB.Random(3);
			// Forcing the direction at the limits keeps the height moving back into range. Choice
			// 2 leaves the height as it is.
			if(produceH >= HeightMax){
				temp = 0;
			}
			if(produceH <= HeightMin){
				temp = 1;
			}
			
			// 緩慢降低
			if(temp == 0){
				produceH -= KWM_PUB.Random(HeightRanMax)+HeightChangeBase;
				if(produceH < HeightMin){
					produceH = HeightMin;
				}
			}else
			// 緩慢上升
			if(temp == 1){
				produceH  = produceH+KWM_PUB.Random(HeightRanMin)+HeightChangeBase;
				if(produceH > HeightMax){
					produceH = HeightMax;
				}
			}

			// Eight equally weighted choices. Five of them allow runs of over six cells, so long
			// runs are common.
			switch(KWM_PUB.Random(8)){
			case 0:
				produceC = KWM_PUB.Random(18) + 3;
				break;
			case 1:
			case 2:
				produceC = KWM_PUB.Random(12) + 3;
				break;
			case 3:
			case 4:
				produceC = KWM_PUB.Random(10) + 3;
				break;
			case 5:
				produceC = KWM_PUB.Random(6) + 2;
				break;
			case 6:
				produceC = KWM_PUB.Random(4) + 3;
				break;
			case 7:
				produceC = KWM_PUB.Random(3) + 2;
				break;
			}
			produceCN = 0;
		}else{
			// 最短地面
			if(produceCN == 0){
				// The run's first cell uses type 0; its last cell (produceC 1) uses type 2, and
				// the rest use type 1.
				cell[endIndex].setTerrainCell(mapStyle,0,produceH,1,2,0);
			}else
			// 側面
			if(produceC == 1){
				cell[endIndex].setTerrainCell(mapStyle,2,produceH,1,1,0);
			}else{
				// 通常
				int temp;
				// Sets downActF on every fourth cell of a run, where produceCN is 3, 7, 11 and so
				// on.
				if((produceCN&3) == 3){
					temp = 1;
				}else{
					temp = 0;
				}
				cell[endIndex].setTerrainCell(mapStyle,1,produceH,temp,0,0);
			}
			produceC--;
			produceCN++;
			
			// トゲ生成
			if((produceCN+produceC > 5) && (thornPtr.isHaveEmpty() == 1)
				&& (produceCN > 2)){
			// The strip spans the run's remaining cells less two. With 10 left and a base width of
			// 16, that is 128, which must exceed three thorn widths; then it has a one-in-three
			// chance.
			if(((produceC-2)*KWM_Inf_Terrain.getStyleBaseW(mapStyle) > thornPtr.getMinWidth())
				&& (KWM_PUB.Random(3)==1)){
				int index_L = endIndex+cellNumMax-1;
				if(index_L >= cellNumMax){
					index_L -= cellNumMax;
				}
				// The cell at endIndex has not been placed yet, so its left edge is taken as the
				// previous cell's right edge.
				int xT = getX(index_L)+getWidth(index_L);
				int yT = KWM_PUB.scrYMax;

				try{
					thornPtr.set(xT,yT-produceH,(produceC-2)*KWM_Inf_Terrain.getStyleBaseW(mapStyle));
					
				}catch(Exception e){
					e.printStackTrace();
				}
				thornPtr.set(xT,yT-produceH,(produceC-2)*KWM_Inf_Terrain.getStyleBaseW(mapStyle));
			}
			}
		}
	}
	
	void Init_FirstGame(int style,int emptyWidth){
		mapStyle = style;
		begIndex = 0;
		endIndex = 0;
		
		// produceTerrain_BegAndEnd does not touch produceC, so once produceTerrain takes over, the
		// current run ends after five more cells.
		produceC = 5;
		produceCN = 0;
		produceH = HeightMax;
		canntChangeFlag = 0;
		
		thornPtr.init();
		
		emptyCellWidth = emptyWidth;
		
		for(int i=0;i<cellNumMax;i++){
			produceTerrain_BegAndEnd();
			// 初期配置
			if(i == 0){
				cell[i].setXY(0,KWM_PUB.scrYMax);
			}else{
				// 画面に合う配置
				updateSit(i);
			}
			endIndex++;
		}
	}
	
	/**
	 * Makes only flat ground at the current height, with no gaps, height changes or thorns.
	 */
	void produceTerrain_BegAndEnd(){
		if(endIndex >= cellNumMax){
			endIndex -= cellNumMax;
		}
		
		int temp;
		if((produceCN&3) == 3){
			temp = 1;
		}else{
			temp = 0;
		}
		
		// 最短地面
		if(produceCN == 0){
			cell[endIndex].setTerrainCell(mapStyle,0,produceH,1,2,0);
		}else{
			// 通常
			cell[endIndex].setTerrainCell(mapStyle,1,produceH,temp,0,0);
		}
		
		// 後処理
		produceCN++;
	}

	void produceBegAndEndToNor(){
		// Setting 1 rather than 0 stops the next cell from being drawn as a fresh run start.
		produceCN = 1;
	}

	
	//======================//
	// 画面を合わせる
	//======================//
	void updateSit(int i){
		if(i >= cellNumMax){
			return;
		}
		// The begIndex cell is the anchor and keeps whatever position it was given.
		if(i != begIndex){
			int	index_L = i+cellNumMax-1;
			if(index_L >= cellNumMax){
				index_L -= cellNumMax;
			}
			int xT = getX(index_L)+getWidth(index_L);
			int yT = KWM_PUB.scrYMax;
			cell[i].setXY(xT,yT);
		}
	}
	
	void updateSitAll(int xBeg){
		int	i = begIndex;
		// Only the anchor's x moves. Every other cell is rebuilt in ring order, so each one reads
		// a predecessor that is already updated.
		cell[i].setXY(xBeg,cell[i].getY());
		i++;
		if(i >= cellNumMax){
			i -= cellNumMax;
		}
		while(i != begIndex){
			updateSit(i);
			i++;
			if(i >= cellNumMax){
				i -= cellNumMax;
			}
		}
	}
	
	int getX(int i){
		return cell[i].getX();
	}
	
	int getY(int i){
		return cell[i].getY();
	}
	
	int getWidth(int i){
		return cell[i].getWidth();
	}
	
	int getHeight(int i){
		return cell[i].getHeight();
	}
	
	KWM_Thorn getThorn(){
		return thornPtr;
	}
}
