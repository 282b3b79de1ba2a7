package app.cache.scan;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.resources.AppConfig;
import com.fennorix.pelvivel.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final AppConfig activity;

    public DialogClickListener(AppConfig baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (which) {
            // The positive case only leaves the switch; finishing and going home happen after it.
            case DialogInterface.BUTTON_POSITIVE: {
                //Yes button clicked, handled below
                break;
            }

            case DialogInterface.BUTTON_NEUTRAL: {
                FileUtils.handleNeutralClick(activity);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                //No button clicked
                String packageName = activity.getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // From API 21 the market screen stays in recents instead of being cleared on a task
                // reset.
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS;
                marketIntent.addFlags(flags);
                // Without a market app no activity matches the intent, so a toast is shown instead
                // of crashing.
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(activity, activity.getString(R.string.no_market_was_found), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Finishes this activity, then starts the home screen; NEW_TASK lets it start as its own
        // task.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
