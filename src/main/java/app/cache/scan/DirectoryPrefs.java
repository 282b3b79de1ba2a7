/*
 * Wraps one private preferences file. The constructor loads the set of known paths, which is null
 * when nothing was ever stored, and updateDirectories trims that set against a fresh scan.
 */
package app.cache.scan;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The stickers found in the Telegram cache: for each source path its copy ("THUMB_DIR_STRING")
 * and whether it is listed ("IS_VISIBLE_BOOLEAN"), and the set of known paths ("DIRECTORIES").
 */
public final class DirectoryPrefs {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Set<String> directories;

    public DirectoryPrefs(Context context) {
        preferences = context.getSharedPreferences("PHONE_STICKERS", Context.MODE_PRIVATE);
        directories = preferences.getStringSet("DIRECTORIES", null);
    }

    /** Keeps only the known paths that the last scan found again, and stores them. */
    public void updateDirectories(Set<String> found) {
        // Copied because the set that getStringSet returns must not be changed in place.
        Set<String> known = new HashSet<>(preferences.getStringSet("DIRECTORIES", new HashSet<>()));
        // Paths that were never known stay out even when found; for example, known {a,b} and found
        // {b,c} keep {b}.
        known.retainAll(found);
        directories = known;
        // apply writes in the background, and directories already holds the new set when the write
        // starts.
        preferences.edit().putStringSet("DIRECTORIES", known).apply();
    }
}
