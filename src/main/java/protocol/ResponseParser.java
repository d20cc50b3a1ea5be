package protocol;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the server's JSON answer, {"nextRequestWaitMillis": n} (n may be a number or a string). */
public final class ResponseParser {
    private ResponseParser() {
    }

    public static ServerResponse parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Lines are joined with no breaks between them, which JSON does not need.
            text.append(line);
        }
        try {
            // getLong also takes a numeric string, e.g. "2500" gives 2500; a missing field throws
            // JSONException.
            return new ServerResponse(new JSONObject(text.toString()).getLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            // The text goes into the message so it shows what arrived.
            throw new IOException("Unreadable response: " + text, e);
        }
    }
}
