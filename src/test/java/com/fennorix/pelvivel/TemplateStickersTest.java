/*
 * Robolectric tests that drive the template-stickers screen against a local ContentServer, which
 * is started before each test and stopped after it. openList opens MainActivity, clicks the drawer
 * entry, builds the activity from the intent it started, and stores the pack list in the shared
 * list field. The tests then check four things: that icons are cached on disk and read back, the
 * pack detail view with its download dialog and editor hand-off, that a rebound row shows only its
 * new pack, and the toast shown when the server is down. Every wait for network answers goes
 * through await, which advances the main looper and lets background threads run.
 */
package com.fennorix.pelvivel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.cache.IconPack;
import app.listing.callback.Sticker;
import app.listing.sticker.StickerAdapter;
import app.listing.sticker.StickerViewHolder;
import app.resources.AppConfig;
import com.android.volley.toolbox.ImageRequest;
import com.fennorix.pelvivel.serverHelper.VolleySingleton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateStickersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server; server.packs is
     * the folder that standInPixel reads the served images from.
     */
    private final ContentServer server = new ContentServer();
    /**
     * Null until openList runs, and reassigned on every call, so it always refers to the most
     * recently opened screen.
     */
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each round advances the main looper by 20 ms of virtual time, then sleeps 10 ms of real time
     * so network threads can answer. That gives at most 400 rounds, about 4 s of real sleep. The
     * final assert makes a timeout fail the test instead of passing silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Gives null when there is no drawable or the drawable is not a BitmapDrawable, so callers can
     * test whether an image has arrived.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Reads the top-left pixel of the server's own file for pack and n; comparing it with a shown
     * bitmap proves which file the view got.
     */
    private int standInPixel(String pack, int n) {
        return BitmapFactory.decodeFile(new File(server.packs, pack + "/" + n + ".png").getPath()).getPixel(0, 0);
    }

    /**
     * Needs the exact child count, so a list that is still empty or only partly bound keeps await
     * waiting. A null list returns false, so this can be polled before the view is found.
     */
    private static boolean allShown(RecyclerView list, int count, int imageId) {
        if (list == null || list.getChildCount() != count) return false;
        for (int i = 0; i < count; i++) {
            if (shown(list.getChildAt(i).findViewById(imageId)) == null) return false;
        }
        return true;
    }

    /** Opens the screen from the drawer and waits for the three packs with their icons. */
    private TemplateStickersActivity openList() throws Exception {
        // setup() runs the activity through create, start and resume, so the drawer is inflated
        // before it is searched.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup drawer = home.findViewById(R.id.include_nav_drawer_top_items);
        // Each drawer child is cast to TextView, so a child of any other type would throw here;
        // every child whose text matches is clicked.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (((TextView) drawer.getChildAt(i)).getText().toString().equals("Template stickers")) {
                drawer.getChildAt(i).performClick();
            }
        }
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent on the next line.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateStickersActivity.class.getName(), intent.getComponent().getClassName());
        TemplateStickersActivity activity = Robolectric.buildActivity(TemplateStickersActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.fragment_template_list_list);
        await(() -> allShown(list, 3, R.id.template_sticker_icon_item_stickerItem));
        return activity;
    }

    @Test
    public void packListThenStickerThenEditor() throws Exception {
        openList();
        ImageView catsIcon = list.getChildAt(0).findViewById(R.id.template_sticker_icon_item_stickerItem);
        // Row 0 is the cats pack, and its icon must match pixel for pixel the server's cats/5.png.
        assertEquals(standInPixel("cats", 5), shown(catsIcon).getPixel(0, 0));
        File cached = new File(AppConfig.getCachePath() + "cats/5.png");
        assertTrue(cached.isFile());

        // A second open reads the icon from disk: a changed disk copy is what it shows.
        Bitmap marker = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        // The 7x7 green marker overwrites the cached copy; its width of 7 identifies it, since the
        // assertion below expects 7 wide when the marker is read from disk.
        marker.eraseColor(0xff00ff00);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cached)) {
            marker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A second openList builds a fresh MainActivity and screen and reassigns list, so the row
        // below belongs to the new screen.
        TemplateStickersActivity activity = openList();
        catsIcon = list.getChildAt(0).findViewById(R.id.template_sticker_icon_item_stickerItem);
        assertEquals(7, shown(catsIcon).getWidth());

        // The pack with a link: its six stickers and the link button.
        list.getChildAt(1).performClick();
        // Idling runs the click's queued work, which brings up the pack's detail list.
        shadowOf(getMainLooper()).idle();
        RecyclerView stickers = activity.findViewById(R.id.template_sticker_icon_detailed_list);
        await(() -> allShown(stickers, 6, R.id.item_pack_sticker_image));
        Button link = activity.findViewById(R.id.fragment_icon_detailed_link_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("More dogs", link.getText().toString());
        // Opening the pack is expected to leave the sticker files under the stickers directory,
        // here dogs/0.png.
        assertTrue(new File(AppConfig.getStickersDirectory() + "dogs/0.png").isFile());

        // With no disk copy, the dialog downloads the sticker; Yes is enabled once it shows.
        File sticker = new File(AppConfig.getStickersDirectory() + "dogs/3.png");
        // assertTrue proves the file existed, so the dialog cannot find a disk copy and must fetch
        // the sticker.
        assertTrue(sticker.delete());
        stickers.getChildAt(3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        await(yes::isEnabled);
        ImageView image = dialog.findViewById(R.id.dialog_server_sticker_image);
        // Volley's ImageLoader decodes as RGB_565, so the colour comes back to within 5 or 6 bits.
        int expected = standInPixel("dogs", 3), actual = shown(image).getPixel(0, 0);
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 compare blue, green and red, and alpha is not checked. Cutting a
            // channel to 5 bits drops its low 3 bits, an error of at most 7, hence the bound of 8.
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
        // The dialog's download is also expected to write the sticker back to disk.
        assertTrue(sticker.isFile());

        yes.performClick();
        shadowOf(getMainLooper()).idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(sticker), edit.getParcelableExtra("EDIT_IMAGE_URI"));
        // Pressing Yes must start the editor with the file's URI and finish this screen.
        assertTrue(activity.isFinishing());
    }

    /** Lays the list out now, as the next frame would, with no queued answer delivered first. */
    private void relayout() {
        // Measuring with the list's current size as EXACTLY keeps the same rows on screen while
        // the adapter changes are bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void reboundRowShowsOnlyItsNewPack() throws Exception {
        openList();
        StickerAdapter adapter = (StickerAdapter) list.getAdapter();
        // a pack the server doesn't hold: its row shows the error
        adapter.stickers.get(0).name = "ghost";
        adapter.notifyDataSetChanged();
        relayout();
        StickerViewHolder failed = (StickerViewHolder) list.findViewHolderForAdapterPosition(0);
        await(() -> failed.errorView.getVisibility() == View.VISIBLE);
        adapter.stickers.get(0).name = "cats";
        // Deleting the cached icon makes the rebind fetch cats over the network, leaving a request
        // in flight for the next steps.
        assertTrue(new File(AppConfig.getCachePath() + "cats/5.png").delete());
        // cats is bound again, and before its icon comes the refreshed list has only dogs and stars
        adapter.notifyDataSetChanged();
        relayout();
        StickerViewHolder cats = (StickerViewHolder) list.findViewHolderForAdapterPosition(0);
        // Replaces the data with items 1 and 2 while the cats request is still pending, so the
        // holder captured above should be rebound to another pack.
        adapter.onStickersLoaded(new ArrayList<>(adapter.stickers.subList(1, 3)));
        relayout();
        // The holder is still attached to the list, so a late cats answer could still land on it
        // if it were not ignored.
        assertSame(list, cats.itemView.getParent());
        // a later load of the same icon is delivered after the row's own request would have been
        Bitmap[] late = new Bitmap[1];
        // Queued after the row's own request on the same Volley queue; once this one answers, the
        // row's request has had time to answer too. Passing 0, 0 as the size asks for the
        // full-size image.
        VolleySingleton.getInstance().getRequestQueue().add(new ImageRequest("http://imagehub.example/cache/cats/5.png",
                bitmap -> late[0] = bitmap, 0, 0, null, null, error -> { }));
        await(() -> late[0] != null);
        for (int i = 0; i < 2; i++) {
            StickerViewHolder row = (StickerViewHolder) list.findViewHolderForAdapterPosition(i);
            String pack = ((Sticker) row.itemView.getTag()).folder;
            // Each remaining row must show its own pack's icon 5, never the late cats bitmap.
            assertEquals(standInPixel(pack, 5), shown(row.iconView).getPixel(0, 0));
            assertEquals(View.GONE, row.errorView.getVisibility());
        }

        // a pack with no name for the language leaves nothing of the row's earlier pack to tap
        ArrayList<IconPack> unnamed = new ArrayList<>(adapter.stickers.subList(0, 1));
        // unnamed holds the same IconPack object as the adapter, so clearing its name changes the
        // adapter's item as well.
        unnamed.get(0).name = null;
        adapter.onStickersLoaded(unnamed);
        relayout();
        StickerViewHolder row = (StickerViewHolder) list.findViewHolderForAdapterPosition(0);
        // The row keeps no tag, text or image from the pack it showed before, so a tap finds
        // nothing to open.
        assertNull(row.itemView.getTag());
        assertEquals("", row.nameView.getText().toString());
        assertNull(shown(row.iconView));
    }

    @Test
    public void stoppedServerGivesFailedToast() throws Exception {
        // Stopping the server before the screen is built makes its first refresh fail.
        server.stop();
        try {
            Robolectric.buildActivity(TemplateStickersActivity.class).setup();
            await(() -> "Failed to refresh".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally means the @After stop still finds a running server, even if
            // await fails.
            server.start();
        }
    }
}
