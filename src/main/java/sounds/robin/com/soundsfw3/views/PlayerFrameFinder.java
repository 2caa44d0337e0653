/*
 * Looks up the R.id.frm_player frame in a SoundsListitemView, held by the lazy frmProgress field
 * and shown unless the sound is a zero-duration custom sound.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.FrameLayout;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerFrameFinder extends Lambda<FrameLayout> implements Function0<FrameLayout> {
    final SoundsListitemView view;

    @Override
    public final FrameLayout invoke() {
        return (FrameLayout) view.findViewById(R.id.frm_player);
    }

    PlayerFrameFinder(SoundsListitemView view) {
        super(0);
        this.view = view;
    }
}
