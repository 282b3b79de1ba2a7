/*
 * Base for drawer entries that leave onClick to each subclass.
 */
package app.drawer;

/**
 * A drawer entry whose click runs its own action.
 */
public abstract class ActionNavItem extends NavItem {

    public ActionNavItem(String title, int iconRes, int containerId) {
        super(title, iconRes, containerId);
    }
}
