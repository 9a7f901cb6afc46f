/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler it replaced. On a crash it writes the stack trace into a report record and submits it to
 * the reporter. It then passes the same exception to the earlier handler, so that handler's crash
 * behaviour still runs.
 */
package app.crash3;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
   public reporting.ReportSink reporter;
   public Thread.UncaughtExceptionHandler previousHandler;

   public CrashHandler(reporting.ReportSink reporter) {
      this.reporter = reporter;
   }

   public final void install(Context appContext) {
      // Must be read before the set below. In the reverse order the handler would store itself and
      // call itself without end, and calling install twice on one instance does the same.
      this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      // With no reporter the crash is not reported, but still passed on below.
      if (this.reporter != null) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      throwable.printStackTrace(pw);
      pw.close();
      // The full printed trace, including any causes, becomes the report body.
      String stackTrace = sw.toString();

      records.CrashReport2 crashReport2 = new records.CrashReport2(
         "crash_info",
         stackTrace,
         (byte) 5,
         thread.getName(),
         null
      );
      this.reporter.submit(crashReport2);
      }

      // hand the crash on to the handler that was installed before this one
      Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
      if (previousHandler != null) {
         previousHandler.uncaughtException(thread, throwable);
      }
   }
}
