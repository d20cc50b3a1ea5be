/*
 * Keeps a progress value per pack name; resetting a pack stores 0.0 for it under the tracker's
 * lock.
 */
package oblanex;

import java.util.HashMap;
import java.util.Map;

public final class ProgressTracker {
    public final Map<String, Double> progressByPack = new HashMap<String, Double>();

    public final synchronized void resetProgress(String packName) {
        this.progressByPack.put(packName, 0.0);
    }
}
