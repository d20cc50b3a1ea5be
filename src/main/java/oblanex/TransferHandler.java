/*
 * Handles a TransferTask; handling may throw an IOException.
 */
package oblanex;

import java.io.IOException;

public interface TransferHandler {
    void handle(TransferTask task) throws IOException;
}
