package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Shows a list of items, inflating for each the layout mapped to its class. The adapter shows the
 * given list object itself, so changes to it show after a notify call.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Map<Class, Integer> layouts;
    private List items;

    public ItemAdapter(Context context, Map<Class, Integer> layouts, List items) {
        this.inflater = LayoutInflater.from(context);
        this.layouts = layouts;
        this.items = items;
    }

    public void setItems(List items) {
        // Replaces the list as a whole and rebinds every row, with no per-row animation.
        this.items = items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly; a
        // class with no entry throws NullPointerException on unboxing.
        return layouts.get(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View view = inflater.inflate(layoutId, parent, false);
        // An empty anonymous subclass, because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row whose root view isn't an ItemView is shown as inflated, unbound.
        if (holder.itemView instanceof ItemView) {
            ((ItemView) holder.itemView).bind((ItemModel) items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
