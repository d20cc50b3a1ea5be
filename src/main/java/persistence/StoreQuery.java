package persistence;

/** A query run inside the store's guard. */
public interface StoreQuery {
    /**
     * The result comes back untyped; callers cast it to what the query returns.
     */
    Object runQuery();
}
