/*
 * Tests TaskDispatcher through its constructors, one collaborator per case: the review flow after
 * an age calculation, gzip JSON uploads to a local HTTP server, grouping metadata rows by event,
 * deleting a sent session's crash reports, and store work, rescheduling, component hand-off and
 * latch count-down. Each case builds a TaskDispatcher around one object and calls the entry point
 * that object implies: addOnCompleteListener, apply, continueWith, execute or handle. Tasks are
 * continued on Runnable::run so their results are ready without waiting, and the main looper is
 * idled wherever work is posted to it.
 */
package app.agecalculator.ui;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.CalculateActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.sun.net.httpserver.HttpServer;

import cct.UploadBackend;
import cct.UploadBackend.UploadRequest;
import cct.UploadBackend.UploadResponse;
import crashcommon.SessionCleaner;
import crashcommon.SessionResult;
import crashfiles.ReportFiles;
import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;
import encoders.JsonEncoder;
import persistence.EventDatabase.MetadataEntry;
import persistence.StoreJob;
import persistence.StoreQuery;
import protocol.BatchRequest;
import review.InAppReviewManager;
import review.ReviewResultReceiver;
import runtime.DeliveryContext;
import scheduling.ContextRescheduler;
import tasks.ReviewTask;
import tasks.ReviewTaskSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * Gives each test a fresh folder for report files, removed afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void calculationRequestsReviewAndDialogReportsBack() {
        // setup() takes the activity through create, start and resume so its views can be clicked.
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class).setup().get();
        activity.findViewById(R.id.tv_borndate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 sets 1 January 2000.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the date choice posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the assertion below shows that the calculate click created the review manager
        // itself.
        activity.reviewManager = null;
        activity.findViewById(R.id.tv_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calculation made the request; the store's answer needs no dialog, so none is started.
        assertTrue(activity.reviewManager instanceof InAppReviewManager);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An answer that needs the dialog starts it with the confirmation intent and a receiver.
        PendingIntent confirmation = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Built by hand so the test can answer with a ReviewInfo that does need the dialog.
        ReviewTask<ReviewInfo> flow = new ReviewTask<>();
        // Added before completion, so ReviewTask queues it and calls it from setResult.
        flow.addOnCompleteListener(new TaskDispatcher(activity));
        flow.setResult(new ReviewInfo(confirmation, false));
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), dialog.getComponent().getClassName());
        assertSame(confirmation, dialog.getParcelableExtra("confirmation_intent"));
        ResultReceiver receiver = dialog.getParcelableExtra("result_receiver");
        assertTrue(receiver instanceof ReviewResultReceiver);
        // The dialog's report completes the flow's task.
        ReviewTaskSource<Void> source = new ReviewTaskSource<>();
        // ResultReceiver posts onReceiveResult to the given handler, so the task completes only
        // when the looper is idled next.
        new ReviewResultReceiver(new Handler(Looper.getMainLooper()), source).send(Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver completes with a null result and no exception, which isSuccessful counts as
        // success.
        assertTrue(source.task.isSuccessful());
    }

    @Test
    public void uploadPostsGzipJsonAndMapsTheAnswer() throws Exception {
        // Synchronized because the server's handler runs on the server's thread while the test
        // reads the list.
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // Records the API key header and the unzipped body as one string per request.
            received.add(exchange.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                    + read(new GZIPInputStream(exchange.getRequestBody())));
            // The wait is sent as a JSON string, not a number, and is still expected to come back
            // as 2500.
            byte[] answer = gzip("{\"nextRequestWaitMillis\":\"2500\"}");
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length given is the compressed size, so the body is sent with that fixed length.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/new");
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/busy", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        TaskDispatcher upload = new TaskDispatcher(new UploadBackend(new JsonEncoder(), 5000));
        BatchRequest batch = new BatchRequest(singletonList(singletonMap("source", (Object) "age")));
        try {
            UploadResponse ok = (UploadResponse) upload.apply(new UploadRequest(new URL(base + "/ok"), batch, "key"));
            assertEquals(200, ok.code);
            assertEquals(2500L, ok.nextRequestMillis);
            // The body is the batch encoded as JSON under logRequest, preceded by the key sent in
            // the header.
            assertEquals(singletonList("key {\"logRequest\":[{\"source\":\"age\"}]}"), received);

            UploadResponse moved = (UploadResponse) upload.apply(new UploadRequest(new URL(base + "/moved"), batch, null));
            assertEquals(302, moved.code);
            // The redirect target comes from the Location header.
            assertEquals(new URL("http://127.0.0.1/new"), moved.redirectUrl);

            UploadResponse busy = (UploadResponse) upload.apply(new UploadRequest(new URL(base + "/busy"), batch, null));
            assertEquals(503, busy.code);
            // A status that is not a redirect leaves redirectUrl null.
            assertNull(busy.redirectUrl);

            // JSON has no NaN: the batch can't be encoded.
            BatchRequest bad = new BatchRequest(singletonList(singletonMap("value", (Object) Double.NaN)));
            // The encoding failure comes back as a response with code 400 rather than as a thrown
            // exception.
            assertEquals(400, ((UploadResponse) upload.apply(new UploadRequest(new URL(base + "/ok"), bad, null))).code);
        } finally {
            // In finally, so a failed assertion still stops the server; delay 0 stops it at once.
            server.stop(0);
        }
        // With the server stopped the request can't connect, yet apply still returns a response,
        // with code 500.
        assertEquals(500, ((UploadResponse) upload.apply(new UploadRequest(new URL(base + "/ok"), batch, null))).code);
    }

    @Test
    public void groupsCursorRowsIntoMetadataSetsById() {
        // create(null) opens a throwaway in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER, name TEXT, value TEXT)");
        // Event 1's rows are not adjacent, so grouping that only merged consecutive rows would
        // split it.
        for (Object[] row : new Object[][] {{1, "a", "x"}, {2, "a", "z"}, {1, "b", "y"}}) {
            db.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", row);
        }
        Map<Long, Set<MetadataEntry>> byEvent = new HashMap<>();
        // try-with-resources closes the cursor once apply has filled the map.
        try (Cursor cursor = db.rawQuery("SELECT event_id, name, value FROM event_metadata", null)) {
            new TaskDispatcher(byEvent).apply(cursor);
        }
        // Sets compare through MetadataEntry.equals on key and value, so row order doesn't matter.
        assertEquals(new HashSet<>(asList(new MetadataEntry("a", "x"), new MetadataEntry("b", "y"))), byEvent.get(1L));
        assertEquals(new HashSet<>(asList(new MetadataEntry("a", "z"))), byEvent.get(2L));
        assertEquals(2, byEvent.size());
    }

    @Test
    public void sentSessionLosesItsReportsAndFailedSendKeepsThem() throws Exception {
        ReportFiles files = new ReportFiles(temp.getRoot());
        // One report in each folder for session s1, all expected to go once s1 is sent.
        List<File> mine = asList(new File(files.reportsDir, "s1_report"),
                new File(files.priorityReportsDir, "s1_report"), new File(files.nativeReportsDir, "s1_native"));
        // s10_report also starts with "s1", so it checks that another session sharing that prefix
        // keeps its file.
        File other = new File(files.reportsDir, "s10_report");
        for (File file : asList(mine.get(0), mine.get(1), mine.get(2), other)) {
            // Parent folders are made first because createNewFile needs them to exist.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        TaskDispatcher cleanUp = new TaskDispatcher(new SessionCleaner(files));

        // Runnable::run runs the continuation on the calling thread, so getResult is ready at
        // once.
        Task<?> failed = Tasks.forException(new IOException("not sent")).continueWith(Runnable::run, cleanUp);
        // A failed send answers false and deletes nothing.
        assertEquals(false, failed.getResult());
        for (File file : mine) {
            assertTrue(file.exists());
        }

        // The lambda is SessionResult's single method and gives the session id s1.
        SessionResult sent = () -> "s1";
        // A successful send answers true and deletes only that session's reports.
        assertEquals(true, Tasks.forResult(sent).continueWith(Runnable::run, cleanUp).getResult());
        for (File file : mine) {
            assertFalse(file.exists());
        }
        assertTrue(other.exists());
    }

    @Test
    public void runsStoreWorkReschedulesHandsOnComponentAndCountsDown() {
        // The cast picks the constructor, since the lambda fits both StoreJob and StoreQuery.
        assertEquals("done", new TaskDispatcher((StoreJob) () -> "done").execute());
        assertEquals(3, new TaskDispatcher((StoreQuery) () -> 3).execute());

        // DeliveryContext has no equals, so the map below tells the two contexts apart by
        // identity.
        DeliveryContext first = new DeliveryContext();
        DeliveryContext second = new DeliveryContext();
        Map<DeliveryContext, Integer> attempts = new HashMap<>();
        // attempts::put records each schedule call, so each listed context should appear once,
        // with attempt 1.
        new TaskDispatcher(new ContextRescheduler(() -> asList(first, second), attempts::put)).execute();
        Map<DeliveryContext, Integer> expected = new HashMap<>();
        expected.put(first, 1);
        expected.put(second, 1);
        assertEquals(expected, attempts);

        NativeComponentProxy proxy = new NativeComponentProxy();
        // An empty anonymous component, so assertSame can recognise this exact object.
        NativeComponent component = new NativeComponent() {
        };
        // handle gets a lambda that supplies the component, and the proxy then makes it available.
        new TaskDispatcher(proxy).handle(() -> component);
        assertSame(component, proxy.available.get());

        CountDownLatch latch = new CountDownLatch(1);
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Continued on the calling thread, so the count-down happens inside setResult.
        source.getTask().continueWith(Runnable::run, new TaskDispatcher(latch));
        assertEquals(1, latch.getCount());
        source.setResult(null);
        // Completing with a null result still counts the latch down.
        assertEquals(0, latch.getCount());
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the gzip trailer before the bytes are
        // taken.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read returns -1 at end of stream.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        // Decoded as UTF-8, the same charset gzip() encodes with.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
