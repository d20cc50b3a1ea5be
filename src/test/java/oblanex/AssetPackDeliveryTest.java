/*
 * Robolectric tests for the asset pack delivery path: clearing and snapshotting the on-disk pack
 * folders, the prefs and broadcast helpers, and the extraction loop that PackService runs for a
 * pack session. The Loader fake takes the place of PackLoader. It records the installed sizes it
 * is given, the pack ids marked failed and its flush calls, and its load answers with a task whose
 * result is the single name "music". The loop tests share the instance fields, which JUnit makes
 * fresh for each test. Each of those tests submits its session's bundle to the dispatcher before
 * it runs a PackTask. Synchronous executors (Runnable::run) keep the work on the test thread,
 * except what is posted to the main looper.
 */
package oblanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;


import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import intents.PrefsWriteTask;
import intents.ReceiverConnection;
import tasks.ReviewTask;

@RunWith(RobolectricTestRunner.class)
public class AssetPackDeliveryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final class Loader implements PackLoader {
        final HashMap<String, Long> reported = new HashMap<>();
        final List<Integer> failed = new ArrayList<>();
        int flushes;

        @Override
        public ReviewTask load(HashMap<String, Long> installedPacks) {
            reported.putAll(installedPacks);
            ReviewTask<List<String>> task = new ReviewTask<>();
            task.setResult(Collections.singletonList("music"));
            return task;
        }

        @Override
        public void markPackFailed(int packId) {
            failed.add(packId);
        }

        @Override
        public void flush() {
            flushes++;
        }
    }

    /**
     * Creates the parent folders first, so a test can lay out pack/version/assets trees in one
     * call; setLength gives a file of exactly size bytes, and 0 gives an empty file.
     */
    private static File touch(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private static Bundle state(int sessionId, int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", sessionId);
        bundle.putInt("status", status);
        return bundle;
    }

    private PackStorage storage(File root) {
        return new PackStorage(root, new AppVersionCache(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void housekeepingEmptiesEachPackFolderAndKeepsIt() throws IOException {
        File root = tmp.newFolder("packs");
        touch(new File(root, "maps/3/assets/a.bin"), 5);
        touch(new File(root, "maps/2/old.bin"), 1);
        File loose = touch(new File(root, "loose.bin"), 1);
        // Running BackgroundTask on the storage must empty maps of both version folders (3 with
        // nested assets, 2 with a plain file) yet keep maps itself, and must leave a file that
        // lies directly in the root alone.
        new BackgroundTask(storage(root)).run();
        assertTrue(new File(root, "maps").isDirectory());
        assertEquals(0, new File(root, "maps").list().length);
        assertTrue(loose.exists());
    }

    @Test
    public void snapshotReportsInstalledSizesAndRemovesWhatTheLoaderDrops() throws IOException {
        File root = tmp.newFolder("packs");
        // maps has version 3 with 5 bytes of assets and version 2 with 9; music has version 1 with
        // 4 bytes of assets and version 4 with no assets folder; bare has no assets at all.
        touch(new File(root, "maps/3/assets/a.bin"), 5);
        touch(new File(root, "maps/2/assets/a.bin"), 9);
        touch(new File(root, "music/1/assets/b.bin"), 4);
        touch(new File(root, "music/4/stale.tmp"), 0);
        touch(new File(root, "bare/1/readme"), 2);
        Loader loader = new Loader();
        // The executor factory returns Runnable::run, so the removal happens inside run() and the
        // asserts below need no waiting.
        new BackgroundTask(new PackSnapshotTask(() -> loader, storage(root), () -> Runnable::run)).run();
        // Worked expectation: maps reports 5, the assets of version 3, not 9 from version 2 nor
        // their sum 14; music reports the 4 bytes of version 1 although version 4 is higher; bare,
        // with no assets, is absent.
        HashMap<String, Long> expected = new HashMap<>();
        expected.put("maps", 5L);
        expected.put("music", 4L);
        assertEquals(expected, loader.reported);
        // music is the name Loader.load returned, so its whole folder goes, while maps keeps
        // version 3's file.
        assertFalse(new File(root, "music").exists());
        assertTrue(new File(root, "maps/3/assets/a.bin").exists());
    }

    @Test
    public void listIsWrittenJoinedAndBroadcastIsDispatchedOnTheExecutor() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("packs", 0);
        new BackgroundTask(new PrefsWriteTask(prefs, "names", Arrays.asList("maps", "music"), ",")).run();
        // The separator follows every element, the last included, so two names give "maps,music,"
        // with a trailing comma.
        assertEquals("maps,music,", prefs.getString("names", null));

        List<Runnable> queued = new ArrayList<>();
        List<Intent> processed = new ArrayList<>();
        // The receiver passes the work to its executor (here queued::add) instead of handling the
        // intent inline, so nothing is processed until the queued runnable runs.
        new ReceiverConnection(queued::add, processed::add).onReceive(RuntimeEnvironment.getApplication(), new Intent("pack"));
        assertTrue(processed.isEmpty());
        queued.get(0).run();
        assertEquals("pack", processed.get(0).getAction());
    }

    /**
     * handled logs each handler call as a string, and tasks is the queue that the looper's source
     * polls; loader and dispatcher are the same instances the service is built with.
     */
    private final List<String> handled = new ArrayList<>();
    private final Loader loader = new Loader();
    private final TaskDispatcher dispatcher = new TaskDispatcher();
    private final Deque<ExtractionTask> tasks = new ArrayDeque<>();

    private PackService service() {
        // Records patch and completion applications as "apply" plus the kind and both strings, so
        // PatchTask(1, 3, "t", "p") logs "apply 3tp".
        TaskDelegate delegate = (kind, first, second) -> handled.add("apply " + kind + first + second);
        ExtractionLooper looper = new ExtractionLooper(dispatcher, () -> loader,
                task -> handled.add("transfer"),
                task -> handled.add("step"),
                task -> {
                    // FileTask for pack 2 throws an IOException, which the looper must turn into
                    // markPackFailed(2).
                    if (task.packId == 2) {
                        throw new IOException("disk full");
                    }
                    handled.add("file");
                },
                new PatchHandler(Runnable::run, delegate),
                task -> handled.add("slice"),
                new CompletionHandler(Runnable::run, delegate),
                () -> {
                    // An empty deque throws ExtractionException carrying 1; this is how each
                    // test's loop ends once its queued tasks are used up.
                    if (tasks.isEmpty()) {
                        throw new ExtractionException("source closed", 1);
                    }
                    return tasks.poll();
                });
        return new PackService(dispatcher, new Handler(getMainLooper()), () -> loader, looper);
    }

    @Test
    public void extractionLoopRoutesEachTaskAndFailsThePackOnErrors() {
        dispatcher.submit(new BundleTask(dispatcher, state(1, 2), 0));
        dispatcher.submit(new BundleTask(dispatcher, state(2, 2), 0));
        // Expected routing: one log entry per known type, the anonymous ExtractionTask subclass
        // only logs "Unknown task type", and FileTask(2) throws.
        tasks.addAll(Arrays.asList(new TransferTask(1), new ExtractionStep(1), new FileTask(1),
                new PatchTask(1, 3, "t", "p"), new SliceTask(1), new CompletionTask(1, 4, "p", "e"),
                new ExtractionTask(1) { }, new FileTask(2)));
        PackService service = service();
        new PackTask(service, state(1, 2)).run();

        assertEquals(Arrays.asList("transfer", "step", "file", "apply 3tp", "slice", "apply 4pe"), handled);
        // Pack 2 fails first, from the IOException; pack 1 fails after it, when the empty source
        // throws the ExtractionException carrying 1.
        assertEquals(Arrays.asList(2, 1), loader.failed);
        assertEquals(true, dispatcher.submit(new BooleanTask(dispatcher, 2, 0)));
        assertEquals(true, dispatcher.submit(new BooleanTask(dispatcher, 1, 0)));
        assertTrue(ShadowLog.getLogsForTag("ExtractorLooper").stream().anyMatch(log -> log.msg.startsWith("Unknown task type")));
        // The loop must clear isLooping when it ends on the source exception.
        assertFalse(service.looper.isLooping.get());
    }

    @Test
    public void loopRunsOnlyForAnAcceptedBundleAndNeverTwiceAtOnce() {
        dispatcher.submit(new BundleTask(dispatcher, state(1, 2), 0));
        // A BooleanTask for session 1 follows its bundle; the first PackTask must then start no
        // loop, so TransferTask(7) stays in the deque.
        dispatcher.submit(new BooleanTask(dispatcher, 1, 1));
        tasks.add(new TransferTask(7));
        PackService service = service();
        new PackTask(service, state(1, 2)).run();
        // Setting isLooping to true acts as a loop that is already running, so the PackTask for
        // session 7 must not start a second one.
        service.looper.isLooping.set(true);
        new PackTask(service, state(7, 2)).run();
        assertTrue(handled.isEmpty());
        assertEquals(1, tasks.size());
    }

    @Test
    public void acceptedStateReachesEveryListenerAndIntentCompletesItsSource() {
        PackService service = service();
        List<AssetPackState> first = new ArrayList<>();
        List<AssetPackState> second = new ArrayList<>();
        service.registerListener(first::add);
        service.registerListener(second::add);
        AssetPackState state = new AssetPackState();
        // Both IntentTasks carry session 1 with status 2; only the first state may reach the
        // listeners, and the loader is flushed once.
        new IntentTask(service, state(1, 2), state).run();
        new IntentTask(service, state(1, 2), new AssetPackState()).run();
        // Idling the main looper runs what was posted to the service's main-thread Handler before
        // the lists are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(state), first);
        assertEquals(Collections.singletonList(state), second);
        assertEquals(1, loader.flushes);

        List<Intent> processed = new ArrayList<>();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // This form of IntentTask hands the intent to the given consumer and completes the
        // TaskCompletionSource, checked through isComplete.
        new IntentTask(processed::add, new Intent("pack"), source).run();
        assertEquals(1, processed.size());
        assertTrue(source.getTask().isComplete());
    }
}
