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
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import app.listing.callback.Sticker;
import app.resources.AppConfig;
import app.sticker.base.util.StickerFilesKt;
import app.sticker.edit.DrawableItemView;
import app.sticker.edit.FloatPoint;
import app.sticker.edit.StickerEditor;
import app.sticker.edit.StickerIconFragment;

import com.fennorix.pelvivel.sticker.icon.template.TemplateIconListFragment;
import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerMakingTest {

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
        for (int x = 0; x < w / 3; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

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
        main.findViewById(R.id.activity_main_start_scratch_stickers).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_from_scratch_empty_image).performClick();
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("IS_USING_EMPTY_IMAGE", false));
        assertEquals(Uri.fromFile(StickerFilesKt.tempFile(main)), crop.getParcelableExtra("CROP_DESTINY"));

        File photo = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a/p.png"), 30, 20);
        dialog.findViewById(R.id.dialog_from_scratch_choose_a_picture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5654, gallery.requestCode);
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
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
    }

    private Intent cropIntent(Uri source, File destiny, boolean empty) {
        return new Intent(app, CropActivity.class).putExtra("CROP_SOURCE", source)
                .putExtra("CROP_DESTINY", Uri.fromFile(destiny)).putExtra("IS_USING_EMPTY_IMAGE", empty);
    }

    @Test
    public void cropWritesCentredSquareAndOpensEditor() throws Exception {
        File source = png(new File(app.getCacheDir(), "wide.png"), 300, 100);
        File destiny = new File(app.getExternalCacheDir(), "temp");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(source), destiny, false)).setup().get();
        crop.findViewById(R.id.activity_crop_save).performClick();
        Intent edit = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        File out = new File(((Uri) edit.getParcelableExtra("EDIT_IMAGE_URI")).getPath());
        assertEquals(destiny, out.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertEquals(512, result.getWidth());
        assertEquals(512, result.getHeight());
        // the centred square x 100..200 of the source: no red from its left third
        assertEquals(Color.GREEN, result.getPixel(3, 256));
        assertTrue(crop.isFinishing());

        crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(destiny), destiny, true)).setup().get();
        crop.findViewById(R.id.activity_crop_save).performClick();
        result = BitmapFactory.decodeFile(out.getPath());
        assertEquals(512, result.getWidth());
        assertEquals(0, Color.alpha(result.getPixel(256, 256)));

        crop = Robolectric.buildActivity(CropActivity.class, cropIntent(Uri.fromFile(new File("/none.png")), destiny, false)).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(app.getString(R.string.crop_cannot_read_picture), ShadowToast.getTextOfLatestToast());
    }

    private EditImageActivity editor() throws Exception {
        File base = png(new File(app.getExternalCacheDir(), "temp/crop.png"), 512, 512);
        Intent intent = new Intent(app, EditImageActivity.class).putExtra("EDIT_IMAGE_URI", Uri.fromFile(base));
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    private static boolean hasShowcase(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ShowcaseView || child instanceof ViewGroup && hasShowcase((ViewGroup) child)) return true;
        }
        return false;
    }

    @Test
    public void editorAddsMovesAndSavesLayers() throws Exception {
        EditImageActivity activity = editor();
        assertTrue(hasShowcase((ViewGroup) activity.getWindow().getDecorView()));
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(10, 256));
        assertEquals(Color.GREEN, shown.getPixel(256, 256));

        // the add action opens the template packs in picker mode; a chosen pack shows its stickers
        activity.toolbar.getMenu().performIdentifierAction(R.id.edit_image_add, 0);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof StickerIconFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ICONS_FRAGMENT") instanceof TemplateIconListFragment);
        activity.onStickerSelected(new Sticker("Cats", "cats", AppConfig.stickerMode));
        TemplateIconPackDetailedFragment pack = (TemplateIconPackDetailedFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(pack.isImagePicker);
        assertEquals("cats", pack.directory);

        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        pack.pickerListener.onImagePicked(blue);
        assertEquals(View.GONE, activity.pickerContainer.getVisibility());
        assertEquals(1, activity.itemsLayout.getChildCount());
        DrawableItemView layer = activity.stickerEditor.items.get(0);
        shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(256, 256));
        assertEquals(Color.GREEN, shown.getPixel(256, 200));

        // two fingers around the layer: the midpoint moves by (10, 20), the distance doubles, a quarter turn
        float cx = activity.itemsLayout.getWidth() / 2F, cy = activity.itemsLayout.getHeight() / 2F;
        float[] m = new float[9];
        activity.imageView.getImageMatrix().getValues(m);
        ViewGroup items = activity.itemsLayout;
        assertTrue(items.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx + 20, cy)));
        items.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx + 20, cy, cx - 20, cy));
        items.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 10, cy + 60, cx + 10, cy - 20));
        items.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx + 10, cy + 60));
        assertEquals(256 + 10 / m[0], layer.position.x, 0.01);
        assertEquals(256 + 20 / m[4], layer.position.y, 0.01);
        assertEquals(2F, layer.scale, 0.001);
        assertEquals(90F, layer.rotation, 0.001);
        shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(256, 200));
        assertEquals(Color.GREEN, shown.getPixel(256, 400));

        // save writes the next numbered PNG into the user pack; the hint was shown once only
        File folder = new File(AppConfig.stickersFolderPath, app.getString(R.string.edit_image_pack_folder));
        activity.toolbar.getMenu().performIdentifierAction(R.id.edit_image_save, 0);
        assertEquals(app.getString(R.string.export), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        EditImageActivity second = editor();
        assertFalse(hasShowcase((ViewGroup) second.getWindow().getDecorView()));
        second.toolbar.getMenu().performIdentifierAction(R.id.edit_image_save, 0);
        Bitmap saved = BitmapFactory.decodeFile(new File(folder, "0.png").getPath());
        assertEquals(Color.BLUE, saved.getPixel(256, 200));
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(new File(folder, "1.png").getPath()).getPixel(256, 200));
    }

    @Test
    public void twoFingerMeasures() throws Exception {
        StickerEditor editor = editor().stickerEditor;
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
