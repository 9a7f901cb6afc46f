package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import adapi.AdContainer;
import animation.AnimationController;
import animation.TimeAnimation;
import animation.TimedAnimation;
import app.binding.xml.BindingParser;
import app.binding.xml.VarArrayParser;
import app.binding.xml.VariableCache;
import app.layout.LayoutContainer;
import app.ui.config.TriggerList;
import com.zk.adengine.lk_view.BaseElement;
import com.zk.adengine.lk_view.MediaContainerView;
import com.zk.adengine.lk_view.RootElement;
import element.ParserFactory;
import eventlistener.AdEventListener2;
import frame.BitmapFrame;

/**
 * One template on screen: where its files come from (baseUrl, fetched once into basePath), its
 * size and scale, its variables, named elements, touch areas, animations and triggers, and the
 * host it reports to. The template is {@code manifest.xml} under baseUrl; its root tag is read as
 * a group (see LayoutContainer) that also takes VariableBinders, VarArray and Triggers. Files are
 * fetched and parsed on a worker thread into a root view that is not on screen yet; the elements
 * join the root view on the main thread, where everything else runs.
 */
public class AdContext {
    public static final String MANIFEST = "manifest.xml";

    public Context context;
    public AdEngine engine;
    public AdContainer container;
    public AdEventListener2 listener;
    public String baseUrl;
    public String basePath;
    public String soundDir;
    public int screenWidth;
    public int screenHeight;
    /** Taller than 16:9 (long side / short side). */
    public boolean widescreen;
    /** Engine width / the template's screenWidth: the factor of every dimension. */
    public float scale = 1.0f;
    /** Animation tick, ms. */
    public long interval = 33;
    public volatile boolean released;
    public volatile boolean stopped;
    public volatile boolean loaded;
    public boolean resumed;
    public boolean muted;
    public final VariableCache variableCache;
    /** Element states and published values: each put sets the engine variable of that name. */
    public final Map<String, String> states;
    public final Map<String, String> params;
    public final HashMap namedElements = new HashMap();
    public final ArrayList widgets = new ArrayList();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Thread handlerThread = Looper.getMainLooper().getThread();
    public final AnimationController animationController;
    public final TriggerList triggers;
    public final SensorBinders sensorBinders = new SensorBinders();
    public final SoundManager soundManager = new SoundManager();
    public final EventHandler eventHandler = new EventHandler();
    public final FrameFactory frameFactory = new FrameFactory();
    public final HashMap<String, String> soundGroups = new HashMap<String, String>();
    public final RootElement rootElement;
    public LayoutContainer rootGroup;

    public AdContext(Context context, AdEngine engine, String url, AdEventListener2 listener) {
        this.context = context;
        this.engine = engine;
        this.container = engine.container;
        this.listener = listener;
        this.baseUrl = url.endsWith("/") ? url : url + "/";
        this.basePath = new File(context.getCacheDir(), "adengine/" + Integer.toHexString(baseUrl.hashCode())).getPath() + "/";
        this.soundDir = basePath;
        this.screenWidth = engine.width;
        this.screenHeight = engine.height;
        this.widescreen = Math.max(screenWidth, screenHeight) * 9 > Math.min(screenWidth, screenHeight) * 16;
        this.variableCache = new VariableCache(this);
        this.states = new VariableMap();
        this.params = states;
        this.animationController = new AnimationController(this);
        this.triggers = new TriggerList(this);
        this.rootElement = new RootElement(this);
        engine.contexts.add(this);
    }

    /** Fetches and parses the template on a worker thread, then shows it on the main thread. */
    public void load() {
        new Thread("ad-engine-load") {
            @Override
            public void run() {
                boolean parsed = false;
                try {
                    parsed = parse(fetch(MANIFEST));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                final boolean ok = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(ok);
                    }
                });
            }
        }.start();
    }

    private boolean parse(File manifest) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream in = new FileInputStream(manifest)) {
            parser.setInput(in, "UTF-8");
            int event;
            while ((event = parser.next()) != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) return false;
            }
            String designWidth = parser.getAttributeValue(null, "screenWidth");
            if (designWidth != null) {
                scale = screenWidth / Float.parseFloat(designWidth);
            }
            final AdContext self = this;
            LayoutContainer group = new LayoutContainer(this);
            group.parsers.put("VariableBinders", (ParserFactory) input -> new BindingParser(self).parseBinders((XmlPullParser) input, "VariableBinders"));
            group.parsers.put("VarArray", (ParserFactory) input -> new VarArrayParser(self).parseVarArray((XmlPullParser) input));
            group.parsers.put("Triggers", (ParserFactory) input -> triggers.parseTriggers((XmlPullParser) input, "Triggers"));
            rootGroup = group;
            return group.parseContent(parser, parser.getName());
        }
    }

    private void onLoaded(boolean ok) {
        if (released) return;
        rootElement.flushPending();
        loaded = true;
        if (!ok) {
            container.reportAdError(baseUrl + MANIFEST, 0, -1, 0, null);
            return;
        }
        registerAnimation(new TimeAnimation(this));
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("url", baseUrl);
        container.attachAdView(rootElement, info);
        triggers.fire("load");
        if (resumed) {
            animationController.resume();
            triggers.fire("resume");
        }
    }

    /** The local copy of a template file, fetched from baseUrl the first time (the template each time). */
    public File fetch(String name) throws IOException {
        File file = new File(basePath + name);
        if (!file.getCanonicalPath().startsWith(new File(basePath).getCanonicalPath() + File.separator)) {
            throw new IOException("not a template file: " + name);
        }
        if (file.exists() && !name.equals(MANIFEST)) return file;
        final String url = baseUrl + name;
        long start = SystemClock.uptimeMillis();
        report(0, url, 0, 0, 0);
        URLConnection connection = new URL(url).openConnection();
        int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
        if (code != 200) {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            report(2, url, (int) (SystemClock.uptimeMillis() - start), code, 0);
            throw new IOException(url + " answered " + code);
        }
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        int size = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; size += n) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(file)) throw new IOException("cannot keep " + file);
        report(1, url, (int) (SystemClock.uptimeMillis() - start), code, size);
        return file;
    }

    private void report(final int kind, final String url, final int elapsed, final int code, final int size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) container.reportAdRequest(url, elapsed, code, size, null);
                else if (kind == 1) container.reportAdLoad(url, elapsed, code, size, null);
                else container.reportAdError(url, elapsed, code, size, null);
            }
        });
    }

    /** A template image as a frame; throws when it can't be had. The view is redrawn once it is in. */
    public BitmapFrame load(String src, View view, int flags) {
        if (src == null) throw new IllegalArgumentException("no image name");
        File file;
        try {
            file = fetch(src);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BitmapFrame frame = container.createBannerView(file.getPath(), scale, flags);
        if (frame == null || frame.getBitmap() == null) throw new IllegalStateException("not an image: " + src);
        if (view != null) view.postInvalidate();
        return frame;
    }

    public BitmapFrame loadBackground(String src, View view, int flags) {
        return load(src, view, flags);
    }

    public void registerAnimation(TimedAnimation animation) {
        animationController.add(animation);
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public View findElementView(String name) {
        Object element = namedElements.get(name);
        return element instanceof View ? (View) element : null;
    }

    /** The element's box in the root view. */
    public Rect getElementRect(BaseElement element) {
        int x = (int) (element.getLeft() + element.getTranslationX());
        int y = (int) (element.getTop() + element.getTranslationY());
        return new Rect(x, y, x + element.getWidth(), y + element.getHeight());
    }

    public Rect getMediaRect(MediaContainerView media) {
        int x = (int) media.getXValue();
        int y = (int) media.getYValue();
        return new Rect(x, y, x + (int) media.getWidthValue(), y + (int) media.getHeightValue());
    }

    public void notifyProperty(String name, String value) {
        variableCache.setVariable(name, value);
    }

    /** A script result: the template's variable of that name takes the value. */
    public void runScript(String name, String value) {
        if (name != null) variableCache.setVariable(name, value);
    }

    /** Vibrates for ms through the host and tells the listener a short vibration was asked for. */
    public void vibrate(long ms) {
        engine.vibrate(ms);
        if (listener != null) listener.vibrateShort();
    }

    public void setVolume(String name, float volume) {
        states.put(name + ".volume", "" + volume);
    }

    public void setPitch(String name, float pitch) {
        states.put(name + ".pitch", "" + pitch);
    }

    /** Gives the sound group its sound; updateSound plays it. */
    public void playSound(String name, String path, String target, int duration, String text, float pitch) {
        soundGroups.put(name, path);
        setPitch(name, pitch);
    }

    /** Marks the group playing or not; playing starts its sound, over the current one unless reset. */
    public void updateSound(String name, boolean play, final boolean reset) {
        states.put(name + ".play", play ? "1" : "0");
        final String path = soundGroups.get(name);
        if (!play || path == null || muted) return;
        float volume = 1.0f;
        try {
            String v = states.get(name + ".volume");
            if (v != null) volume = Float.parseFloat(v);
        } catch (NumberFormatException e) {
            // keep full volume
        }
        final float groupVolume = volume;
        new Thread("ad-engine-sound") {
            @Override
            public void run() {
                soundManager.load(path);
                soundManager.play(path, groupVolume, false, !reset);
            }
        }.start();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        for (Object element : namedElements.values()) {
            if (element instanceof MediaContainerView) ((MediaContainerView) element).setVideoMute(muted);
        }
    }

    public void resume() {
        if (resumed || released) return;
        resumed = true;
        if (loaded) {
            animationController.resume();
            triggers.fire("resume");
        }
    }

    public void pause() {
        if (!resumed) return;
        resumed = false;
        if (loaded) {
            animationController.pause();
            triggers.fire("pause");
        }
    }

    public void release() {
        released = true;
        stopped = true;
        if (loaded) animationController.clear();
        engine.contexts.remove(this);
    }

    /** Map whose puts become engine variables. */
    private class VariableMap extends HashMap<String, String> {
        @Override
        public String put(String key, String value) {
            String old = super.put(key, value);
            variableCache.setVariable(key, value);
            return old;
        }
    }

    /** Sensor bindings of the template: the host starts each sensor, its values become variables. */
    public class SensorBinders {
        public final HashMap<String, String[]> bindings = new HashMap<String, String[]>();

        public void register(String type, String[] names) {
            bindings.put(type, names);
            container.playMusic(type, names);
        }
    }

    /** Sounds and host commands of the template's actions. */
    public class SoundManager {
        /** Fetches a template sound (a path under basePath) and has the host load it. */
        public void load(String path) {
            try {
                if (path.startsWith(basePath)) fetch(path.substring(basePath.length()));
                container.loadSound(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void play(String path, float volume, boolean loop, boolean keepCurrent) {
            if (!muted) container.playSound(path, volume, loop, keepCurrent);
        }

        /** The template's goal action: the host hears an ad event. */
        public void unlock() {
            container.onAdEvent();
        }

        /** Any other command goes to the host as event text, with its number and text. */
        public void handleCommand(String command, int number, String text) {
            container.reportEventText(command, number, text);
        }
    }

    /** Element events (type, name) to the host as event data. */
    public class EventHandler {
        public void dispatchEvent(View view, Map data) {
            container.reportEventData((String) data.get("type"), 0, view == null ? 0 : view.getId(), data);
        }
    }

    /** Blank frames (mask results) from the host. */
    public class FrameFactory {
        public BitmapFrame createBitmapFrame(int width, int height, Bitmap.Config config) {
            return container.createAdView(width, height, config);
        }
    }
}
