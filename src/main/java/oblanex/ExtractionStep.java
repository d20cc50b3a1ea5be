/*
 * An ExtractionTask kind that carries nothing but its pack id.
 */
package oblanex;

public class ExtractionStep extends ExtractionTask {
    public ExtractionStep(int packId) {
        super(packId);
    }
}
