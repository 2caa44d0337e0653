/*
 * Looks up the R.id.prg_loading progress bar in a SoundsListitemView; the view keeps it in the
 * lazy prgDuration field and sets its percentage progress there.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ProgressBar;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadingBarFinder extends Lambda<ProgressBar> implements Function0<ProgressBar> {
    final SoundsListitemView view;

    @Override
    public final ProgressBar invoke() {
        return (ProgressBar) view.findViewById(R.id.prg_loading);
    }

    LoadingBarFinder(SoundsListitemView view) {
        super(0);
        this.view = view;
    }
}
