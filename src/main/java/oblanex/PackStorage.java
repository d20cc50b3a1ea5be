package oblanex;

import java.io.File;
import java.io.FileFilter;

import core.ReviewLogger;

/**
 * The asset packs on disk: a folder per pack under root, each holding version folders named by
 * number. A pack's installed version is its highest-numbered version folder without a stale.tmp
 * marker.
 */
public class PackStorage {
    public static final ReviewLogger LOG = new ReviewLogger("AssetPackStorage");
    public final File root;
    public final AppVersionCache versionCache;

    public PackStorage(File root, AppVersionCache versionCache) {
        this.root = root;
        this.versionCache = versionCache;
    }

    public File[] listPackDirectories() {
        File[] directories = root.listFiles((FileFilter) File::isDirectory);
        // listFiles gives null when root is missing or can't be read; an empty array spares
        // callers that check.
        return directories == null ? new File[0] : directories;
    }

    /** The path of the pack's installed version folder, or null when it has none. */
    public String getPackPath(String packName) {
        File packDir = new File(root, packName);
        long version = computeVersion(packDir, true);
        // Version -1 means there is no usable version folder, e.g. every one is stale, so there is
        // no path.
        return version < 0 ? null : new File(packDir, String.valueOf(version)).getPath();
    }

    /** The bytes held in the pack's installed version folder. */
    public long getSize(String packName) {
        String packPath = getPackPath(packName);
        // A pack with no installed version counts as zero bytes.
        return packPath == null ? 0 : sizeOf(new File(packPath));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // A plain file, or a folder that can't be listed, counts as its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes a file, or everything inside a folder; a folder itself is kept. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
            // Each child is removed after its contents, since a folder holding files can't be
            // deleted.
            child.delete();
        }
    }

    /**
     * The highest number among the pack folder's version folders, -1 when it has none; with
     * skipStale, folders holding a stale.tmp marker do not count.
     */
    public static long computeVersion(File packDir, boolean skipStale) {
        long newest = -1;
        File[] children = packDir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            // Plain files never count; a stale.tmp marker excludes a folder only when skipStale is
            // set.
            if (!child.isDirectory() || skipStale && new File(child, "stale.tmp").exists()) {
                continue;
            }
            try {
                // With folders 3, 7 and tmp the answer is 7; "012" reads as 12, and names that
                // aren't numbers are passed over.
                newest = Math.max(newest, Long.parseLong(child.getName()));
            } catch (NumberFormatException e) {
                // not a version folder
            }
        }
        return newest;
    }
}
