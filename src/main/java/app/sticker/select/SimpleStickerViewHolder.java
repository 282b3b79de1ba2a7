/*
 * Holds the views of one selectable sticker cell in a RecyclerView: the image, an overlay and a
 * checkbox, each looked up by id once when the holder is created.
 */
package app.sticker.select;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;

public class SimpleStickerViewHolder extends RecyclerView.ViewHolder {

	public ImageView image;

	public View overlay;

	public CheckBox checkBox;

	public SimpleStickerViewHolder(View view) {
		super(view);
		this.image = view.findViewById(R.id.simple_sticker_item_image);
		this.overlay = view.findViewById(R.id.simple_sticker_item_image_overlay);

		this.checkBox = view.findViewById(R.id.item_simple_sticker_checkbox);
	}
}
