package logging;

import android.util.Log;

/** Log lines of the event transport. */
public final class TransportLog {
    private TransportLog() {
    }

    public static void debug(String tag, String format, Object arg) {
        // Formatting runs only when DEBUG is loggable for the tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    /** Logs the line of the caller that was reached. */
    public static void trace(String tag) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            // Element 1 is trace's caller, since element 0 is trace itself.
            Log.v(tag, String.valueOf(new Throwable().getStackTrace()[1]));
        }
    }
}
