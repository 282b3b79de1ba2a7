/*
 * Callback through which a picked bitmap is handed back to its caller.
 */
package app.sticker.edit;

import android.graphics.Bitmap;

/**
 * Receives the image chosen in the template screens when they run as an image picker.
 */
public interface PickerListener {
    void onImagePicked(Bitmap bitmap);
}
