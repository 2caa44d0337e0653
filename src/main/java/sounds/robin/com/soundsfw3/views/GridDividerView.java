/*
 * Divider row that meets the BindableView contract so it can be bound like other rows, though
 * binding leaves it unchanged.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import binding.BindableItem;
import binding.BindableView;
import items.GridDividerItem;

public final class GridDividerView extends LinearLayout implements BindableView {
    @Override
    public void bind(BindableItem item, int i) {
        // Throws ClassCastException if given anything but a GridDividerItem.
        bindModel((GridDividerItem) item, i);
    }

    public void bindModel(GridDividerItem model, int i) {
        // A divider has nothing to bind.
    }

    public GridDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
