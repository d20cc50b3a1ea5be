/*
 * Handles a FileTask; handling may throw an IOException.
 */
package oblanex;

import java.io.IOException;

public interface FileHandler {
    void handle(FileTask task) throws IOException;
}
