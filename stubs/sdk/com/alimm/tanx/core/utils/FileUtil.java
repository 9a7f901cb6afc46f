/*
 * Stand-in for the Tanx SDK's file helper used by its downloads (app.net.DownloadCallback): makes
 * the target file and writes a response body into it, from the start or (resuming) after the
 * bytes already there, telling the percentage done as it changes.
 */
package com.alimm.tanx.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

public final class FileUtil {
    public interface WriteProgress {
        void writeProgress(int progress);

        void error(Exception e);
    }

    private FileUtil() {
    }

    public static File getAndCreateFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    public static void writeFile(ResponseBody body, File file, long downloadedLength, boolean isResume,
                                 WriteProgress progress) throws IOException {
        long start = isResume ? downloadedLength : 0;
        long total = start + body.contentLength();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            long done = start;
            int percent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                if (now != percent && progress != null) {
                    percent = now;
                    progress.writeProgress(now);
                }
            }
        }
    }
}
