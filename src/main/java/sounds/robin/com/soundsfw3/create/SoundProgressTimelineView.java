/*
 * Shows a row of time labels above the sound progress views in a horizontal RecyclerView that
 * ignores touch and moves only through scrollTimelineBy and scrollTimelineTo. setHistogramItems
 * turns the histogram item count into evenly spaced TimelineItem labels, filters them, puts a
 * DividerItem first and hands the list to the adapter. The RecyclerView and adapter are created
 * lazily, and onFinishInflate wires them together, so the children must be inflated before the
 * recycler is first accessed.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import recycler.ItemAdapter;

import progress.DividerItem;
import progress.TimelineItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import util.Filters;

import kotlin.jvm.functions.Function0;

/**
 * Displays time indications above sound progress views
 */
public final class SoundProgressTimelineView extends FrameLayout {
	@NonNull
	public static final Companion Companion = new Companion(null);

	public static final int VISIBLE_COUNT = 8;

	private final Lazy recyclerLazy;
	private final Lazy adapterLazy;

	private void setupRecyclerView() {
		// Orientation 0 is RecyclerView.HORIZONTAL, and false keeps the layout left to right
		// instead of reversed.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
		getLstTimeLine().setLayoutManager(layoutManager);
		getLstTimeLine().setAdapter(getAdapter());
		getLstTimeLine().setOnTouchListener((view, event) -> consumeTouch(view, event));
	}

	// swallows all touches so the timeline only scrolls programmatically
	private static final boolean consumeTouch(View c, MotionEvent c2) {
		// Returning true marks every touch as handled, so the user cannot drag or fling the list.
		return true;
	}

	public final void setHistogramItems(@NonNull List histogramItems) {
		// Integer division: 30 histogram items give a count of 2, and the loop below then makes
		// count + 5 = 7 labels.
		int count = histogramItems.size() / 12;
		long timestampInterval = 12 * 32L;
		// Each label spans twelve item widths minus one divider width; for example, 20 px items
		// and a 2 px divider give 20 * 12 - 2 = 238 px.
		int dimensionPixelSize = (getContext().getResources().getDimensionPixelSize(R.dimen.progress_listitemview_width) * 12) - getContext().getResources().getDimensionPixelSize(R.dimen.progress_listitemview_divider_width);
		Iterable interval = RangesKt.until(0, count + 5);
		ArrayList arrListOfTimelineMulti1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(interval, 10));
		Iterator it = interval.iterator();
		int indexer = 0;
		while (it.hasNext()) {
			((IntIterator) it).nextInt();
			int index = indexer + 1;
			if (indexer < 0) {
				CollectionsKt.throwIndexOverflow();
			}

			long timestamp = indexer * timestampInterval;
			StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;

			Object[] arrObj2 = new Object[1];
			long sec100_V0 = 1000;

			// Label index 3 gives timestamp 3 * 384 = 1152, so this part is 1152 % 1000 / 10 = 15
			// and the seconds part is 1152 / 1000 % 60 = 1, producing "01:15"; index 0 gives
			// "00:00".
			arrObj2[0] = timestamp % sec100_V0 / 10;
			String formattedLeft = String.format("%02d", Arrays.copyOf(arrObj2, 1));
			String secStr = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(timestamp / sec100_V0 % 60)}, 1));
			arrListOfTimelineMulti1.add(new TimelineItem(indexer, secStr + ":" + formattedLeft, dimensionPixelSize));
			indexer = index;
		}

		List newMutableArrList = CollectionsKt.toMutableList((Collection) Filters.select(arrListOfTimelineMulti1, TimelineItemSelector.INSTANCE));
		// The divider goes first and carries the number of labels left after filtering, not
		// counting itself.
		newMutableArrList.add(0, new DividerItem(newMutableArrList.size()));
		getAdapter().setItems(newMutableArrList);
	}

	public final void scrollTimelineBy(int px, int px2) {
		getLstTimeLine().scrollBy(px, px2);
	}

	public final void scrollTimelineTo(int px, int px2) {
		getLstTimeLine().scrollTo(px, px2);
	}

	@NonNull
	public final ItemAdapter getAdapter() {
		return (ItemAdapter) adapterLazy.getValue();
	}

	public SoundProgressTimelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		final class RecyclerViewProvider extends Lambda implements Function0 {
			@Override public final RecyclerView invoke() {
				return (RecyclerView) findViewById(R.id.lst_timeline);
			}
			RecyclerViewProvider() {
				super(0);
			}
		}
		RecyclerViewProvider provider = new RecyclerViewProvider();
		recyclerLazy = LazyKt.lazy(provider);

		AdapterFactory factory = new AdapterFactory(context);
		adapterLazy = LazyKt.lazy(factory);
	}

	/**
	 * findViewById runs on first access and its result, even null, is kept, so this must not be
	 * called before the children exist.
	 */
	public final RecyclerView getLstTimeLine() {
		return (RecyclerView) recyclerLazy.getValue();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attaches the layout manager, adapter and touch blocker once the lst_timeline child
		// exists.
		setupRecyclerView();
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker c) {
			this();
		}

		private Companion() {

		}
	}
}
