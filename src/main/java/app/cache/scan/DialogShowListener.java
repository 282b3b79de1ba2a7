package app.cache.scan;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import app.resources.AppConfig;
import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final AppConfig activity;

    public DialogShowListener(AppConfig baseActivity, AlertDialog alertDialog) {
        activity = baseActivity;
        dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog_) {
        TextView textView;

        textView = dialog.findViewById(android.R.id.message);
        activity.setFont(textView);
        // -2, -3 and -1 are the values of DialogInterface BUTTON_NEGATIVE, BUTTON_NEUTRAL and
        // BUTTON_POSITIVE; the result for each goes to setFont.
        Button button = dialog.getButton(-2);
        activity.setFont(button);
        button = dialog.getButton(-3);
        activity.setFont(button);
        button = dialog.getButton(-1);
        activity.setFont(button);
    }
}
