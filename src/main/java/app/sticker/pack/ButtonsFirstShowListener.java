/*
 * Applies the owner's setFont to the negative, neutral and positive buttons of the stored
 * AlertDialog each time it is shown, ignoring the dialog argument. The fragment argument is not
 * stored.
 */
package app.sticker.pack;

import android.content.DialogInterface;
import android.widget.Button;

import com.fennorix.pelvivel.sticker.pack.user.UserIconPackDetailedFragment;

import app.resources.AppConfig;

public class ButtonsFirstShowListener implements DialogInterface.OnShowListener {

	public final AppConfig owner;
	public final androidx.appcompat.app.AlertDialog alertDialog;

	public ButtonsFirstShowListener(final UserIconPackDetailedFragment fragment,
					final AppConfig owner, final androidx.appcompat.app.AlertDialog alertDialog) {
		this.owner = owner;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		owner.setFont(negative);

		Button neutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		owner.setFont(neutral);

		Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		owner.setFont(positive);
	}
}
