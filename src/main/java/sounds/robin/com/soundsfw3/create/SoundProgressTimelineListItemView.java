/*
 * Shows one timestamp label of the progress timeline: bindModel copies the TimelineItem's text
 * into the txt_timestamp child and sets this row's width from the item. The child is looked up
 * once, on first use, and the result is kept.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.Lambda;

import adapter.ItemBinder;
import adapter.ListItem;

import progress.TimelineItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

/* Progress timeline listitem - used in sound progress timeline view */
public final class SoundProgressTimelineListItemView extends LinearLayout implements ItemBinder {
	private final Lazy txtTimeLazy;

    /**
     * Items that are not TimelineItem fail this cast with ClassCastException.
     */
    @Override public void bind(@NonNull ListItem item) {
    	//noinspection unchecked
        bindModel((TimelineItem) item);
    }

	public void bindModel(@NonNull TimelineItem model) {
		getTxtTime().setText(model.getText());
		// This writes into the existing layout params, so the view must have params before it is
		// bound.
		getLayoutParams().width = model.getWidth();
	}

    private TextView getTxtTime() {
	    return (TextView) txtTimeLazy.getValue();
    }

	public SoundProgressTimelineListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		final class TimestampProvider extends Lambda implements Function0 {
			@Override public final TextView invoke() {
				return (TextView) findViewById(R.id.txt_timestamp);
			}

			TimestampProvider() {
				super(0);
			}
		}
		// The lookup is deferred to the first getTxtTime call, because the children do not exist
		// yet while the constructor runs.
		txtTimeLazy = LazyKt.lazy(new TimestampProvider());
	}
}
