package oblanex;

/** A step whose work the PatchHandler's delegate does with kind, target and payload. */
public class PatchTask extends ExtractionTask {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * All fields are final and kept as given; nothing checks kind or nulls.
     */
    public PatchTask(int packId, int kind, Object target, Object payload) {
        super(packId);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
