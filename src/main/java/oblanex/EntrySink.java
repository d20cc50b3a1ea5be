package oblanex;

import java.io.IOException;

/** Takes what EntryOutputStream does not write as files: headers, and data at offsets. */
public interface EntrySink {
    void writeHeader(byte[] buffer, int offset, int length) throws IOException;

    void beginFile(byte[] header) throws IOException;

    /**
     * position places the data; only length bytes of buffer, from offset on, belong to it.
     */
    void writeData(long position, byte[] buffer, int offset, int length) throws IOException;
}
