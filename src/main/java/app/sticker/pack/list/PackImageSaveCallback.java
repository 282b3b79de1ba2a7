/*
 * Volley image listener that shows a downloaded image in an ImageView and saves it as PNG at
 * imagePath. It then enables a button and hides a progress view, and on error it hides progress
 * and shows an error view.
 */
package app.sticker.pack.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PackImageSaveCallback implements ImageLoader.ImageListener {

    public final ImageView imageView;
    public final String imagePath;
    public final Button button;
    public final View progressView;
    public final View errorView;

    public PackImageSaveCallback(TemplateIconPackDetailedFragment fragment, ImageView imageView,
                                 String imagePath, Button button, View progressView, View errorView) {
        this.imageView = imageView;
        this.imagePath = imagePath;
        this.button = button;
        this.progressView = progressView;
        this.errorView = errorView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.progressView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap downloadedBitmap = response.getBitmap();
        // Volley may call onResponse at once with a null bitmap before the request finishes; only
        // a non-null bitmap is shown and saved.
        if (downloadedBitmap != null) {
            this.imageView.setImageBitmap(downloadedBitmap);

            // Save the downloaded image to disk
            try {
                File file = new File(this.imagePath);
                // Parent directories are created and any old file is deleted, so the write starts
                // from an empty file.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
                FileOutputStream out = new FileOutputStream(this.imagePath);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                downloadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The button is enabled even when saving failed, since an IOException is only logged.
            this.button.setEnabled(true);
            this.progressView.setVisibility(View.GONE);
        }
    }
}
