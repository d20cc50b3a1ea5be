/*
 * Tests ModelSyncTask against a local HTTP server whose status and body each test sets and whose
 * requests are counted. setUp points ModelRegistry's URL property at that server and gives
 * SdkState an application context, which opens the preferences file where the stored models and
 * their request time are kept; tearDown undoes both. The four tests cover a recent stored set used
 * with no request, a missing or stale set fetched and stored, a server error that changes nothing,
 * and a task flagged by CrashGuard that does nothing.
 */
package app.model.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import crashguard.CrashGuard;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkcore.SdkState;

@RunWith(RobolectricTestRunner.class)
public class ModelSyncTest {

  private HttpServer server;
  /**
   * Counts every request the handler serves, so tests can assert how many fetches a run made (0, 1
   * or 2).
   */
  private final AtomicInteger requests = new AtomicInteger();
  /**
   * Volatile because the server's own thread reads these while the test thread changes them
   * between runs.
   */
  private volatile int status = 200;
  private volatile String body = "";
  private SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system choose a free loopback port, and a backlog of 0 takes the system
    // default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.incrementAndGet();
      // The body is read at each request, so a new value set between two runs changes the next
      // answer.
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    // Cleared in tearDown so a stopped server's address does not carry into later tests.
    System.setProperty(ModelRegistry.URL_PROPERTY,
        "http://127.0.0.1:" + server.getAddress().getPort() + "/model_asset");
    SdkState.applicationContext = RuntimeEnvironment.getApplication();
    // The tests seed and read the stored models through this file, so its name must match the one
    // the sync code writes.
    prefs = SdkState.applicationContext.getSharedPreferences(
        "com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE);
  }

  @After
  public void tearDown() {
    server.stop(0);
    System.clearProperty(ModelRegistry.URL_PROPERTY);
    SdkState.applicationContext = null;
  }

  private void store(String models, long timestamp) {
    // commit writes synchronously, so the values are in place before the task reads them.
    prefs.edit().putString("models", models).putLong("model_request_timestamp", timestamp).commit();
  }

  private static String version(String useCase) {
    // Throws if the use case is not active, which fails the test; optString yields an empty string
    // when version_id is absent.
    return ModelRegistry.getActiveModels().get(useCase).optString("version_id");
  }

  @Test
  public void storedValidModelsAreAppliedWithoutAskingTheServer() {
    // One minute old, which the test expects to count as recent enough to skip the server.
    store("{\"MTML\":{\"use_case\":\"MTML\",\"version_id\":\"stored\"}}",
        System.currentTimeMillis() - 60_000);

    new ModelSyncTask().run();

    assertEquals(0, requests.get());
    assertEquals("stored", version("MTML"));
  }

  @Test
  public void missingOrStaleModelsAreFetchedStoredAndApplied() throws Exception {
    // The second entry has no use_case, and the size check below shows that such entries are
    // dropped.
    body = "{\"data\":[{\"use_case\":\"MTML\",\"version_id\":\"1\"},{\"version_id\":\"x\"}]}";
    new ModelSyncTask().run();

    assertEquals(1, requests.get());
    assertEquals("1", version("MTML"));
    assertEquals(1, ModelRegistry.getActiveModels().size());
    long first = prefs.getLong("model_request_timestamp", 0);
    assertTrue(ModelRegistry.isValidTimestamp(first));
    assertEquals("1", new JSONObject(prefs.getString("models", null))
        .getJSONObject("MTML").getString("version_id"));

    // One millisecond past the refresh period, so this timestamp counts as stale and forces a
    // second fetch.
    long stale = System.currentTimeMillis() - ModelRegistry.MODEL_REFRESH_PERIOD_MS - 1;
    prefs.edit().putLong("model_request_timestamp", stale).commit();
    body = "{\"data\":[{\"use_case\":\"MTML\",\"version_id\":\"2\"}]}";
    new ModelSyncTask().run();

    assertEquals(2, requests.get());
    assertEquals("2", version("MTML"));
    assertTrue(prefs.getLong("model_request_timestamp", 0) > stale);
    assertTrue(prefs.getString("models", null).contains("\"2\""));
  }

  @Test
  public void serverErrorLeavesStoredModelsAndTimestampUntouched() {
    String stored = "{\"MTML\":{\"use_case\":\"MTML\",\"version_id\":\"old\"}}";
    long stale = System.currentTimeMillis() - ModelRegistry.MODEL_REFRESH_PERIOD_MS - 1;
    store(stored, stale);
    // Kept to show, with assertSame, that a failed fetch leaves the same active map object in
    // place.
    Map<String, JSONObject> before = ModelRegistry.getActiveModels();
    status = 500;
    body = "{\"error\":\"down\"}";

    new ModelSyncTask().run();

    assertEquals(1, requests.get());
    assertEquals(stored, prefs.getString("models", null));
    assertEquals(stale, prefs.getLong("model_request_timestamp", 0));
    assertSame(before, ModelRegistry.getActiveModels());
    // The error is handled without flagging ModelRegistry as crashing.
    assertFalse(CrashGuard.isCrashing(ModelRegistry.class));
  }

  @Test
  public void flaggedTaskDoesNothing() {
    ModelSyncTask task = new ModelSyncTask();
    // Flags this task instance, so its run should return before any request or write.
    CrashGuard.handleThrowable(new RuntimeException("boom"), task);
    body = "{\"data\":[{\"use_case\":\"MTML\",\"version_id\":\"1\"}]}";

    task.run();

    assertTrue(CrashGuard.isCrashing(task));
    assertEquals(0, requests.get());
    assertNull(prefs.getString("models", null));
  }
}
