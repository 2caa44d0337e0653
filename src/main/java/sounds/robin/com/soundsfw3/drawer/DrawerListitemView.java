/*
 * Row view for drawer list items: bind rejects a null item with NullPointerException, casts it to
 * DrawerModel and passes it with its position to bindItem, and onFinishInflate lets ButterKnife
 * bind this view once its children are inflated.
 */
package sounds.robin.com.soundsfw3.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

import adapter.IndexedBinder;
import adapter.ListItem;

import drawermodel.DrawerModel;

public class DrawerListitemView extends LinearLayout implements IndexedBinder {
	@Override public void bind(@NonNull ListItem listItem, int i) {
		Objects.requireNonNull(listItem);
		bindItem((DrawerModel) listItem, i);
	}

	public void bindItem(DrawerModel drawerModel, int i) {
		throw null;
	}

	public DrawerListitemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		butterknife.ButterKnife.bind(this);
	}
}
