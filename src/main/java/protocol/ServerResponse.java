package protocol;

/** The server's answer to an upload: how long to wait before the next one. */
public final class ServerResponse {
    /**
     * Milliseconds as sent by the server; nothing bounds the value, so zero and negatives pass.
     */
    public final long nextRequestMillis;

    public ServerResponse(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }
}
