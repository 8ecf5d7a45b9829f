/*
 * Drives the image picker through Robolectric against a camera album filled by
 * BitmapSurface.photo, then checks the grid, its thumbnails, its selection icons and its teardown.
 * Each test starts the activity with three photos and pumps BitmapSurface.run until loaded reports
 * every thumbnail ready. It then reaches into package-visible fields such as items, adapter,
 * pendingItems and the adapter's handler. Cells are read by calling getView directly and taking
 * the ViewHolder from the view's tag. The loaders run beside the main looper, so every check that
 * depends on them comes after loadAll or an explicit idle.
 */
package com.dorletia.bai;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.dorletia.location.BackgroundWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * The three photos are portrait, landscape and square, in red, green and blue, so later checks
     * can tell the cells apart by shape and colour. They must exist before setup starts the
     * activity's scan.
     */
    static ActivityController<ImagePickerActivity> startWithPhotos() throws Exception {
        BitmapSurface.photo("a.png", 200, 300, Color.RED);
        BitmapSurface.photo("b.png", 300, 200, Color.GREEN);
        BitmapSurface.photo("c.png", 200, 200, Color.BLUE);
        return Robolectric.buildActivity(ImagePickerActivity.class).setup();
    }

    /**
     * Runs the looper beside the loaders until every item has its thumbnail.
     */
    static void loadAll(ImagePickerActivity activity) throws Exception {
        // Polls up to 250 times with BitmapSurface.run(20) between checks and stops early once
        // loaded is true. If loading never finishes, it returns anyway, so the assertions that
        // follow fail instead of hanging the test.
        for (int i = 0; i < 250 && !loaded(activity); i++) BitmapSurface.run(20);
    }

    static boolean loaded(ImagePickerActivity activity) {
        // Loaded means the adapter has caught up with every image of the first folder and no item
        // still lacks a thumbnail. The count check comes first because items can still be short
        // while the scan runs.
        if (activity.adapter.getCount() < activity.folders.get(0).images.size()) return false;
        for (ImageItem item : activity.items) if (item.thumbnail == null) return false;
        return true;
    }

    static ViewHolder cell(ImagePickerActivity activity, int position) {
        // A detached FrameLayout is enough as a parent, and a null convertView makes getView build
        // a fresh cell, so the holder shows the item's current state.
        FrameLayout parent = new FrameLayout(activity);
        return (ViewHolder) activity.adapter.getView(position, null, parent).getTag();
    }

    static int iconOf(ViewHolder holder) {
        // Reads the resource id that the select icon's drawable was created from, through its
        // shadow, so icons are compared by Drawables id rather than by pixels.
        return shadowOf(holder.selectIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsEachAlbumPhotoAsAThumbnailAndTogglesItsIcon() throws Exception {
        ActivityController<ImagePickerActivity> controller = startWithPhotos();
        ImagePickerActivity activity = controller.get();
        loadAll(activity);
        // Counts through the grid's own adapter, which shows that the adapter is attached to the
        // grid and not only built.
        assertEquals(3, activity.grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ViewHolder holder = cell(activity, i);
            assertSame(activity.items.get(i).thumbnail, ((BitmapDrawable) holder.image.getDrawable()).getBitmap());
            assertEquals(Drawables.brand_unsetting_icon, iconOf(holder));
        }
        // Pixel (10, 10) of the second thumbnail is green, as in b.png, so the items keep the
        // album's order.
        assertEquals(Color.GREEN, activity.items.get(1).thumbnail.getPixel(10, 10));
        // Without its thumbnail a cell shows the placeholder.
        activity.items.get(2).recycle();
        // The check is by identity: a cell with no thumbnail must show the activity's own
        // placeholderBitmap.
        assertSame(activity.placeholderBitmap, ((BitmapDrawable) cell(activity, 2).image.getDrawable()).getBitmap());

        // Icons are read back from freshly built cells, so the selection set by a click must be
        // kept outside the clicked view.
        View first = activity.adapter.getView(0, null, activity.grid);
        activity.grid.performItemClick(first, 0, 0);
        assertEquals(Drawables.brand_setting_icon, iconOf(cell(activity, 0)));
        // A second click on the same position turns the icon back to unset.
        activity.grid.performItemClick(first, 0, 0);
        assertEquals(Drawables.brand_unsetting_icon, iconOf(cell(activity, 0)));

        // Both loaders are captured before destroy because destroy is expected to null
        // thumbnailLoader, as the last assertion checks.
        BackgroundWorker files = activity.adapter.loader;
        ThumbnailLoader thumbnails = activity.adapter.thumbnailLoader;
        // The lifecycle runs in order, and destroy must stop both the file-scan worker and the
        // thumbnail worker.
        controller.pause().stop().destroy();
        assertTrue(files.isStopped());
        assertTrue(thumbnails.worker.isStopped());
        assertNull(activity.adapter.thumbnailLoader);
    }

    @Test
    public void landscapePhotosGetRotation90() throws Exception {
        ImagePickerActivity activity = startWithPhotos().get();
        loadAll(activity);
        // a.png is 200x300 and b.png is 300x200, so only the wider photo gets 90; the square c.png
        // counts as not wider and keeps 0.
        assertEquals(0, activity.items.get(0).rotation);
        assertEquals(90, activity.items.get(1).rotation);
        assertEquals(0, activity.items.get(2).rotation);
    }

    @Test
    public void pendingItemsAreFlushedIntoTheList() throws Exception {
        ImagePickerActivity activity = startWithPhotos().get();
        loadAll(activity);
        // A fresh item copying an existing path stands for a result queued by a scan. The list
        // grows to four, so an item is not dropped for sharing a path.
        ImageItem item = new ImageItem(activity);
        item.path = activity.items.get(0).path;
        activity.pendingItems.add(item);
        // Sending what 2 to the adapter's handler and idling the main looper must move
        // pendingItems into the list, as the two assertions check.
        activity.adapter.handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.adapter.getCount());
        assertTrue(activity.pendingItems.isEmpty());
    }

    @Test
    public void aFlingHoldsRefreshesBackUntilItSettles() throws Exception {
        ImagePickerActivity activity = startWithPhotos().get();
        loadAll(activity);
        // Idling first drains the messages queued while loading, so hasMessages(0) below reflects
        // only what happens during the fling.
        shadowOf(Looper.getMainLooper()).idle();
        // During a fling, a new thumbnail only sets loading and leaves no message with what 0
        // queued.
        scrollState(activity, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        activity.adapter.setThumbnail(activity.items.get(0).thumbnail, 0);
        assertTrue(activity.adapter.loading);
        assertFalse(activity.adapter.handler.hasMessages(0));

        // Returning to idle must queue that held message at once, and running it clears loading.
        scrollState(activity, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(activity.adapter.handler.hasMessages(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.adapter.loading);
    }

    static void scrollState(ImagePickerActivity activity, int state) {
        // reportScrollStateChange is a private AbsListView method reached by reflection. It
        // informs the grid's scroll listener, and only when the state differs from the last one
        // reported.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, activity.grid, "reportScrollStateChange",
                ClassParameter.from(int.class, state));
    }

    @Test
    public void reloadAllStopsTheOldLoadersAndLoadsAgain() throws Exception {
        ImagePickerActivity activity = startWithPhotos().get();
        loadAll(activity);
        BackgroundWorker files = activity.adapter.loader;
        ThumbnailLoader thumbnails = activity.adapter.thumbnailLoader;
        // reloadAll must stop both old workers and create a new ThumbnailLoader. The old
        // references are kept so that their stopped state can still be checked.
        activity.adapter.reloadAll();
        assertTrue(files.isStopped());
        assertTrue(thumbnails.worker.isStopped());
        assertNotSame(thumbnails, activity.adapter.thumbnailLoader);
        // After reloading, the grid settles at three items again, not six, so a reload replaces
        // the list rather than appending to it.
        loadAll(activity);
        assertEquals(3, activity.adapter.getCount());
        assertNotNull(activity.items.get(2).thumbnail);
    }

    @Test
    public void closingThePickerDuringAScanEndsTheScanCleanly() throws Exception {
        ActivityController<ImagePickerActivity> controller = startWithPhotos();
        ImagePickerActivity activity = controller.get();
        loadAll(activity);
        // Holding the list lock keeps the new scan waiting at its first item until after destroy.
        activity.adapter.lock();
        activity.adapter.reloadAll();
        // The scan thread is read from the worker's private thread field so the test can join it
        // and catch anything it throws.
        Thread scan = ReflectionHelpers.getField(activity.adapter.loader, "thread");
        Throwable[] failure = new Throwable[1];
        // Stores any uncaught throwable from the scan; a null at the end means the scan finished
        // without an exception after destroy.
        scan.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        controller.pause().stop().destroy();
        // Unlocking only after destroy makes the waiting scan resume against an activity that is
        // already torn down.
        activity.adapter.unlock();
        // Waits at most five seconds, so a scan that never ends fails the next assertion instead
        // of blocking the run.
        scan.join(5000);
        assertFalse(scan.isAlive());
        assertNull(failure[0]);
    }

    @Test
    public void anEmptyAlbumGivesAnEmptyGrid() throws Exception {
        // No photos are written first, so the scan finds an empty album.
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        BitmapSurface.run(200);
        assertEquals(0, controller.get().grid.getAdapter().getCount());
        // Destroy stops the loaders so that they do not outlive the test.
        controller.destroy();
    }
}
