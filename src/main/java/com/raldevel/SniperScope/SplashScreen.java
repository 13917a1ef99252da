/*
 * Splash activity that shows a layout, waits on a background thread, then finishes itself and
 * starts Main by explicit class name. Every exit path from the thread, whether normal, interrupted
 * or failing, launches Main.
 */
package com.raldevel.SniperScope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;

public class SplashScreen extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        Display myDisplay = getWindowManager().getDefaultDisplay();

        if(myDisplay.getHeight()==480){
        	setContentView(R.layout.splashscreen);	
        }else{
        	setContentView(R.layout.splashscreen);
        }
        
       
        Thread splashThread = new Thread(){
        	@Override
        	public void run() {
        		try{
        			int waited =0;
        			// Each pass sleeps 100 ms but adds only 10 to waited, so the loop runs 50
        			// times, which is about 5 seconds.
        			while(waited < 500){
        				sleep(100);
        				waited+=10;
        			}
        		}catch(InterruptedException e){
        			finish();
        			Intent i = new Intent();
                	i.setClassName("com.raldevel.SniperScope", "com.raldevel.SniperScope.Main");
                	startActivity(i);
                	return;
        		}catch(Throwable e){
        			finish();
        			Intent i = new Intent();
                	i.setClassName("com.raldevel.SniperScope", "com.raldevel.SniperScope.Main");
                	startActivity(i);
                	throw e;
        		}
        		// finish() is called before startActivity, so the splash is not kept behind Main
        		// and Back does not return to it.
        		finish();
        		Intent i = new Intent();
            	i.setClassName("com.raldevel.SniperScope", "com.raldevel.SniperScope.Main");
            	startActivity(i);
        	}
        };
        splashThread.start();
        
    }
}
