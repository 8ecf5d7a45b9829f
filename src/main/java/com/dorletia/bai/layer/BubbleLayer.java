package com.dorletia.bai.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.dorletia.bai.Drawables;
import com.dorletia.location.AppHolder;
import com.dorletia.location.DelayedTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Bubbles spawn above the top edge, drift down, and bounce off the side edges.
 */
public class BubbleLayer extends BaseLayer {
	Random random;
	int width, height;
	ArrayList<Bitmap> bubbleBitmaps;
	float density;
	DelayedTask ticker;
	LinkedList<Bubble> bubbles;
	long lastSpawnTime;
	long lastFrameTime;
	
	public BubbleLayer(Layer layer, int width, int height) {
		super(layer);
		random = new Random();
		
		this.width = width;
		this.height = height;
		
		bubbleBitmaps = new ArrayList<Bitmap>();
		ticker = new DelayedTask();
		bubbles = new LinkedList<Bubble>();
		density = AppHolder.context.getResources().getDisplayMetrics().density;
	}
	
	public int dp(float value) {
		// Rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int)(value * density + 0.5f);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Iterator<Bubble> iter = bubbles.iterator();
		while(iter.hasNext()) {
			Bubble bubble = iter.next();
			bubble.draw(canvas, paint);
		}
	}
	
	@Override
	public void release() {
		bubbleBitmaps.clear();
		bubbles.clear();
		ticker.cancel();
		super.release();
	}
	
	public void start() {
		for(int index = 0; index < 7; index++) {
			// Assumes the bubble1 resource id and the six after it are consecutive ids.
			Bitmap bitmap = ((BitmapDrawable)AppHolder.context.getResources().getDrawable(Drawables.bubble1 + index)).getBitmap();
			bubbleBitmaps.add(bitmap);
		}

		bubbles.add(spawnBubble());
		lastSpawnTime = SystemClock.elapsedRealtime();
		
		// Ticks every 1 ms. BubbleTask moves bubbles only every 40 ms and only requests redraws in
		// between.
		ticker.startRepeating(1, 1, new BubbleTask(this));
		lastFrameTime = SystemClock.elapsedRealtime();
	}
	
	public void stop() {
		bubbleBitmaps.clear();
		ticker.cancel();
	}

	Bubble spawnBubble() {
		// random.nextInt() % n lies in -(n-1)..n-1. For example, width 900 gives x = 300 ± 299, so
		// 1..599.
		int x = width / 3 + random.nextInt() % (width / 3);
		// abs keeps the index within 0..size-1.
		Bitmap bitmap = bubbleBitmaps.get(Math.abs(random.nextInt() % bubbleBitmaps.size()));
		int y = -bitmap.getHeight();
		int dx = random.nextInt() % 2 == 0 ? dp(1) : -dp(1);
		// abs(nextInt() % 2) is 0 or 1, so dy is dp(1) or dp(2) and every bubble drifts down.
		int dy = dp(1 + Math.abs(random.nextInt() % 2));
		return new Bubble(this, x, y, dx, dy, bitmap);
	}
}
