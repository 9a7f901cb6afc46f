package reporting;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.crash.CrashContextAssembly;
import crashdata.CrashRecord;
import crashenv.CrashContext;
import records.CrashReport2;

/**
 * Where app.crash3.CrashHandler sends an uncaught exception: the report is enriched by the crash
 * context (CrashContextAssembly, JAVA collector) and kept as a JSON file under files/crash, named
 * after its crash time, and written to the log.
 */
public class ReportSink {

    private final Context context;

    public ReportSink(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void submit(CrashReport2 report) {
        try {
            JSONObject data = new JSONObject();
            data.put("event_type", report.type);
            data.put("data", report.stackTrace);
            data.put("level", report.level);
            data.put("thread_name", report.threadName);
            data.put("crash_time", report.time);
            CrashRecord record = CrashContextAssembly.getInstance().enrichReport(CrashContext.JAVA, new CrashRecord(data));
            String json = record.getData().toString();
            Log.e("npth", json);
            File dir = new File(context.getFilesDir(), "crash");
            if (dir.isDirectory() || dir.mkdirs()) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, report.time + ".json"))) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException | java.io.IOException | IllegalArgumentException e) {
            Log.e("npth", "crash report not kept", e);
        }
    }
}
