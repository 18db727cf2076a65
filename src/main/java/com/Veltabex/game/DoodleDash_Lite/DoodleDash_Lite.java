/*
 * Hosts the game in a full-screen Activity without a title bar. onCreate builds C_OPhoneApp and
 * hands its C_Lib this Activity and the display's pixel size and scaled density. It then shows a
 * GameView that draws from that library. Each lifecycle call reaches both the view and C_OPhoneApp
 * in a fixed order, and key and touch input is routed to C_OPhoneApp.
 */
package com.Veltabex.game.DoodleDash_Lite;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import oms.GameEngine.GameView;

public class DoodleDash_Lite extends Activity  
{
    private GameView            cView=null;
    private C_OPhoneApp         cOPhoneApp=null;
    
//DOODLE DASH__________________________________________________________________________________________
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Built first because the next calls configure its C_Lib.
        cOPhoneApp=new C_OPhoneApp(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        cOPhoneApp.getCLib().SetActivity(this);
        // Gives the library the real screen width, height and scaled density before the view
        // exists.
        cOPhoneApp.getCLib().SetReflashSize(dm.widthPixels,dm.heightPixels,dm.scaledDensity);
        cView=new GameView(this);
        cView.SetDraw(cOPhoneApp.getCLib());
        setContentView(cView);
    }
    /*********************************************************************************************/
    @Override
    protected void onPause() {    
        cView.onPause();
        // The view pauses before the game side does.
        cOPhoneApp.onPause();		
	    super.onPause();
    }

    @Override
    protected void onResume() {
	    // The first resume starts the game thread before the view resumes.
	    cOPhoneApp.onResume();
	    cView.onResume();
	    super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Blocks until the game thread has ended, and only then tears down the view.
        cOPhoneApp.onDestory();
        cView.onDestory();
        super.onDestroy();
    }
    /*********************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return cOPhoneApp.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyMultiple(int KeyCode, int repeatCount, KeyEvent event) 
    {
    // Repeated keys get the Activity's default handling.
    return super.onKeyMultiple(KeyCode, repeatCount, event);
   }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        return cOPhoneApp.onKeyUp(keyCode,event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        cOPhoneApp.onTouchEvent(event);
        // Reports every touch as handled, whatever KWM_Main returns.
        return true;
    }
//DOODLE DASH__________________________________________________________________________________________
}
