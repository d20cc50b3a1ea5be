/*
 * Handles a SliceTask; handling may throw an IOException.
 */
package oblanex;

import java.io.IOException;

public interface SliceHandler {
    void handle(SliceTask task) throws IOException;
}
