/*
 * Base activity that records the screen flags and the chosen mode on each onCreate, and gives
 * every screen the shared paths, the app font and drawer rows. Paths are the external storage root
 * plus the app folder, each ending in a separator so names can be appended directly. These are
 * static fields shared by all screens, so the most recently created screen's flags and mode are
 * the ones in effect.
 */
package app.resources;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.iab.BillingHelper;
import app.billing.iab.BillingResult;
import app.billing.iab.Inventory;
import app.drawer.NavAdapter;
import app.drawer.NavItem;
import app.mode.AppMode;

import java.io.File;
import java.util.Locale;

/**
 * The base activity of every screen: the app's folders, the screen flags, the chosen Telegram
 * client, the app font and the drawer.
 */
public class AppConfig extends AppCompatActivity {

    /** Sticker modes: a user pack read from its folder, or a template pack from the server. */
    public static final int ASSETS = 0;
    public static final int stickerMode = 1;

    public static boolean isTablet;
    public static boolean isLandscape;
    public static boolean isLegacyLayout;

    /** Where "Save a copy" writes, and the folder of the user's packs (both end with a separator). */
    public static String stickerDir = getAppDirectory() + "saved" + File.separator;
    public static String stickersFolderPath = getAppDirectory() + "packs" + File.separator;

    public static AppMode currentMode;
    public static Typeface appTypeface;

    public static String getAppDirectory() {
        // The storage root is joined to StickerPaths.appFolder with no separator between them, and
        // a separator is added at the end.
        return Environment.getExternalStorageDirectory() + StickerPaths.appFolder + File.separator;
    }

    /** Downloaded template stickers. */
    public static String getStickersDirectory() {
        return getAppDirectory() + "stickers" + File.separator;
    }

    /** Downloaded template pack icons. */
    public static String getCachePath() {
        return getAppDirectory() + "cache" + File.separator;
    }

    /** The chosen Telegram client, read again from the settings each time a screen is created. */
    public static AppMode getCurrentMode() {
        return currentMode;
    }

    public void setMode(AppMode mode) {
        currentMode = mode;
        // Written with apply, so the file is saved in the background while the static field
        // changes at once for every screen.
        getPreferences().edit().putString("MODE", mode.packageName).apply();
    }

    public SharedPreferences getPreferences() {
        // One file shared by every screen, opened by the same name on each call.
        return getSharedPreferences("SETTINGS", MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        // 600dp smallest width is the usual tablet threshold.
        isTablet = configuration.smallestScreenWidthDp >= 600;
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Screens too short for the home screen's shortcut row.
        isLegacyLayout = configuration.screenHeightDp < 400;
        // With no saved choice, a fixed default package name is used; the AppMode is built with
        // this activity.
        currentMode = new AppMode(getPreferences().getString("MODE", "org.telegram.messenger"), this);
    }

    /** Applies the app font to a text view, or to every text view inside a view group. */
    public void setFont(View view) {
        // Loaded once per process and then reused, so the locale at first use picks the font for
        // as long as the process lives.
        if (appTypeface == null) {
            appTypeface = Typeface.createFromAsset(getAssets(),
                    "fa".equals(Locale.getDefault().getLanguage()) ? "Vazir.ttf" : "Ubuntu.ttf");
        }
        // Recurses through groups so nested text views get the font; other views are left as they
        // are.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(appTypeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i));
            }
        }
    }

    /** Adds a row for each drawer entry to the container that the entry names. */
    public void initDrawer(NavAdapter menu) {
        for (NavItem item : menu.items) {
            // Each entry's containerId is expected to name a view group in the current layout.
            ViewGroup container = findViewById(item.containerId);
            TextView row = new TextView(this);
            row.setText(item.title);
            row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            // Padding values are raw pixels, not dp.
            row.setCompoundDrawablePadding(24);
            row.setPadding(24, 24, 24, 24);
            // The entry itself is the click listener, so its adapter must be set before the row is
            // tapped.
            row.setOnClickListener(item);
            setFont(row);
            container.addView(row);
        }
    }

    /**
     * The drawer's buy-pro entry: sets up billing and, on success, queries the inventory. Nothing is
     * granted here; the results are only logged and the helper is let go.
     */
    public void purchasePro() {
        final BillingHelper helper = new BillingHelper(this);
        helper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("Billing", "Setup: " + result);
                // Any non-zero response code ends here with the helper disposed; 0 goes on to the
                // inventory query.
                if (result.responseCode != 0) {
                    helper.dispose();
                    return;
                }
                // On this path the helper is disposed inside the callback, after the query has
                // reported.
                helper.queryInventoryAsync(true, null, null, new BillingHelper.InventoryListener() {
                    @Override
                    public void onInventoryQueried(BillingResult result, Inventory inventory) {
                        Log.d("Billing", "Inventory: " + result);
                        helper.dispose();
                    }
                });
            }
        });
    }
}
