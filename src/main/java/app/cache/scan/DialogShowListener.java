package app.cache.scan;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import app.resources.BaseActivity;
import b.b.k.g;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final g dialog;
    public final BaseActivity activity;

    public DialogShowListener(BaseActivity baseActivity, g alertDialog) {
        activity = baseActivity;
        dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog_) {
        TextView textView;

        textView = dialog.findViewById(android.R.id.message);
        activity.styleTextView(textView);
        // -2, -3 and -1 are the values of DialogInterface BUTTON_NEGATIVE, BUTTON_NEUTRAL and
        // BUTTON_POSITIVE; the result for each goes to styleTextView.
        Button button = dialog.c(-2);
        activity.styleTextView(button);
        button = dialog.c(-3);
        activity.styleTextView(button);
        button = dialog.c(-1);
        activity.styleTextView(button);
    }
}
