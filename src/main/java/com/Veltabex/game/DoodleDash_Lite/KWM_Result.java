/*
 * Saves settings, the farthest distance and the lite play count to an 11-byte file. Byte 0 is the
 * version, 1 is music, 2 is sound, 3-6 hold the farthest distance and 7-10 the play count, both
 * little-endian. LoadRecord applies the file through setData, or writes the current state when the
 * file cannot be opened. playRunTotal and playKillTotal stay in memory only.
 */
package com.Veltabex.game.DoodleDash_Lite;

import oms.GameEngine.DataAccess;

public class KWM_Result
{
	static final int _VERSION = 0xFF;
	/**
	 * 11 bytes are three single bytes plus two 4-byte ints.
	 */
	static private final int _RecordNum = 11;
	static final int _VERSION1_0 = _VERSION;//版本控制

	static private final int APPVERSION = 0;
	static private final int MUSICSTATUS = 1;
	static private final int SOUNDSTATUS = 2;
	static private final int FARTHEST = 3;
	static private final int _LitePlayTimes = 7;
	static private final String FILENAME = "DoodleDash_Lite.ini";
	
	static int litePlayTimes = 0;
	static int playRunTotal_Farthest = 0;
	static int playRunTotal = 0;
	static int playKillTotal = 0;
	static void setLitePlayTimes(int num)
	{
		litePlayTimes = num;
	}
	
	static void setPlayRun(int distance)
	{
		playRunTotal = distance;
	}
	
	static void setPlayKill(int num)
	{
		playKillTotal = num;
	}
	
	static void playKillAdd(int num)
	{
		playKillTotal += num;
	}
	
	static void setPlayRun_Farthest(int num)
	{
		playRunTotal_Farthest = num;
	}
	
	public static void SaveInf()
	{
		byte data[];
		
		data = new byte[_RecordNum];
		
		data[APPVERSION] = (byte)_VERSION;
		data[MUSICSTATUS] = (byte)(KWM_Main.c_lib.getMediaManager().GetMediaStatus()?1:0);
		data[SOUNDSTATUS] = (byte)(KWM_Main.c_lib.getMediaManager().GetSoundStatus()?1:0);
		
		// Low byte first, so 1234 (0x04D2) is stored as D2, 04, 00, 00.
		for(int i = 0;i < 4;i++)
		{
			data[FARTHEST + i] = (byte) ((playRunTotal_Farthest >> (8 * i)) & 0xFF);
		}
		
		for(int i = 0;i < 4;i++)
		{
			data[_LitePlayTimes + i] = (byte) ((litePlayTimes >> (8 * i)) & 0xFF);
		}

		DataAccess userData = new DataAccess(); // get user Data obj
		if (userData.OpenOutFile(KWM_Main.c_lib.getMContext(), FILENAME))// Open file
		{
			userData.write(data);
			userData.CloseOutputFile();//Close file
		}

		data = null;
	}// SaveInf();

	public static void LoadRecord()
	{
		DataAccess userData = new DataAccess(); // get user Data obj
		if (userData.OpenInputFile(KWM_Main.c_lib.getMContext(), FILENAME))// Open file
		{
			byte data[] = new byte[_RecordNum];
			userData.read(data);

			setData(data);
			
			data = null;
			userData.CloseInputFile();//Close file
		}
		else
		{
			// Creates the file so a later load finds it.
			SaveInf();
		}
	}// LoadRecord();
	
	public static void setData(byte[] data)
	{
		if (data[MUSICSTATUS] == 1) 
			KWM_Main.c_lib.getMediaManager().SetMediaEnable(true);
		else
			KWM_Main.c_lib.getMediaManager().SetMediaEnable(false);
		if (data[SOUNDSTATUS] == 1) 
			KWM_Main.c_lib.getMediaManager().SetSoundEnable(true);
		else
			KWM_Main.c_lib.getMediaManager().SetSoundEnable(false);
		
		playRunTotal_Farthest = 0;
		// Each mask undoes Java's byte sign extension. For example, byte 0xD2 reads as -46, and &
		// 0xFF gives 210.
		playRunTotal_Farthest = data[FARTHEST] & 0xFF;
		playRunTotal_Farthest |= 
			(data[FARTHEST + 1] << 8) & 0xFF00;
		playRunTotal_Farthest |= 
			(data[FARTHEST + 2] << 16) & 0xFF0000;
		playRunTotal_Farthest |= 
			(data[FARTHEST + 3] << 24) & 0xFF000000;
		
		// Clamps to 0 to 99999. The value goes negative only when the top byte's high bit is set.
		if(playRunTotal_Farthest < 0) playRunTotal_Farthest = 0;
		if(playRunTotal_Farthest > 99999) playRunTotal_Farthest = 99999;
		
		litePlayTimes = 0;
		{
			for(int i = 0;i < 4;i++)
			{
				litePlayTimes |= 
					(data[_LitePlayTimes + i] << (8 * i)) & (0xFF << (8 * i));
			}
			
			// Clamps the count to 0 to 10000.
			if(litePlayTimes > 10000) litePlayTimes = 10000;
			if(litePlayTimes < 0) litePlayTimes = 0;
		}
	}
}
