package app.sticker.pack;

import android.content.DialogInterface;
import android.widget.Button;

import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.base.AppConfig;

/**
 * Styles the negative, neutral and positive buttons, in that order, each time the dialog is shown.
 * The fragment argument is not stored.
 */
public class ButtonsFirstShowListener implements DialogInterface.OnShowListener {

	public final AppConfig owner;
	public final b.b.k.g alertDialog;

	public ButtonsFirstShowListener(final UserIconPackDetailedFragment fragment,
					final AppConfig owner, final b.b.k.g alertDialog) {
		this.owner = owner;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Button negative = alertDialog.c(DialogInterface.BUTTON_NEGATIVE);
		owner.styleDialogButton(negative);

		Button neutral = alertDialog.c(DialogInterface.BUTTON_NEUTRAL);
		owner.styleDialogButton(neutral);

		Button positive = alertDialog.c(DialogInterface.BUTTON_POSITIVE);
		owner.styleDialogButton(positive);
	}
}
