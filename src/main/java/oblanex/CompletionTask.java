package oblanex;

/** A step whose work the CompletionHandler's delegate does with kind, payload and extra. */
public class CompletionTask extends ExtractionTask {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public CompletionTask(int packId, int kind, Object payload, Object extra) {
        super(packId);
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }
}
