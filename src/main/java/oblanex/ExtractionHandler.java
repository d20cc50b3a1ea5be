/*
 * Handles an ExtractionStep; handling may throw an IOException.
 */
package oblanex;

import java.io.IOException;

public interface ExtractionHandler {
    void handle(ExtractionStep task) throws IOException;
}
