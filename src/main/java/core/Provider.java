/*
 * Supplies a value; Providers.lazy calls get() at most once.
 */
package core;

public interface Provider<T> {
    T get();
}
