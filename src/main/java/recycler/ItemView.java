package recycler;

/**
 * A row view that ItemAdapter binds to its item.
 */
public interface ItemView<T extends ItemModel> {
    /**
     * position is the adapter position at the time of binding.
     */
    void bind(T item, int position);
}
