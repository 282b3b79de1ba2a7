/*
 * Lists stored sticker directories as selectable thumbnails, and each row shows the image decoded
 * from the item's caption path. Because items starts empty, loadItems has to run before anything
 * appears; it rebuilds items from DirectoryPrefs. Row checkboxes follow the shared selectMode flag
 * of PhoneStickersUnorganizedFragment, which is read on every bind. Taps and long presses pass the
 * row's SelectableSticker tag to the StickerActionListener.
 */
package app.sticker.select

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.scan.DirectoryPrefs
import app.resources.AppConfig
import com.fennorix.pelvivel.R
import com.fennorix.pelvivel.phoneStickers.unorganized.PhoneStickersUnorganizedFragment

class SingleStickerAdapter(activity: AppConfig, val listener: StickerActionListener) :
    RecyclerView.Adapter<SimpleStickerViewHolder>(), View.OnClickListener, View.OnLongClickListener {
    val inflater: LayoutInflater = activity.layoutInflater
    var items: List<SelectableSticker> = listOf()
    @JvmField val prefs = DirectoryPrefs(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleStickerViewHolder {
        val view: View = inflater.inflate(R.layout.item_simple_sticker, parent, false)
        view.setOnClickListener(this)
        view.setOnLongClickListener(this)
        return SimpleStickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleStickerViewHolder, position: Int) {
        val item = items[position]
        // Read at bind time, so after selectMode is toggled the list must be rebound before
        // checkboxes appear or hide.
        val showCheckBox =  PhoneStickersUnorganizedFragment.selectMode
        holder.itemView.tag = item
        holder.image.setImageBitmap(BitmapFactory.decodeFile(item.caption))
        if (showCheckBox){
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.checkBox.visibility = View.GONE
        }
        // An enabled item shows its overlay and a ticked box together; the tick is set even while
        // the box is hidden.
        if (item.enabled){
            holder.overlay.visibility = View.VISIBLE
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
            holder.overlay.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onClick(view: View) {
        when (val tag = view.tag) {
            is SelectableSticker -> {
                listener.onItemClick(tag)
            }
        }
    }

    override fun onLongClick(view: View): Boolean {
        when (val tag = view.tag) {
            is SelectableSticker -> {
                listener.onItemLongClick(tag)
            }
        }
        // Returns true in every case, so a long press never also triggers onClick, even for rows
        // without a SelectableSticker tag.
        return true
    }

    // Rebuilds the list from the stored directories, keeping only the visible ones
    fun loadItems() {
        // If the DIRECTORIES set is missing, directories becomes null, so the mapping below yields
        // an empty list and onListEmpty is called.
        prefs.directories = prefs.preferences.getStringSet("DIRECTORIES", null)
        items = prefs.directories?.map { path: String ->
            val caption = prefs.preferences.getString(path + "THUMB_DIR_STRING", null)
            val isVisible = prefs.preferences.getBoolean(path + "IS_VISIBLE_BOOLEAN", true)
            val item = SelectableSticker(path, caption, false, isVisible)
            if (item.selected) {
                item
            } else {
                null
            }
        }?.filterNotNull() ?: listOf()
        if (items.isEmpty()){
            listener.onListEmpty()
        }
        notifyItemRangeChanged(0, itemCount)
        notifyDataSetChanged()
    }

    /**
     * loadItems calls onListEmpty whenever the rebuilt list has no items, and the two click
     * callbacks receive the tapped row's tag.
     */
    interface StickerActionListener {
        fun onItemClick(sticker: SelectableSticker)
        fun onItemLongClick(sticker: SelectableSticker)
        fun onListEmpty()
    }
}
