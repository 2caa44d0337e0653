package recycler;

/**
 * An item shown by ItemAdapter; its class picks the row layout.
 */
public interface ItemModel {
}
