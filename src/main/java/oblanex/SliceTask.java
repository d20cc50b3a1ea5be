/*
 * A step kind told apart by its class; holds only packId.
 */
package oblanex;

public class SliceTask extends ExtractionTask {
    public SliceTask(int packId) {
        super(packId);
    }
}
