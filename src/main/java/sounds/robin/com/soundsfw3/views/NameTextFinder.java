/*
 * Looks up the R.id.txt_name text view in a SoundsListitemView, where it shows the sound's name;
 * the lookup result is cached by the lazy txtName field.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.TextView;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameTextFinder extends Lambda<TextView> implements Function0<TextView> {
    final SoundsListitemView view;

    @Override
    public final TextView invoke() {
        return (TextView) view.findViewById(R.id.txt_name);
    }

    NameTextFinder(SoundsListitemView view) {
        super(0);
        this.view = view;
    }
}
