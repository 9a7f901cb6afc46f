package provider;

import android.content.Context;

/**
 * One reader of the device's OAID (a vendor service, content provider or reflection).
 */
public interface IdProvider {

    /**
     * Null, or a result whose oaid is null, when the reader gets no id.
     */
    IdResult fetchId(Context context);

    boolean isSupported(Context context);

    class IdResult {
        public String oaid;
    }
}
