package tasks;

/** Owns a task that its holder completes. */
public class ReviewTaskSource<T> {
    /**
     * One task per source, made with it; complete it only once.
     */
    public final ReviewTask<T> task = new ReviewTask<>();
}
