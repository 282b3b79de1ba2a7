/*
 * Opens its target activity from a drawer entry.
 */
package app.drawer;

import android.content.Intent;
import android.view.View;

/**
 * A drawer entry that opens a screen; on that screen already, it only closes the drawer.
 */
public class ActivityNavItem extends NavItem {

    public final Class<?> target;

    public ActivityNavItem(Class<?> target, String title, int iconRes, int containerId) {
        super(title, iconRes, containerId);
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // The drawer closes on every click, even when no screen is started.
        adapter.closeDrawer();
        // Exact class comparison, so an activity whose class is a subclass of target still counts
        // as a different screen and target is launched.
        if (adapter.activity.getClass() != target) {
            adapter.activity.startActivity(new Intent(adapter.activity, target));
        }
    }
}
