package protocol;

import java.util.List;
import java.util.Map;

/** The requests uploaded together, each a map of JSON field names to values. */
public final class BatchRequest {
    /**
     * Encoded as the JSON field logRequest, an array holding these maps.
     */
    public final List<Map<String, Object>> logRequest;

    public BatchRequest(List<Map<String, Object>> logRequest) {
        this.logRequest = logRequest;
    }
}
