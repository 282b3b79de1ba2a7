/*
 * Exercises the phone sticker screen, which scans a client package's cache folder for sticker
 * files, and the settings screen that picks which installed client gets scanned. setUp runs
 * background tasks inline and wipes AppMode.dataDir, write() seeds a client's cache folder, open()
 * reaches the screen through the home button, and row() lays the list out so rows exist. The tests
 * cover listing, opening, select mode and hiding, refresh, pull-to-refresh during a drag, and how
 * the settings choice changes the folder a later scan reads.
 */
package com.fennorix.pelvivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mode.AppMode;
import app.resources.AppConfig;
import app.sticker.select.SelectableSticker;
import com.fennorix.pelvivel.phoneStickers.unorganized.PhoneStickersUnorganizedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Telegram stickers and Settings. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStickersTest {

    /**
     * Package names whose cache folders write() fills; with no setting changed, the first test
     * shows the scan reads the first one's folder.
     */
    static final String TELEGRAM = "org.telegram.messenger", TELEGRAM_X = "org.thunderdog.challegram";

    @Before
    public void setUp() {
        // Background work of AsyncTasks runs on the calling thread; results posted back still need
        // the main looper idled, as open() and the refresh step do.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clear(new File(AppMode.dataDir)); // shared by every test of this JVM
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) clear(child);
        file.delete();
    }

    /**
     * Each file holds its own name as bytes, so the files are non-empty and differ; the cache
     * folder is dataDir plus package plus cacheSuffix, made if missing.
     */
    static void write(String pkg, String... names) throws Exception {
        File dir = new File(AppMode.dataDir + pkg + AppMode.cacheSuffix);
        dir.mkdirs();
        for (String name : names) Files.write(new File(dir, name).toPath(), name.getBytes());
    }

    static PhoneStickersUnorganizedFragment open() {
        // Reached as the home screen's Telegram button opens it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.activity_main_phone_stickers).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PhoneStickersActivity activity = Robolectric.buildActivity(PhoneStickersActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.fragment;
    }

    /**
     * RecyclerView only creates view holders during layout, so the list is measured and laid out
     * at 480 by 800 first; a row not laid out gives null here and itemView then throws.
     */
    static View row(PhoneStickersUnorganizedFragment f, int i) {
        RecyclerView list = f.getView().findViewById(R.id.fragment_phone_stickers_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void scanListsOpensSelectsHidesAndRescans() throws Exception {
        // notes.txt sits beside two .webp files, and the expected count of 2 shows only the
        // sticker files are listed.
        write(TELEGRAM, "1_abc.webp", "2_def.webp", "notes.txt");
        PhoneStickersUnorganizedFragment f = open();
        List<SelectableSticker> items = f.adapter.getItems();
        assertEquals(2, items.size());
        assertEquals("Scanning: 100% (2 stickers)", f.statusText.getText().toString());
        Parcel parcel = Parcel.obtain(); // the found stickers as a parcelled array
        parcel.writeTypedArray(items.toArray(new SelectableSticker[0]), 0);
        parcel.setDataPosition(0);
        // Reading back creates new objects, so equal paths show the path field survives
        // parcelling.
        assertEquals(items.get(1).path, parcel.createTypedArray(SelectableSticker.CREATOR)[1].path);
        SelectableSticker first = items.get(0);
        // caption holds a file path, and the tap below opens the editor on that same file.
        assertTrue(new File(first.caption).isFile());

        row(f, 0).performClick();
        Intent edit = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(first.caption)), edit.getParcelableExtra("EDIT_IMAGE_URI"));

        // A long press turns on select mode, a static flag on the fragment, and marks the row;
        // later taps toggle marks instead of opening the editor, so no activity gets started.
        row(f, 0).performLongClick();
        assertTrue(PhoneStickersUnorganizedFragment.selectMode && first.enabled);
        assertEquals(View.VISIBLE, f.hideButton.getVisibility());
        row(f, 1).performClick();
        assertTrue(items.get(1).enabled);
        row(f, 1).performClick();
        assertFalse(items.get(1).enabled);
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());

        // Hiding drops the marked sticker, leaves select mode and hides the button again.
        f.hideButton.performClick();
        assertFalse(PhoneStickersUnorganizedFragment.selectMode);
        assertEquals(View.GONE, f.hideButton.getVisibility());
        assertEquals(1, f.adapter.getItems().size());
        assertNotEquals(first.path, f.adapter.getItems().get(0).path);

        // Refresh scans again: the new sticker is listed, the hidden one stays hidden.
        write(TELEGRAM, "3_ghi.webp");
        f.onRefresh();
        shadowOf(getMainLooper()).idle();
        // Two rows: the new 3_ghi.webp and the sticker that was never hidden.
        assertEquals(2, f.adapter.getItems().size());
        for (SelectableSticker s : f.adapter.getItems()) assertNotEquals(first.path, s.path);
    }

    @Test
    public void draggingTheListTurnsPullToRefreshOffUntilTheDragEnds() throws Exception {
        // Thirty files give the list enough rows to drag; each name stays unique because it ends
        // in i.
        for (int i = 0; i < 30; i++) write(TELEGRAM, (i % 10) + "_" + i + ".webp");
        PhoneStickersUnorganizedFragment f = open();
        RecyclerView list = (RecyclerView) row(f, 0).getParent();
        long t = 0;
        // Down at y 600 then a move to y 300 is a 300 px upward drag; refresh stays disabled while
        // it lasts and comes back only after the up event and an idle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertFalse(f.swipeRefresh.isEnabled());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(f.swipeRefresh.isEnabled());
    }

    @Test
    public void settingsListsInstalledClientsAndTheChoiceDrivesTheScan() throws Exception {
        for (String pkg : new String[]{TELEGRAM, TELEGRAM_X}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.activity_setting_list);
        assertEquals(2, list.getAdapter().getCount());
        // The ListView has no child rows until Robolectric populates them, and they are populated
        // again after the click so the radio buttons show the new choice.
        shadowOf(list).populateItems();
        View rowX = list.getChildAt(1);
        assertEquals("Telegram X", ((TextView) rowX.findViewById(R.id.mode_item_text)).getText().toString());

        rowX.performClick();
        assertEquals(settings.getString(R.string.mode_was_changed), ShadowToast.getTextOfLatestToast());
        assertEquals(TELEGRAM_X, AppConfig.getCurrentMode().packageName);
        shadowOf(list).populateItems();
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.mode_item_radio_button)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.mode_item_radio_button)).isChecked());

        // The choice is kept: a new Telegram stickers screen scans Telegram X's cache.
        write(TELEGRAM, "1_abc.webp");
        write(TELEGRAM_X, "1_xyz.webp");
        // A new screen scans again; of the two seeded caches only the chosen package's file is
        // listed.
        List<SelectableSticker> items = open().adapter.getItems();
        assertEquals(1, items.size());
        assertTrue(items.get(0).path.contains(TELEGRAM_X));
    }
}
