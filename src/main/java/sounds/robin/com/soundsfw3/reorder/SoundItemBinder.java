/*
 * A single shared one-argument Kotlin function that takes a SoundsListitemView, only checks that
 * the argument is non-null, and returns Unit. The reorder screen gives it to each list item as
 * that item's binder.
 */
package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sounds.robin.com.soundsfw3.views.SoundsListitemView;

final class SoundItemBinder extends Lambda implements Function1 {

    public static final SoundItemBinder instance = new SoundItemBinder();

    SoundItemBinder() {
        super(1);
    }

    public final void bindItem(SoundsListitemView soundsListitemView) {
        Intrinsics.checkNotNullParameter(soundsListitemView, "it");
    }

    @Override
    public Object invoke(Object o) {
        bindItem((SoundsListitemView) o);
        return Unit.INSTANCE;
    }
}
