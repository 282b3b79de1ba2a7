/*
 * Drives the user sticker screens under Robolectric with native graphics, so bitmaps written and
 * decoded here have real pixels. Before every test the cats pack folder is rebuilt with three
 * square PNGs. Helpers open that pack, long-press its first sticker to reach the export dialog,
 * and read the thumbnails the screen generates. The tests follow the home button into the pack
 * list and through each export button, check that a tap removes a sticker and renames the files
 * after it, and cover an empty list and a missing client package. Queued main-looper work runs
 * only when idle() is called, so each action is followed by it.
 */
package com.fennorix.pelvivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.sticker.icon.user.UserIconListFragment;
import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.cache.scan.ModeCatalog;
import app.listing.callback.Sticker;
import app.resources.AppConfig;
import app.sticker.pack.PackStickerAdapter;
import app.sticker.pack.StickerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** My stickers, a pack's stickers, removal and the export dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStickersTest {

    /**
     * Pack folder shared by all tests; makePack fills it and openPack selects it by the same name,
     * so the two must agree.
     */
    private final File pack = new File(AppConfig.stickersFolderPath + "cats");
    private UserStickersActivity activity;

    /**
     * Runs before each test and is called again inside emptyListAndNoClientInstalled. Both sticker
     * roots are emptied first so no file from an earlier test gets listed, and the distinct sizes
     * let later assertions tell the stickers apart by width alone.
     */
    @Before
    public void makePack() throws Exception {
        deleteAll(new File(AppConfig.stickersFolderPath));
        deleteAll(new File(AppConfig.stickerDir));
        pack.mkdirs();
        for (int i = 0; i < 3; i++) { // 0.png 30px, 1.png 60px, 2.png 90px
            Bitmap bitmap = Bitmap.createBitmap(30 * (i + 1), 30 * (i + 1), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF102030 * (i + 1));
            try (FileOutputStream out = new FileOutputStream(new File(pack, i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Deletes depth-first so a folder is already empty when its own delete runs; listFiles returns
     * null for a plain file or a missing path, which ends the recursion, and failed deletes are
     * ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /**
     * Registers the client package with Robolectric's package manager so the share buttons can
     * start an intent; the last test leaves it out to reach the not-installed toast.
     */
    private static void installTelegram() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.telegram.messenger";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Tasks the screens post to the main looper stay queued until this runs, so assertions after a
     * click would otherwise see the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the cats pack directly by handing the activity a selected Sticker, then idles so the
     * detailed list exists before it is looked up.
     */
    private RecyclerView openPack() {
        activity = Robolectric.buildActivity(UserStickersActivity.class).setup().get();
        activity.onStickerSelected(new Sticker("cats", null, AppConfig.ASSETS));
        idle();
        return activity.findViewById(R.id.user_pack_detailed_list);
    }

    /**
     * Long-pressing row 0, the 0.png sticker, opens an AlertDialog, and which is a DialogInterface
     * button constant: negative saves a copy, positive shares a re-encoded file and neutral sends
     * the pack file itself.
     */
    private void export(RecyclerView list, int which) {
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * decodeFile gives null for a missing or unreadable thumbnail, so a caller's getWidth then
     * fails the test. Thumbnails are a third of the sticker's width: 60 px gives 20, 90 px gives
     * 30.
     */
    private static Bitmap thumb(int index) {
        return BitmapFactory.decodeFile(UserIconPackDetailedFragment.getThumbDir() + "/cats_" + index + ".png");
    }

    @Test
    public void homeButtonToPackToEachExport() throws Exception {
        installTelegram();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.activity_main_user_stickers_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserStickersActivity.class.getName(), started.getComponent().getClassName());

        activity = Robolectric.buildActivity(UserStickersActivity.class, started).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.user_stickers_empty_text).getVisibility());
        RecyclerView packs = activity.findViewById(R.id.fragment_template_list_list);
        assertEquals(1, packs.getChildCount());
        ImageView icon = packs.getChildAt(0).findViewById(R.id.template_sticker_icon_item_stickerItem);
        assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // a pack added while the list shows is listed once the list is told
        new File(AppConfig.stickersFolderPath + "dogs").mkdirs();
        ((UserIconListFragment) activity.getSupportFragmentManager().getFragments().get(0)).notifyStickersChanged();
        idle();
        assertEquals(2, packs.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.user_stickers_empty_text).getVisibility());
        // Three rows open from the first of the two packs, which shows that row 0 is the cats
        // pack.
        packs.getChildAt(0).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.user_pack_detailed_list);
        assertEquals(3, list.getChildCount());
        // a thumbnail is made on a row's first bind and shown at once
        new File(UserIconPackDetailedFragment.getThumbDir(), "cats_2.png").delete();
        PackStickerAdapter adapter = (PackStickerAdapter) list.getAdapter();
        // A fresh holder is bound by hand at position 2 while the thumbnail file is missing; the
        // 90 px sticker comes back as a 30 px image, both in the holder and on disk.
        StickerViewHolder holder = (StickerViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(30, ((BitmapDrawable) holder.image.getDrawable()).getBitmap().getWidth());
        assertEquals(30, thumb(2).getWidth());

        export(list, DialogInterface.BUTTON_NEGATIVE);
        // The saved copy is named by joining the pack name and the file name, cats plus 0.png.
        assertTrue(new File(AppConfig.stickerDir + "cats0.png").exists());
        assertEquals(activity.getString(R.string.export), ShadowToast.getTextOfLatestToast());

        export(list, DialogInterface.BUTTON_POSITIVE);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("org.telegram.messenger", share.getPackage());
        File exported = new File(ModeCatalog.exportFile);
        assertEquals(Uri.fromFile(exported), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(30, BitmapFactory.decodeFile(exported.getPath()).getWidth()); // 0.png re-encoded

        export(list, DialogInterface.BUTTON_NEUTRAL);
        Intent bot = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, bot.getAction());
        assertEquals("org.telegram.messenger", bot.getPackage());
        // Unlike the positive button, neutral passes the URI of the pack's own 0.png rather than a
        // copy.
        assertEquals(Uri.fromFile(new File(pack, "0.png")), bot.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.choose_the_stickers_bot), ShadowToast.getTextOfLatestToast());

        // a sticker that can't be read is not shared
        Files.write(new File(pack, "0.png").toPath(), new byte[]{1, 2, 3});
        export(list, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapRemovesStickerAndRenumbersTheRest() throws Exception {
        // Bytes are captured before the pack opens so the files after the rename can be compared
        // with what makePack wrote.
        byte[] first = Files.readAllBytes(new File(pack, "0.png").toPath());
        byte[] last = Files.readAllBytes(new File(pack, "2.png").toPath());
        RecyclerView list = openPack();
        assertEquals(20, thumb(1).getWidth());

        // A plain tap on row 1 removes 1.png, and 2.png is renamed to 1.png so the names stay 0
        // and 1 with no gap.
        list.getChildAt(1).performClick();
        idle();
        assertArrayEquals(new String[]{"0.png", "1.png"}, sorted(pack.list()));
        assertArrayEquals(first, Files.readAllBytes(new File(pack, "0.png").toPath()));
        assertArrayEquals(last, Files.readAllBytes(new File(pack, "1.png").toPath()));
        assertEquals(2, list.getAdapter().getItemCount());
        // The thumbnail for index 1 is now 30 px wide, a third of the 90 px sticker that used to
        // be 2.png.
        assertEquals(30, thumb(1).getWidth()); // the stale thumbnail was remade from the old 2.png
        ImageView cell = list.getChildAt(1).findViewById(R.id.item_pack_sticker_image);
        assertEquals(30, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Sorts in place and returns the same array, because File.list promises no order; a null from
     * a missing folder would throw here.
     */
    private static String[] sorted(String[] names) {
        java.util.Arrays.sort(names);
        return names;
    }

    @Test
    public void emptyListAndNoClientInstalled() throws Exception {
        // Only the cats folder goes, leaving its parent empty, so the empty-list text is shown.
        deleteAll(pack);
        activity = Robolectric.buildActivity(UserStickersActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_stickers_empty_text).getVisibility());

        // makePack clears everything again and rebuilds cats; no client package is installed here,
        // so neither share button starts an activity and the positive one shows the not-installed
        // toast.
        makePack();
        RecyclerView list = openPack();
        export(list, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.telegram_is_not_installed_you_can_t_create_sticker), ShadowToast.getTextOfLatestToast());
        export(list, DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
