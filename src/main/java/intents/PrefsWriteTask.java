package intents;

import android.content.SharedPreferences;

/**
 * A list of strings to keep under one preference key, each followed by the separator; a
 * BackgroundTask (kind 2) writes it.
 */
public class PrefsWriteTask {
    public final SharedPreferences prefs;
    public final String key;
    public final Iterable<String> values;
    /**
     * Added after every value, the last one too: "a" and "b" with "," give "a,b,".
     */
    public final String separator;

    public PrefsWriteTask(SharedPreferences prefs, String key, Iterable<String> values, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.values = values;
        this.separator = separator;
    }
}
