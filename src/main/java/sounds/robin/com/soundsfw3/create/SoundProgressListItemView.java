/*
 * Binds a ProgressModel to a list row: the model's height becomes the height of the inner progress
 * view, and its disabled flag picks which of two tint colors that view gets. The inner view and
 * both colors are resolved in onFinishInflate, so binding only works after inflation; before it,
 * getProgressChild throws UninitializedPropertyAccessException.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import adapter.ItemBinder;
import adapter.ListItem;

import progress.ProgressModel;

/* Progress list item */
public final class SoundProgressListItemView extends FrameLayout implements ItemBinder {
	public View progressChild;

	private int bgColor;
	private int bgColorDisabled;

	public SoundProgressListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Items of any other ListItem type fail this cast with ClassCastException.
	 */
	@Override public void bind(@NonNull ListItem item) {
		//noinspection unchecked
		bindModel((ProgressModel) item);
	}

	public void bindModel(@NonNull ProgressModel model) {
		// This writes into the child's existing layout params object, so the child must already
		// have params when it is bound.
		getProgressChild().getLayoutParams().height = model.getHeight();
		if (model.isDisabled()) {
			getProgressChild().setBackgroundTintList(ColorStateList.valueOf(bgColorDisabled));
		} else {
			getProgressChild().setBackgroundTintList(ColorStateList.valueOf(bgColor));
		}
	}

	@NonNull
	public View getProgressChild() {
		View view = this.progressChild;
		if (view != null) {
			return view;
		}
		Intrinsics.throwUninitializedPropertyAccessException("progressChild");
		return null;
	}

	public int getBgColor() {
		return this.bgColor;
	}
	public int getBgColorDisabled() {
		return this.bgColorDisabled;
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		setProgressChild(findViewById(R.id.progress));
		// Colors read here replace any values passed earlier to setBgColor or setBgColorDisabled.
		this.bgColor = getContext().getResources().getColor(R.color.bg_sound_progress_listitem);
		this.bgColorDisabled = getContext().getResources().getColor(R.color.bg_sound_progress_listitem_disabled);
	}

	public void setBgColor(int i) {
		this.bgColor = i;
	}

	public void setBgColorDisabled(int i) {
		this.bgColorDisabled = i;
	}

	public void setProgressChild(@NonNull View view) {
		this.progressChild = view;
	}

	public SoundProgressListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Bit 2 of the mask replaces attrs with null and bit 4 replaces defStyle with 0, so a mask of
	 * 6 ends up calling this(context, null, 0).
	 */
	public SoundProgressListItemView(Context context, AttributeSet attrs, int defStyle, int i3, DefaultConstructorMarker marker) {
		this(context, (i3 & 2) != 0 ? null : attrs, (i3 & 4) != 0 ? 0 : defStyle);
	}
}
