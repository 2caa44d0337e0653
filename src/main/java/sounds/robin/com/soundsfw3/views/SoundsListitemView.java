/*
 * Row view for one sound: bindModel copies a SoundListItem's state into child views and routes
 * taps to its callbacks. Children are fetched through Finder objects in Kotlin lazy holders, so
 * each findViewById runs once, on first access after inflation.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.robinvanrodeman.sheep.R;

import java.util.Objects;

import sound.CustomSound;
import sound.Sound;
import binding.BindableItem;
import binding.BindableView;
import listitems.SoundListItem;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SoundsListitemView extends FrameLayout implements BindableView {
    private final String TAG;

    private SoundListItem model;

    /**
     * getValue runs the finder on first call and then returns the cached view.
     */
    private final Lazy txtName;
    private final Lazy prgDuration;
    private final Lazy frmProgress;
    private final Lazy frmRecord;
    private final Lazy btnLoop;
    private final Lazy btnOverflow;
    private final Lazy imgPlayState;

    public SoundsListitemView(Context context, AttributeSet attrs) {
        // requireNonNull throws NullPointerException for a null context before the FrameLayout
        // constructor runs.
        super(Objects.requireNonNull(context), attrs);
        TAG = "SoundsListitemView";
        // Only the holders are built here; no lookup happens until a getter runs, so construction
        // works before child views exist.
        txtName = LazyKt.lazy(new NameTextFinder(this));
        prgDuration = LazyKt.lazy(new LoadingBarFinder(this));
        frmProgress = LazyKt.lazy(new PlayerFrameFinder(this));
        frmRecord = LazyKt.lazy(new RecordFrameFinder(this));
        btnLoop = LazyKt.lazy(new LoopButtonFinder(this));
        btnOverflow = LazyKt.lazy(new ExtraButtonFinder(this));
        imgPlayState = LazyKt.lazy(new PlayStateImageFinder(this));
        init();
    }

    private void init() {
    }

    public final void reset() {
    }

    @Override
    public void bind(BindableItem item, int i) {
        bindModel((SoundListItem) item, i);
    }

    public void bindModel(SoundListItem model, int i) {
        this.model = model;

        Sound sound = model.getSound();
        // Non-custom sounds map to null here and always take the player branch below.
        CustomSound customSound = sound instanceof CustomSound ? (CustomSound) sound : null;
        // A custom sound with zero duration shows the record controls instead of the player.
        if (customSound != null && customSound.getDuration() == 0) {
            getFrmProgress().setVisibility(View.GONE);
            getFrmRecord().setVisibility(View.VISIBLE);

            getBtnLoop().setVisibility(View.GONE);
            getBtnOverflow().setVisibility(View.GONE);
        } else {
            getFrmProgress().setVisibility(View.VISIBLE);
            getFrmRecord().setVisibility(View.GONE);

            getBtnLoop().setVisibility(View.VISIBLE);
            getBtnOverflow().setVisibility(View.VISIBLE);
        }

        getTxtName().setText(model.getSound().getName());
        // Activated marks the loop button as on when the item is looping.
        getBtnLoop().setActivated(model.isLooping());

        setBackgroundTintList(ColorStateList.valueOf(model.getColor()));
        // The lambdas capture this bind's model argument, so taps report that item until the next
        // bind replaces them.
        setOnClickListener(view -> model.getOnClick().invoke(this));
        setOnLongClickListener(view -> {
            model.getOnLongClick().invoke();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });

        // Sends the negated current flag: an item with isLooping true yields invoke(false); the
        // button's look only changes once a new item is bound.
        getBtnLoop().setOnClickListener(view -> model.getOnLoopToggle().invoke(!model.isLooping()));
        getBtnOverflow().setOnClickListener(view -> model.getOnOverflowClick().invoke());

        getImgPlayState().setImageResource(model.isPlaying() ? R.drawable.pause : R.drawable.play_arrow);

        // Progress is scaled by 100 and truncated, e.g. 0.456 gives (int) 45.6 = 45.
        getPrgDuration().setProgress((int) (100 * model.getProgress()));
    }

    private Button getBtnLoop() {
        return (Button) btnLoop.getValue();
    }

    private Button getBtnOverflow() {
        return (Button) btnOverflow.getValue();
    }

    private FrameLayout getFrmProgress() {
        return (FrameLayout) frmProgress.getValue();
    }

    private FrameLayout getFrmRecord() {
        return (FrameLayout) frmRecord.getValue();
    }

    private ImageView getImgPlayState() {
        return (ImageView) imgPlayState.getValue();
    }

    private ProgressBar getPrgDuration() {
        return (ProgressBar) prgDuration.getValue();
    }

    private TextView getTxtName() {
        return (TextView) txtName.getValue();
    }
}
