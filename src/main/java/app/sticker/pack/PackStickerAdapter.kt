/*
 * Shows the stickers of one folder in a RecyclerView and caches a PNG thumbnail for each sticker
 * the first time its row is bound. At construction, loadStickerPaths fills stickerPaths from the
 * folder's directory listing, and the size of that list drives getItemCount. Each bound row
 * carries a StickerFile as its view tag. The adapter handles clicks and long clicks for every row
 * and passes that tag to the PackActionListener: a tap reports a removal, and a long press reports
 * a choice and keeps the tag in selectedItem.
 */
package app.sticker.pack

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppConfig
import com.fennorix.pelvivel.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class PackStickerAdapter(fragment: AppConfig, val listener: PackActionListener, val folder: String, val baseDir: String, val baseThumbDir: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener {
    val inflater: LayoutInflater = fragment.layoutInflater
    /**
     * Only loadStickerPaths replaces this list, and only when the folder exists as a directory;
     * otherwise it stays empty.
     */
    var stickerPaths: MutableList<String> = mutableListOf()
    var selectedItem: StickerFile ?= null
    init {
        loadStickerPaths()
    }

    override fun getItemCount(): Int {
        return stickerPaths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StickerViewHolder
        // The adapter position doubles as the sticker's name, which matches the index-based file
        // names that loadStickerPaths produces.
        val stickerFile = StickerFile(folder,position.toString(),baseThumbDir,baseDir)
        holder.itemView.tag = stickerFile
        // For example, folder "cats" at position 3 gives the path <thumbDir>/cats_3.png.
        val thumbPath = stickerFile.thumbDir + File.separator + stickerFile.folder + "_" + stickerFile.name + ".png"
        var bitmap: Bitmap? = BitmapFactory.decodeFile(thumbPath)
        if (bitmap == null) {
            // No cached thumbnail yet: write a scaled-down copy of the sticker
            try {
                val source: Bitmap? = BitmapFactory.decodeFile(stickerFile.getFilePath())
                val file = File(thumbPath)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                file.createNewFile()
                val stream: OutputStream = FileOutputStream(file)
                if (source != null) {
                    // Integer division by three, so a 512x300 sticker yields a 170x100
                    // centre-cropped thumbnail.
                    bitmap = ThumbnailUtils.extractThumbnail(source, source.width / 3, source.height / 3)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream)
                }
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The cached thumbnail, or the one just written.
        holder.image.setImageBitmap(bitmap)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_pack_sticker, parent, false)
        view.setOnClickListener(this)
        view.setOnLongClickListener(this)
        return StickerViewHolder(view)
    }

    /**
     * Adds one path per directory entry, named by index (0.png, 1.png, …) rather than by the
     * listed file names, so the stickers are expected to sit under consecutive numeric names.
     */
    fun loadStickerPaths() {
        val directory = File(baseDir+folder+File.separator)
        if (directory.exists() && directory.isDirectory) {
            stickerPaths = mutableListOf()
            val files = directory.listFiles()!!
            for(i in files.indices){
                val file = baseDir+folder+File.separator+i.toString()+".png"
                stickerPaths.add(file)
            }
        }
    }

    override fun onClick(view: View) {
        when (val tag = view.tag) {
            is StickerFile -> {
              listener.onStickerRemoved(tag)
            }
            }
    }

    /**
     * Returning true consumes the long press, so onClick does not also fire. Rows without a
     * StickerFile tag are left unhandled.
     */
    override fun onLongClick(view: View): Boolean {
        when (val tag = view.tag) {
            is StickerFile -> {
                selectedItem = tag
               listener.onStickerChosen(tag)
                return true
            }
        }
        return false
    }

}
