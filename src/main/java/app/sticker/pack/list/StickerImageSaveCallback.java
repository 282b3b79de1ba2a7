/*
 * Volley image listener bound to one PackViewHolder. It shows the downloaded bitmap, saves it as
 * PNG at imagePath so later binds in PackAdapter find it on disk, and hides the progress view; on
 * error it shows the error view instead.
 */
package app.sticker.pack.list;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StickerImageSaveCallback implements ImageLoader.ImageListener {

    public final PackViewHolder viewHolder;
    public final String imagePath;

    public StickerImageSaveCallback(PackViewHolder viewHolder, String imagePath) {
        this.viewHolder = viewHolder;
        this.imagePath = imagePath;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.viewHolder.errorView.setVisibility(View.VISIBLE);
        this.viewHolder.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap downloadedBitmap = response.getBitmap();
        // Volley may first call onResponse with a null bitmap before the download finishes; that
        // call changes nothing, and the cell keeps waiting.
        if (downloadedBitmap != null) {
            this.viewHolder.stickerImage.setImageBitmap(downloadedBitmap);
            this.viewHolder.stickerImage.setVisibility(View.VISIBLE);

            // Save the downloaded image to disk
            try {
                File file = new File(this.imagePath);
                // Missing parent directories are created and an old file is removed before
                // writing.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(this.imagePath);
                downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                // A failed save is only logged; the image stays shown, and a later bind downloads
                // again when no readable file is found.
                e.printStackTrace();
            }

            this.viewHolder.progressContainer.setVisibility(View.GONE);
        }
    }

}
