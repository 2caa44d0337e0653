/*
 * Holds a section header's title, a title-click callback and a secondary button's text and
 * callback, all fixed at construction; SoundsFragment passes a no-op for the title click.
 */
package items;

import binding.BindableItem;
import kotlin.jvm.functions.Function0;

/**
 * A section title of the sounds grid, with an optional secondary button.
 */
public final class GridHeaderItem implements BindableItem {
    private final String title;
    /**
     * Kotlin callbacks with no arguments, kept for the header row to call on clicks.
     */
    private final Function0 onClick;
    private final String secondaryText;
    private final Function0 onSecondaryClick;

    public GridHeaderItem(String title, Function0 onClick, String secondaryText, Function0 onSecondaryClick) {
        this.title = title;
        this.onClick = onClick;
        this.secondaryText = secondaryText;
        this.onSecondaryClick = onSecondaryClick;
    }

    public String getTitle() {
        return title;
    }

    public Function0 getOnClick() {
        return onClick;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public Function0 getOnSecondaryClick() {
        return onSecondaryClick;
    }
}
