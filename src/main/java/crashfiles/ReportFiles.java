package crashfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The folders crash reports are kept in, under one root. */
public final class ReportFiles {
    public final File reportsDir;

    public final File priorityReportsDir;

    public final File nativeReportsDir;

    public ReportFiles(File root) {
        // The folders are only named here and none is created.
        this.reportsDir = new File(root, "reports");
        this.priorityReportsDir = new File(root, "priority-reports");
        this.nativeReportsDir = new File(root, "native-reports");
    }

    /** The files in dir that filter accepts; none if dir doesn't exist. */
    public static List<File> listFiles(File dir, FilenameFilter filter) {
        // listFiles answers null when dir is missing, is not a directory, or on an I/O error.
        File[] files = dir.listFiles(filter);
        // Neither result can grow, while combine returns a fresh ArrayList.
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    @SafeVarargs
    public static <T> List<T> combine(List<T>... lists) {
        List<T> all = new ArrayList<>();
        for (List<T> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
