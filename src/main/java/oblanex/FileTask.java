/*
 * An ExtractionTask kind holding only the pack id it concerns.
 */
package oblanex;

public class FileTask extends ExtractionTask {
    public FileTask(int packId) {
        super(packId);
    }
}
