package oblanex;

/** Hands the extractor loop its next task; null when there is none. */
public interface TaskSource {
    /**
     * Null means no task for now; callers must check before use.
     */
    ExtractionTask next();
}
