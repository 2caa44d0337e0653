package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robinvanrodeman.sheep.R;

import binding.BindableItem;
import binding.BindableView;
import items.GridHeaderItem;
import kotlin.jvm.functions.Function0;

public final class GridHeaderListItemView extends LinearLayout implements BindableView {
    private TextView txtTitle;
    private Button btnSecondary;

    public GridHeaderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     *
     * <p>Even if the subclass overrides onFinishInflate, they should always be
     * sure to call the super method, so that we get called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up once, after inflation; bindModel uses these fields, so binding
        // earlier would dereference null.
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnSecondary = (Button) findViewById(R.id.btn_secondary);
    }

    @Override
    public void bind(BindableItem item, int i) {
        bindModel((GridHeaderItem) item, i);
    }

    public void bindModel(GridHeaderItem model, int i) {
        txtTitle.setText(model.getTitle());
        // A click anywhere on the row runs the header's main action; the secondary button has its
        // own listener.
        setOnClickListener(view -> model.getOnClick().invoke());

        // A null secondary text hides the button, and the text is still set to "" so a reused view
        // drops stale text.
        btnSecondary.setVisibility(model.getSecondaryText() == null ? View.GONE : View.VISIBLE);
        String secondaryText = model.getSecondaryText();
        btnSecondary.setText(secondaryText == null ? "" : secondaryText);
        btnSecondary.setOnClickListener(view -> {
            // The secondary callback is optional and read at click time; when null, the click does
            // nothing.
            Function0 onSecondaryClick = model.getOnSecondaryClick();
            if (onSecondaryClick != null) {
                onSecondaryClick.invoke();
            }
        });
    }
}
