package oblanex;

/** An extraction failure; errorCode is the pack session it concerns, negative when none. */
public class ExtractionException extends RuntimeException {
    public final int errorCode;

    /**
     * The message goes to RuntimeException; being unchecked, it need not be declared by callers.
     */
    public ExtractionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
