package core;

public final class Providers {
    private Providers() {
    }

    /** A Lazy that asks the provider once, on its first get(), and keeps the answer. */
    public static <T> Lazy<T> lazy(final Provider<T> provider) {
        return new Lazy<T>() {
            private boolean done;
            private T value;

            // Synchronized so concurrent first calls ask the provider once. A null answer is kept
            // as well, since done tracks it.
            @Override
            public synchronized T get() {
                if (!done) {
                    // If the provider throws, done stays false and the next get asks again.
                    value = provider.get();
                    done = true;
                }
                return value;
            }
        };
    }
}
