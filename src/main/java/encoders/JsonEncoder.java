package encoders;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import protocol.BatchRequest;

/** Writes a batch as {"logRequest": [...]}, one JSON object a request. */
public final class JsonEncoder {
    public void encode(BatchRequest request, Writer writer) throws IOException {
        // The whole string is built first, so a failed encoding writes nothing to writer.
        String json;
        try {
            json = new JSONStringer().object()
                    .key("logRequest").value(new JSONArray(request.logRequest))
                    .endObject().toString();
        } catch (JSONException e) {
            // JSON has no NaN or infinite numbers.
            throw new EncodingException("Couldn't encode the batch", e);
        }
        // An IOException from the writer reaches the caller unwrapped.
        writer.write(json);
        // The caller closes only the stream beneath the writer.
        writer.flush();
    }
}
