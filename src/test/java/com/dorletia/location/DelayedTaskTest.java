/*
 * Steps DelayedTask on the main looper's clock to check one-shot and repeating runs. It also
 * checks that a cancel made inside the task's own run stops any further runs.
 */
package com.dorletia.location;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskTest {

	/**
	 * Counts its runs and cancels its task at the given run.
	 */
	static class Counter implements Runnable {
		final DelayedTask task;
		final int cancelAt;
		int runs;

		Counter(DelayedTask task, int cancelAt) {
			this.task = task;
			this.cancelAt = cancelAt;
		}

		@Override
		public void run() {
			if(++runs == cancelAt) task.cancel();
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void runsOnceAfterTheDelay() {
		DelayedTask task = new DelayedTask();
		// cancelAt 0 is never reached, because runs is incremented before the comparison and so
		// starts at 1.
		Counter counter = new Counter(task, 0);
		task.start(100, counter);
		assertTrue(task.isRunning());
		// Nothing has run at 99 ms. At the 100th ms it runs once, and a one-shot task is no longer
		// running afterwards.
		idle(99);
		assertEquals(0, counter.runs);
		idle(1);
		assertEquals(1, counter.runs);
		assertFalse(task.isRunning());
		idle(1000);
		assertEquals(1, counter.runs);
	}

	@Test
	public void repeatsUntilCancelledFromInsideTheTask() {
		DelayedTask task = new DelayedTask();
		Counter counter = new Counter(task, 3);
		task.startRepeating(10, 20, counter);
		// The first run comes after the 10 ms delay and the rest every 20 ms after it, at 10, 30
		// and 50 ms. The third run cancels, so no fourth one follows.
		idle(10);
		assertEquals(1, counter.runs);
		idle(20);
		assertEquals(2, counter.runs);
		idle(20);
		assertEquals(3, counter.runs);
		assertFalse(task.isRunning());
		idle(1000);
		assertEquals(3, counter.runs);
	}
}
