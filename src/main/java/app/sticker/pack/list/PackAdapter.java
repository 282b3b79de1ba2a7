/*
 * Lists the images of one named sticker pack. The constructor starts a PackLoader load, and
 * onStickersLoaded picks the pack whose name matches and takes the item count from its count.
 * setLoading mirrors the loading state to the host's refresh indicator. Binding checks that the
 * target file stays inside the stickers directory, then decodes a saved copy or fetches the image
 * through Volley with a StickerImageSaveCallback that writes it to disk. Recycling a cell cancels
 * its pending fetch.
 */
package app.sticker.pack.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import com.android.volley.toolbox.ImageLoader;

import app.cache.IconPack;
import app.cache.PackLoader;
import app.cache.StickerCacheListener;
import app.listing.RefreshListener;
import app.resources.AppConfig;
import app.resources.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PackAdapter extends RecyclerView.Adapter<PackViewHolder> implements View.OnClickListener, StickerCacheListener {

    public PackLoader packLoader;
    public PackClickListener listener;
    public RefreshListener fragment;
    public LayoutInflater inflater;
    public PackItem template;
    public String packName;

    /**
     * The context must implement both PackClickListener and RefreshListener; otherwise the
     * ClassCastException is rethrown as a RuntimeException.
     */
    public PackAdapter(BaseFragment context, String packName) {
        super();
        try {
            this.listener = (PackClickListener) context;
            this.fragment = (RefreshListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("must implement OnStickerClickListener");
        }

        this.inflater = context.getAppActivity().getLayoutInflater();
        // The loader gets this adapter as its StickerCacheListener, so its results come back
        // through this adapter's callbacks.
        this.packLoader = new PackLoader(context.getAppActivity(), this);
        this.packName = packName;
        this.packLoader.load("http://packs.example/listDirectory.php", false);
    }

    public void onStickersLoaded(ArrayList<IconPack> packs) {
        Iterator<IconPack> iterator = packs.iterator();

        while(iterator.hasNext()) {
            IconPack pack = iterator.next();
            // The first pack whose name equals packName wins; with no match, template stays null
            // and getItemCount returns 0. packName must be non-null, since equals is called on it.
            if (packName.equals(pack.name)) {
                template = new PackItem(pack, 0);
                break;
            }
        }

        fragment.setRefreshing(false);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        fragment.setRefreshing(loading);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        if (template == null) return 0;
        return template.count;
    }

    public void onBindViewHolder(PackViewHolder holder, int position) {
        String imageUrl = "http://packs.example/cache/";
        PackItem item = new PackItem(template, position);
        this.template = item;
        holder.itemView.setTag(item);
        holder.progressContainer.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = VolleySingleton.getInstance().getImageLoader();
        // The position becomes the file name: pack "cats" at position 3 gives cats/3.png, both
        // under the cache URL and under the stickers directory.
        final String url = imageUrl + item.name + "/" + item.index + ".png";
        final String dir = AppConfig.getStickersDirectory() + item.name + "/" + item.index + ".png";
        // The cell may be recycled, so the old image and error view are cleared before the new
        // source is known.
        holder.stickerImage.setVisibility(View.INVISIBLE);
        holder.stickerImage.setImageBitmap(null);
        holder.errorView.setVisibility(View.GONE);

        final File file = new File(dir);

        // A name containing ../ could resolve outside the stickers directory; such a cell shows
        // the error view and loads nothing.
        if (!isInsideDirectory(new File(AppConfig.getStickersDirectory()), file)) {
            holder.errorView.setVisibility(View.VISIBLE);
            holder.progressContainer.setVisibility(View.GONE);
            return;
        }

        // Use the copy saved on disk if there is one, otherwise download it
        Bitmap decodedSaved = null;
        if(file.exists()) {
            // decodeFile returns null for an unreadable file, which sends the cell to the download
            // branch.
            decodedSaved = BitmapFactory.decodeFile(dir);
        }

        if(decodedSaved != null) {
            holder.stickerImage.setImageBitmap(decodedSaved);
            holder.stickerImage.setVisibility(View.VISIBLE);
            holder.progressContainer.setVisibility(View.GONE);
        } else {
            holder.imageRequest = imageLoader.get(url, new StickerImageSaveCallback(holder, dir));
        }
    }

    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/stickers2 from matching the
            // base /data/stickers. Canonical paths resolve .. and links first, and an IOException
            // counts as outside.
            if (!basePath.endsWith(File.separator)) basePath += File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /** A recycled cell no longer waits for the image it was bound to. */
    @Override
    public void onViewRecycled(PackViewHolder holder) {
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
    }

    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_pack_sticker, parent, false);
        view.setOnClickListener(this);
        return new PackViewHolder(view);
    }

    public void onClick(View view) {
        if (view.getTag() instanceof PackItem) {
            PackItem packSticker = (PackItem)view.getTag();
            this.listener.onPackClick(packSticker);
        }

    }
}
