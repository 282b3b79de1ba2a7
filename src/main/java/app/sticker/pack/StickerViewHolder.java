/*
 * Holds the image view of one sticker cell in a RecyclerView, looked up once when the holder is
 * created.
 */
package app.sticker.pack;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {

	public ImageView image;

	public StickerViewHolder(View view) {
		super(view);
		this.image = view.findViewById(R.id.item_pack_sticker_image);
	}
}
