package cct;

import java.net.URL;

import encoders.JsonEncoder;

import protocol.BatchRequest;

/**
 * The upload backend: its encoder writes each batch as JSON, and the server's answer must start
 * within readTimeout milliseconds. TaskDispatcher (kind 1) makes one upload.
 */
public final class UploadBackend {
    public final JsonEncoder encoder;

    public final int readTimeout;

    public UploadBackend(JsonEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /** One batch to post to url; apiKey may be null. */
    public static final class UploadRequest {
        /**
         * All fields are final, so posting to a redirect target takes a new UploadRequest.
         */
        public final URL url;

        public final BatchRequest body;

        public final String apiKey;

        public UploadRequest(URL url, BatchRequest body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    /** The HTTP status, the redirect target (or null) and how long to wait before the next upload. */
    public static final class UploadResponse {
        /**
         * The raw HTTP status. Whoever reads it decides between success and failure.
         */
        public final int code;

        public final URL redirectUrl;

        /**
         * In milliseconds.
         */
        public final long nextRequestMillis;

        public UploadResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
