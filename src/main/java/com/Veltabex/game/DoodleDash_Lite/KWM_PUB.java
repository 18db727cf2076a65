/*
 * Shared static helpers. They cover fixed-point conversion with 14 fraction bits, the 480 by 320
 * screen, one shared Random, and sprite drawing that flips y. They also give a rectangle overlap
 * test, digit drawing, and Android view intents that open market pages.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.content.Intent;
import android.net.Uri;

import java.util.Random;

public class KWM_PUB 
{
	/**
	 * 1.0 is 16384, so ToFPINT(1.5) gives 24576.
	 */
	final static int FPINT_baseBit = 14;
	final static int FPINT_baseInt = (1<<FPINT_baseBit);
	final static double FPINT_baseDouble = FPINT_baseInt;

	final static int scrXMax = 480;
	final static int scrYMax = 320;
	
	static public int gameStopFlag = 0;//游戏暂停标志
	
	static final public Random m_random = new Random();
	
	/**
	 * The gravity step is 1.3 px, which is 21299 in fixed point.
	 */
	static final int dowmIncFPBase = ToFPINT(1.3f);
	static final int dowmIncFP = dowmIncFPBase;
	
	/**
	 * The cast truncates toward zero, so fractions below 1/16384 px are lost.
	 */
	public static int ToFPINT(double data)//将浮点数转换成定点整数
	{
		return (int)(FPINT_baseDouble * data);
	}
	
	public static int ToFPINT(float data)//将浮点数转换成定点整数
	{
		return (int)(FPINT_baseInt * data);
	}
	
	public static int ToFPINT(int data)
	{
		// Overflows for values of 131072 (2^17) or more.
		return (data<<FPINT_baseBit);
	}
	
	public static int getFP_Int(int FP_data)
	{
		return (FP_data>>FPINT_baseBit);
	}
	
	public static double getFP_Double(int FP_data)
	{
		return FP_data / FPINT_baseDouble;
	}
	
	/**
	 * Returns 0 to Ran-1. Ran must be positive, or nextInt throws IllegalArgumentException.
	 */
	public static int Random(int Ran)
	{
		return m_random.nextInt(Ran);
	}
	
	public static void moreGame()
	{
		Uri uri = Uri.parse("market://search?q=examplestudio");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// The flag is needed because the intent may be started from outside an activity task.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		KWM_Main.c_lib.GetActivity().startActivity(it); //打开意图
		KWM_Main.c_lib.WaitBLK();
	}
	
	public static void buyFullVersion()
	{
		Uri uri = Uri.parse("market://details?id=com.example.game.DoodleDash");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		KWM_Main.c_lib.GetActivity().startActivity(it); //打开意图
		KWM_Main.c_lib.WaitBLK();
		KWM_Main.c_lib.WaitBLK();
	}
	/*
	 * 参数1:精灵id
	 * 参数2:x
	 * 参数3:y
	 * 参数4:实现属性,见KWM_CanvasACT
	 */
	static void WriteACT(int SpriteResId,int SpriteX,int SpriteY,int SpriteAttr)
	{
		// An id of 0 or below draws nothing, so animation tables can hold empty frames. The canvas
		// gets scrYMax - y first and x second.
		if(SpriteResId > 0)//图元不为空
			KWM_Main.c_lib.getGameCanvas().WriteSprite(SpriteResId, scrYMax - SpriteY, SpriteX, SpriteAttr);
	}
	
	static void WriteACT(int SpriteResId,int SpriteX,int SpriteY,int SpriteAttr, float rotate, float scale)
	{
		if(SpriteResId > 0)//图元不为空
			KWM_Main.c_lib.getGameCanvas().WriteSprite(SpriteResId, scrYMax - SpriteY, SpriteX, SpriteAttr, rotate, scale);
	}
	
	/*
	 * 描述:两个矩形是否触碰
	 * 参数:(Lx0, Uy0, w0, h0) 矩形1
	 * 参数:(Lx1, Uy1, w1, h1) 矩形2
	 */
	static int chkTouch(int Lx0,int Uy0,int w0,int h0,int Lx1,int Uy1,int w1,int h1)
	{
		// Grows rectangle 0 by rectangle 1's size and tests whether rectangle 1's corner lies
		// strictly inside, so shared edges don't count. For example, (0,0,10,10) against
		// (10,0,5,5) gives -5+15 = 10, which is not above 10, so the result is 0.
		Lx0 -= w1;
		Uy0 -= h1;
		if((Lx0 < Lx1 && (Lx0 + w0 + w1 > Lx1)) && (Uy0 < Uy1 && (Uy0 + h0 + h1 > Uy1)))
			return 1;
		return 0;
	}
	
	/*
	 * 描述:显示变长的数字,并移动X坐标
	 * 参数1:数字图元数组 0-9
	 * 参数2:要显示的数字
	 * 参数3:X坐标
	 * 参数4:Y坐标
	 * 参数5:X坐标的移动量
	 * 参数6:数字的最大长度
	 * 返回值:显示数字的位数
	 * 注意: 数字的最低位显示在X坐标的位置上
	 */
	static int showNum(int numAct[],int num,int x,int y,int gapX,int len)
	{
		// Draws the lowest digit at x and moves left by gapX for each higher digit. It stops at
		// len digits or once num < bufNum, so 507 draws 7, 0, 5 and returns 3, and 0 draws
		// nothing.
		int bufNum = 1;
		int showNum = 0;
		for(int i = 0;i < len && num >= bufNum;i++)
		{

			int temp = (num % (bufNum*10)) / bufNum;
			WriteACT(numAct[temp],x,y, 7);
			bufNum *= 10;
			x -= gapX;
			showNum++;
		}
		return showNum;
	}
	
	static int showNum(int numAct[],int num,int x,int y,int gapX,int len, int depth)
	{
		int bufNum = 1;
		int showNum = 0;
		for(int i = 0;i < len && num >= bufNum;i++)
		{

			int temp = (num % (bufNum*10)) / bufNum;
			WriteACT(numAct[temp],x,y, depth);
			bufNum *= 10;
			x -= gapX;
			showNum++;
		}
		return showNum;
	}
	
	/*
	 * 描述:显示定/变长的数字,并移动X坐标
	 * 参数1:数字图元数组 0-9
	 * 参数2:要显示的数字
	 * 参数3:X坐标
	 * 参数4:Y坐标
	 * 参数5:X坐标的移动量
	 * 参数6:数字的最大长度
	 * 参数7:实现属性,见KWM_CanvasACT
	 * 参数8:0定长,1变长
	 * 返回值:显示数字的位数
	 * 注意: 数字的最低位显示在X坐标的位置上
	 */
	static int showNum(int numAct[],int num,int x,int y,int gapX,int len, int depth, int mode)
	{
		int bufNum = 1;
		int showNum = 0;
		// Mode 0 always draws len digits, so 42 with len 4 draws 2, 4, 0, 0.
		for(int i = 0;i < len && (mode != 1 || num >= bufNum);i++)
		{
			
			int temp = (num % (bufNum*10)) / bufNum;
			WriteACT(numAct[temp],x,y, depth);
			bufNum *= 10;
			x -= gapX;
			showNum++;
		}
		return showNum;
	}
	
	/*
	 * 描述:显示定/变长的数字,并移动X坐标
	 * 参数1:数字图元数组 0-9
	 * 参数2:0数字的显示图元
	 * 参数3:要显示的数字
	 * 参数4:X坐标
	 * 参数5:Y坐标
	 * 参数6:X坐标的移动量
	 * 参数7:数字的最大长度
	 * 参数8:实现属性,见KWM_CanvasACT
	 * 参数9:0定长,1变长
	 * 返回值:显示数字的位数
	 * 注意: 数字的最低位显示在X坐标的位置上
	 */
	static int showNum(int numAct[],int grayZero,int num,int x,int y,int gapX,int len, int depth, int mode)
	{
		int bufNum = 1;
		int showNum = 0;
		for(int i = 0;i < len && (mode != 1 || num >= bufNum);i++)
		{
			
			int temp = (num % (bufNum*10)) / bufNum;
			// Positions above the number's top digit use grayZero, which only happens in mode 0.
			// Num 0 draws grayZero even in the lowest position.
			if(num < bufNum)
			{
				WriteACT(grayZero,x,y, depth);
			}
			else
			{
				WriteACT(numAct[temp],x,y, depth);
			}
			bufNum *= 10;
			x -= gapX;
			showNum++;
		}
		return showNum;
	}
}
