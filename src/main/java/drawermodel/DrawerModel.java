package drawermodel;

import adapter.ListItem;

/**
 * An item of the navigation drawer.
 */
public final class DrawerModel implements ListItem {
}
