/*
 * Base for drawer entries; subclasses handle the click, and adapter must be set before a click
 * arrives, since clicks reach the activity through it.
 */
package app.drawer;

import android.view.View;

/**
 * One drawer entry: its title, icon and the container its row goes into.
 */
public abstract class NavItem implements View.OnClickListener {

    public NavAdapter adapter;
    public final String title;
    public final int iconRes;
    public final int containerId;

    public NavItem(String title, int iconRes, int containerId) {
        this.title = title;
        this.iconRes = iconRes;
        this.containerId = containerId;
    }
}
