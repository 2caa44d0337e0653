/*
 * Looks up the R.id.btn_extra button inside a SoundsListitemView; the view wraps it in
 * LazyKt.lazy, so the lookup runs on first access.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.Button;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExtraButtonFinder extends Lambda<Button> implements Function0<Button> {
    final SoundsListitemView view;

    @Override
    public final Button invoke() {
        return (Button) view.findViewById(R.id.btn_extra);
    }

    ExtraButtonFinder(SoundsListitemView view) {
        // Arity 0, matching Function0.
        super(0);
        this.view = view;
    }
}
