package sink;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.view.AdHostImpl;
import engine.AdContext;
import eventlistener.AdEventListener2;

/**
 * A host's session: the templates it shows and the values handed to them. Sensor readings, host
 * values (putValue) and published values become variables of every template; getParam reads a
 * variable back as a number (e.g. ad_width set by a template's script).
 */
public class SensorDataSink {
    public Context context;
    public AdHostImpl host;
    public int type;
    public boolean muted;
    public final List<AdContext> contexts = new CopyOnWriteArrayList<AdContext>();
    public final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public SensorDataSink(Context context, AdHostImpl host) {
        this.context = context;
        this.host = host;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The root view of the template under url; it fills in once the template is fetched. */
    public View createView(String url, AdEventListener2 listener) {
        AdContext adContext = new AdContext(context, host.adEngine, url, listener);
        for (Map.Entry<String, String> value : values.entrySet()) {
            adContext.variableCache.setVariable(value.getKey(), value.getValue());
        }
        adContext.setMuted(muted);
        contexts.add(adContext);
        adContext.load();
        return adContext.rootElement;
    }

    public void putValue(String name, String value) {
        if (name == null || value == null) return;
        values.put(name, value);
        for (AdContext adContext : contexts) {
            adContext.variableCache.setVariable(name, value);
        }
    }

    /** A sensor value under its binding name. */
    public void publish(String name, String value) {
        putValue(name, value);
    }

    public float getParam(String name) {
        String value = contexts.isEmpty() ? values.get(name) : contexts.get(0).variableCache.resolveValue(name);
        try {
            return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        for (AdContext adContext : contexts) {
            adContext.setMuted(muted);
        }
    }

    public void pause() {
        for (AdContext adContext : contexts) {
            adContext.pause();
        }
    }

    public void resume() {
        for (AdContext adContext : contexts) {
            adContext.resume();
        }
    }

    public void release() {
        for (AdContext adContext : contexts) {
            adContext.release();
        }
        contexts.clear();
    }
}
