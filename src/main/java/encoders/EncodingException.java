package encoders;

/** A value could not be written in the target format. */
public final class EncodingException extends RuntimeException {
    /**
     * Unchecked, so encode's callers need not declare it.
     */
    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
