package com.dorletia.bai.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.dorletia.bai.store.ImageLoader;
import com.dorletia.bai.store.ImageSource;
import com.dorletia.location.AppHolder;
import com.dorletia.location.BackgroundWorker;
import com.dorletia.location.BitmapUtils;
import com.dorletia.location.DelayedTask;
import com.utils.water.Water;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A background worker renders sourcePixels through water into targetPixels and copies them into
 * outputPixels. draw reads outputPixels under drawLock.
 */
public class WaterLayer	extends BaseLayer {
	Water water;
	volatile boolean paused;
	int imageIndex;
	
	ImageSource source;
	int width, height;
	int[] sourcePixels, targetPixels, outputPixels;
	Bitmap currentBitmap;
	
	DelayedTask timer;
	float scale;
	
	BackgroundWorker worker;
	// Fair, so a worker waiting on computeLock takes it before start() locks it again.
	ReentrantLock computeLock = new ReentrantLock(true);
	ReentrantLock drawLock = new ReentrantLock();
	
	public WaterLayer(Layer layer, int width, int height, ImageSource source) {
		super(layer);
		this.width = width;
		this.height = height;
		this.source = source;
		timer = new DelayedTask();
		paused = true;
		// The constructing thread holds computeLock while paused, so the worker waits on it. A
		// ReentrantLock must be unlocked by the thread that locked it, so start, stop and pause
		// must run on this same thread.
		computeLock.lock();
		imageIndex = (int)(SystemClock.elapsedRealtime() % 100);
		
		// Three ARGB buffers of width*height ints each. For example, 480x800 gives 384000 ints per
		// buffer.
		sourcePixels = new int[this.width * this.height];
		targetPixels = new int[this.width * this.height];
		outputPixels = new int[this.width * this.height];
		int damping = 20;
		water = new Water(damping, 150);
		water.setSize(this.width, this.height);
		
		scale = AppHolder.context.getResources().getDisplayMetrics().density;
		
		worker = new BackgroundWorker(new WaterComputeTask(this));
		worker.start();
	}
	
	private void updatePixels() {
		if(currentBitmap != null) {
			currentBitmap.recycle();
		}
		currentBitmap = loadNextBitmap();
		
		if(currentBitmap != null) {
			drawLock.lock();
			// The stride is the layer width. An unresized original may differ from width x height,
			// so only the part that fits sourcePixels is copied.
			currentBitmap.getPixels(sourcePixels, 0, width, 0, 0, Math.min(width, currentBitmap.getWidth()), Math.min(height, currentBitmap.getHeight()));
			drawLock.unlock();
		}
	}
	
	private Bitmap loadNextBitmap() {
		// Wraps the image index, so source must not be empty.
		imageIndex %= source.size();
		
		Bitmap original = ImageLoader.getInstance(AppHolder.context).loadBitmap(source, source.get(imageIndex), false);
		Bitmap content = null;
		if(original != null){
			content = BitmapUtils.resize(original, this.width, this.height);
			if(content != null){
                original.recycle();
			}
			else{
				// If resizing yields null, the original bitmap is used as it is.
				content = original;
			}
		}
		
		imageIndex++;
		return content;
	}
	
	public void ripple(int x, int y) {
		water.touch(x, y, scale);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawLock.lock();
		canvas.drawBitmap(outputPixels, 0, width, 0, 0, width, height, false, paint);
		drawLock.unlock();
	}
	
	@Override
	public void release() {
		if(!released) {
			stop();
			if(currentBitmap != null) currentBitmap.recycle();
			if(timer != null) timer.cancel();
			sourcePixels = null;
			targetPixels = null;
			water.release();
			super.release();
		}
	}
	
	public void refresh() {
		updatePixels();
	}
	
	public void start() {
		if(paused) {
			paused = false;
			computeLock.unlock();
			// Unlocking lets a worker blocked in the paused wait pass. Relocking keeps the lock
			// held for the next pause, because the worker only waits while paused is true.
			try { Thread.sleep(1); } catch(Exception e) {}
			computeLock.lock();
		}
		
		if(!timer.isRunning()) {
			// Requests a redraw every 50 ms, after a 1 ms delay.
			timer.startRepeating(1, 50, new WaterFrameTask(this));
		}
	}
	
	public void stop() {
		timer.cancel();
		// paused is cleared and the lock dropped so the worker is not blocked and can see the
		// stop.
		paused = false;
		if(computeLock.isHeldByCurrentThread()) computeLock.unlock();
		try { Thread.sleep(1); } catch(Exception e) {}
		worker.stop();
	}
	
	public void pause() {
		if(!paused) {
			// The worker blocks on its next pass, because this thread still holds computeLock.
			paused = true;
			timer.cancel();
		}
	}
}
