/*
 * Walks the sticker-making flow under Robolectric with native graphics so pixel colours can be
 * checked: starting from scratch or from a shared image, cropping to a 512 by 512 square, then
 * adding, moving and saving layers in the editor. png() writes pictures whose red left third
 * reveals which part of a source survived a crop, and event() builds multi-pointer touches for the
 * gesture checks. Tests that load template packs start the stub ContentServer and use await(),
 * which advances the main looper and sleeps so work on other threads can land. Storage permissions
 * are granted before every test.
 */
package com.fennorix.pelvivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AppConfig;
import app.sticker.base.util.StickerFilesKt;
import app.sticker.edit.DrawableItemView;
import app.sticker.edit.FloatPoint;
import app.sticker.edit.StickerEditor;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerMakingTest {

    /**
     * Set before each test; used as the context for intents, resource strings and cache folders.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A PNG of the given size: red on its left third, green elsewhere. */
    private static File png(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Columns with x < w / 3 turn red: for w = 300 that is 0 to 99, for w = 512 it is 0 to
        // 169.
        for (int x = 0; x < w / 3; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /**
     * Turns x, y pairs into one MotionEvent with pointer ids 0, 1 and so on in order; an odd last
     * value is dropped by the integer division. Down time and event time are both now, and the
     * other fields are zero or unit precision.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fromScratchOpensCropOnBlankImageOrGalleryPick() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scratch button opens a dialog whose two views lead either to a crop of a blank image
        // or to the gallery picker.
        main.findViewById(R.id.activity_main_start_scratch_stickers).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_from_scratch_empty_image).performClick();
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("IS_USING_EMPTY_IMAGE", false));
        assertEquals(Uri.fromFile(StickerFilesKt.tempFile(main)), crop.getParcelableExtra("CROP_DESTINY"));

        // Written before the gallery opens so the picker has this picture at position 0.
        File photo = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a/p.png"), 30, 20);
        dialog.findViewById(R.id.dialog_from_scratch_choose_a_picture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5654, gallery.requestCode);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // The picker and the home screen are separately built activities, so the picker's result
        // is handed back by hand; that is what starts the crop with the picked file.
        shadowOf(main).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra("CROP_SOURCE"));
        assertFalse(crop.getBooleanExtra("IS_USING_EMPTY_IMAGE", true));
    }

    @Test
    public void sharedImageGoesToCrop() {
        Uri shared = Uri.parse("content://media/external/images/1");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(shared, crop.getParcelableExtra("CROP_SOURCE"));
        assertFalse(crop.getBooleanExtra("IS_USING_EMPTY_IMAGE", true));

        // a share with no picture in it opens the home screen
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the crop intent with the three extras the tests vary: source picture, destination
     * file and the blank-image flag.
     */
    private Intent cropIntent(Uri source, File destiny, boolean empty) {
        return new Intent(app, CropActivity.class).putExtra("CROP_SOURCE", source)
                .putExtra("CROP_DESTINY", Uri.fromFile(destiny)).putExtra("IS_USING_EMPTY_IMAGE", empty);
    }

    @Test
    public void cropWritesCentredSquareAndOpensEditor() throws Exception {
        // In a 300 by 100 source the centred square is columns 100 to 199, all green, while the
        // red third ends at column 99.
        File source = png(new File(app.getCacheDir(), "wide.png"), 300, 100);
        File destiny = new File(app.getExternalCacheDir(), "temp");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(source), destiny, false)).setup().get();
        crop.findViewById(R.id.activity_crop_save).performClick();
        Intent edit = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // The editor URI points into destiny's folder; the later crops in this test read the same
        // out file again, so each save writes there.
        File out = new File(((Uri) edit.getParcelableExtra("EDIT_IMAGE_URI")).getPath());
        assertEquals(destiny, out.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertEquals(512, result.getWidth());
        assertEquals(512, result.getHeight());
        // the centred square x 100..200 of the source: no red from its left third
        assertEquals(Color.GREEN, result.getPixel(3, 256));
        assertTrue(crop.isFinishing());

        // With the blank-image flag the saved square is still 512 wide but its centre is fully
        // transparent.
        crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(destiny), destiny, true)).setup().get();
        crop.findViewById(R.id.activity_crop_save).performClick();
        result = BitmapFactory.decodeFile(out.getPath());
        assertEquals(512, result.getWidth());
        assertEquals(0, Color.alpha(result.getPixel(256, 256)));

        // a camera JPEG stored 400x300, red left and blue right, with EXIF orientation 6 (turn 90):
        // upright it is red on top and blue below
        Bitmap camera = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        camera.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 300; y++) camera.setPixel(x, y, Color.RED);
        File jpeg = new File(app.getCacheDir(), "camera.jpg");
        try (FileOutputStream stream = new FileOutputStream(jpeg)) {
            camera.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(jpeg), destiny, false)).setup().get();
        crop.findViewById(R.id.activity_crop_save).performClick();
        result = BitmapFactory.decodeFile(out.getPath());
        // Upright the picture is 300 by 400, its centred 300 square spans rows 50 to 349 and red
        // ends at row 200. Output row 100 maps to about 50 + 100 × 300 / 512 ≈ 109, red, and row
        // 400 to about 284, blue; thresholds rather than exact colours allow for JPEG loss.
        assertTrue(Color.red(result.getPixel(400, 100)) > 200 && Color.blue(result.getPixel(400, 100)) < 50);
        assertTrue(Color.blue(result.getPixel(100, 400)) > 200 && Color.red(result.getPixel(100, 400)) < 50);

        // A file that does not exist makes the activity finish during setup and show a toast.
        crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(new File("/none.png")), destiny, false)).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(app.getString(R.string.crop_cannot_read_picture), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A 512 by 512 base in the external cache: red covers columns 0 to 169 and the centre is
     * green.
     */
    private EditImageActivity editor() throws Exception {
        File base = png(new File(app.getExternalCacheDir(), "temp/crop.png"), 512, 512);
        Intent intent = new Intent(app, EditImageActivity.class).putExtra("EDIT_IMAGE_URI", Uri.fromFile(base));
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for a ShowcaseView; a match inside a child's subtree is
     * returned before the child itself, and null means none was found.
     */
    private static ShowcaseView showcase(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ShowcaseView found = child instanceof ViewGroup ? showcase((ViewGroup) child) : null;
            if (child instanceof ShowcaseView || found != null) return found != null ? found : (ShowcaseView) child;
        }
        return null;
    }

    /**
     * Polls up to 400 times, each step moving the main looper clock 20 ms and sleeping 10 ms of
     * real time so work on other threads can finish; the final assert fails the test if the
     * condition never held, after at most about 4 s of sleep.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Assumes the image view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    private static Bitmap shown(EditImageActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void editorAddsMovesAndSavesLayers() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        EditImageActivity activity;
        try {
            activity = editor();
            // the first-open hint; its button dismisses it for good
            ShowcaseView hint = showcase((ViewGroup) activity.getWindow().getDecorView());
            assertEquals(View.VISIBLE, hint.getVisibility());
            // The hint is centred one toolbar height in from the toolbar's right edge.
            assertEquals(activity.toolbar.getWidth() - activity.toolbar.getHeight(), hint.getShowcaseX());
            hint.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
            assertEquals(Color.RED, shown(activity).getPixel(10, 256));
            assertEquals(Color.GREEN, shown(activity).getPixel(256, 256));

            // add: the template packs in picker mode -> the cats pack, Back while its stickers load,
            // the cats pack again: every sticker shows -> its first sticker -> Yes
            deleteAll(new File(AppConfig.getStickersDirectory()));
            RecyclerView stickers = null;
            List<ImageView> closed = new ArrayList<>();
            // Two passes: the first records the six image cells and leaves with Back while they
            // may still be loading, and the second opens the same pack and stays.
            for (int open = 0; open < 2; open++) {
                activity.toolbar.getMenu().performIdentifierAction(R.id.edit_image_add, 0);
                RecyclerView packs = activity.findViewById(R.id.fragment_template_list_list);
                await(() -> packs.getChildCount() == 3);
                packs.getChildAt(0).performClick();
                RecyclerView shown = stickers = activity.findViewById(R.id.template_sticker_icon_detailed_list);
                await(() -> shown.getChildCount() == 6);
                for (int i = 0; open == 0 && i < 6; i++) closed.add(shown.getChildAt(i).findViewById(R.id.item_pack_sticker_image));
                if (open == 0) activity.onBackPressed();
            }
            RecyclerView list = stickers;
            // Waits until every cell's progress container is GONE, meaning each sticker has
            // finished loading.
            await(() -> {
                for (int i = 0; i < 6; i++) {
                    if (list.getChildAt(i).findViewById(R.id.item_pack_sticker_progress_container).getVisibility() != View.GONE) return false;
                }
                return true;
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past Volley's batched delivery
            for (ImageView cell : closed) assertNull(((BitmapDrawable) cell.getDrawable()).getBitmap()); // no late image there
            stickers.getChildAt(0).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The Yes button is awaited until enabled before it is clicked.
            await(dialog.getButton(AlertDialog.BUTTON_POSITIVE)::isEnabled);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
        // the picked sticker is the pack's disk copy
        int cat = BitmapFactory.decodeFile(AppConfig.getStickersDirectory() + "cats/0.png").getPixel(16, 16);
        assertEquals(View.GONE, activity.pickerContainer.getVisibility());
        assertEquals(1, activity.itemsLayout.getChildCount());
        DrawableItemView layer = activity.stickerEditor.items.get(0);
        // The layer sits at the image centre (256, 256) and at its first size does not reach (272,
        // 300), which stays green.
        assertEquals(cat, shown(activity).getPixel(256, 256));
        assertEquals(Color.GREEN, shown(activity).getPixel(272, 300));

        // two fingers on the layer: the midpoint moves by (10, 20), the distance doubles, a quarter turn
        float cx = activity.itemsLayout.getWidth() / 2F, cy = activity.itemsLayout.getHeight() / 2F;
        float[] m = new float[9];
        activity.imageView.getImageMatrix().getValues(m);
        ViewGroup items = activity.itemsLayout;
        assertTrue(items.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx + 8, cy)));
        // Pointer 1 goes down at cx - 8, so the pair starts 16 apart on a horizontal line around
        // (cx, cy). The move puts both at x = cx + 10 with y = cy + 36 and cy + 4: midpoint (cx +
        // 10, cy + 20), distance 32, and the line is now vertical.
        items.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx + 8, cy, cx - 8, cy));
        items.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 10, cy + 36, cx + 10, cy + 4));
        items.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx + 10, cy + 36));
        // View offsets turn into image pixels by dividing by the image matrix scales, m[0] for x
        // and m[4] for y; 256 is the layer's starting point at the image centre.
        assertEquals(256 + 10 / m[0], layer.position.x, 0.01);
        assertEquals(256 + 20 / m[4], layer.position.y, 0.01);
        assertEquals(2F, layer.scale, 0.001);
        assertEquals(90F, layer.rotation, 0.001);
        // Scaled and moved, the layer now covers (272, 300).
        assertEquals(cat, shown(activity).getPixel(272, 300));

        // save writes the next numbered PNG into the user pack; the hint is not shown again
        File folder = new File(AppConfig.stickersFolderPath, app.getString(R.string.edit_image_pack_folder));
        activity.toolbar.getMenu().performIdentifierAction(R.id.edit_image_save, 0);
        assertEquals(app.getString(R.string.export), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        EditImageActivity second = editor();
        // The hint is still in the window but GONE, because its button was clicked once in the
        // earlier editor.
        assertEquals(View.GONE, showcase((ViewGroup) second.getWindow().getDecorView()).getVisibility());
        second.toolbar.getMenu().performIdentifierAction(R.id.edit_image_save, 0);
        assertEquals(cat, BitmapFactory.decodeFile(new File(folder, "0.png").getPath()).getPixel(272, 300));
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(new File(folder, "1.png").getPath()).getPixel(272, 300));
    }

    @Test
    public void twoFingerMeasures() throws Exception {
        StickerEditor editor = editor().stickerEditor;
        // Pointers at (0, 0) and (6, 8) give midpoint (3, 4) and distance 10, a 6-8-10 triangle;
        // the vector from pointer 1 to pointer 0 is (-6, -8), and -126.8699 is atan2(-8, -6) in
        // degrees.
        MotionEvent e = event(MotionEvent.ACTION_MOVE, 0, 0, 6, 8);
        FloatPoint mid = new FloatPoint(0F, 0F);
        editor.computeMidpoint(mid, e);
        assertEquals(3F, mid.x, 0F);
        assertEquals(4F, mid.y, 0F);
        assertEquals(10F, editor.computeDistance(e), 1e-5);
        // the line from pointer 1 to pointer 0 points left and up
        assertEquals(-126.8699F, editor.computeAngle(e), 1e-3);
    }
}
