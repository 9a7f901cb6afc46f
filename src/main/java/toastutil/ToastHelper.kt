package toastutil

import android.widget.Toast
import support.ToastCompat

/**
 * The same job as support.ToastCompat under the name HToastViewG7 uses: readies a toast to be
 * shown safely.
 */
object ToastHelper {
    fun prepare(toast: Toast) {
        ToastCompat.applyCompat(toast)
    }
}
