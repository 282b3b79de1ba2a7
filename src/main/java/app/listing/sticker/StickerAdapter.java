/*
 * Fills a RecyclerView with sticker packs. On construction it asks a PackLoader for the pack list
 * and gets the results back through onStickersLoaded, and the loading state through setLoading,
 * which it forwards to the parent fragment. Each bound row picks a name by locale, then shows the
 * pack icon from the disk cache or queues a Volley download whose listeners update that holder and
 * write the file to disk. Taps report the row's Sticker to the parent, and recycling a row cancels
 * its pending download.
 */
package app.listing.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.IconPack;
import app.cache.PackLoader;
import app.cache.StickerCacheListener;
import app.listing.RefreshListener;
import app.listing.callback.Sticker;
import app.listing.callback.StickerListCallback;
import app.resources.AppConfig;
import app.resources.BaseFragment;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.serverHelper.VolleySingleton;

import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickerAdapter extends RecyclerView.Adapter implements View.OnClickListener, StickerCacheListener {
    public final AppConfig context;
    /**
     * Null until the first load result arrives; each result replaces it with a new list.
     */
    public List<IconPack> stickers;
    public final LayoutInflater inflater;
    public final StickerListCallback callback;
    public final RefreshListener refreshListener;
    public PackLoader fetcher;

    /**
     * The parent fragment must implement both StickerListCallback and RefreshListener, or
     * construction fails with a RuntimeException; the pack list load starts right here.
     */
    public StickerAdapter(AppConfig context, BaseFragment parent){
        this.context = context;
        try{
            this.callback = (StickerListCallback) parent;
        }catch (ClassCastException e){
            throw new RuntimeException("must implement OnStickerClickListener and OnRefreshCallBack");
        }
        try{
            refreshListener = (RefreshListener) parent;
        }catch (ClassCastException e){
            throw new RuntimeException("must implement OnStickerClickListener and OnRefreshCallBack");
        }
        inflater = context.getLayoutInflater();
        this.fetcher = new PackLoader(context, this);
        fetcher.load("http://imagehub.example/listDirectory.php", false);
    }

    @Override
    public void onStickersLoaded(ArrayList<IconPack> packs) {
        // Only packs of type 0 or 1 are kept; all other types are dropped before the list is
        // redrawn.
        stickers = new ArrayList<>();
        for(IconPack pack : packs){
            if(pack.type == 0 ||
                    pack.type == 1){
                stickers.add(pack);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        refreshListener.setRefreshing(loading);
    }

    @Override
    public int getItemCount() {
        // Reports an empty list on every call while there are no entries, including before the
        // first load result, when the list is still null.
        int size = stickers != null ? stickers.size() : 0;
        if(size == 0){
            callback.onListEmpty();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder viewHolder = (StickerViewHolder) holder;
        String nameForLanguage;
        // Devices with language "fa" show persianName and all others show name; the Sticker always
        // gets name as its second argument.
        if("fa".equals(Locale.getDefault().getLanguage())){
            nameForLanguage = stickers.get(position).persianName;
        }else {
            nameForLanguage = stickers.get(position).name;
        }
        // Entries with no name for the current language show no name or icon and carry no tag.
        if(nameForLanguage != null){
            final Sticker sticker = new Sticker(nameForLanguage, stickers.get(position).name, AppConfig.stickerMode);
            viewHolder.itemView.setTag(sticker);
            viewHolder.nameView.setText(sticker.name);
            // Recycled holders are reset first so a previous item's icon or error does not show
            // while loading.
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.iconView.setImageBitmap(null);
            String url = "http://imagehub.example/cache/" + sticker.folder + "/5.png";
            String dir = AppConfig.getCachePath() + sticker.folder + "/5.png";
            File file = new File(dir);
            // Rejects any path that resolves outside the cache directory, for example one whose
            // folder contains "..", and shows the error state instead of loading.
            if(!isInsideCache(file)){
                viewHolder.errorView.setVisibility(View.VISIBLE);
                viewHolder.loadingView.setVisibility(View.GONE);
                return;
            }
            Bitmap b = null;
            if(file.exists()){
                b = BitmapFactory.decodeFile(dir);
            }
            if(b == null){
                // Not cached on disk yet: download it.
                VolleySingleton singleton = VolleySingleton.getInstance();
                // Width and height 0 make Volley decode at full size; the saver writes the result
                // to dir, so the next bind of this pack finds it on disk.
                ImageRequest request = new ImageRequest(url,
                        new StickerImageSaver(viewHolder, dir),
                        0,
                        0,
                        null,
                        null,
                        new StickerErrorListener(viewHolder));
                // Tagging with the adapter lets RequestQueue.cancelAll(this) drop every icon
                // request it started.
                request.setTag(this);
                // Kept on the holder so onViewRecycled can cancel it.
                viewHolder.imageRequest = singleton.getRequestQueue().add(request);
            }else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageBitmap(b);
                viewHolder.loadingView.setVisibility(View.GONE);
            }
        }else {
            // Clearing the tag makes taps on this row do nothing in onClick.
            viewHolder.itemView.setTag(null);
            viewHolder.nameView.setText(null);
            viewHolder.iconView.setImageBitmap(null);
        }
    }

    /** A recycled holder no longer waits for the icon it was bound to. */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        if(viewHolder.imageRequest != null){
            viewHolder.imageRequest.cancel();
        }
    }

    private static boolean isInsideCache(File file) {
        try{
            // Both paths are made canonical and the base gets a trailing separator, so a base of
            // /data/cache accepts /data/cache/a/5.png but not /data/cache2/5.png. An IOException
            // counts as outside.
            String base = new File(AppConfig.getCachePath()).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }catch (IOException e){
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_icon_sticker, parent, false);
        view.setOnClickListener(this);
        // Every row shares this adapter as its click listener; the row's tag tells which sticker
        // was tapped.
        return new StickerViewHolder(view, context.getAssets());
    }

    @Override
    public void onClick(View v) {
        if(v.getTag() instanceof Sticker){
            Sticker sticker = (Sticker) v.getTag();
            callback.onStickerSelected(sticker);
        }
    }
}
