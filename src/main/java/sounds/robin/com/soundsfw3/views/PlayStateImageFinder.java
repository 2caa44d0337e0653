/*
 * Looks up the R.id.img_play_state image in a SoundsListitemView, which sets it to a pause or play
 * drawable by playing state; the lazy imgPlayState field caches the result.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ImageView;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayStateImageFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final SoundsListitemView view;

    @Override
    public final ImageView invoke() {
        return (ImageView) view.findViewById(R.id.img_play_state);
    }

    PlayStateImageFinder(SoundsListitemView view) {
        super(0);
        this.view = view;
    }
}
