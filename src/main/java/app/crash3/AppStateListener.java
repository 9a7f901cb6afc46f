/*
 * Callback pair that receives a Context when the app starts and when it stops.
 */
package app.crash3;

import android.content.Context;

public interface AppStateListener {
   void onStart(Context context);
   void onStop(Context context);
}
