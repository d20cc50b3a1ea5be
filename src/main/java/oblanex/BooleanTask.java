package oblanex;

/**
 * A yes/no step on one session of the store: flag 1 marks the session failed, flag 0 asks whether
 * it is marked failed. A session the store does not know is an ExtractionException.
 */
public class BooleanTask {
    public final TaskDispatcher dispatcher;
    public final int sessionId;
    public final int flag;

    public BooleanTask(TaskDispatcher dispatcher, int sessionId, int flag) {
        this.dispatcher = dispatcher;
        this.sessionId = sessionId;
        this.flag = flag;
    }

    Boolean run() {
        Integer stored = dispatcher.statuses.get(sessionId);
        if (stored == null) {
            throw new ExtractionException("Unknown session " + sessionId, sessionId);
        }
        // Any flag other than 1 only asks. Marking failed answers true whatever the earlier status
        // was.
        if (flag == 1) {
            dispatcher.statuses.put(sessionId, TaskDispatcher.STATUS_FAILED);
            return true;
        }
        return stored == TaskDispatcher.STATUS_FAILED;
    }
}
