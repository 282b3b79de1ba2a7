package app.sticker.pack;

import android.content.DialogInterface;
import android.widget.Button;

import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.resources.AppConfig;

/**
 * Does the same styling as ButtonsFirstShowListener, but in negative, positive, neutral order.
 * Each button passes through owner.setFont once per show. The fragment argument is not
 * stored.
 */
public class ButtonsOrderedShowListener implements DialogInterface.OnShowListener {

    public final AppConfig owner;
    public final androidx.appcompat.app.AlertDialog alertDialog;

    public ButtonsOrderedShowListener(final UserIconPackDetailedFragment fragment, 
                    final AppConfig owner, final androidx.appcompat.app.AlertDialog alertDialog) {
        this.owner = owner;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        owner.setFont(negative);

        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        owner.setFont(positive);

        Button neutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        owner.setFont(neutral);
	}
}
