/*
 * A single shared zero-argument Kotlin function that does nothing and returns Unit. Each reorder
 * list item receives it as one of its actions.
 */
package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReorderNoopAction extends Lambda implements Function0 {

    public static final ReorderNoopAction instance = new ReorderNoopAction();

    ReorderNoopAction() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
