/*
 * Runs one of four background jobs, picked by the constructor that built it: cleaning each pack
 * directory in storage, scanning installed packs and giving their sizes to the pack loader, saving
 * a string list into SharedPreferences, or dispatching a receiver task. The constructor stores a
 * job code in taskType and the job's object in payload, and run casts payload back by that code,
 * so the two must stay paired. Codes 0 to 2 have their own cases; any other code, which is 3 from
 * its constructor, falls to the receiver dispatch.
 */
package oblanex;

import android.content.SharedPreferences;

import callbacks.PackStatusListener;
import intents.PrefsWriteTask;
import intents.ReceiverConnection;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import tasks.ExecutorListener;
import tasks.ReviewTask;

public final class BackgroundTask implements Runnable {
    public final int taskType;
    public Object payload;

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                PackStorage packStorage = (PackStorage)this.payload;
                for (File file : packStorage.listPackDirectories()) {
                    // Entries whose listing is null, such as ones that are not directories or
                    // cannot be read, are passed over.
                    if (file.listFiles() == null) continue;
                    PackStorage.deleteRecursively(file);
                    long version = PackStorage.computeVersion(file, false);
                    // When the version computed for the directory differs from the app's version
                    // code, an empty stale.tmp marker is created in the subdirectory named by that
                    // version; if creating it fails, this is only logged and the cleanup goes on.
                    if (packStorage.versionCache.getVersionCode() != version) {
                        try {
                            new File(new File(file, String.valueOf(version)), "stale.tmp").createNewFile();
                        } catch (IOException e) {
                            PackStorage.LOG.warn("Could not write staleness marker.");
                        }
                    }
                    // The listing is taken afresh here, and each child is handed to
                    // deleteRecursively in turn.
                    File[] children = file.listFiles();
                    int index = 0;
                    int count = children.length;
                    while (index < count) {
                        PackStorage.deleteRecursively(children[index]);
                        ++index;
                    }
                }
                break;
            }
            case 1: {
                PackSnapshotTask packSnapshotTask = (PackSnapshotTask)this.payload;
                PackLoader packLoader = packSnapshotTask.loaderProvider.get();
                PackStorage storage = packSnapshotTask.packStorage;
                HashMap<String, Long> packSizes = new HashMap<String, Long>();
                HashMap<String, PackLocation> locations = new HashMap<String, PackLocation>();
                // One try covers the whole scan, so an IOException from getCanonicalPath stops it
                // and keeps only the packs located before it; packs with no path or no assets
                // directory are left out of the map.
                try {
                    for (File file : storage.listPackDirectories()) {
                        String packPath = storage.getPackPath(file.getName());
                        PackLocation location = null;
                        if (packPath != null) {
                            File assetsDir = new File(packPath, "assets");
                            if (!assetsDir.isDirectory()) {
                                PackStorage.LOG.warn("Failed to find assets directory: %s", assetsDir);
                            } else {
                                String canonicalPath = assetsDir.getCanonicalPath();
                                location = new PackLocation(0, packPath, canonicalPath);
                            }
                        }
                        if (location != null) {
                            locations.put(file.getName(), location);
                        }
                    }
                } catch (IOException e) {
                    PackStorage.LOG.warn("Could not process directory while scanning installed packs: %s", e);
                }
                // Only packs that got a location are sized, and the loader receives name-to-size
                // pairs.
                for (String packName : locations.keySet()) {
                    packSizes.put(packName, storage.getSize(packName));
                }
                ReviewTask reviewTask = packLoader.load(packSizes);
                Executor executor = packSnapshotTask.executorProvider.get();
                PackStorage packStorage = packSnapshotTask.packStorage;
                Objects.requireNonNull(packStorage);
                PackStatusListener packStatusListener = new PackStatusListener(packStorage);
                // Two listeners are queued on the loader's result, each bound to its own executor
                // from the provider: one reports pack status back to storage and one logs success;
                // notifyListeners is called after each add.
                reviewTask.listenerQueue.add(new ExecutorListener<>(executor, packStatusListener));
                reviewTask.notifyListeners();
                executor = packSnapshotTask.executorProvider.get();
                reviewTask.listenerQueue.add(new ExecutorListener<>(executor, SuccessLogger.INSTANCE));
                reviewTask.notifyListeners();
                break;
            }
            case 2: {
                PrefsWriteTask prefsWriteTask = (PrefsWriteTask)this.payload;
                // Joining under the list's lock keeps other code that synchronizes on the same
                // list from changing it mid-join. Each value is followed by the separator, so
                // values a and b with separator ; are stored as a;b;. An empty list stores an
                // empty string, and commit writes it synchronously.
                synchronized (prefsWriteTask.values) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String value : prefsWriteTask.values) {
                        stringBuilder.append(value).append(prefsWriteTask.separator);
                    }
                    SharedPreferences.Editor editor = prefsWriteTask.prefs.edit();
                    editor.putString(prefsWriteTask.key, stringBuilder.toString()).commit();
                    break;
                }
            }
            default: {
                ReceiverConnection.ReceiverTask receiverTask = (ReceiverConnection.ReceiverTask)this.payload;
                receiverTask.dispatch();
            }
        }
    }

    public BackgroundTask(ReceiverConnection.ReceiverTask receiverTask) {
        this.taskType = 3;
        this.payload = receiverTask;
    }

    public BackgroundTask(PrefsWriteTask prefsWriteTask) {
        this.taskType = 2;
        this.payload = prefsWriteTask;
    }

    public BackgroundTask(PackStorage packStorage) {
        this.taskType = 0;
        this.payload = packStorage;
    }

    public BackgroundTask(PackSnapshotTask packSnapshotTask) {
        this.taskType = 1;
        this.payload = packSnapshotTask;
    }
}
