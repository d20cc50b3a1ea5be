/*
 * Feeds ZIP archives built in memory into EntryOutputStream and checks what it produces. Stored
 * file entries must come out as files under the output folder, and folder entries must not count
 * as files. Headers, compressed data and the central directory go to the EntrySink: header bytes
 * through writeHeader, the rest through writeData at a position. Archives are written in uneven
 * chunks, so that headers and data straddle write calls. The Sink fake keeps header bytes in
 * order, copies data into a 1024-byte array at the given positions, tracks the furthest byte
 * written and counts beginFile calls.
 */
package oblanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssetPackEntryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stored (uncompressed) entries, as name, text pairs. */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry(namesAndTexts[i]);
                // ZipOutputStream throws ZipException for a STORED entry whose size or CRC is
                // unset, because it writes both in the local header.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void writeInChunks(OutputStream out, byte[] bytes) throws IOException {
        // chunk = chunk % 7 + 1 cycles the sizes 1, 2, ..., 7, 1, ..., so the offsets run 0, 1, 3,
        // 6, 10, 15, 21, 28, 29; the last write is cut to the bytes left.
        for (int offset = 0, chunk = 1; offset < bytes.length; offset += chunk, chunk = chunk % 7 + 1) {
            out.write(bytes, offset, Math.min(chunk, bytes.length - offset));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static final class Sink implements EntrySink {
        final ByteArrayOutputStream headers = new ByteArrayOutputStream();
        /**
         * Every test archive fits in 1024 bytes; a position past that would throw
         * ArrayIndexOutOfBoundsException.
         */
        final byte[] data = new byte[1024];
        int end;
        int files;

        @Override
        public void writeHeader(byte[] buffer, int offset, int length) {
            headers.write(buffer, offset, length);
        }

        @Override
        public void beginFile(byte[] header) {
            files++;
        }

        @Override
        public void writeData(long position, byte[] buffer, int offset, int length) {
            System.arraycopy(buffer, offset, data, (int) position, length);
            end = Math.max(end, (int) position + length);
        }
    }

    @Test
    public void zipInUnevenChunksBecomesFilesAndCentralDirectory() throws IOException {
        // The archive holds a file, an empty folder entry and a file inside that folder, so only
        // the two files may reach beginFile.
        byte[] zip = zip("a.txt", "alpha", "dir/", "", "dir/b.txt", "bravo bravo");
        File out = tmp.newFolder("out");
        Sink sink = new Sink();
        writeInChunks(new EntryOutputStream(out, sink), zip);

        assertEquals("alpha", read(new File(out, "a.txt")));
        assertEquals("bravo bravo", read(new File(out, "dir/b.txt")));
        assertEquals(2, sink.files);
        int central = 0;
        // Scans the archive byte by byte for the central directory signature, to find where the
        // directory starts.
        while (HeaderBuffer.readInt(zip, central, 4) != HeaderBuffer.CENTRAL_DIRECTORY) {
            central++;
        }
        // the directory's signature comes as a header, the rest as data at offsets after it
        byte[] headers = sink.headers.toByteArray();
        assertArrayEquals(Arrays.copyOfRange(zip, central, central + 4), Arrays.copyOfRange(headers, headers.length - 4, headers.length));
        // Data positions count from the directory's own start, so the first byte after the
        // signature lands at index 4 of sink.data, not at central + 4.
        assertArrayEquals(Arrays.copyOfRange(zip, central + 4, zip.length), Arrays.copyOfRange(sink.data, 4, sink.end));
    }

    /**
     * The timeout turns a parser stuck on the folder entry into a failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void folderEntryCarryingDataIsPassedOverToTheNextFile() throws IOException {
        File out = tmp.newFolder("out");
        // The folder entry "dir/" carries one data byte, "x", which must be passed over so that
        // dir/b.txt is still found and written.
        writeInChunks(new EntryOutputStream(out, new Sink()), zip("dir/", "x", "dir/b.txt", "bravo"));

        assertEquals("bravo", read(new File(out, "dir/b.txt")));
    }

    @Test
    public void compressedEntryGoesToTheSinkAfterItsHeader() throws IOException {
        byte[] data = "charlie charlie charlie".getBytes(StandardCharsets.UTF_8);
        // nowrap true gives raw deflate data without the zlib wrapper, which is the form ZIP
        // entries hold.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        // One deflate call into 64 bytes covers this short text, and copyOf keeps just the bytes
        // produced.
        byte[] compressed = Arrays.copyOf(new byte[64], deflater.deflate(new byte[64]));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("c.bin");
            // With size, compressed size and CRC all set, ZipOutputStream puts them in the local
            // header and writes no data descriptor. It compresses the data itself and throws
            // ZipException when its output length differs from compressed.length.
            entry.setSize(data.length);
            entry.setCompressedSize(compressed.length);
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
        }
        byte[] zip = bytes.toByteArray();
        // A local header is 30 fixed bytes plus the name, with no extra field here, so 30 + 5 =
        // 35.
        int header = 30 + "c.bin".length();
        Sink sink = new Sink();
        // the local header and its data, without the central directory
        writeInChunks(new EntryOutputStream(tmp.newFolder("out"), sink), Arrays.copyOf(zip, header + compressed.length));

        // The deflated entry gets no beginFile call: its 35 header bytes go through writeHeader,
        // and its compressed bytes through writeData at their archive positions, from 35 onward.
        assertEquals(0, sink.files);
        assertArrayEquals(Arrays.copyOf(zip, header), sink.headers.toByteArray());
        assertArrayEquals(Arrays.copyOfRange(zip, header, header + compressed.length), Arrays.copyOfRange(sink.data, header, sink.end));
    }

    @Test
    public void entryResolvingOutsideTheOutputFolderIsRefused() throws IOException {
        File out = tmp.newFolder("out");
        try {
            // The archive is written in one call; the entry name climbs out of out, so an
            // IOException must come before evil.txt can appear in the temporary root.
            new EntryOutputStream(out, new Sink()).write(zip("../evil.txt", "x"));
            fail();
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }
}
