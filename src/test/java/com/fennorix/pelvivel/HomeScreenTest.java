/*
 * Drives MainActivity's home screen and the app's startup storage check: drawer rows, home buttons
 * with their storage permission requests, the sticker folder shortcut and the exit dialog. start
 * builds and resumes the activity, then drains the main looper; press clicks a view and drains the
 * looper. startedClass takes the next started intent and turns its component into a Class, or null
 * when there is no intent or no component. Robolectric's shadows record toasts, dialogs and
 * started intents, so after each click the tests read the newest of these.
 */
package com.fennorix.pelvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import app.resources.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The permissions passed to onRequestPermissionsResult. Only the results array changes from
     * call to call, so it alone decides each outcome here.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void press(android.view.View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Class<?> startedClass(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent with no component counts the same as no intent: no screen was started.
        return intent == null || intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of being treated as no screen.
            throw new AssertionError(e);
        }
    }

    @Test
    public void lowStorageToastOnlyUnderFiveMegabytes() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object is a VolleySingleton. Calling its onCreate again reruns the
        // storage check against whatever stats are registered at that moment.
        assertTrue(app instanceof VolleySingleton);
        File storage = Environment.getExternalStorageDirectory();
        ShadowToast.reset();
        // registerStats takes the path, then the total, free and available block counts; only the
        // smaller available count below draws the low-storage toast.
        ShadowStatFs.registerStats(storage, 10_000, 1_000, 1_000); // 1000 blocks of 4 KiB: 3 MiB
        ((VolleySingleton) app).onCreate();
        assertEquals(string(R.string.low_storage), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ShadowStatFs.registerStats(storage, 10_000, 2_000, 2_000); // 7 MiB
        ((VolleySingleton) app).onCreate();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void drawerEntriesStartWhatTheyName() {
        MainActivity activity = start();
        ViewGroup top = activity.findViewById(R.id.include_nav_drawer_top_items);
        ViewGroup bottom = activity.findViewById(R.id.include_nav_drawer_bottom_items);
        // Four top rows and five bottom rows. The table below maps each row index to the activity
        // it starts, while bottom rows 2 and 4 are checked separately.
        assertEquals(4, top.getChildCount());
        assertEquals(5, bottom.getChildCount());
        assertEquals(string(R.string.home), ((TextView) top.getChildAt(0)).getText().toString());

        // Home is tried first, so a started intent here would break the table's checks that
        // follow.
        top.getChildAt(0).performClick(); // Home on the home screen only closes the drawer
        assertNull(shadowOf(activity).getNextStartedActivity());
        Object[][] screens = {{top, 1, UserStickersActivity.class}, {top, 2, PhoneStickersActivity.class},
                {top, 3, TemplateStickersActivity.class}, {bottom, 0, HelpActivity.class},
                {bottom, 1, ContactActivity.class}, {bottom, 3, SettingActivity.class}};
        for (Object[] screen : screens) {
            ((ViewGroup) screen[0]).getChildAt((Integer) screen[1]).performClick();
            assertEquals(screen[2], startedClass(activity));
        }

        bottom.getChildAt(2).performClick(); // Rate us
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.fennorix.pelvivel"), market.getData());
        // With checkActivities on, starting an intent that no activity resolves throws; the second
        // Rate us click therefore falls back to the no-market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        bottom.getChildAt(2).performClick();
        assertEquals(string(R.string.no_market_was_found), ShadowToast.getTextOfLatestToast());

        bottom.getChildAt(4).performClick(); // Exit
        // Exit starts nothing; it shows a dialog whose positive button is labelled exit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.exit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void homeButtonsAskForStorageAndShowTheirScreens() {
        MainActivity activity = start();
        activity.findViewById(R.id.activity_main_user_stickers_button).performClick();
        // Without the permission, each button requests it under its own code: 100 for user
        // stickers, 101 for phone stickers, 103 for starting from scratch. Only the first two also
        // show a toast.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(string(R.string.need_permission_to_look_for_your_stickers), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.activity_main_phone_stickers).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(string(R.string.need_permission_to_access_telegram_cache), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.activity_main_start_scratch_stickers).performClick();
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(100, STORAGE, denied);
        assertEquals(string(R.string.need_permission_to_look_for_your_stickers), ShadowToast.getTextOfLatestToast());
        // An empty results array counts as a denial. For code 101 it shows the save-permission
        // text, not the cache text shown when the permission was requested.
        activity.onRequestPermissionsResult(101, STORAGE, new int[0]);
        assertEquals(string(R.string.need_permission_to_save_the_sticker), ShadowToast.getTextOfLatestToast());
        // Clears earlier intents, so the null check below only sees what the denied 103 result
        // does.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(103, STORAGE, denied);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A grant on each code opens what its button would: the two screens, or for 103 the
        // from-scratch dialog with its empty-image view.
        activity.onRequestPermissionsResult(100, STORAGE, granted);
        assertEquals(UserStickersActivity.class, startedClass(activity));
        activity.onRequestPermissionsResult(101, STORAGE, granted);
        assertEquals(PhoneStickersActivity.class, startedClass(activity));
        activity.onRequestPermissionsResult(103, STORAGE, granted);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_from_scratch_empty_image));

        // Once the permissions are granted, the buttons skip the request and start their screens
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.activity_main_user_stickers_button).performClick();
        assertEquals(UserStickersActivity.class, startedClass(activity));
        activity.findViewById(R.id.activity_main_phone_stickers).performClick();
        assertEquals(PhoneStickersActivity.class, startedClass(activity));
    }

    @Test
    public void stickerFolderShortcutOpensTheFolderOrSaysWhereItIs() {
        MainActivity activity = start();
        // The text container opens the stickers folder with a VIEW intent, and the folder exists
        // on disk by then.
        activity.findViewById(R.id.activity_main_text_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(AppConfig.stickersFolderPath)), intent.getData());
        assertTrue(new File(AppConfig.stickersFolderPath).isDirectory());

        // When no app can view the folder, a toast gives its absolute path instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.activity_main_text_container).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(new File(AppConfig.stickersFolderPath).getAbsolutePath()));
    }

    @Test
    public void backAsksBeforeExitAndItsButtonsDoWhatTheySay() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.are_sure_you_want_to_exit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Neutral opens the channel link from the string resource.
        press(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Uri.parse(string(R.string.channel_link)), shadowOf(activity).getNextStartedActivity().getData());

        activity.onBackPressed();
        // Negative opens the app's market page and leaves the activity running.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Uri.parse("market://details?id=com.fennorix.pelvivel"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        // Positive finishes the activity and starts the home screen, shown by the HOME category on
        // the next intent.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
