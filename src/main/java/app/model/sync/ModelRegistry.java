package app.model.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK's models by use case: checks the age of a stored set, fetches new ones from the
 * model server, loads them and applies them.
 */
public final class ModelRegistry {

  /** A stored set of models stays valid for this long after it was fetched. */
  public static final long MODEL_REFRESH_PERIOD_MS = 3 * 24 * 60 * 60 * 1000L;

  /** System property holding the address of the model server. */
  public static final String URL_PROPERTY = "model.sync.url";

  /**
   * Written by loadModels and read by applyModels, both under the class lock. It is never handed
   * out directly.
   */
  private static final Map<String, JSONObject> loadedModels = new HashMap<>();
  /**
   * Volatile so readers without the lock see each newly applied map. It is always replaced whole
   * with an unmodifiable copy and never changed in place.
   */
  private static volatile Map<String, JSONObject> activeModels = Collections.emptyMap();

  private ModelRegistry() {}

  /** True when a set stored at {@code timestamp} is younger than the refresh period. */
  public static boolean isValidTimestamp(long timestamp) {
    // A timestamp of 0 counts as never fetched. The period is 72 hours, so a set stored 71 hours
    // ago is valid and one stored 72 hours ago is not.
    return timestamp != 0 && System.currentTimeMillis() - timestamp < MODEL_REFRESH_PERIOD_MS;
  }

  /**
   * Asks the model server for {"data": [{"use_case": ..., ...}, ...]} and answers the entries keyed
   * by use case, or null when nothing usable comes back.
   */
  public static JSONObject fetchModels() {
    String address = System.getProperty(URL_PROPERTY);
    // With no server address set, nothing is fetched.
    if (address == null) {
      return null;
    }
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
        }
        JSONArray data = new JSONObject(out.toString("UTF-8")).optJSONArray("data");
        JSONObject models = new JSONObject();
        // A missing or non-array "data" leaves the result empty, so the method answers null.
        for (int i = 0; data != null && i < data.length(); i++) {
          JSONObject model = data.optJSONObject(i);
          if (model != null && model.optString("use_case").length() > 0) {
            // A later entry with the same use case replaces an earlier one.
            models.put(model.getString("use_case"), model);
          }
        }
        return models.length() == 0 ? null : models;
      } finally {
        connection.disconnect();
      }
    } catch (IOException | JSONException e) {
      // Network and parse failures both answer null, as an empty answer does.
      return null;
    }
  }

  /** Replaces the loaded models with those in {@code models}, keyed by use case. */
  public static synchronized void loadModels(JSONObject models) {
    loadedModels.clear();
    for (Iterator<String> keys = models.keys(); keys.hasNext(); ) {
      String useCase = keys.next();
      JSONObject model = models.optJSONObject(useCase);
      // Entries whose value is not a JSON object are dropped.
      if (model != null) {
        loadedModels.put(useCase, model);
      }
    }
  }

  /** Puts the loaded models in force. */
  public static synchronized void applyModels() {
    // A copy, so a later loadModels leaves the models in force alone until applyModels runs again.
    activeModels = Collections.unmodifiableMap(new HashMap<>(loadedModels));
  }

  /** The models in force, keyed by use case. */
  public static Map<String, JSONObject> getActiveModels() {
    return activeModels;
  }
}
