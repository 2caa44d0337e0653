package listitems;

import recycler.ItemView;

/**
 * Told when a row's drag handle is pressed.
 */
public interface DragHandleListener {
    /**
     * Receives the row whose handle was pressed.
     */
    void onDragStart(ItemView view);
}
