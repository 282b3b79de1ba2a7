/*
 * Holds the image, progress and error views of one pack image cell.
 */
package app.sticker.pack.list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import com.fennorix.pelvivel.R;

public class PackViewHolder extends RecyclerView.ViewHolder {

    public ImageView stickerImage;
    public View progressContainer;
    public View errorView;
    /**
     * The pending Volley request that PackAdapter stores when it downloads, so onViewRecycled can
     * cancel it; it is null until a download starts.
     */
    public ImageLoader.ImageContainer imageRequest;

    public PackViewHolder(View view) {
        super(view);
        this.stickerImage = view.findViewById(R.id.item_pack_sticker_image);
        this.progressContainer = view.findViewById(R.id.item_pack_sticker_progress_container);
        this.errorView = view.findViewById(R.id.item_pack_sticker_error);
    }

}
