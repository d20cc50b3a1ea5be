package crashfiles;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the report files of one session: their names are its id, or start with it and a
 * separator, so that session "s1" doesn't take the files of "s10".
 */
public final class SessionFileFilter implements FilenameFilter {
    private final String sessionId;

    public SessionFileFilter(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean accept(File dir, String name) {
        // With id "s1", the names "s1" and "s1_log" match, but "s10" and "s1a" do not.
        return name.startsWith(sessionId) && (name.length() == sessionId.length()
                || !Character.isLetterOrDigit(name.charAt(sessionId.length())));
    }
}
