package sounds.robin.com.soundsfw3.create;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import progress.TimelineItem;

/**
 * Selects the timeline labels from a list of timeline items.
 */
final class TimelineItemSelector extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final TimelineItemSelector INSTANCE = new TimelineItemSelector();

    TimelineItemSelector() {
        // The 1 given to Lambda is the arity: invoke takes one argument.
        super(1);
    }

    @Override
    public Boolean invoke(Object item) {
        // Null is never an instance, so null items are left out.
        return item instanceof TimelineItem;
    }
}
