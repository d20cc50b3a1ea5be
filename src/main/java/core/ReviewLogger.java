package core;

import android.util.Log;

import java.util.Locale;

/**
 * A logger for one tag: each line goes to android.util.Log under that tag; printf-style arguments,
 * when given, are formatted into the message.
 */
public class ReviewLogger {
    private final String tag;

    public ReviewLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String format, Object... args) {
        // With no arguments the text is logged as it is, so a literal % is safe. Locale.US fixes
        // how digits and separators are formatted.
        Log.w(tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
