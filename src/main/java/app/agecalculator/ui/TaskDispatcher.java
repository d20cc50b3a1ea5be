/*
 * Each constructor stores its argument as payload and fixes kind. Each interface method casts
 * payload back and runs the branch for that kind. execute runs a store job or query, or
 * reschedules delivery contexts. apply either posts a gzip JSON upload and turns the reply into an
 * UploadResponse, or groups metadata cursor rows into a map. then deletes a session's report files
 * or counts down a latch. handle fills a native component proxy. onComplete launches the in-app
 * review flow. Payload casts are unchecked, so a method must only be called on an instance built
 * by the matching constructor.
 */
package app.agecalculator.ui;

import android.content.Intent;
import android.database.Cursor;

import app.agecalculator.callbacks.SharedCallbacks;

import com.bravalio.agecalculator.activities.CalculateActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import cct.UploadBackend;

import crashcommon.SessionCleaner;
import crashcommon.SessionResult;

import crashfiles.ReportFiles;
import crashfiles.SessionFileFilter;

import crashnative.NativeComponent;
import crashnative.NativeComponentProxy;

import encoders.EncodingException;

import inject.DeferredValue;
import inject.ValueProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.TransportLog;

import persistence.EventDatabase;
import persistence.StoreJob;
import persistence.StoreQuery;

import protocol.ResponseParser;

import review.InAppReviewManager;
import review.ReviewResultReceiver;

import runtime.DeliveryContext;

import scheduling.ContextRescheduler;

import synchronization.Guard;

import tasks.ReviewTask;
import tasks.ReviewTaskListener;
import tasks.ReviewTaskSource;

// One callback object shared by several tasks; kind selects the work a call performs.
public final class TaskDispatcher implements ReviewTaskListener, Guard.CriticalTask, EventDatabase.Function,
        DeferredValue.Handler, Continuation {
    /**
     * Set once by the constructor: 0 review, 1 upload, 2 store job, 3 store query, 4 rescheduler,
     * 7 metadata map, 8 native proxy, 9 session cleaner, 10 latch.
     */
    public final int kind;

    /**
     * The constructor's argument, which each branch casts back to its own type. Its runtime type
     * has to match kind.
     */
    public final Object payload;

    /**
     * Review-flow completion listener. onComplete reads the activity's reviewManager and window.
     */
    public TaskDispatcher(CalculateActivity activity) {
        this.kind = 0;
        this.payload = activity;
    }

    /**
     * Used with apply to send one upload request through the backend's encoder and read timeout.
     */
    public TaskDispatcher(UploadBackend backend) {
        this.kind = 1;
        this.payload = backend;
    }

    /**
     * Used with execute, which returns the job's result unchanged.
     */
    public TaskDispatcher(StoreJob job) {
        this.kind = 2;
        this.payload = job;
    }

    /**
     * Used with execute, which returns the query's result unchanged.
     */
    public TaskDispatcher(StoreQuery query) {
        this.kind = 3;
        this.payload = query;
    }

    /**
     * Used with execute, which schedules every active delivery context again.
     */
    public TaskDispatcher(ContextRescheduler rescheduler) {
        this.kind = 4;
        this.payload = rescheduler;
    }

    /**
     * Used with apply on a metadata cursor. The map is filled in place and gets Long keys.
     */
    public TaskDispatcher(Map map) {
        this.kind = 7;
        this.payload = map;
    }

    /**
     * Used with handle to place a provided native component into the proxy.
     */
    public TaskDispatcher(NativeComponentProxy proxy) {
        this.kind = 8;
        this.payload = proxy;
    }

    /**
     * Used with then after a session task, to delete that session's report files.
     */
    public TaskDispatcher(SessionCleaner cleaner) {
        this.kind = 9;
        this.payload = cleaner;
    }

    /**
     * Used with then to count the latch down when a task finishes, whatever its outcome.
     */
    public TaskDispatcher(CountDownLatch latch) {
        this.kind = 10;
        this.payload = latch;
    }

    @Override
    public Object execute() {
        // Kinds 2 and 3 return the job or query result. Every other kind falls to the rescheduler
        // branch, so only kinds 2, 3 and 4 can call execute without a bad cast.
        switch (this.kind) {
            case 2:
                return ((StoreJob) this.payload).runJob();
            case 3:
                return ((StoreQuery) this.payload).runQuery();
            default:
                ContextRescheduler rescheduler = (ContextRescheduler) payload;
                // Each context loaded from the store is scheduled again with the value 1. An empty
                // store schedules nothing, and the branch returns null.
                for (DeliveryContext context : rescheduler.store.loadActiveContexts()) {
                    rescheduler.scheduler.schedule(context, 1);
                }
                return null;
        }
    }

    @Override
    public Object apply(final Object input) {
        // Any exception from either branch, checked or not, leaves through rethrow as its own type
        // instead of a wrapper.
        try {
            switch (this.kind) {
                case 1: {
                    UploadBackend backend = (UploadBackend) this.payload;
                    UploadBackend.UploadRequest request = (UploadBackend.UploadRequest) input;
                    TransportLog.debug("CctTransportBackend", "Making request to: %s", request.url);
                    // openConnection gives an HttpURLConnection for http and https URLs; other
                    // schemes fail this cast.
                    HttpURLConnection urlConnection = (HttpURLConnection) request.url.openConnection();
                    // 30000 ms allows 30 seconds to connect. The read timeout comes from the
                    // backend.
                    urlConnection.setConnectTimeout(30000);

                    urlConnection.setReadTimeout(backend.readTimeout);

                    urlConnection.setDoOutput(true);
                    // Redirects are not followed here, so 301, 302 and 307 come back to the caller
                    // with their Location.
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));

                    // The body is sent as gzip-compressed JSON, and the server may reply in gzip.
                    urlConnection.setRequestProperty("Content-Encoding", "gzip");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept-Encoding", "gzip");

                    String apiKey = request.apiKey;
                    // The API key header is set only when the request carries a key.
                    if (apiKey != null) {
                        urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Failures while sending the body are reported as 500 (connection) or 400 (encoding) responses.
                    try (OutputStream outputStream = urlConnection.getOutputStream();
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                        backend.encoder.encode(request.body, writer);
                    } catch (ConnectException | UnknownHostException e) {
                        TransportLog.trace("CctTransportBackend");
                        return new UploadBackend.UploadResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        TransportLog.trace("CctTransportBackend");
                        return new UploadBackend.UploadResponse(400, null, 0L);
                    }
                    // getResponseCode finishes the exchange. It waits for the status line until
                    // the read timeout.
                    int responseCode = urlConnection.getResponseCode();
                    TransportLog.trace("CctTransportBackend");
                    urlConnection.getHeaderField("Content-Type");
                    TransportLog.trace("CctTransportBackend");
                    urlConnection.getHeaderField("Content-Encoding");
                    TransportLog.trace("CctTransportBackend");
                    // For example, a 307 yields a response with code 307, the Location URL and 0
                    // as the next request time. A missing Location makes new URL throw, and that
                    // exception goes out through rethrow.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new UploadBackend.UploadResponse(responseCode,
                                new URL(urlConnection.getHeaderField("Location")), 0L);
                    }
                    // Any other status that is not 200, such as 404 or 500, returns its code with
                    // no redirect and 0 as the next request time.
                    if (responseCode != 200) {
                        return new UploadBackend.UploadResponse(responseCode, null, 0L);
                    }
                    // The reply is decompressed only when its Content-Encoding header says gzip.
                    // Otherwise the raw stream is parsed.
                    try (InputStream inputStream = urlConnection.getInputStream();
                            InputStream responseStream = "gzip".equals(urlConnection.getHeaderField("Content-Encoding"))
                                    ? new GZIPInputStream(inputStream)
                                    : inputStream) {
                        // Only nextRequestMillis is kept from the parsed body, and it is returned
                        // with the 200 code.
                        long nextRequestMillis = ResponseParser.parse(
                                new BufferedReader(new InputStreamReader(responseStream))).nextRequestMillis;
                        return new UploadBackend.UploadResponse(responseCode, null, nextRequestMillis);
                    }
                }
                default:
                    // Any kind other than 1 treats input as a cursor: column 0 is the row id, and
                    // columns 1 and 2 build one MetadataEntry.
                    Map map = (Map) this.payload;
                    Cursor cursor = (Cursor) input;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        // The long id is boxed to a Long key. The first row for an id creates its
                        // set, and later rows with that id add to it. For example, rows (5,a,x)
                        // and (5,b,y) leave key 5 holding two entries.
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            HashSet hashSet = new HashSet();
                            map.put(id, hashSet);
                            set = hashSet;
                        }
                        set.add(new EventDatabase.MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                    // The map is filled in place. An empty cursor leaves it unchanged, and the
                    // branch returns null.
                    return null;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Object then(Task task) {
        // Kind 9 returns whether the cleanup ran. Every other kind only counts the latch down and
        // returns null.
        switch (this.kind) {
            case 9:
                SessionCleaner cleaner = (SessionCleaner) this.payload;
                // A failed or cancelled task deletes nothing and returns false.
                if (task.isSuccessful()) {
                    SessionResult result = (SessionResult) task.getResult();
                    ReportFiles files = cleaner.reportFiles;
                    String sessionId = result.getSessionId();
                    // The filter selects only this session's files, in each of the three report
                    // directories.
                    SessionFileFilter filter = new SessionFileFilter(sessionId);
                    List[] lists = new List[3];
                    lists[0] = ReportFiles.listFiles(files.reportsDir, filter);
                    lists[1] = ReportFiles.listFiles(files.priorityReportsDir, filter);
                    lists[2] = ReportFiles.listFiles(files.nativeReportsDir, filter);
                    // Delete every report file that matches this session id.
                    for (File file : (List<File>) ReportFiles.combine(lists)) {
                        file.delete();
                    }
                    // True means the session task succeeded, since the result of each delete call
                    // is not checked.
                    return true;
                }
                return false;
            default:
                CountDownLatch countDownLatch = (CountDownLatch) this.payload;
                countDownLatch.countDown();
                return null;
        }
    }

    @Override
    public void handle(ValueProvider provider) {
        // Takes the component from the provider and sets it into proxy.available, so later readers
        // of the proxy get it. Only instances of kind 8 may call this.
        NativeComponentProxy proxy = (NativeComponentProxy) this.payload;
        proxy.available.set((NativeComponent) provider.get());
    }

    @Override
    public void onComplete(ReviewTask task) {
        CalculateActivity calculateActivity = (CalculateActivity) this.payload;
        // A failed review request does nothing. On success, either an already-completed task or
        // the wrapper activity's task is used, and SharedCallbacks.reviewFlowListener is attached
        // to it.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            InAppReviewManager manager = (InAppReviewManager) calculateActivity.reviewManager;
            ReviewTask reviewTask;
            // When k() is true, a task already set to a null result is used and no activity is
            // started.
            if (reviewInfo.k()) {
                reviewTask = new ReviewTask<>();
                reviewTask.setResult(null);
            } else {
                Intent intent = new Intent(calculateActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.j());
                // The wrapper activity receives the calculate screen's current system UI
                // visibility flags as window_flags.
                intent.putExtra("window_flags", calculateActivity.getWindow().getDecorView().getWindowSystemUiVisibility());

                ReviewTaskSource taskSource = new ReviewTaskSource<>();

                // The receiver gets the manager's handler and the task source whose task becomes
                // reviewTask below.
                intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, taskSource));
                calculateActivity.startActivity(intent);
                reviewTask = taskSource.task;
            }
            reviewTask.addOnCompleteListener(SharedCallbacks.reviewFlowListener);
        }
    }

    // Lets apply pass on checked exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is and the method never returns
        // normally. The RuntimeException return type only lets apply write throw rethrow(...).
        throw (T) thrown;
    }
}
