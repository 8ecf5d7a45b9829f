/*
 * Checks the frame animations by idling the main looper past each animation's duration and
 * recording every frame the listener receives. The inputs are solid 10x10 red and blue bitmaps, so
 * each frame is judged by single pixel colours. Each frame is copied as it arrives, so the
 * recorded pixels stay as they were when delivered, whatever the animator does with its bitmap
 * afterwards.
 */
package com.dorletia.location.animation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	/**
	 * Keeps a copy of each frame, and counts starts and ends.
	 */
	static class Recorder implements AnimationListener {
		final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		int starts, ends, framesAtEnd;

		@Override
		public void onStart() {
			starts++;
		}

		@Override
		public void onFrame(Bitmap frame) {
			frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
		}

		@Override
		public void onEnd() {
			ends++;
			// framesAtEnd records how many frames arrived before onEnd, so a frame delivered after
			// the end would make frames.size() larger than it.
			framesAtEnd = frames.size();
		}
	}

	static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static Recorder play(FrameAnimator animator, int duration) {
		Recorder recorder = new Recorder();
		animator.setListener(recorder);
		// Linear easing keeps progress in step with elapsed time, so the colour of each frame can
		// be predicted.
		animator.setInterpolator(EasingType.ELinear);
		animator.setDuration(duration);
		animator.start();
		// Idling 500 ms past the duration lets the last frame and onEnd run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration + 500));
		return recorder;
	}

	@Test
	public void crossFadeRunsFromTheFirstBitmapToTheSecondThenEnds() {
		CrossFadeAnimation fade = new CrossFadeAnimation();
		fade.setBitmaps(solid(Color.RED), solid(Color.BLUE));
		Recorder recorder = play(fade, 200);
		assertEquals(1, recorder.starts);
		assertEquals(1, recorder.ends);
		// 200 ms gives four frames. The first is a quarter of the way through, so mostly red with
		// some blue, and the last is fully blue.
		assertEquals(4, recorder.framesAtEnd);
		assertEquals(4, recorder.frames.size());
		int quarter = recorder.frames.get(0).getPixel(5, 5);
		assertTrue(Color.red(quarter) > Color.blue(quarter) && Color.blue(quarter) > 0);
		assertEquals(Color.BLUE, recorder.frames.get(3).getPixel(5, 5));
	}

	@Test
	public void releaseMidFadeEndsTheTicksAndALaterCancelIsHarmless() {
		CrossFadeAnimation fade = new CrossFadeAnimation();
		fade.setBitmaps(solid(Color.RED), solid(Color.BLUE));
		Recorder recorder = new Recorder();
		fade.setListener(recorder);
		fade.setDuration(200);
		fade.start();
		// Only one frame has arrived at 60 ms. release stops any further ticks, and the cancel
		// after it must neither throw nor add frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		fade.release();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		fade.cancel();
		assertEquals(1, recorder.frames.size());
	}

	@Test
	public void slideMovesTheSecondBitmapInFromEachSide() {
		// Halfway, the pixel on the side the second bitmap enters from is blue, the other red.
		int[][] entering = {{9, 5, 0, 5}, {0, 5, 9, 5}, {5, 9, 5, 0}, {5, 0, 5, 9}};
		Direction[] directions = {Direction.ELeft, Direction.ERight, Direction.EUp, Direction.EDown};
		for(int i = 0; i < directions.length; i++) {
			SlideAnimation slide = new SlideAnimation();
			slide.setBitmaps(solid(Color.RED), solid(Color.BLUE));
			slide.setDirection(directions[i]);
			Recorder recorder = play(slide, 100);
			// At 100 ms the first frame is the halfway one and the second is the final one, where
			// even the far pixel has turned blue.
			Bitmap half = recorder.frames.get(0);
			int[] p = entering[i];
			assertEquals(directions[i].name(), Color.BLUE, half.getPixel(p[0], p[1]));
			assertEquals(directions[i].name(), Color.RED, half.getPixel(p[2], p[3]));
			assertEquals(Color.BLUE, recorder.frames.get(1).getPixel(p[2], p[3]));
			assertEquals(1, recorder.ends);
		}
	}

	@Test
	public void easingCurvesRunFromZeroToOneAndDriveAnInterpolator() {
		for(EasingType type : EasingType.values()) {
			Easing easing = new Easing(type);
			// Every curve starts at 0 and ends at 1, except EBackOutBounce, which ends back at 0
			// and is at 1 halfway through.
			assertEquals(type.name(), 0f, easing.ease(0f), 1e-5f);
			assertEquals(type.name(), type == EasingType.EBackOutBounce ? 0f : 1f, easing.ease(1f), 1e-5f);
		}
		assertEquals(1f, new Easing(EasingType.EBackOutBounce).ease(0.5f), 1e-5f);
		// The default EasingInterpolator passes its input through unchanged. With InQuad, 0.5
		// becomes 0.5 squared, which is 0.25.
		assertEquals(0.3f, new EasingInterpolator().getInterpolation(0.3f), 1e-6f);
		assertEquals(0.25f, new EasingInterpolator(EasingType.InQuad).getInterpolation(0.5f), 1e-6f);
	}
}
