/*
 * A single shared one-argument Kotlin function that takes a Boolean, does nothing and returns
 * Unit. The reorder screen passes it to each list item wherever a Boolean callback is required.
 */
package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoopBooleanCallback extends Lambda implements Function1 {

    public static final NoopBooleanCallback instance = new NoopBooleanCallback();

    NoopBooleanCallback() {
        super(1);
    }

    public final void invoke(boolean z) {
    }

    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }
}
