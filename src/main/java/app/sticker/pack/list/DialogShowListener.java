/*
 * Applies the app font, through the fragment's AppConfig activity, to an AlertDialog's message and
 * to its negative, neutral and positive buttons.
 */
package app.sticker.pack.list;

import android.content.DialogInterface;

import com.fennorix.pelvivel.sticker.pack.template.TemplateIconPackDetailedFragment;

import androidx.appcompat.app.AlertDialog;

import app.resources.AppConfig;

public class DialogShowListener implements DialogInterface.OnShowListener {

    public final TemplateIconPackDetailedFragment fragment;
    public final AlertDialog dialog;

    public DialogShowListener(TemplateIconPackDetailedFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AppConfig activity = this.fragment.getAppActivity();
        activity.setFont(dialog.findViewById(android.R.id.message));
        activity.setFont(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        activity.setFont(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        activity.setFont(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

}
