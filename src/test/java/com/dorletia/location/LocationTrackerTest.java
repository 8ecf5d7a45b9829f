/*
 * Checks LocationTracker against Robolectric's location, alarm and broadcast shadows: restoring a
 * saved fix at app start, choosing and saving last known fixes, when it listens, and release.
 * Saved fixes live in the shared preferences named after the package plus _location, under the
 * keys latiude and longitude. Each test clears the static instance, then creates its tracker
 * through app.onCreate or LocationTracker.initialize. The broadcasts helper reads results, keeping
 * only intents that carry the tracker's location action.
 */
package com.dorletia.location;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
	Application app;
	ShadowLocationManager locations;

	/**
	 * The tracker is kept in a static field, so the first test's app start made the one that
	 * initialize() keeps, bound to that test's context. Each test here starts its own.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The private field is cleared by reflection, so renaming it breaks every test here.
		Field instance = LocationTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static Location fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	List<Intent> broadcasts() {
		// Idles the main looper first so any broadcast still queued on it is delivered before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (LocationTracker.locationAction.equals(intent.getAction())) found.add(intent);
		return found;
	}

	float saved(String key) {
		// Mode 0 is MODE_PRIVATE, and a key that was never written reads as 0f.
		return app.getSharedPreferences(app.getPackageName() + "_location", 0).getFloat(key, 0f);
	}

	@Test
	public void appStartRestoresTheSavedFixAndBroadcastsIt() {
		app.getSharedPreferences(app.getPackageName() + "_location", 0).edit()
				.putFloat("latiude", 30.5f).putFloat("longitude", 120.25f).commit();
		// The values are committed before onCreate, which is what creates and restores the tracker
		// here.
		app.onCreate();
		LocationTracker tracker = LocationTracker.getInstance();
		assertTrue(tracker.isLocated());
		assertEquals(30.5, tracker.getLatitude(), 1e-6);
		assertEquals(120.25, tracker.getLongitude(), 1e-6);
		List<Intent> sent = broadcasts();
		assertEquals(1, sent.size());
		// The single broadcast carries the package name in its package extra.
		assertEquals(app.getPackageName(), sent.get(0).getStringExtra("package"));
	}

	@Test
	public void aSavedFixInTheSouthAndWestIsRestoredToo() {
		app.getSharedPreferences(app.getPackageName() + "_location", 0).edit()
				.putFloat("latiude", -33.5f).putFloat("longitude", -70.25f).commit();
		// A negative latitude and longitude must also count as a located fix.
		app.onCreate();
		assertTrue(LocationTracker.getInstance().isLocated());
		assertEquals(1, broadcasts().size());
	}

	@Test
	public void lastKnownGpsFixWinsOverNetworkAndIsSaved() {
		// Both providers have a last known fix; the GPS one at (11, 21) must be chosen and written
		// to preferences.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 10, 20));
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 11, 21));
		LocationTracker.initialize(app);
		assertEquals(11, LocationTracker.getInstance().getLatitude(), 1e-6);
		assertEquals(11f, saved("latiude"), 1e-6);
		assertEquals(21f, saved("longitude"), 1e-6);
		assertEquals(1, broadcasts().size());
	}

	@Test
	public void listensOnlyAfterFiveMinutesAndEachFixEndsIt() {
		LocationTracker.initialize(app);
		LocationTracker tracker = LocationTracker.getInstance();
		// The clock is still under five minutes since boot, and in that window initialize does not
		// start listening.
		assertTrue(SystemClock.elapsedRealtime() < 5 * 60 * 1000L);
		assertFalse(tracker.isListening());
		assertFalse(tracker.isLocated());

		// advanceBy moves elapsed realtime to the five-minute mark, and restart then begins
		// listening.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		tracker.restart();
		assertTrue(tracker.isListening());
		// A single network fix ends listening and is saved and broadcast. A second restart listens
		// again, and the GPS fix that follows is handled the same way.
		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 40, 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tracker.isListening());
		assertEquals(40f, saved("latiude"), 1e-6);
		assertEquals(1, broadcasts().size());

		tracker.restart();
		assertTrue(tracker.isListening());
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 41, 51));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tracker.isListening());
		assertEquals(51f, saved("longitude"), 1e-6);
		assertEquals(2, broadcasts().size());
	}

	@Test
	public void theAlarmAtTheLimitEndsListeningAndRestartBeginsAgain() throws Exception {
		// Advancing the clock first makes initialize listen at once and schedule the limit alarm.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		LocationTracker.initialize(app);
		LocationTracker tracker = LocationTracker.getInstance();
		assertTrue(tracker.isListening());

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm limit = shadowOf(alarms).peekNextScheduledAlarm();
		// The limit alarm is expected three minutes after now, within one second.
		assertEquals(System.currentTimeMillis() + 3 * 60 * 1000, limit.triggerAtTime, 1000);
		shadowOf(alarms).fireAlarm(limit);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tracker.isListening());
		// Firing the alarm ends listening and leaves no alarm scheduled.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());

		tracker.restart();
		assertTrue(tracker.isListening());
		// Ending by the alarm broadcasts nothing, because no fix arrived.
		assertEquals(0, broadcasts().size());
	}

	@Test
	public void releaseEndsListeningAndLeavesNoInstance() {
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		LocationTracker.initialize(app);
		LocationTracker.getInstance().release();
		assertNull(LocationTracker.getInstance());
		// release must also unregister from the location manager, leaving no update listeners.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
