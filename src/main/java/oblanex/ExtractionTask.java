package oblanex;

/** One step of a pack's extraction; its kind is its class. */
public class ExtractionTask {
    /**
     * The pack session this step belongs to; it never changes after construction.
     */
    public final int packId;

    public ExtractionTask(int packId) {
        this.packId = packId;
    }
}
