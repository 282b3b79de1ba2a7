/*
 * Holds one sticker row's views and its pending icon download, and sets the name font by locale
 * when the row is created.
 */
package app.listing.sticker;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.fennorix.pelvivel.R;

import java.util.Locale;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public View loadingView;
    public View errorView;
    public TextView nameView;
    /**
     * Set by the adapter when it queues a download, so recycling the row can cancel it.
     */
    public Request<?> imageRequest;

    public StickerViewHolder(View itemView, AssetManager assetManager) {
        super(itemView);
        iconView = itemView.findViewById(R.id.template_sticker_icon_item_stickerItem);
        loadingView = itemView.findViewById(R.id.item_icon_sticker_loading_container);
        errorView = itemView.findViewById(R.id.item_icon_sticker_error_text);
        nameView = itemView.findViewById(R.id.template_sticker_icon_item_stickerName);
        // Devices with language "fa" get one font from the app assets and all others get another;
        // the font is loaded once per created holder, not on each bind.
        if("fa".equals(Locale.getDefault().getLanguage())) {
            nameView.setTypeface(Typeface.createFromAsset(assetManager, "Vazir.ttf"));
        }else{
            nameView.setTypeface(Typeface.createFromAsset(assetManager, "Ubuntu.ttf"));
        }
    }
}
