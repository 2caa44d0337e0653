/*
 * Handles drag-to-reorder on the sound list for SoundReorderActivity. Each drag step moves an item
 * in the activity's shared list, tells the adapter, and saves the new order. The dragged row is
 * dimmed while it moves and restored when the drag ends. The list and adapter are read through the
 * activity on every call, and swipes do nothing.
 */
package sounds.robin.com.soundsfw3.reorder;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import util.ListUtils;

public final class ReorderItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    final SoundReorderActivity activity;

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        // Both positions are read before the list changes, so they match the adapter's layout as
        // it stands now.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The list takes the move before the adapter call so both agree on positions. The order is
        // saved on every step, so one long drag writes many times.
        ListUtils.move(this.activity.getSounds(), fromPosition, toPosition);
        this.activity.getAdapter().notifyItemMoved(fromPosition, toPosition);
        this.activity.saveOrder(this.activity.getSounds());
        // Returning true tells ItemTouchHelper the move was applied, so the drag carries on from
        // the new position.
        return true;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        View view;
        super.onSelectedChanged(viewHolder, actionState);
        // Dim the item while it is being dragged.
        if (actionState == 2) {
            // A selection change can pass a null holder, so alpha is set only when there is a
            // view.
            if (viewHolder != null) {
                view = viewHolder.itemView;
            } else {
                view = null;
            }
            if (view != null) {
                view.setAlpha(0.5f);
            }
        }
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view;
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
        view = viewHolder.itemView;
        if (view != null) {
            // clearView runs when the interaction ends and undoes the 0.5 alpha set in
            // onSelectedChanged.
            view.setAlpha(1.0f);
        }
    }

    ReorderItemTouchCallback(SoundReorderActivity activity) {
        // Drag in all four directions, no swiping.
        super(51, 0);
        this.activity = activity;
    }
}
