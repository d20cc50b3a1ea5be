/*
 * Supplies one value; Providers.lazy computes it once, then keeps it.
 */
package core;

public interface Lazy<T> {
    T get();
}
