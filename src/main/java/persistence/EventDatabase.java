package persistence;

import java.util.Objects;

/** The event store's types: a function applied to a query's result, and one metadata entry of an event. */
public final class EventDatabase {
    private EventDatabase() {
    }

    public interface Function<T, U> {
        U apply(T input);
    }

    public static final class MetadataEntry {
        public final String key;

        public final String value;

        public MetadataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            // key must be non-null; value may be null and is compared with Objects.equals.
            return other instanceof MetadataEntry && key.equals(((MetadataEntry) other).key)
                    && Objects.equals(value, ((MetadataEntry) other).value);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal entries share a hash.
            return Objects.hash(key, value);
        }
    }
}
