package util;

/**
 * Static helper only; each call makes a new builder.
 */
public final class TextJoiner {

    /**
     * Starts a builder with text followed by separator, so a caller appends the last part, e.g.
     * "05 Mar 2024" and ", " then "Tuesday".
     */
    public static StringBuilder join(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }
}
