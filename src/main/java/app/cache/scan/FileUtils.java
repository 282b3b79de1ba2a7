/*
 * Two static helpers: a streaming file copy that reports failure as null, and opening the app's
 * channel link with a toast as fallback.
 */
package app.cache.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fennorix.pelvivel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /** Copies a file, making the destination's folder; returns the path written, or null. */
    public static String copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        // mkdirs does nothing when the folder exists; if it cannot make the folder, the failure
        // shows up as the IOException below.
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read returns -1 at end of file; try-with-resources
            // closes both streams even on error.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException, including a missing source file, gives null.
            return null;
        }
    }

    /** Opens the app's channel, or says that nothing can open it. */
    public static void handleNeutralClick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.channel_link)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the toast shows the link itself so the user can still
            // see it.
            Toast.makeText(activity, activity.getString(R.string.channel_link), Toast.LENGTH_LONG).show();
        }
    }
}
