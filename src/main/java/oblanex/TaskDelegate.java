package oblanex;

/** Does the work of a patch or completion task. */
public interface TaskDelegate {
    /**
     * kind says which work to do; what first and second mean depends on it.
     */
    void apply(int kind, Object first, Object second);
}
