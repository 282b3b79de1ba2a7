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
    public final void onShow(DialogInterface dialogInterface) {
        TextView textView;

        textView = dialog.findViewById(android.R.id.message);
        activity.setFont(textView);
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        activity.setFont(button);
        button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        activity.setFont(button);
        button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        activity.setFont(button);
    }
}
