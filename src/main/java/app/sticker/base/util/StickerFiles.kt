/*
 * Two file helpers: a fixed temp location under the external cache, and opening the sticker folder
 * with a fallback message.
 */
package app.sticker.base.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.resources.AppConfig
import com.fennorix.pelvivel.R
import java.io.File

/** The folder that the crop flows write into; the same path on every call. */
fun tempFile(context: Context): File = File(context.externalCacheDir, "temp")

/** Opens the user's sticker folder in a file viewer, or says where it is when none can. */
fun openStickerFolder(context: Context) {
    val folder = File(AppConfig.stickersFolderPath)
    // Created if absent, so there is a folder to show.
    folder.mkdirs()
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.fromFile(folder), "resource/folder")
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, context.getString(R.string.sticker_folder_is, folder.absolutePath), Toast.LENGTH_LONG).show()
    }
}
