/*
 * Volley success listener bound to one row and one disk path: it shows the downloaded bitmap in
 * that row, then writes it as a PNG to the path so later binds read it from disk.
 */
package app.listing.sticker;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StickerImageSaver implements Response.Listener<Bitmap> {
    public final StickerViewHolder holder;
    public final String path;

    public StickerImageSaver(StickerViewHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onResponse(Bitmap b) {
        // A null bitmap leaves the row in its loading state.
        if(b != null){
            holder.iconView.setImageBitmap(b);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            // Store the downloaded icon on disk.
            try{
                File file = new File(path);
                // Missing parent folders are created first and any existing file is replaced;
                // write failures are only logged and the icon stays shown.
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                if(file.exists()){
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(path);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
