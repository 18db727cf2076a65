/*
 * Keeps a fixed pool of animated sprites as parallel arrays indexed by slot. addElement takes the
 * next slot from a free list and returns its index, or -1 when none is free. doAndShow, once per
 * frame, advances each active animation and retires elements whose frame index passes their limit.
 * It moves the rest by fixed-point speed and y acceleration, draws them and rebuilds the free
 * list. Elements in sitMode 1 are drawn shifted by the map's begin X.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Chip
{
    /****************************************************/
    KWM_Chip(KWM_Map map,int maxNum)/*适合动态ACT,如子弹*/
    { 
    	int i;
    	mapPtr=map;
    	maxElement=maxNum;

    	sitMode=new int[maxElement];
    	x=new int[maxElement];
    	y=new int[maxElement];
    	actF=new int[maxElement];
    	actT=new int[maxElement];
    	actN=new int[maxElement];
    	actPtr=new int[maxElement][];
    	actMaxET=new int[maxElement];
    	actMaxN=new int[maxElement];
    	depth=new int[maxElement];
    	xSP_FP=new int[maxElement];
    	ySP_FP=new int[maxElement];
    	yASP_FP=new int[maxElement];
    	free=new int[maxElement];
    	freeI=0;
    	

    	for(i=0;i<maxElement;i++)
    	{
        free[i]=i;/*可写*/
    	actF[i]=0;
    	}
    }

    void clrAll()
    {
    int i;
    freeI=0;
    for(i=0;i<maxElement;i++)
    {
     free[i]=i;/*可写*/
     actF[i]=0;
    }
    }

    int addElement(int xSit,int ySit,int[] actArray,int everyT,int indexMax,int SPDepth,int _sitMode)
    {
    	int i;

    	/* 空闲列表已用完或当前无空闲元素 */
    	if(freeI>=maxElement||free[freeI]<0)
    	{   
    	    // After a rebuild, entries beyond the free ones hold -1, so reaching one means the
    	    // pool is full.
    	    i=-1; 
    	}
    	else
    	{
    	    i=free[freeI];
            sitMode[i]=_sitMode;
            x[i]=xSit;
            y[i]=ySit;
            actF[i]=1;
            actT[i]=0;
            actN[i]=0;
            actPtr[i]=actArray;
            actMaxET[i]=everyT;
            actMaxN[i]=indexMax;
            depth[i]=SPDepth;
            free[freeI]=-1; 
            freeI++;
    	}  
    	return i;
    }

    /**
     * Only this overload sets speeds, and it turns positions into fixed-point; the shorter one
     * leaves speed entries untouched and positions as given.
     */
    int addElement(int xSit,int ySit,int[] actArray,int everyT,int indexMax,int SPDepth,int _sitMode,int xSP,int ySP,int yASP)
    {
    	int i;

    	i=addElement(xSit,ySit,actArray,everyT,indexMax,SPDepth,_sitMode);
    	if(i>=0)
    	{
    		 xSP_FP[i]=xSP;
             ySP_FP[i]=ySP;
             yASP_FP[i]=yASP;
             x[i]=KWM_PUB.ToFPINT(x[i]);
             y[i]=KWM_PUB.ToFPINT(y[i]);
    	}
    	else
    	{
    		 i=-1; 
    	}
    	return i;
    }

    void doAndShow()
    {
    	int i,i2;

    	freeI=0;
    	i2=0;
    	for(i=0;i<maxElement;i++)
    	{
    	// While gameStopFlag is set, animation, movement and the free list stay frozen, but active
    	// elements are still drawn.
    	if(KWM_PUB.gameStopFlag==0)
    	{
    	 
    		 // Each entry starts at -1 and each inactive slot is packed to the front: with 3 slots
    		 // and only slot 1 active, the list becomes {0, 2, -1}.
    		 free[i]=-1;

    	     if(actF[i]==0)
    	     {
    	        free[i2]=i;
    	        i2++;
    	        continue;
    	     }
    	     // A frame lasts actMaxET+1 calls, so everyT 40 advances every 41 frames.
    	     actT[i]++;
    	     if(actT[i]>actMaxET[i])
    	     {
    		  actT[i]=0;
    		  actN[i]++;
    	     }
    	     // A slot freed here is not listed as free until the next call.
    	     if(actN[i]>actMaxN[i])
    	     {
    		  actN[i]=0;
    		  actF[i]=0;
    	     }
    	}
    	    if(actF[i]>0)
    	    {
    	      if(KWM_PUB.gameStopFlag==0)
    	      {
    	    	  x[i]+=xSP_FP[i];
        	      y[i]+=ySP_FP[i];
        	      ySP_FP[i]+=yASP_FP[i];
    	      }
    	      
    	      if(sitMode[i]==1)
    	      {
    	        KWM_PUB.WriteACT(actPtr[i][actN[i]],KWM_PUB.getFP_Int(x[i])-mapPtr.getMapBegX_Int(),KWM_PUB.getFP_Int(y[i]),depth[i]);
    	      }
    	      else
    	      {
    	        KWM_PUB.WriteACT(actPtr[i][actN[i]],KWM_PUB.getFP_Int(x[i]),KWM_PUB.getFP_Int(y[i]),depth[i]);
    	      }
    	    }
    	   
    	}
    }

    /**
     * Returns 1 only when no free-list entry is -1, that is, every slot was free at the last
     * rebuild and none has been taken since.
     */
    int isAllOver(){
        int i;
    	for(i=0;i<maxElement;i++)
    	{
        if(free[i]<0)
        {
          return 0;	
        }
    	}
    	return 1;	
    }

    int getSize()
    {
		return maxElement;
    	
    }

    int getX_FP(int i)
    {
         return x[i];	
    }

    int getX_Int(int i)
    {
         return KWM_PUB.getFP_Int(x[i]);	
    }

    /**
     * The slot rejoins the free list on the next doAndShow.
     */
    void clrAtIndex(int i)
    {
		
		actF[i]=0;
		
    }

    /****************************************************/
    private int free[];
    private int freeI;//当前元素【i】,menElement[i]指向on的元素
    int actF[];//0-释放,>0-激活
    int actT[],actN[];//ACT时间序列计时及位置
    int actMaxET[];//ACT每次显示时间
    int actMaxN[];//ACT最多次数
    int sitMode[];/*x,y计算模式,(0-正常地图,1-虚拟窗口)*/
    int x[],y[];//xy坐标
    int depth[];/*显示SP深度*/
    int xSP_FP[];//速度
    int ySP_FP[];//速度
    int yASP_FP[];//加速度(仅限于ysp)
    int[][] actPtr;//ACT地址(二维数组)
    KWM_Map mapPtr;//地图指针（当sitMode=1时有用）
    /**
     * Replaced by the constructor's maxNum.
     */
    int maxElement=10;
}
