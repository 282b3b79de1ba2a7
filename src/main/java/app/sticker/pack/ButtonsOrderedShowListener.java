package app.sticker.pack;

import android.content.DialogInterface;
import android.widget.Button;

import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.base.AppConfig;

/**
 * Does the same styling as ButtonsFirstShowListener, but in negative, positive, neutral order.
 * Each button passes through owner.styleDialogButton once per show. The fragment argument is not
 * stored.
 */
public class ButtonsOrderedShowListener implements DialogInterface.OnShowListener {

    public final AppConfig owner;
    public final b.b.k.g alertDialog;

    public ButtonsOrderedShowListener(final UserIconPackDetailedFragment fragment, 
                    final AppConfig owner, final b.b.k.g alertDialog) {
        this.owner = owner;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button negative = alertDialog.c(DialogInterface.BUTTON_NEGATIVE);
        owner.styleDialogButton(negative);

        Button positive = alertDialog.c(DialogInterface.BUTTON_POSITIVE);
        owner.styleDialogButton(positive);

        Button neutral = alertDialog.c(DialogInterface.BUTTON_NEUTRAL);
        owner.styleDialogButton(neutral);
	}
}
