/*
 * Full-screen portrait activity that shows a camera preview with a DrawOnTop scope overlay and
 * wires three image buttons to that overlay. The two shoot buttons share one counter, shotIndex,
 * which steps through five shots and then a reload. Each press updates the overlay, plays a sound
 * and vibrates, and each button locks both for a few seconds. The retical button cycles the
 * overlay's scope image. Each sound plays on a fresh MediaPlayer, which is released when its clip
 * finishes.
 */
package com.raldevel.SniperScope;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.ads.AdView;

public class Main extends Activity implements OnClickListener {

	private static final String TAG = "CameraDemo";
	Preview preview;
	Camera camera;
	LinearLayout layout;
	PopupWindow popUp;
	ProgressDialog MyDialog;
	MediaPlayer mp; 
	DrawOnTop mDraw;

	ImageView snap1;
	ImageView snap2;

	ImageView buttonChangeRetical;
	ImageView buttonShoot1;
	ImageView buttonShoot2;

	// variable to captures number of shots
	int shotIndex = 0;
	// variable to capture retical choice
	int counterRetical = 1;
	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientation, the no-title feature and full-screen flags are set before setContentView,
		// which Android requires for requestWindowFeature.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    	    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new LinearLayout( this );
		popUp = new PopupWindow( this );

		setContentView(R.layout.main);

		Display mydisplay = getWindowManager().getDefaultDisplay();


		mDraw = new DrawOnTop(this);

		// The starting scope image matches the set DrawOnTop loads: retical22 above 800 pixels,
		// retical10 otherwise.
		if(mydisplay.getHeight()>800){
			mDraw.setBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.retical22));
		}else{
			mDraw.setBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.retical10));
		}



		// Because addContentView runs after setContentView, the overlay is stacked above the main
		// layout and draws over the preview.
		addContentView(mDraw,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));


		preview = new Preview(this);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);


		buttonShoot1 = (ImageView) findViewById(R.id.shoot1);
		buttonShoot1.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {


				// Both shoot buttons are locked together because either one advances the shared
				// shotIndex; the posted runnable re-enables them after 3000 ms.
				buttonShoot1.setClickable(false);	    	   
				buttonShoot1.setEnabled(false);
				buttonShoot1.setFocusable(false);

				buttonShoot2.setClickable(false);	    	   
				buttonShoot2.setEnabled(false);

				// delay of 3 seconds to by-pass the glitch of too many clicks
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run(){
						buttonShoot1.setEnabled(true);
						buttonShoot1.setClickable(true);
						buttonShoot1.setFocusable(false);

						buttonShoot2.setEnabled(true);
						buttonShoot2.setClickable(true);
					}


				},3000);

				// shotIndex counts shots already fired, from 0 to 5. At 5 this press reloads
				// instead: the label shows 5/5, all bullets turn dark, the reload sound plays and
				// the counter returns to 0.
				if(shotIndex==5){		    		
					mDraw.setNumOfShoot(5);
					mDraw.changeAllGun(1);
					mDraw.invalidate();
					playReload();
					shotIndex=0;
				}else{
					// The label shows rounds left after this shot. On the first press shotIndex is
					// 0, so 4/5 is shown, gun[0] turns light and shotIndex becomes 1; the fifth
					// press shows 0/5 and leaves shotIndex at 5.
					mDraw.setNumOfShoot(4-shotIndex);
					mDraw.changeGun(shotIndex++);
					mDraw.invalidate();
					playShoot();


					// doing a delay to start the shake after shot
					Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable(){
						public void run(){
							Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(300);

						}

					},500);
				}		    		
			}});

		buttonShoot2 = (ImageView) findViewById(R.id.shoot2);
		buttonShoot2.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {


				// Same shot-and-reload sequence as shoot1, but the lock lasts 2000 ms and the
				// vibration starts at once.
				buttonShoot1.setEnabled(false);
				buttonShoot1.setClickable(false);

				buttonShoot2.setEnabled(false);
				buttonShoot2.setClickable(false);

				// delay of 2 seconds to by-pass the glitch of too many clicks
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run(){
						buttonShoot1.setEnabled(true);
						buttonShoot1.setClickable(true);

						buttonShoot2.setEnabled(true);
						buttonShoot2.setClickable(true);
					}


				},2000);

				if(shotIndex==5){		    		
					mDraw.setNumOfShoot(5);
					mDraw.changeAllGun(1);
					mDraw.invalidate();
					playReload();
					shotIndex=0;
				}else{
					mDraw.setNumOfShoot(4-shotIndex);
					mDraw.changeGun(shotIndex++);
					mDraw.invalidate();
					playShoot();

					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(300);

				}
			}});

		buttonChangeRetical = (ImageView) findViewById(R.id.changeretical);
		buttonChangeRetical.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {



				// The button is disabled for 500 ms so that rapid taps each step the image only
				// once.
				buttonChangeRetical.setEnabled(false);
				buttonChangeRetical.setClickable(false);

				// delay of half a second to by-pass the glitch of too many clicks
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run(){

						buttonChangeRetical.setEnabled(true);
						buttonChangeRetical.setClickable(true);
					}


				},500);
				// counterRetical runs 2, 3, up to 11 and then wraps to 1, so this handler selects
				// indices 1 to 11; from the starting value of 1 the first press shows retical[2].
				counterRetical++;
				if(counterRetical==12){
					counterRetical = 1;
				}
				// The overlay keeps the returned bitmap reference, so invalidate is needed to
				// redraw with it.
				mDraw.setBitmap(mDraw.changeRetical(counterRetical));

				mDraw.invalidate();

			}});


		Log.d(TAG, "onCreate'd");
	}


	@Override
	protected void onPause() {
		super.onPause();
		camera = null;
	}


	private void playShoot() {
		// A new player is created for each shot and stored in mp, replacing the previous
		// reference; the completion listener releases each player when its clip ends.
		mp = MediaPlayer.create(this, R.raw.shot); 
		mp.start();
		mp.setOnCompletionListener(new OnCompletionListener() { 
			public void onCompletion(MediaPlayer mp) {
				mp.release();

			}
		}); 
	} 


	private void playReload() {
		mp = MediaPlayer.create(this, R.raw.reload); 
		mp.start();
		mp.setOnCompletionListener(new OnCompletionListener() { 
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		}); 
	} 

	/**
	 * The exception is not inspected; a fixed message is shown instead.
	 */
	public void showError(Exception ex){
		Toast.makeText(this, "Image didn't save", Toast.LENGTH_SHORT).show();
	}
	public void showError(String ex){
		Toast.makeText(this, ex, Toast.LENGTH_SHORT).show();
	}

	public void delay(int sec){
		for(int i=0;i<=sec*10000;i++){

		}
	}



	/**
	 * Both camera callbacks only write to the log.
	 */
	ShutterCallback shutterCallback = new ShutterCallback() { 
		public void onShutter() {
			Log.d(TAG, "onShutter'd");
		}
	};

	/** Handles data for raw picture */
	PictureCallback rawCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d(TAG, "onPictureTaken - raw");
		}
	};

	public static boolean isSdPresent() {

		// True only when the external storage state equals MEDIA_MOUNTED; a read-only mount
		// reports a different state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void onClick(View v) {

	}
	public void showAlert(){
		String firstLine = "With Full version you can Save or Email the snapshot with no writings on the scope";
		String secondLine =  "Would you like to upgrade to full version?";
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// The message is HTML: the first line bold, then a blank line, then the second line small.
		// setCancelable(false) leaves the two buttons as the only way to dismiss it.
		alt_bld.setMessage(Html.fromHtml("<b>"+firstLine+"</b><br /><br /><small>"+secondLine+"</small>"))
		.setCancelable(false)
		.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Upgrade opens a browser through ACTION_VIEW on a fixed address.
				Uri uriUrl = Uri.parse("http://www.google.com/"); 
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl); 
				startActivity(launchBrowser);
			}
		}) 
		.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}); 
		final AlertDialog alert = alt_bld.create();
		alert.setTitle("Sniper Scope Lite Version");
		alert.setIcon(R.drawable.icon);
		alert.show();
	}

}
