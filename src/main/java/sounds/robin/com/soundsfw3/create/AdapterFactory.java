/*
 * Builds, on demand, the adapter behind the sound progress timeline: invoke maps TimelineItem to
 * the timeline list item layout and DividerItem to the divider layout, and starts the adapter with
 * an empty list that later setItems calls fill.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;

import androidx.annotation.NonNull;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Map;

import recycler.ItemAdapter;

import progress.DividerItem;
import progress.TimelineItem;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

final class AdapterFactory extends Lambda implements Function0 {
	@NonNull
	final Context context;

	@Override
	@NonNull
	public final ItemAdapter invoke() {
		Map layouts = MapsKt.mapOf(TuplesKt.to(TimelineItem.class, R.layout.view_progress_timeline_listitem), TuplesKt.to(DividerItem.class, R.layout.view_progress_timeline_listitem_divider));
		return new ItemAdapter(this.context, layouts, new ArrayList());
	}

	AdapterFactory(Context context) {
		// The arity 0 passed to Lambda matches Function0, whose invoke takes no arguments.
		super(0);
		this.context = context;
	}
}
