/*
 * Splits a byte stream of entries, each a header followed by its data, into files under outputDir
 * and calls on the sink. Headers build up in headerBuffer until complete, and the parsed entry
 * then picks the route: directory entries and entries without file content go to the sink, while
 * other entries are written to a file. Entry state is kept in fields across write calls, so a
 * header or a body may arrive split over any number of calls.
 */
package oblanex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EntryOutputStream
extends OutputStream {
    public long written;
    public EntryHeader currentEntry;
    public final EntrySink sink;
    public long remaining;
    public final File outputDir;
    public FileOutputStream currentOutput;
    public final HeaderBuffer headerBuffer = new HeaderBuffer();

    @Override
    public final void write(int value) throws IOException {
        this.write(new byte[]{(byte)value}, 0, 1);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            int count;
            // A header is read only between entries. Once a directory entry has set written, it
            // stays nonzero, so this branch is not entered again and all later bytes go to the
            // sink as directory data.
            if (this.remaining == 0L && this.written == 0L) {
                count = this.headerBuffer.consume(buffer, offset, length);
                // -1 ends the call here with remaining and written still zero, so the next write
                // goes back to the header buffer.
                if (count == -1) {
                    return;
                }
                offset += count;
                length -= count;
                this.currentEntry = this.headerBuffer.build();
                if (this.currentEntry.isDirectory()) {
                    this.remaining = 0L;
                    this.sink.writeHeader(this.currentEntry.getHeader(), 0, this.currentEntry.getHeader().length);
                    this.written = this.currentEntry.getHeader().length;
                } else if (this.currentEntry.hasContent() && !this.currentEntry.isSkipped()) {
                    this.sink.beginFile(this.currentEntry.getHeader());
                    File file = this.resolveEntryFile(this.currentEntry.getName());
                    file.getParentFile().mkdirs();
                    this.remaining = this.currentEntry.getSize();
                    this.currentOutput = new FileOutputStream(file);
                } else {
                    this.sink.writeHeader(this.currentEntry.getHeader(), 0, this.currentEntry.getHeader().length);
                    this.remaining = this.currentEntry.getSize();
                }
            }
            if (this.currentEntry.isDirectory()) {
                this.sink.writeData(this.written, buffer, offset, length);
                this.written+=length;
                count = length;
            } else if (this.currentEntry.hasContent() && !this.currentEntry.isSkipped()) {
                // Capping at remaining lets bytes past this entry loop round as the next header:
                // with remaining 10 and length 25, 10 bytes go to the file, the file is closed,
                // and 15 bytes go back to header parsing.
                count = (int)Math.min(length, this.remaining);
                this.currentOutput.write(buffer, offset, count);
                this.remaining-=count;
                if (this.remaining == 0L) {
                    this.currentOutput.close();
                }
            } else {
                // Skipped entries' data goes to the sink too, as their headers did.
                count = (int)Math.min(length, this.remaining);
                // The sink offset counts from the start of the header: a 512-byte header with size
                // 100 and remaining 40 gives offset 572.
                this.sink.writeData((long)this.currentEntry.getHeader().length + this.currentEntry.getSize() - this.remaining, buffer, offset, count);
                this.remaining-=count;
            }
            offset+=count;
            length-=count;
        }
    }

    /**
     * Resolves the name against outputDir and throws IOException unless its canonical path lies
     * under the canonical output directory; the trailing separator stops a sibling such as out2
     * from matching out.
     */
    private File resolveEntryFile(String name) throws IOException {
        File file = new File(this.outputDir, name);
        String base = this.outputDir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Entry is outside of the output directory: " + name);
        }
        return file;
    }

    public EntryOutputStream(File outputDir, EntrySink sink) {
        this.outputDir = outputDir;
        this.sink = sink;
    }
}
