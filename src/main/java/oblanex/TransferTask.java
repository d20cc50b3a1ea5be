/*
 * A step kind told apart by its class; holds only packId.
 */
package oblanex;

public class TransferTask extends ExtractionTask {
    public TransferTask(int packId) {
        super(packId);
    }
}
