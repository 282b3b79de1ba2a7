/*
 * Shows icon stickers in a RecyclerView from a list of paths read once in the constructor. Binding
 * builds a Sticker from each path's last segment and stores it as the cell's tag. Each cell has
 * this adapter as its click and long-click listener, and those handlers read the tag back and pass
 * the Sticker to the Listener, so a cell reports nothing until it has been bound.
 */
package app.sticker.icon.list;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.sticker.icon.user.UserIconListFragment;

import app.cache.scan.StickerFolders;
import app.listing.callback.Sticker;
import app.resources.AppConfig;

import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter<IconViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Filled in the constructor; its size is the item count, and positions index into it directly.
     */
    public List<String> iconPaths;
    public final AppConfig activity;
    public final LayoutInflater inflater;
    public final Listener listener;

    /**
     * Receives the Sticker stored in the tapped cell's tag.
     */
    public interface Listener {

        public void onStickerClick(Sticker sticker);

        public void onStickerLongClick(Sticker sticker);

    }

    public IconListAdapter(AppConfig activity, Listener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        this.inflater = this.activity.getLayoutInflater();
        this.iconPaths = StickerFolders.listIconPaths(this.activity, this.activity);
        // When no icons are found, the listener is cast to UserIconListFragment and told to
        // refresh, so an empty list requires the listener to be that fragment or a
        // ClassCastException follows.
        if (this.iconPaths.size() == 0) {
            UserIconListFragment f = (UserIconListFragment) listener;
            f.notifyStickersChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.iconPaths.size();
    }

    public int getItemViewType(int position) {
        if (position == this.iconPaths.size()) return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        String iconPath = this.iconPaths.get(position);
        if (iconPath != null) {
            // Keeps the text after the last slash, e.g. "icons/smile.png" gives "smile.png"; a
            // path with no slash gives -1 + 1 = 0 and stays whole.
            String name = iconPath.substring(iconPath.lastIndexOf("/") + 1, iconPath.length());
            Sticker sticker = new Sticker(name, null, AppConfig.ASSETS);
            Bitmap bmp = sticker.getBitmap();
            holder.itemView.setTag(sticker);
            holder.stickerName.setText(sticker.name);
            if (bmp != null) holder.stickerImage.setImageBitmap(bmp);
        }
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_icon_sticker, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new IconViewHolder(view, activity.getAssets());
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof Sticker) {
            Sticker sticker = (Sticker) view.getTag();
            this.listener.onStickerClick(sticker);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() instanceof Sticker) {
            Sticker sticker = (Sticker) view.getTag();
            this.listener.onStickerLongClick(sticker);
            // Returning true marks the long press as handled; a view without a Sticker tag returns
            // false and leaves it unconsumed.
            return true;
        }

        return false;
    }

}
