package crashcommon;

import crashfiles.ReportFiles;

/** Deletes a crash session's report files once the session has been sent. */
public final class SessionCleaner {
    public final ReportFiles reportFiles;

    /**
     * Holds the folders a sent session's files are deleted from.
     */
    public SessionCleaner(ReportFiles reportFiles) {
        this.reportFiles = reportFiles;
    }
}
