/*
 * Home-screen activity that sends taps to sticker screens and starts image cropping, asking for
 * storage permission first where needed. Cropping can start in three ways: a blank image or a
 * gallery pick, both from the scratch dialog, or an image shared to the app. All three start
 * CropActivity with CROP_SOURCE and CROP_DESTINY extras, and CROP_DESTINY is always
 * tempOutputFile. Permission requests use codes 100, 101 and 103, and onRequestPermissionsResult
 * picks up the matching action once access is granted. tempOutputFile must be set before the
 * gallery result or the blank-image tap arrives, because both read it with !!.
 */
package com.fennorix.pelvivel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import androidx.appcompat.app.AlertDialog

import app.cache.scan.DialogClickListener
import app.cache.scan.DialogShowListener
import app.cache.scan.ModeCatalog
import app.sticker.base.util.openStickerFolder
import app.sticker.base.util.tempFile
import app.drawer.DrawerMenu
import app.resources.AppConfig

import com.tangxiaolv.telegramgallery.GalleryActivity

import java.io.File

/**
 * Handles its own click events through onClick and keeps two pieces of state: tempOutputFile, the
 * crop destination, and currentDialog, the open scratch dialog.
 */
class MainActivity : AppConfig(), View.OnClickListener {

    //<editor-fold desc="Var">
    private var tempOutputFile: File? = null
    /**
     * Holds only the scratch dialog, which is dismissed in onPause and onDestroy so it is not left
     * showing across those lifecycle steps. The exit dialog in onBackPressed is not stored here.
     */
    private var currentDialog: AlertDialog? = null

    //</editor-fold>


    private fun showScratchDialog() {
        // The destination is fixed here, before any choice is made in the dialog, because both
        // dialog actions later read tempOutputFile with !!.
        tempOutputFile = tempFile(this)
        // mkdirs creates every missing directory along this path; its Boolean result is not
        // checked.
        tempOutputFile!!.mkdirs()

        val view = layoutInflater.inflate(R.layout.dialog_from_scratch, null) as ViewGroup
        setFont(view)

        // In the legacy layout the container is cast to LinearLayout, so that view must be a
        // LinearLayout or the cast throws.
        if (AppConfig.isLegacyLayout) {
            view.findViewById<View>(R.id.dialog_from_scratch_main_container).apply {
                val linearLayout: LinearLayout = (this as LinearLayout)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.setPadding(20, 20, 20, 20)
            }
        }
        val emptyImage: View? = view.findViewById(R.id.dialog_from_scratch_empty_image)
        val chooseAPicture: View? = view.findViewById(R.id.dialog_from_scratch_choose_a_picture)
        // If the layout lacks either option view, no listener is set and no dialog appears,
        // although tempOutputFile has already been set.
        if (emptyImage != null && chooseAPicture != null) {
            emptyImage.setOnClickListener(this)
            chooseAPicture.setOnClickListener(this)

            val builder = AlertDialog.Builder(this)
            builder.setView(view)
            // The dialog is kept in currentDialog so lifecycle callbacks can dismiss it.
            currentDialog = builder.create()
            currentDialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled or failed gallery pick does nothing.
        if (resultCode != RESULT_OK)
            return

        when (requestCode) {
            // 5654 is the request code passed to GalleryActivity.openActivity in onClick, so this
            // branch only handles gallery picks made from the scratch dialog.
            5654 -> {
                // With RESULT_OK, data is assumed to be non-null. Only the first path in the
                // "PHOTOS" list is used, and an empty list throws.
                val photoPaths = data!!.getSerializableExtra(
                        "PHOTOS") as List<String>
                val source = Uri.fromFile(File(photoPaths[0]))


                // tempOutputFile was set by showScratchDialog before the gallery was opened, so
                // the crop writes to that file.
                val destiny = Uri.fromFile(tempOutputFile)
                val intent = Intent(this, CropActivity::class.java)
                intent.putExtra("CROP_SOURCE", source)
                intent.putExtra("CROP_DESTINY", destiny)
                // false tells CropActivity that the source is a real picture, not the blank image.
                intent.putExtra("IS_USING_EMPTY_IMAGE", false)
                startActivity(intent)
            }
        }
    }

    //<editor-fold desc="RequestPermissionResult">
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            100 -> {   //  Permissions for User Stickers
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the
                // requested array; the WRITE result is ignored.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Intent(this, UserStickersActivity::class.java))
                } else
                    Toast.makeText(this, this.getResources().getString(
                            R.string.need_permission_to_look_for_your_stickers), Toast.LENGTH_LONG).show()

            }
            101 -> {  //  Permissions for Phone Stickers
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Intent(this, PhoneStickersActivity::class.java))
                } else {
                    Toast.makeText(this, this.getResources().getString(
                            R.string.need_permission_to_save_the_sticker), Toast.LENGTH_LONG).show()
                }
            }
            // Code 103 comes from both the scratch button and the blank-image option. Once access
            // is granted, the scratch dialog is opened again in either case, and a denial shows
            // nothing.
            103 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showScratchDialog()
                }
            }
        }
    }
    //</editor-fold>

    override fun onBackPressed() {

        // One listener serves all three buttons, so it has to tell them apart by the button it is
        // given.
        val dialogClickListener = DialogClickListener(this)

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.are_sure_you_want_to_exit))
        builder.setPositiveButton(getString(R.string.exit), dialogClickListener)
        builder.setNegativeButton(getString(R.string.rate), dialogClickListener)
        builder.setNeutralButton(getString(R.string.channel), dialogClickListener)
        val dialog = builder.create()
        // DialogShowListener is given the dialog itself, so it can work on the dialog once it is
        // shown.
        dialog.setOnShowListener(DialogShowListener(this, dialog))
        dialog.show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.activity_main_user_stickers_button -> {
                // Runtime permission applies only above API 22, Lollipop MR1. On API 22 or lower,
                // or with read access granted, the else branch opens the screen directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A request is made only when read and write are both denied and no rationale
                    // should be shown for READ_CONTACTS. Otherwise nothing is requested, and only
                    // the toast below appears.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                    }
                    // This toast appears whether or not a request was just made.
                    Toast.makeText(this, this.getResources().getString(
                            R.string.need_permission_to_look_for_your_stickers), Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(this, UserStickersActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.activity_main_phone_stickers -> {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                        // Code 101 sends a granted result to PhoneStickersActivity in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
                    }
                    Toast.makeText(this, this.getResources().getString(
                            R.string.need_permission_to_access_telegram_cache), Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(this, PhoneStickersActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.activity_main_start_scratch_stickers -> {
                // Same permission gate as above, but with no toast. The scratch dialog opens only
                // on a later grant or when access is already held.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE), 103)
                    }
                } else {
                    showScratchDialog()
                }
            }
            R.id.dialog_from_scratch_empty_image -> {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE), 103)
                    }
                } else {
                    // A fresh tempFile(this) is used as the crop source and tempOutputFile as the
                    // destination. If either file is missing, the tap does nothing.
                    val tempFile = tempFile(this)
                    if (tempFile.exists() && tempOutputFile!!.exists()) {

                        val source = Uri.fromFile(tempFile)
                        val destiny = Uri.fromFile(tempOutputFile)

                        val intent = Intent(this, CropActivity::class.java)
                        intent.putExtra("CROP_SOURCE", source)
                        intent.putExtra("CROP_DESTINY", destiny)
                        // true marks the source as the blank image for CropActivity.
                        intent.putExtra("IS_USING_EMPTY_IMAGE", true)
                        startActivity(intent)
                    }
                }
            }
            // This view is hidden in the legacy layout, so this branch is reached only in the
            // normal layout.
            R.id.activity_main_text_container -> {
                openStickerFolder(this)
            }
            R.id.dialog_from_scratch_choose_a_picture -> {
                // The result comes back to onActivityResult under code 5654.
                GalleryActivity.openActivity(this, 5654, ModeCatalog.GALLERY_MODE)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initDrawer is inherited from AppConfig and is given a DrawerMenu built on this activity.
        initDrawer(DrawerMenu(this))

        findViewById<ImageView>(R.id.activity_main_user_stickers_button).setOnClickListener(this)
        findViewById<ImageView>(R.id.activity_main_phone_stickers).setOnClickListener(this)
        findViewById<ImageView>(R.id.activity_main_start_scratch_stickers).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.activity_main_text_container).setOnClickListener(this)

        // The listener is already attached, so hiding the view is the only thing that turns the
        // folder shortcut off in the legacy layout.
        if (AppConfig.isLegacyLayout) {
            findViewById<RelativeLayout>(R.id.activity_main_text_container).visibility = View.GONE
        }
        // setFont is applied to the drawer and to the main container separately, so both get the
        // app font.
        setFont(findViewById<ScrollView>(R.id.nav_drawer))
        setFont(findViewById<LinearLayout>(R.id.activity_main_main_container))


        // Get intent, action and MIME type
        val intent = intent
        // Each of intent, action and type is checked for null before the share is examined, so a
        // plain launch skips to the end.
        if (intent != null) {
            val action = intent.action
            if (action != null) {
                val type = intent.type
                if (type != null) {
                    // Only ACTION_SEND with an image MIME type, such as "image/png", and its stream
                    // goes straight to cropping. Other shares fall through to the normal home screen.
                    if (Intent.ACTION_SEND == action && type.contains("image")
                            && intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) is Uri) {

                        // Unlike showScratchDialog, this branch does not call mkdirs before
                        // handing the file to CropActivity.
                        tempOutputFile = tempFile(this)

                        // The stream was already checked to be a Uri in the condition above, so
                        // this cast cannot fail.
                        val source = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                        val destiny = Uri.fromFile(tempOutputFile)
                        val i = Intent(this, CropActivity::class.java)
                        i.putExtra("CROP_SOURCE", source)
                        i.putExtra("CROP_DESTINY", destiny)
                        i.putExtra("IS_USING_EMPTY_IMAGE", false)
                        startActivity(i)
                    }
                }
            }
        }
        // On a fresh create currentDialog is still null, so this call does nothing then.
        currentDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentDialog?.dismiss()
    }

    /**
     * Dismissing the dialog on pause means the user must reopen the scratch dialog after leaving
     * the app, while tempOutputFile keeps its value.
     */
    override fun onPause() {
        super.onPause()
        currentDialog?.dismiss()
    }
}
