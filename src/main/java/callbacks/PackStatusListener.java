package callbacks;

import java.io.File;

import oblanex.PackStorage;
import tasks.ResultCallback;

/**
 * Applies the pack loader's answer to the installed-pack snapshot: the answer names the packs the
 * loader no longer serves, and their folders are removed from the storage.
 */
public class PackStatusListener implements ResultCallback {
    public final PackStorage packStorage;

    public PackStatusListener(PackStorage packStorage) {
        this.packStorage = packStorage;
    }

    @Override
    public void handleResult(Object result) {
        // The result must be an Iterable of String pack names, or the casts fail.
        for (Object packName : (Iterable<?>) result) {
            File packDir = new File(packStorage.root, (String) packName);
            PackStorage.deleteRecursively(packDir);
            // Deleted last, because File.delete removes a directory only when it is empty.
            packDir.delete();
        }
    }
}
