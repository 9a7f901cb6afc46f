/*
 * Checks how ChannelReader finds the app's channel in the installed APK: first from pairs in an
 * APK Signing Block, then from a trailer in the zip comment, then the caller's default. Each test
 * builds a small zip with apk(), points the app's ApplicationInfo.sourceDir at it, and reads
 * through ChannelReader's static entry points. reset() first clears the reader's static cache,
 * which would otherwise carry one test's result into the next.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.source.ApkChannelSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApplicationInfo info;

    @Before
    public void reset() {
        // ChannelReader keeps its results in statics, so the flag and the three cached values go
        // back to their first state before each test.
        ChannelReader.initialized = false;
        ChannelReader.cachedValues = new String[3];
        info = RuntimeEnvironment.getApplication().getApplicationInfo();
    }

    @Test
    public void channelIdFromTheSigningBlockOfTheInstalledApk() throws Exception {
        Map<Integer, String> block = new LinkedHashMap<>();
        block.put(0x1234, "not a channel");
        block.put(0x71777777, "{\"hume_channel_id\":\"ch_42\"}");
        block.put(0x71777778, "xxabcdyy");
        info.sourceDir = apk(block, null).getPath();

        assertEquals("ch_42", ChannelReader.getChannelId(RuntimeEnvironment.getApplication()));
        // Besides the channel id, the reader caches the value under the third id; from xxabcdyy
        // the test expects abcd.
        assertEquals("abcd", ChannelReader.cachedValues[2]);
        assertEquals("{\"hume_channel_id\":\"ch_42\"}", ChannelReader.readPrimary(new File(info.sourceDir)));
    }

    @Test
    public void plainApkFallsBackToTheCommentTrailer() throws Exception {
        // With no signing block, readPrimary must give null and the channel comes only from the
        // comment trailer.
        File plain = apk(null, "huawei_01");
        info.sourceDir = plain.getPath();

        assertNull(ChannelReader.readPrimary(plain));
        assertEquals("huawei_01", ChannelReader.readFallback(plain));
        assertEquals("huawei_01", ChannelReader.readChannel(RuntimeEnvironment.getApplication(), "def"));
        // not JSON, so no hume id
        assertEquals("", ChannelReader.getChannelId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void apkWithoutChannelGivesTheDefault() throws Exception {
        File plain = apk(null, null);
        info.sourceDir = plain.getPath();

        assertNull(ChannelReader.readFallback(plain));
        // Neither source holds a channel, so readChannel returns the default it was given.
        assertEquals("def", ChannelReader.readChannel(RuntimeEnvironment.getApplication(), "def"));
    }

    @Test
    public void emptySourcePathGivesEmptyChannel() {
        // An empty path gives empty strings, and slot zero of the cache holds the empty id, not
        // null.
        info.sourceDir = "";

        assertEquals("", ChannelReader.getChannelId(RuntimeEnvironment.getApplication()));
        assertEquals("", ChannelReader.cachedValues[0]);
    }

    /** A zip with one entry, an APK Signing Block holding the given pairs (if any) and a comment trailer. */
    private File apk(Map<Integer, String> pairs, String trailerChannel) throws Exception {
        // ZipOutputStream writes no comment here, so the End of Central Directory record is
        // exactly the last 22 bytes.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        ByteBuffer zipBuf = ByteBuffer.wrap(zipBytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zipBuf.capacity() - 22;
        // The EOCD holds the central directory's offset at byte 16; the signing block goes right
        // before that offset.
        int cdOffset = zipBuf.getInt(eocd + 16);

        byte[] block = new byte[0];
        if (pairs != null) {
            ByteArrayOutputStream pairBytes = new ByteArrayOutputStream();
            for (Map.Entry<Integer, String> e : pairs.entrySet()) {
                byte[] v = e.getValue().getBytes(StandardCharsets.UTF_8);
                ByteBuffer p = ByteBuffer.allocate(12 + v.length).order(ByteOrder.LITTLE_ENDIAN);
                // Each pair is an 8-byte length covering the 4-byte id plus the value, then the id
                // and the value; for xxabcdyy that is 8+4+8 = 20 bytes with 12 in the length.
                p.putLong(4 + v.length).putInt(e.getKey()).put(v);
                pairBytes.write(p.array());
            }
            // The size counts the pairs, the trailing size copy (8) and the 16-byte magic but not
            // the leading size, hence the extra 8 allocated; one 20-byte pair gives size 44 and a
            // 52-byte block.
            long size = pairBytes.size() + 24;
            ByteBuffer b = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            b.putLong(size).put(pairBytes.toByteArray()).putLong(size)
                    .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            block = b.array();
        }
        byte[] comment = new byte[0];
        if (trailerChannel != null) {
            byte[] ch = trailerChannel.getBytes(StandardCharsets.UTF_8);
            // The trailer is the channel bytes, their length as a 2-byte little-endian short, then
            // MAGIC; huawei_01 takes 9 + 2 + MAGIC.length bytes.
            ByteBuffer c = ByteBuffer.allocate(ch.length + 2 + ApkChannelSource.MAGIC.length).order(ByteOrder.LITTLE_ENDIAN);
            c.put(ch).putShort((short) ch.length).put(ApkChannelSource.MAGIC);
            comment = c.array();
        }
        byte[] all = zipBuf.array();
        ByteBuffer out = ByteBuffer.allocate(all.length + block.length + comment.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(all, 0, cdOffset).put(block).put(all, cdOffset, all.length - cdOffset).put(comment);
        // Inserting the block moves both the EOCD and the central directory by block.length, so
        // the offset is patched at the moved EOCD.
        out.putInt(eocd + block.length + 16, cdOffset + block.length);
        // The comment-length field at EOCD byte 20 must match the trailer appended after it for
        // the zip to stay valid.
        out.putShort(eocd + block.length + 20, (short) comment.length);
        File f = tmp.newFile();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(out.array());
        }
        return f;
    }
}
