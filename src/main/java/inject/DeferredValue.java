package inject;

/** A value that may become available later; its handler is given a provider of it then. */
public interface DeferredValue<T> {
    interface Handler<T> {
        /**
         * Receives a provider rather than the value, so reading the value can wait.
         */
        void handle(ValueProvider<T> provider);
    }
}
