/*
 * Reads up to three channel strings from the installed APK, first from id-value entries in its
 * signing block, then, when the first two are empty, from bytes stored just before a marker at the
 * end of the file. getChannel runs loadChannels once behind double-checked locking on the volatile
 * flag and then reads the shared static array. loadChannels replaces that array, trims slot 2 and
 * swallows read errors, so getChannel returns a non-null string even when nothing could be read.
 */
package app.channel2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

import app.util2.SignatureBlockParser;
import errors.CloseException;
import ziptrailer.ZipTrailerReader;

public abstract class ChannelReader {
    /**
     * Volatile so a thread that sees true on the unsynchronized check also sees the array written
     * by loadChannels; it is set only after loading returns.
     */
    public static volatile boolean initialized = false;
    /**
     * Slot i holds the value for blockIds[i]; slot 0 may be replaced by the end-of-file value and
     * slot 2 is trimmed after loading.
     */
    public static String[] channels = new String[3];

    public static String getChannel(Context context) {
        if (!initialized) {
            synchronized (ChannelReader.class) {
                if (!initialized) {
                    loadChannels(context);
                    initialized = true;
                }
            }
        }
        // Prefers slot 0, then slot 1, else ""; for example {"", "b", "x"} yields "b", and slot 2
        // is never returned here.
        return !TextUtils.isEmpty(channels[0]) ? channels[0] : !TextUtils.isEmpty(channels[1]) ? channels[1] : "";
    }

    public static void loadChannels(Context context) {
        String channel = null;
        // ids of the values read from the APK signing block
        int[] blockIds = new int[]{-1721342362, 1903654775, 1903654776};
        String sourcePath = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if(info != null) {
                sourcePath = info.sourceDir;
            }
        } catch(Throwable ignored) {
        }
        // Without a path all three slots become "" and the end-of-file fallback is skipped.
        if(TextUtils.isEmpty(sourcePath)) {
            ChannelReader.channels = new String[]{"", "", ""};
            return;
        }
        File apkFile = new File(sourcePath);
        FileChannel fileChannel = null;
        RandomAccessFile raf = null;
        Map<Integer, ByteBuffer> apkSigningBlocks = null;
        try {
            // An IOException while opening or parsing leaves apkSigningBlocks null, and the
            // channel and file are closed either way.
            try {
                raf = new RandomAccessFile(apkFile, "r");
                fileChannel = raf.getChannel();
                // The first element of the pair returned by findSigningBlock is taken as the block
                // body whose id-value entries are split into the map.
                apkSigningBlocks = SignatureBlockParser.parseIdValues((ByteBuffer) SignatureBlockParser.findSigningBlock(fileChannel).first);
            }
            catch(IOException ignored) {
            }
            finally {
                if(fileChannel != null) {
                    try {
                        fileChannel.close();
                    }
                    catch(IOException ignored) {
                    }
                }
                if(raf != null) {
                    try {
                        raf.close();
                    }
                    catch(IOException ignored) {
                    }
                }
            }
        }
        catch(CloseException ignored) {
        }

        byte[][] blockValues = null;
        if(apkSigningBlocks != null) {
            blockValues = new byte[3][];
            for(int i = 0; i < 3; ++i) {
                ByteBuffer buffer = apkSigningBlocks.get(blockIds[i]);
                if(buffer != null) {
                    byte[] array = buffer.array();
                    int offset = buffer.arrayOffset();
                    // Copies only the bytes between position and limit, shifted by arrayOffset, so
                    // a buffer that is a slice of a larger array yields just its own value.
                    blockValues[i] = Arrays.copyOfRange(array, buffer.position() + offset, offset + buffer.limit());
                }
            }
        }

        String[] decodedValues = null;
        if(blockValues != null) {
            decodedValues = new String[3];
            for(int k = 0; k < 3; ++k) {
                try {
                    if(blockValues[k] != null) {
                        // A missing id becomes "" so that all three slots stay filled.
                        decodedValues[k] = new String(blockValues[k], "UTF-8");
                    } else {
                        decodedValues[k] = "";
                    }
                }
                catch(UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Stops decoding, so slots after the failing one stay null.
                    break;
                }
            }
        }
        if(decodedValues == null) {
            // When the signing block could not be read, the previous array is kept, which on the
            // first load holds three nulls.
            decodedValues = ChannelReader.channels;
        }
        ChannelReader.channels = decodedValues;
        // channels is now the same array as decodedValues, so both checks test the freshly decoded
        // slots.
        if(decodedValues.length >= 2 && TextUtils.isEmpty(decodedValues[0]) && TextUtils.isEmpty(ChannelReader.channels[1])) {
            // fall back to a value stored right before the magic bytes at the end of the file
            RandomAccessFile trailerFile = null;
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(apkFile, "r");
                trailerFile = randomAccessFile;
                long fileLength = randomAccessFile.length();
                byte[] tail = new byte[ZipTrailerReader.MAGIC.length];
                long magicOffset = fileLength - ((long) ZipTrailerReader.MAGIC.length);
                trailerFile.seek(magicOffset);
                trailerFile.readFully(tail);
                if(ZipTrailerReader.isMagic(tail)) {
                    // The two bytes just before the marker hold the length of the value stored in
                    // front of them.
                    trailerFile.seek(magicOffset - 2L);
                    int commentLength = ZipTrailerReader.readCommentLength(trailerFile);
                    if(commentLength > 0) {
                        // For example, a 1000-byte file with a 4-byte marker puts the marker at
                        // 996, the length field at 994, and a length of 10 places the value at
                        // bytes 984 to 993.
                        trailerFile.seek(magicOffset - 2L - ((long) commentLength));
                        byte[] commentBytes = new byte[commentLength];
                        trailerFile.readFully(commentBytes);
                        channel = new String(commentBytes, "UTF-8");
                    }
                }
            }
            catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                if(trailerFile != null) {
                    try {
                        trailerFile.close();
                    }
                    catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A missing marker, a zero length or a read failure all store "" in slot 0.
            if(channel == null) {
                channel = "";
            }
            ChannelReader.channels[0] = channel;
        }

        if(ChannelReader.channels.length >= 3 && !TextUtils.isEmpty(ChannelReader.channels[2])) {
            int valueLength = ChannelReader.channels[2].length();
            // drop two characters from each end
            if(valueLength > 4) {
                ChannelReader.channels[2] = ChannelReader.channels[2].substring(2, valueLength - 2);
                return;
            }
            // A value of one to four characters has nothing left after trimming, for example
            // "abcd" becomes "" while "abXYZcd" becomes "XYZ".
            ChannelReader.channels[2] = "";
        }
    }
}
