package oblanex;

import java.nio.charset.StandardCharsets;

/**
 * One zip header and what it decides: the central directory signature starts the directory
 * (isDirectory); a local file header names an entry whose data follows it, kept as a file when
 * stored uncompressed (hasContent) and skipped when it is a folder entry.
 */
public final class EntryHeader {
    private final byte[] header;
    private final boolean directory;
    private final String name;
    private final long size;

    public EntryHeader(byte[] header) {
        this.header = header;
        // A central directory header is just its four signature bytes, so neither name nor size is
        // read from it.
        this.directory = HeaderBuffer.readInt(header, 0, 4) == HeaderBuffer.CENTRAL_DIRECTORY;
        // The name length is the two bytes at 26, and the name starts at 30, right after the fixed
        // fields.
        this.name = directory ? "" : new String(header, 30, (int) HeaderBuffer.readInt(header, 26, 2), StandardCharsets.UTF_8);
        // The size is the four bytes at 18, the zip's compressed-size field.
        this.size = directory ? 0 : HeaderBuffer.readInt(header, 18, 4);
    }

    public boolean isDirectory() {
        return directory;
    }

    public byte[] getHeader() {
        return header;
    }

    public boolean hasContent() {
        // The compression method is at offset 8; 0 means stored, so the bytes that follow are the
        // file itself.
        return !directory && HeaderBuffer.readInt(header, 8, 2) == 0;
    }

    public boolean isSkipped() {
        // Names ending in a slash are folder entries; a central directory header has an empty
        // name, so it is never skipped.
        return name.endsWith("/");
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
