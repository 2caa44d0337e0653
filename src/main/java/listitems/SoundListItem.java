/*
 * Carries one sound row's data for the grid: the sound, its display color, its click callbacks,
 * and the changeable looping, playing and progress values. SoundsFragment changes those three
 * values and then asks the adapter to redraw the row, so the row view reads them again on each
 * bind.
 */
package listitems;

import binding.BindableItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import sound.Sound;

/**
 * A sound row: the sound, its actions, and its playing state.
 */
public final class SoundListItem implements BindableItem {
    private final Sound sound;
    /**
     * Kotlin callbacks: onClick and onLoopToggle take one argument, the long click and overflow
     * click take none; SoundsFragment wires them to playback, looping and the actions dialog.
     */
    private final Function1 onClick;
    private final Function0 onLongClick;
    private final Function1 onLoopToggle;
    private final Function0 onOverflowClick;
    /**
     * A color int, not a resource id; SoundsFragment resolves it before construction.
     */
    private final int color;
    private boolean looping;
    private boolean playing;
    private float progress;
    /**
     * SoundsFragment passes null here, so rows of the sounds grid have no drag listener.
     */
    private final DragHandleListener dragListener;

    public SoundListItem(Sound sound, Function1 onClick, Function0 onLongClick, Function1 onLoopToggle,
                         Function0 onOverflowClick, int color, boolean looping, boolean playing, float progress,
                         DragHandleListener dragListener) {
        this.sound = sound;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onLoopToggle = onLoopToggle;
        this.onOverflowClick = onOverflowClick;
        this.color = color;
        this.looping = looping;
        this.playing = playing;
        this.progress = progress;
        this.dragListener = dragListener;
    }

    public Sound getSound() {
        return sound;
    }

    public Function1 getOnClick() {
        return onClick;
    }

    public Function0 getOnLongClick() {
        return onLongClick;
    }

    public Function1 getOnLoopToggle() {
        return onLoopToggle;
    }

    public Function0 getOnOverflowClick() {
        return onOverflowClick;
    }

    public int getColor() {
        return color;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Playback progress as a fraction from 0 to 1.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public DragHandleListener getDragListener() {
        return dragListener;
    }
}
