/*
 * The sticker editor. It loads the image named by EDIT_IMAGE_URI into a StickerEditor, which
 * renders the composed sticker into imageView. The toolbar's add action opens template screens in
 * a picker container over the editor. A picked image comes back through onImagePicked and becomes
 * a new DrawableItemView layer in both stickerEditor.items and itemsLayout. The save action writes
 * the rendered sticker into a user pack folder. The picker, the template selection and the back
 * button all go through clearPicker, showInPicker and closePicker, which keep the container's
 * visibility in step with the fragments shown in it.
 */
package com.fennorix.pelvivel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.resources.AppConfig;
import app.resources.ImageCenterPoint;
import app.sticker.edit.BitmapDrawableItem;
import app.sticker.edit.DrawableItemView;
import app.sticker.edit.PickerListener;
import app.sticker.edit.StickerEditor;
import app.sticker.edit.StickerIconFragment;

import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor: shows the sticker composed by StickerEditor, adds template images as layers through
 * the template screens in picker mode, and saves the sticker as the next PNG of a user pack.
 */
public class EditImageActivity extends AppConfig implements PickerListener, StickerListCallback,
        Toolbar.OnMenuItemClickListener {

    /** singleShot id of the first-open hint. */
    public static final long HINT_SHOT_ID = 1;

    public Toolbar toolbar;
    public ViewGroup itemsLayout;
    public ImageView imageView;
    public View pickerContainer;
    /**
     * Created only after the source bitmap loads; every later method assumes it is non-null.
     */
    public StickerEditor stickerEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has its own toolbar with the editor's actions.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        toolbar = findViewById(R.id.activity_edit_image_toolbar);
        toolbar.inflateMenu(R.menu.edit_image);
        toolbar.setOnMenuItemClickListener(this);
        itemsLayout = findViewById(R.id.activity_edit_image_items);
        imageView = findViewById(R.id.activity_edit_image_image);
        pickerContainer = findViewById(R.id.activity_edit_image_picker_container);

        // Read through the ContentResolver, so file: Uris from CropActivity and the sticker list
        // work, as do content: Uris.
        Uri uri = getIntent().getParcelableExtra("EDIT_IMAGE_URI");
        Bitmap bitmap = null;
        // A missing Uri, a failed open or bad data all leave bitmap null and are handled by the
        // single check below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException ignored) {
        }
        // The editor closes here before stickerEditor or the hint is set up.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.crop_cannot_read_picture), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        stickerEditor = new StickerEditor(this, bitmap, imageView);

        // singleShot with HINT_SHOT_ID makes ShowcaseView show this hint only on the first open;
        // it is then remembered as shown.
        new ShowcaseView.Builder(this, true)
                .setTarget(new ImageCenterPoint(this))
                .setContentTitle(getString(R.string.edit_image_hint_title))
                .setContentText(getString(R.string.edit_image_hint_text))
                .singleShot(HINT_SHOT_ID)
                .build();
    }

    /** Shows the sticker composed again. */
    public void showImage() {
        // Re-renders the whole composition each time. Call it after any change to the layers.
        imageView.setImageBitmap(stickerEditor.renderBitmap());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Add opens the template pack list in picker mode, shown inside this screen rather than as
        // a separate activity.
        if (item.getItemId() == R.id.edit_image_add) {
            showInPicker(StickerIconFragment.newInstance(true));
            return true;
        } else if (item.getItemId() == R.id.edit_image_save) {
            saveSticker();
            return true;
        }
        return false;
    }

    /** Writes the sticker as the next numbered PNG (0.png, 1.png, ...) of the default user pack. */
    public void saveSticker() {
        // The same folder is used for every save; mkdirs creates it on first use.
        File pack = new File(AppConfig.stickersFolderPath, getString(R.string.edit_image_pack_folder));
        pack.mkdirs();
        int index = 0;
        // Picks the lowest free number. Example: with 0.png, 1.png and 3.png present, the loop
        // stops at 2 and writes 2.png.
        while (new File(pack, index + ".png").exists()) {
            index++;
        }
        try (FileOutputStream out = new FileOutputStream(new File(pack, index + ".png"))) {
            // Renders again rather than reusing the displayed bitmap, so the file matches the
            // current layers.
            stickerEditor.renderBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.edit_image_cannot_save), Toast.LENGTH_LONG).show();
            return;
        }
        // The success toast and finish only run when the write did not throw.
        Toast.makeText(this, getString(R.string.export), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Removes the template screens shown over the editor; each drops the loads it still waits for
     * as its view goes.
     */
    public FragmentTransaction clearPicker() {
        FragmentManager manager = getSupportFragmentManager();
        // The transaction is returned uncommitted, so a caller can add a new fragment in the same
        // commit as the removals.
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment the manager holds is removed, not only those in the picker container.
        for (Fragment shown : manager.getFragments()) {
            transaction.remove(shown);
        }
        return transaction;
    }

    /** Shows a template screen over the editor in place of any shown before. */
    public void showInPicker(Fragment fragment) {
        // Removal and add share one commit, so the old and new template screens are never shown
        // together.
        clearPicker().add(R.id.activity_edit_image_picker_container, fragment).commit();
        // Runs the commit now, so the fragment's view exists when this returns. onStickerSelected
        // depends on this when it calls showIconPack straight afterwards.
        getSupportFragmentManager().executePendingTransactions();
        pickerContainer.setVisibility(View.VISIBLE);
    }

    public void closePicker() {
        clearPicker().commit();
        // Hiding the container keeps the picker area from covering the editor once it is empty.
        pickerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // true puts the pack screen in picker mode, so a chosen image comes back to this activity
        // as a PickerListener.
        TemplateIconPackDetailedFragment fragment = TemplateIconPackDetailedFragment.newInstance(true);
        showInPicker(fragment);
        // Safe to call only because showInPicker already ran the pending transaction that creates
        // the fragment's view.
        fragment.showIconPack(sticker.name, sticker.folder);
    }

    @Override
    public void onListEmpty() {
        // The template list shows its own empty text.
    }

    @Override
    public void onImagePicked(Bitmap bitmap) {
        // The picker closes even when nothing was picked, such as with a null bitmap.
        closePicker();
        // A null bitmap means the pick produced no image, so no layer is added.
        if (bitmap == null) {
            return;
        }
        // The layer is given the sticker's source bitmap alongside the picked image.
        DrawableItemView layer = new DrawableItemView(this, stickerEditor.sourceBitmap, new BitmapDrawableItem(bitmap));
        // A new layer starts in the middle, at most half the sticker's size.
        layer.scale = Math.min(1F, Math.min(stickerEditor.sourceBitmap.getWidth(), stickerEditor.sourceBitmap.getHeight())
                / 2F / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The layer is added both to the editor's item list, which renderBitmap draws from, and to
        // itemsLayout, which receives touches. Leaving out either would make the layer invisible
        // or impossible to move.
        stickerEditor.items.add(layer);
        // Example: with a 512x512 sticker, a 1024x300 image gets scale min(1, 256/1024) = 0.25. A
        // 100x100 image gets min(1, 2.56) = 1, its own size.
        itemsLayout.addView(layer);
        showImage();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker, and only leaves the editor when no picker is showing.
        if (pickerContainer.getVisibility() == View.VISIBLE) {
            closePicker();
        } else {
            super.onBackPressed();
        }
    }
}
