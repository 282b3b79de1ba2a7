/*
 * Handles a dialog button for one image file: in picker mode it hands the decoded bitmap to the
 * fragment's pickerListener, otherwise it opens EditImageActivity on the file and finishes the
 * current activity.
 */
package app.sticker.pack.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fennorix.pelvivel.EditImageActivity;
import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;

import java.io.File;

public class EditImageClickListener implements DialogInterface.OnClickListener {

    public final TemplateIconPackDetailedFragment fragment;
    public final String imagePath;

    public EditImageClickListener(TemplateIconPackDetailedFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; every other button is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (this.fragment.isImagePicker) {
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
                // that null is passed on as is.
                fragment.pickerListener.onImagePicked(BitmapFactory.decodeFile(this.imagePath));
            } else {
                Intent intent = new Intent(this.fragment.getAppActivity(), EditImageActivity.class);
                Uri uri = Uri.fromFile(new File(this.imagePath));
                // The path travels as a file Uri under the "EDIT_IMAGE_URI" extra.
                intent.putExtra("EDIT_IMAGE_URI", uri);
                fragment.startActivity(intent);
                this.fragment.getAppActivity().finish();
            }
        }
    }

}
