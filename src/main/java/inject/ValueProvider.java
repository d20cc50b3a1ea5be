/*
 * Supplies a value; DeferredValue handlers are given one later.
 */
package inject;

public interface ValueProvider<T> {
    T get();
}
