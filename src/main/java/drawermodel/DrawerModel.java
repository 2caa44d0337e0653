package drawermodel;

/**
 * An item of the navigation drawer.
 */
public final class DrawerModel {
}
