/*
 * Holds one ground cell: its size, its map position and a two-piece sprite (upper and lower) that
 * is shown only when the height is positive. setTerrainCell picks the sprites from the style
 * tables, and a gap cell is made by a non-positive height followed by setSize.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_TerrainCell{
	private KWM_PieceAct	pieceACT;
	private int	width;
	private int	height;
	private int	x;
	private int	y;
	
	KWM_TerrainCell(){
		pieceACT = new KWM_PieceAct();
		width = 0;
		height = 0;
		x = 0;
		y = 0;
	}
	
	void setTerrainCell(	int style,
							int type,
							int h,
							int downActF,
							int downActOXF,
							int downOX){
							
							
		int	actID_U;
		int	actID_D;
		int	x_DOffer;
		
		height = h;

		// Clamps a bad style or a too-large type to 0. A negative type only comes with the gap
		// height of -1, so it never reaches the sprite lookup.
		if(style < 0 || style >= KWM_Inf_Terrain.getStyleAllNum()){
			style = 0;
		}
		if(type >= KWM_Inf_Terrain.getStyleUpNum(style)){
			type = 0;
		}
		
		if(height > 0){
			actID_U = KWM_Inf_Terrain.getStyleUpActID(style,type);
			// The width comes from the upper sprite's hit data, which sets how far updateSit puts
			// the next cell.
			width = KWM_Main.c_lib.getGameCanvas().GetSpriteYHitD(actID_U);
			// The lower piece always uses down-sprite index 0 of the style.
			actID_D = KWM_Inf_Terrain.getStyleDownActID(style,0);
			if(downActOXF == KWM_PieceAct.downActX_Ran){
				// With a downActOXF value outside the three listed, pieceACT keeps its earlier
				// sprites.
				x_DOffer = 0;
				pieceACT.setACT(actID_U,actID_D,downActF,downActOXF,x_DOffer);
			}else if(downActOXF == KWM_PieceAct.downActX_End){
				// downActX_End shifts the lower piece right by one cell width.
				x_DOffer = width;
				pieceACT.setACT(actID_U,actID_D,downActF,downActOXF,x_DOffer);
			}else if(downActOXF == KWM_PieceAct.downActX_Beg){
				x_DOffer = 0;
				pieceACT.setACT(actID_U,actID_D,downActF,downActOXF,x_DOffer);
			}
		}
	}
	
	void setSize(int w,int h){
		width = w;
		height = h;
	}
	
	void setXY(int cx,int cy){
		x = cx;
		y = cy;
	}
	
	void showCell(int x,int y,int depth){
		if(height > 0){
			// Gap cells (height 0 or less) draw nothing. Pieces are drawn at the given position
			// with a fixed depth of 3.
			pieceACT.showPiece(x,y,3);
		}
	}
	
	int getX(){return x;}
	int getY(){return y;}
	int getWidth(){return width;}
	int getHeight(){return height;}
}
