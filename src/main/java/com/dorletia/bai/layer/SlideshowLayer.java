package com.dorletia.bai.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.dorletia.bai.album.AlbumImages;
import com.dorletia.bai.store.ImageLoader;
import com.dorletia.bai.store.ImageSource;
import com.dorletia.bai.store.ImageStorage;
import com.dorletia.location.AppHolder;
import com.dorletia.location.BitmapUtils;
import com.dorletia.location.DelayedTask;
import com.dorletia.location.animation.CrossFadeAnimation;
import com.dorletia.location.animation.EasingType;
import com.dorletia.location.animation.FrameAnimator;

import java.io.File;

/**
 * Cycles images with a cross-fade. currentBitmap is on screen and nextBitmap is preloaded as the
 * fade target.
 */
public class SlideshowLayer extends BaseLayer {
	boolean useCache;
	int width, height;
	Paint bitmapPaint;
	ImageSource source;
	boolean scheduled;
	Bitmap currentBitmap, nextBitmap, visibleBitmap;
	DelayedTask timer;
	int index;
	FrameAnimator animator;
	boolean useFolder;
	String folderPath;
	
	public SlideshowLayer(Layer layer, int width, int height, ImageSource source, boolean useFolder, String folderPath) {
		super(layer);
		this.width = width;
		this.height = height;
		bitmapPaint = new Paint();
		this.source = source;
		timer = new DelayedTask();
		
		this.useFolder = useFolder;
		this.folderPath = folderPath;
		
		// The start position is 0–99 from uptime, so each run begins at a different image.
		index = (int)(SystemClock.elapsedRealtime() % 100);
	}
	
	final void advance() {
		// The first call loads two bitmaps. Later calls recycle the current one, promote next, and
		// load one new bitmap.
		if(currentBitmap == null) {
			currentBitmap = loadBitmap();
			nextBitmap = loadBitmap();
			visibleBitmap = currentBitmap;
		} else {
			currentBitmap.recycle();
			currentBitmap = nextBitmap;
			nextBitmap = loadBitmap();
			visibleBitmap = currentBitmap;
		}
		notifyListener();
		
		// A running fade is cancelled before the new pair starts, so only one animator changes
		// visibleBitmap.
		if(animator != null) {
			animator.cancel();
			animator.release();
			animator = null;
		}
		
		int duration = 800;
		CrossFadeAnimation animation = new CrossFadeAnimation();
		animation.setBitmaps(currentBitmap, nextBitmap);
		animator = animation;
		
		EasingType[] interpolators = {
				EasingType.InQuad
				};
		int index = (int)SystemClock.elapsedRealtime() % interpolators.length;
		EasingType interpolator = interpolators[index];
		animator.setInterpolator(interpolator);
		
		// The listener replaces visibleBitmap on every frame and requests a redraw.
		animator.setListener(new FadeListener(this));
		animator.setDuration(duration);
		animator.start();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(visibleBitmap != null) {
			canvas.drawBitmap(visibleBitmap, 0, 0, bitmapPaint);
		}
	}
	
	@Override
	public void release() {
		if(!released) {
			scheduled = false;
			if(currentBitmap != null) currentBitmap.recycle();
			if(nextBitmap != null) nextBitmap.recycle();
			visibleBitmap = null;

			if(animator != null) {
				animator.cancel();
				animator.release();
				animator = null;
			}
			
			if(timer != null) timer.cancel();
			super.release();
		}
	}
	
	public void start() {
		if(!timer.isRunning()) schedule();
	}
	
	public void schedule() {
		if(!timer.isRunning()) {
			scheduled = true;
			timer.start(100, new SlideshowTask(this));
		}
	}
	
	public void stop() {
		scheduled = false;
		timer.cancel();
	}
	
	/**
	 * Sources are tried in order: the album folder if useFolder, the cached image if useCache,
	 * then source plus the local image directory. The result is null when every step yields
	 * nothing.
	 */
	protected Bitmap loadBitmap() {
		Bitmap bitmap = null;
		Context context = AppHolder.context;
		
		if(useFolder) {
			Bitmap original = null;
			try {
				AlbumImages folder = null;
				if(folderPath == null) folder = new AlbumImages(context);
				else folder = new AlbumImages(context, folderPath);
				
				int count = folder.count();
				
				if(count <= 0) {
					bitmap = null;
				} else {
					// Wraps the position and stores the next one. For example, index 57 with 10
					// images shows image 7 and stores 8.
					int index = this.index % count;
					this.index = index + 1;
					
					String path = folder.getPath(index);
					float rotation = folder.getRotation(index);
					
					original = BitmapUtils.decodeSampled(path, width, height);
					if(original != null) {
						// Rotations that are multiples of 360 skip the extra bitmap copy.
						if((int)rotation % 360 != 0) {
							Bitmap rotated = BitmapUtils.rotate(original, rotation, true);
							original.recycle();
							original = rotated;
						}
						if (original != null) {
							bitmap = BitmapUtils.scale(original, width, height, true);
							original.recycle();
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				bitmap = original;
			}
		}
		
		if(bitmap == null && useCache) {
			Bitmap cache = null;
			try {
				String path = ImageStorage.getCachedImagePath(context);
				ImageStorage.consumeCachedImage(context);
				cache = BitmapUtils.decodeSampled(path, width, height);
				if(cache != null) {
					bitmap = BitmapUtils.crop(cache, width, height, true);
					cache.recycle();
				}
			} catch(Exception e) {
				e.printStackTrace();
				bitmap = cache;
			}
		}
		
		if(bitmap == null) {
			Bitmap original = null;
			try {
				ImageFileFilter filter = new ImageFileFilter(this);
				
				File dir = ImageStorage.getImageDir();
				File[] files = dir.listFiles(filter);
				int localCount = 0;
				if(files != null) localCount = files.length;
				// Positions below source.size() come from source and the rest from files. For
				// example, with 5 sources and 3 files, index 6 maps to files[1].
				int count = source.size() + localCount;
				int index = 0;
				// Without the cache only source entries are cycled, since count - localCount
				// equals source.size().
				if(!useCache) {
					index = this.index % (count - localCount);
					this.index = index + 1;
				} else {
					index = this.index % count;
					this.index = index + 1;
				}
				
				if(index < source.size()) {
					original = ImageLoader.getInstance(context).loadBitmap(source, source.get(index), false);
					if(original != null) {
						bitmap = BitmapUtils.crop(original, width, height, true);
						original.recycle();
					}
				} else {
					original = BitmapUtils.decodeSampled(files[index - source.size()].getAbsolutePath(), width, height);
					if(original != null) {
						bitmap = BitmapUtils.crop(original, width, height, true);
						original.recycle();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				bitmap = original;
			}
		}
		return bitmap;
	}
}
