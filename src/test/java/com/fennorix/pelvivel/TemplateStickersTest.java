package com.fennorix.pelvivel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.resources.AppConfig;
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

    private final ContentServer server = new ContentServer();
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private int standInPixel(String pack, int n) {
        return BitmapFactory.decodeFile(new File(server.packs, pack + "/" + n + ".png").getPath()).getPixel(0, 0);
    }

    private static boolean allShown(RecyclerView list, int count, int imageId) {
        if (list == null || list.getChildCount() != count) return false;
        for (int i = 0; i < count; i++) {
            if (shown(list.getChildAt(i).findViewById(imageId)) == null) return false;
        }
        return true;
    }

    /** Opens the screen from the drawer and waits for the three packs with their icons. */
    private TemplateStickersActivity openList() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup drawer = home.findViewById(R.id.include_nav_drawer_top_items);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (((TextView) drawer.getChildAt(i)).getText().toString().equals("Template stickers")) {
                drawer.getChildAt(i).performClick();
            }
        }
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
        assertEquals(standInPixel("cats", 5), shown(catsIcon).getPixel(0, 0));
        File cached = new File(AppConfig.getCachePath() + "cats/5.png");
        assertTrue(cached.isFile());

        // A second open reads the icon from disk: a changed disk copy is what it shows.
        Bitmap marker = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        marker.eraseColor(0xff00ff00);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cached)) {
            marker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateStickersActivity activity = openList();
        catsIcon = list.getChildAt(0).findViewById(R.id.template_sticker_icon_item_stickerItem);
        assertEquals(7, shown(catsIcon).getWidth());

        // The pack with a link: its six stickers and the link button.
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView stickers = activity.findViewById(R.id.template_sticker_icon_detailed_list);
        await(() -> allShown(stickers, 6, R.id.item_pack_sticker_image));
        Button link = activity.findViewById(R.id.fragment_icon_detailed_link_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("More dogs", link.getText().toString());
        assertTrue(new File(AppConfig.getStickersDirectory() + "dogs/0.png").isFile());

        // With no disk copy, the dialog downloads the sticker; Yes is enabled once it shows.
        File sticker = new File(AppConfig.getStickersDirectory() + "dogs/3.png");
        assertTrue(sticker.delete());
        stickers.getChildAt(3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        await(yes::isEnabled);
        ImageView image = dialog.findViewById(R.id.dialog_server_sticker_image);
        // Volley's ImageLoader decodes as RGB_565, so the colour comes back to within 5 or 6 bits.
        int expected = standInPixel("dogs", 3), actual = shown(image).getPixel(0, 0);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
        assertTrue(sticker.isFile());

        yes.performClick();
        shadowOf(getMainLooper()).idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(sticker), edit.getParcelableExtra("EDIT_IMAGE_URI"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedServerGivesFailedToast() throws Exception {
        server.stop();
        try {
            Robolectric.buildActivity(TemplateStickersActivity.class).setup();
            await(() -> "Failed to refresh".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start();
        }
    }
}
