/*
 * Holds the drawer entries and the activity they act on; entries reach it through their adapter
 * field.
 */
package app.drawer;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fennorix.pelvivel.R;

import app.resources.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's entries, in the order they are shown; AppConfig.initDrawer adds their rows.
 */
public class NavAdapter {

    public final AppConfig activity;
    public final List<NavItem> items = new ArrayList<>();

    public NavAdapter(AppConfig activity) {
        this.activity = activity;
    }

    /**
     * Looks the drawer up by id on each call, and does nothing on screens without one.
     */
    public void closeDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer != null) drawer.closeDrawers();
    }
}
