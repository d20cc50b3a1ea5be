package oblanex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Gathers one zip header from written chunks and decides where it ends: a local file header after
 * its 30 fixed bytes, name and extra field; the central directory's signature is a header alone.
 */
public final class HeaderBuffer {
    static final long LOCAL_FILE = 0x04034b50L;
    static final long CENTRAL_DIRECTORY = 0x02014b50L;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * Starts at the four signature bytes, then grows to 30, then to the full header length.
     */
    private int needed = 4;

    /** Takes header bytes; answers how many it took once the header is complete, else -1. */
    public int consume(byte[] buffer, int offset, int length) throws IOException {
        int taken = 0;
        while (true) {
            // Takes no more than the current target, so bytes past the header stay in the caller's
            // buffer as entry data.
            int count = Math.min(needed - bytes.size(), length - taken);
            bytes.write(buffer, offset + taken, count);
            taken += count;
            if (bytes.size() < needed) {
                // The chunk ran out before the target: all of it was taken and more is needed.
                return -1;
            }
            int full = headerLength(bytes.toByteArray());
            // The target held after a re-check, so the header is complete, e.g. 4 for the central
            // directory.
            if (full == needed) {
                return taken;
            }
            // For a local header the target goes 4, then 30, then 30 + name 8 + extra 0 = 38
            // bytes.
            needed = full;
        }
    }

    private static int headerLength(byte[] header) throws IOException {
        long signature = readInt(header, 0, 4);
        if (signature == CENTRAL_DIRECTORY) {
            return 4;
        }
        if (signature != LOCAL_FILE) {
            throw new IOException("Not a zip header: " + Long.toHexString(signature));
        }
        // Until the fixed 30 bytes are in, the two-byte name and extra lengths at 26 and 28 can't
        // be read.
        return header.length < 30 ? 30 : 30 + (int) readInt(header, 26, 2) + (int) readInt(header, 28, 2);
    }

    public EntryHeader build() {
        EntryHeader header = new EntryHeader(bytes.toByteArray());
        // Reset, so the next consume starts a new header at its signature.
        bytes.reset();
        needed = 4;
        return header;
    }

    /**
     * Little-endian, up to eight bytes: the bytes 0x34, 0x12 read as 0x1234.
     */
    static long readInt(byte[] buffer, int offset, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | (buffer[offset + i] & 0xff);
        }
        return value;
    }
}
