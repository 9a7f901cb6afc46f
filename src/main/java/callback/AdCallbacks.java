package callback;

import java.util.Map;

/** Callbacks of engine ads (com.zk.adengine). */
public final class AdCallbacks {
    private AdCallbacks() {
    }

    /**
     * Hears an engine ad's events: "load" (the template is on screen), "content" (shown), "click"
     * (the template's goal action), "error" (a template file could not be had), and each event or
     * command the template reports, by its name.
     */
    public interface AdCallback {
        void onEvent(String event, Map<String, String> data);
    }
}
