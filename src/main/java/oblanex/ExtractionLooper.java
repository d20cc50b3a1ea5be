/*
 * Bundles the handler for each extraction task kind with the task source, dispatcher and loader
 * provider. The extraction loop in PackTask reads these fields, allows one loop at a time through
 * isLooping, and calls handleExtractionError when a task fails.
 */
package oblanex;

import java.util.concurrent.atomic.AtomicBoolean;

import core.Lazy;
import core.ReviewLogger;

public final class ExtractionLooper {
    public static final ReviewLogger LOG = new ReviewLogger("ExtractorLooper");
    public final Lazy<PackLoader> loaderProvider;
    public final TaskSource taskSource;
    public final TaskDispatcher dispatcher;
    public final AtomicBoolean isLooping = new AtomicBoolean(false);
    public final CompletionHandler completionHandler;
    public final SliceHandler sliceHandler;
    public final PatchHandler patchHandler;
    public final FileHandler fileHandler;
    public final ExtractionHandler extractionHandler;
    public final TransferHandler transferHandler;

    public ExtractionLooper(TaskDispatcher dispatcher, Lazy<PackLoader> loaderProvider, TransferHandler transferHandler, ExtractionHandler extractionHandler, FileHandler fileHandler, PatchHandler patchHandler, SliceHandler sliceHandler, CompletionHandler completionHandler, TaskSource taskSource) {
        this.dispatcher = dispatcher;
        this.loaderProvider = loaderProvider;
        this.transferHandler = transferHandler;
        this.extractionHandler = extractionHandler;
        this.fileHandler = fileHandler;
        this.patchHandler = patchHandler;
        this.sliceHandler = sliceHandler;
        this.completionHandler = completionHandler;
        this.taskSource = taskSource;
    }

    /**
     * Submits two BooleanTasks for the pack, with flags 1 then 0; if a submit throws
     * ExtractionException, the rest is skipped and only a warning with the original exception's
     * message is logged.
     */
    public final void handleExtractionError(int packId, Exception exception) {
        try {
            this.dispatcher.submit(new BooleanTask(this.dispatcher, packId, 1));
            this.dispatcher.submit(new BooleanTask(this.dispatcher, packId, 0));
            return;
        }
        catch (ExtractionException extractionException) {
            ExtractionLooper.LOG.warn("Error during error handling: %s", exception.getMessage());
        }
    }
}
