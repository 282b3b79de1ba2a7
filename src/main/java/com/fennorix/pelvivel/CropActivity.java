/*
 * Builds a STICKER_SIZE square bitmap and shows it in an ImageView. The source is either a blank
 * transparent bitmap or a picture read from the CROP_SOURCE Uri and turned upright. On save,
 * onClick writes croppedBitmap as crop.png into the folder from the CROP_DESTINY Uri. It then
 * passes that file's Uri to EditImageActivity as EDIT_IMAGE_URI and finishes. onCreate must have
 * set destiny and croppedBitmap before the save button can be clicked.
 */
package com.fennorix.pelvivel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.resources.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen: shows the source picture (or a blank sticker) cropped to the centred square at
 * the sticker size, and on save writes it as a PNG into the destination folder and opens the
 * editor on it.
 */
public class CropActivity extends AppConfig implements View.OnClickListener {

    /**
     * Width and height in pixels of both the cropped result and the blank starting image.
     */
    public static final int STICKER_SIZE = 512;

    /**
     * Its path is used as a folder, so a file: style Uri is expected here.
     */
    public Uri destiny;
    public Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        destiny = getIntent().getParcelableExtra("CROP_DESTINY");

        // The blank option is already STICKER_SIZE square, so cropToSticker copies it unchanged.
        Bitmap source = getIntent().getBooleanExtra("IS_USING_EMPTY_IMAGE", false)
                ? Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888)
                : readBitmap((Uri) getIntent().getParcelableExtra("CROP_SOURCE"));
        // An unreadable source closes the screen after a toast, before the save button gets its
        // listener.
        if (source == null) {
            Toast.makeText(this, getString(R.string.crop_cannot_read_picture), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Kept in a field because onClick later compresses this exact bitmap.
        croppedBitmap = cropToSticker(source);
        ((ImageView) findViewById(R.id.activity_crop_image)).setImageBitmap(croppedBitmap);
        findViewById(R.id.activity_crop_save).setOnClickListener(this);
        setFont(findViewById(R.id.activity_crop_save));
    }

    /**
     * Reads through the ContentResolver, so file: and content: Uris both work, and turns the
     * picture upright as a camera's EXIF orientation says (read from API 24 on); null if unreadable.
     */
    private Bitmap readBitmap(Uri uri) {
        // Two streams are opened on the same Uri because decoding and EXIF parsing each read the
        // content from its start. try-with-resources closes both.
        try (InputStream in = getContentResolver().openInputStream(uri);
             InputStream exif = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for undecodable data. bitmap.getWidth below then throws a
            // NullPointerException, which the RuntimeException catch turns into null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Below API 24 the orientation stays NORMAL, so the picture keeps its stored rotation.
            int orientation = Build.VERSION.SDK_INT < 24 ? ExifInterface.ORIENTATION_NORMAL
                    : new ExifInterface(exif).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Only the three pure rotations are handled. Any other orientation value, such as a
            // mirrored one, maps to 0 degrees.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            // createBitmap with a matrix returns a rotated copy. For rotation 0 it still yields a
            // bitmap of the same size.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException | RuntimeException e) {
            // Both I/O failures and runtime failures, such as a null stream or bitmap, end here
            // and are reported by the caller as an unreadable picture.
            return null;
        }
    }

    /** The centred square of the source, scaled to STICKER_SIZE x STICKER_SIZE. */
    public static Bitmap cropToSticker(Bitmap source) {
        // Example: an 800x600 source gives side 600, left 100 and top 0. The middle 600x600 region
        // is scaled down to 512x512.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        // A new ARGB_8888 bitmap starts fully transparent, so a blank source gives a transparent
        // sticker.
        Bitmap sticker = Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the scaling. Without it, sources much larger or smaller than
        // 512 would look blocky.
        new Canvas(sticker).drawBitmap(source, new Rect(left, top, left + side, top + side),
                new Rect(0, 0, STICKER_SIZE, STICKER_SIZE), new Paint(Paint.FILTER_BITMAP_FLAG));
        return sticker;
    }

    @Override
    public void onClick(View view) {
        // The share flow does not make the folder beforehand.
        File folder = new File(destiny.getPath());
        // mkdirs returns false when the folder already exists, which is harmless here. The write
        // below reports any real failure.
        folder.mkdirs();
        // Always the same name, so each save overwrites the previous crop in that folder.
        File output = new File(folder, "crop.png");
        try (FileOutputStream out = new FileOutputStream(output)) {
            // PNG is lossless, so the quality value 100 does not affect the output. PNG also keeps
            // the alpha channel of transparent stickers.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.crop_cannot_save), Toast.LENGTH_LONG).show();
            return;
        }
        // Only reached after a successful write, so the editor always receives an existing file.
        Intent intent = new Intent(this, EditImageActivity.class);
        intent.putExtra("EDIT_IMAGE_URI", Uri.fromFile(output));
        startActivity(intent);
        finish();
    }
}
