/*
 * Stand-in for the ad networks' own side (their SDK core and ad servers), shared by the network
 * stand-ins under stubs/sdk (CSJ, GDT, Kuaishou, Baidu, Sigmob, vivo, OPPO, Taku, Tanx, Ali): an
 * SDK's init registers its app id here; a load asks the stand-in server's ad-network host
 * (https://adnet.<host suffix>/ad, the suffix the app stores as key_host_suffix) for an ad of a
 * position, which answers from the ad config it serves the app (fill, eCPM in yuan); win, loss
 * and show notices are kept here (events) and sent to the server (/notice).
 */
package stubs.adnet;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdNet {

    /** An ad a network served: its price (eCPM, yuan) and request id. */
    public static final class Ad {
        public final String network;
        public final String posId;
        public final String kind;
        public final String requestId;
        public final String title;
        public final double ecpm;
        /** For a mediation's ad: the ad network (adn) its server picked, with the adapter class; else null. */
        public JSONObject adn;

        Ad(String network, String posId, String kind, String requestId, String title, double ecpm) {
            this.network = network;
            this.posId = posId;
            this.kind = kind;
            this.requestId = requestId;
            this.title = title;
            this.ecpm = ecpm;
        }

        /** The price in fen (yuan × 100), as most SDKs give it. */
        public int priceFen() {
            return (int) Math.round(ecpm * 100);
        }
    }

    /** An ad object an SDK made without serving it (bid notices on a bare position). */
    public static Ad unserved(String network, String posId) {
        return new Ad(network, posId, "", "", "", 0);
    }

    public interface Callback {
        void onAd(Ad ad);

        void onNoAd(int code, String msg);
    }

    /** Error code a load gets before its network's SDK was initialised. */
    public static final int NOT_INIT = 40000;

    private static final Map<String, String> APP_IDS = new ConcurrentHashMap<>();
    private static volatile android.content.Context context;
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "adnet-stub");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNet() {
    }

    public static void init(String network, String appId, android.content.Context appContext) {
        if (appContext != null) context = appContext.getApplicationContext();
        APP_IDS.put(network, appId == null ? "" : appId);
        EVENTS.add(network + ":init:" + appId);
    }

    /** The application context the SDKs were started with (for SDKs that show without one). */
    public static android.content.Context context() {
        return context;
    }

    public static boolean isInitialized(String network) {
        return APP_IDS.containsKey(network);
    }

    /** Asks the network's server for an ad; the answer comes on the main thread. */
    public static void request(String network, String posId, String kind, Callback callback) {
        IO.execute(() -> {
            int code;
            String msg;
            Ad ad = null;
            if (!isInitialized(network)) {
                code = NOT_INIT;
                msg = network + " sdk not init";
            } else {
                try {
                    Map<String, String> q = new LinkedHashMap<>();
                    q.put("network", network);
                    q.put("pos", posId);
                    q.put("kind", kind);
                    q.put("appId", APP_IDS.get(network));
                    JSONObject o = new JSONObject(get("ad", q));
                    code = o.optInt("code", 0);
                    msg = o.optString("msg", "");
                    if (o.optBoolean("fill")) {
                        ad = new Ad(network, posId, kind, o.optString("requestId"), o.optString("title", network + " ad"), o.optDouble("ecpm", 0));
                        ad.adn = o.optJSONObject("adn");
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = String.valueOf(e);
                }
            }
            EVENTS.add(network + ":" + (ad != null ? "fill" : "nofill") + ":" + posId);
            final Ad result = ad;
            final int c = code;
            final String m = msg;
            MAIN.post(() -> {
                if (result != null) callback.onAd(result);
                else callback.onNoAd(c, m);
            });
        });
    }

    /** A notice about a served ad (show, click, reward, close, win, loss...): kept and sent on. */
    public static void notice(Ad ad, String event, Object... keyValues) {
        StringBuilder line = new StringBuilder(ad.network + ":" + event + ":" + ad.posId);
        Map<String, String> q = new LinkedHashMap<>();
        q.put("network", ad.network);
        q.put("event", event);
        q.put("pos", ad.posId);
        q.put("requestId", ad.requestId);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(':').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            q.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        EVENTS.add(line.toString());
        IO.execute(() -> {
            try {
                get("notice", q);
            } catch (Exception ignored) {
            }
        });
    }

    /** What the networks saw, oldest first: "network:event:pos[:key=value...]". */
    public static List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static String get(String path, Map<String, String> query) throws Exception {
        StringBuilder url = new StringBuilder("https://adnet.")
                .append(MMKV.defaultMMKV().decodeString("key_host_suffix", "")).append('/').append(path).append('?');
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            c.disconnect();
        }
    }
}
