package sounds.robin.com.soundsfw3.create;

import android.content.Context;

import androidx.annotation.NonNull;

import com.robinvanrodeman.sheep.R;

import dc.Lambda;

import java.util.ArrayList;
import java.util.Map;

import adapter.ItemAdapter;

import progress.DividerItem;
import progress.TimelineItem;

import pb.TuplesKt;

import qb.MapsKt;

import cc.Function0;

/**
 * Creates the timeline adapter on first use. Each item class is mapped to the layout inflated for
 * it.
 */
final class AdapterFactory extends Lambda implements Function0 {
	@NonNull
	final Context context;

	@Override
	@NonNull
	public final ItemAdapter invoke() {
		Map layouts = MapsKt.i(TuplesKt.to(TimelineItem.class, R.layout.view_progress_timeline_listitem), TuplesKt.to(DividerItem.class, R.layout.view_progress_timeline_listitem_divider));
		// The adapter starts empty, and setHistogramItems fills it later.
		return new ItemAdapter(this.context, layouts, new ArrayList());
	}

	AdapterFactory(Context context) {
		super(0);
		this.context = context;
	}
}
