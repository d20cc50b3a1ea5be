package crashcommon;

/** The outcome of sending one crash session. */
public interface SessionResult {
    /**
     * SessionFileFilter matches report file names against this id.
     */
    String getSessionId();
}
