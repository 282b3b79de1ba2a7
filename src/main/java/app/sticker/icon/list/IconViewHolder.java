/*
 * Holds the image and name views of one icon cell and sets the name's typeface from app assets
 * according to the device language.
 */
package app.sticker.icon.list;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;

import java.util.Locale;

public class IconViewHolder extends RecyclerView.ViewHolder {

    public ImageView stickerImage;
    public TextView stickerName;

    public IconViewHolder(View view, AssetManager asset) {
        super(view);
        this.stickerImage = view.findViewById(R.id.template_sticker_icon_item_stickerItem);
        this.stickerName = view.findViewById(R.id.template_sticker_icon_item_stickerName);
        Locale locale = Locale.getDefault();
        // Only a default locale whose language is "fa" gets Vazir.ttf; every other language gets
        // Ubuntu.ttf, and the font is loaded again for each holder.
        if ("fa".equals(locale.getLanguage())) {
            this.stickerName.setTypeface(Typeface.createFromAsset(asset, "Vazir.ttf"));
        } else {
            this.stickerName.setTypeface(Typeface.createFromAsset(asset, "Ubuntu.ttf"));
        }
    }

}
