/*
 * A reorder-screen row that shows a sound's name and a drag handle. After inflation it caches both
 * child views. Each bind sets the name and installs a new touch listener on the handle. That
 * listener either reports a press to the item's drag listener or ignores touches when the item has
 * none.
 */
package sounds.robin.com.soundsfw3.reorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.Intrinsics;

import listitems.SoundListItem;

import recycler.ItemModel;
import recycler.ItemView;

public final class ReorderSoundListitemView extends FrameLayout implements ItemView {

    /**
     * Both views stay null until onFinishInflate finds them among the inflated children.
     */
    private TextView titleView;

    private ImageView dragHandleView;

    // Starts dragging as soon as the handle is pressed down.
    private static final boolean onDragHandleTouch(SoundListItem model,
                                                   ReorderSoundListitemView reorderSoundListitemView, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(model, "$model");
        Intrinsics.checkNotNullParameter(reorderSoundListitemView, "this$0");
        // Only the down action reaches the drag listener and returns true to consume it; every
        // other action returns false.
        if (motionEvent.getActionMasked() == 0) {
            // The row passes itself, and the model captured at bind time decides which listener is
            // called.
            model.getDragListener().onDragStart(reorderSoundListitemView);
            return true;
        }
        return false;
    }

    /**
     * Returns false, so touches on the handle are not consumed.
     */
    private static final boolean ignoreTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void bind(ItemModel itemModel, int position) {
        // Any model other than SoundListItem fails this cast with a ClassCastException.
        bindModel((SoundListItem) itemModel, position);
    }

    public void bindModel(SoundListItem model, int position) {
        Intrinsics.checkNotNullParameter(model, "model");
        TextView textView = this.titleView;
        // This throws when onFinishInflate has not run yet, so the null assignment after it is
        // never reached.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
            textView = null;
        }
        textView.setText(model.getSound().getName());
        // A listener is set even when dragging is off. Rows are reused, so a row would otherwise
        // keep the drag listener of the item it showed before.
        if (model.getDragListener() == null) {
            ImageView imageView = this.dragHandleView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgDragHandle");
                imageView = null;
            }
            imageView.setOnTouchListener((view, motionEvent) -> ignoreTouch(view, motionEvent));
            return;
        }
        ImageView imageView2 = this.dragHandleView;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgDragHandle");
            imageView2 = null;
        }
        imageView2.setOnTouchListener((view, motionEvent) -> onDragHandleTouch(model, this, view, motionEvent));
    }

    public ReorderSoundListitemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.txt_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.img_drag_handle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.dragHandleView = (ImageView) findViewById2;
    }
}
