/*
 * Looks up the R.id.btn_loop button in a SoundsListitemView; the lazy btnLoop field runs it once,
 * on the first bind.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.Button;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoopButtonFinder extends Lambda<Button> implements Function0<Button> {
    final SoundsListitemView view;

    @Override
    public final Button invoke() {
        return (Button) view.findViewById(R.id.btn_loop);
    }

    LoopButtonFinder(SoundsListitemView view) {
        // Arity 0, matching Function0.
        super(0);
        this.view = view;
    }
}
