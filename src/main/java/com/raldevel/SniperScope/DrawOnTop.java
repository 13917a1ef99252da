/*
 * Custom view drawn over the camera preview: it paints the current scope bitmap at the top-left
 * corner, a shot counter in the top-right and a column of five bullet icons along the left edge.
 * The owning activity drives it through setters: setBitmap picks the scope image, setNumOfShoot
 * and changeGun mark a spent round, and changeAllGun restores all five. Each change needs a call
 * to invalidate() before it is redrawn. The scope bitmaps are decoded once in the constructor and
 * handed out by changeRetical.
 */
package com.raldevel.SniperScope;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;
import android.view.WindowManager;

class DrawOnTop extends View {

	/**
	 * Scope image drawn full-size at (0,0); it must be set before the first onDraw, which Main
	 * does before adding the view.
	 */
	Bitmap mBitmap;
	int length = 0;
	/**
	 * Rounds left, shown in the "n/5" label; it starts at 5 to match the five dark bullets.
	 */
	int numOfShoot = 5;
	/**
	 * One icon per round, top to bottom; changeGun(i) swaps slot i to the light image, so valid
	 * indices are 0 to 4.
	 */
	Bitmap[] gun = new Bitmap[5];
	/**
	 * Twelve scope images served by changeRetical, indices 0 to 11.
	 */
	Bitmap[] retical = new Bitmap[12];

	public DrawOnTop(Context context) {

		super(context);

		gun[0] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);	
		gun[1] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[2] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[3] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[4] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);


		// Displays taller than 800 pixels get retical11 to retical22; all others get retical1 to
		// retical10 plus retical011 and retical012.
		if(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()>800){
			retical[0] = BitmapFactory.decodeResource(getResources(),R.drawable.retical11);	
			retical[1] = BitmapFactory.decodeResource(getResources(),R.drawable.retical12);	
			retical[2] = BitmapFactory.decodeResource(getResources(),R.drawable.retical13);	
			retical[3] = BitmapFactory.decodeResource(getResources(),R.drawable.retical14);	
			retical[4] = BitmapFactory.decodeResource(getResources(),R.drawable.retical15);	
			retical[5] = BitmapFactory.decodeResource(getResources(),R.drawable.retical16);	
			retical[6] = BitmapFactory.decodeResource(getResources(),R.drawable.retical17);	
			retical[7] = BitmapFactory.decodeResource(getResources(),R.drawable.retical18);	
			retical[8] = BitmapFactory.decodeResource(getResources(),R.drawable.retical19);	
			retical[9] = BitmapFactory.decodeResource(getResources(),R.drawable.retical20);	
			retical[10] = BitmapFactory.decodeResource(getResources(),R.drawable.retical21);	
			retical[11] = BitmapFactory.decodeResource(getResources(),R.drawable.retical22);	
		
		}else{
			retical[0] = BitmapFactory.decodeResource(getResources(),R.drawable.retical1);	
			retical[1] = BitmapFactory.decodeResource(getResources(),R.drawable.retical2);	
			retical[2] = BitmapFactory.decodeResource(getResources(),R.drawable.retical3);	
			retical[3] = BitmapFactory.decodeResource(getResources(),R.drawable.retical4);	
			retical[4] = BitmapFactory.decodeResource(getResources(),R.drawable.retical5);	
			retical[5] = BitmapFactory.decodeResource(getResources(),R.drawable.retical6);	
			retical[6] = BitmapFactory.decodeResource(getResources(),R.drawable.retical7);	
			retical[7] = BitmapFactory.decodeResource(getResources(),R.drawable.retical8);	
			retical[8] = BitmapFactory.decodeResource(getResources(),R.drawable.retical9);	
			retical[9] = BitmapFactory.decodeResource(getResources(),R.drawable.retical10);	
			retical[10] = BitmapFactory.decodeResource(getResources(),R.drawable.retical011);	
			retical[11] = BitmapFactory.decodeResource(getResources(),R.drawable.retical012);	

			
		}
	

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The bullet column's start (x, y) and spacing yDiff depend on the view's exact height:
		// 800 gives y=10 and yDiff=800/30=26, so the icons sit at 10, 36, 62, 88 and 114, while
		// 854 gives 854/35=24 by integer division.
		int x=0, y=0;
		int yDiff;

		// x shd be 0
		// y depends on screen height

		if(getHeight()==800){
			x=0; 
			y=10;
			yDiff = getHeight()/30;
		}else if(getHeight()==480){
			x=0; 
			y=0;
			yDiff = getHeight()/40;
		}else if(getHeight()==854){
			x=0; 
			y=10;
			yDiff = getHeight()/35;
		}else{
			x=0; 
			y=0;
			// Any height not matched above uses y=0 and height/40; for example, 1280 gives a
			// spacing of 32.
			yDiff = getHeight()/40;
		}


		Paint paint = new Paint();
		paint.setStyle(Style.FILL);

		// The scope bitmap is drawn first so that the label and bullets land on top of it.
		canvas.drawBitmap(mBitmap,0, 0, paint);

			paint.setColor(Color.BLACK);
			paint.setTextSize(25);
			paint.setColor(Color.WHITE);	
			// The label starts 50 pixels left of the right edge with its baseline at 30; the white
			// set last is the color used.
			canvas.drawText(getNumOfShoot()+"/5", getWidth()-50, 30, paint);




			// Each icon sits one yDiff below the previous one, so changing the spacing moves the
			// whole column.
			canvas.drawBitmap(gun[0], x, y, paint);
			canvas.drawBitmap(gun[1], x, y+yDiff, paint);
			canvas.drawBitmap(gun[2], x, y+yDiff+yDiff, paint);
			canvas.drawBitmap(gun[3], x, y+yDiff+yDiff+yDiff, paint);
			canvas.drawBitmap(gun[4], x, y+yDiff+yDiff+yDiff+yDiff, paint);

			super.onDraw( canvas );
	}

	void setBitmap(Bitmap bitMap) {	    
		mBitmap = bitMap;
	}    

	int getLength(){
		return length;
	}

	public void setLength(int i) {
		length = i;
	}

	void setNumOfShoot(int i){
		numOfShoot = i;
	}
	int getNumOfShoot(){
		return numOfShoot;
	}

	/**
	 * Marks round i as spent by decoding the light bullet image into its slot; an i outside 0 to 4
	 * throws ArrayIndexOutOfBoundsException.
	 */
	void changeGun(int i){
		gun[i] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletlite);
	}

	/**
	 * Restores all five slots to the dark image by decoding it anew for each one.
	 */
	void changeAllGun(int i){
		gun[0] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);	
		gun[1] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[2] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[3] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
		gun[4] = BitmapFactory.decodeResource(getResources(),R.drawable.bulletdark);
	}
	/**
	 * Returns the preloaded bitmap at index i without decoding; i must be 0 to 11.
	 */
	Bitmap changeRetical(int i){
		return retical[i];		
	}

	public Bitmap getBitmap() {
		return this.mBitmap;
	}

	/**
	 * Height of this view as laid out, which is 0 before the first layout pass.
	 */
	public int getScreenHeight(){

		return getHeight();
	}
}
