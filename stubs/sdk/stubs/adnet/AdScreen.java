/*
 * Stand-in for the ad networks' full-screen ad players (rewarded video, full-screen video,
 * interstitial): a plain screen with the ad's title and the taps a user makes, "看完" (watch to
 * the end), "点击" (click the ad) and "关闭" (close; back does the same). Each network's stand-in
 * turns these into its own listener's callbacks.
 */
package stubs.adnet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdScreen extends Activity {

    /** What a user does on the ad. */
    public interface Events {
        void onShow();

        void onClick();

        void onComplete();

        void onClose();

        /** The title as the network shows it (its own text style); plain unless the network styles it. */
        default CharSequence title(String title) {
            return title;
        }

        /** The screen once laid out, for a network that measures its ad's exposure. */
        default void onLaidOut(View root) {
        }
    }

    private static final String EXTRA_KEY = "stubs.adnet.key";
    private static final String EXTRA_TITLE = "stubs.adnet.title";
    private static final Map<Integer, Events> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger KEYS = new AtomicInteger();

    private Events events;
    private boolean closed;

    /** A plain ad view (banner, template, splash, feed): the title on a coloured block. */
    public static TextView view(android.content.Context context, String title) {
        TextView v = new TextView(context);
        v.setText(title);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x22, 0x33, 0x55));
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(120);
        return v;
    }

    /** Starts the ad screen; from a non-activity context (an SDK holding the Application), as a new task. */
    public static void show(android.content.Context from, String title, Events events) {
        int key = KEYS.incrementAndGet();
        PENDING.put(key, events);
        Intent intent = new Intent(from, AdScreen.class).putExtra(EXTRA_KEY, key).putExtra(EXTRA_TITLE, title);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = PENDING.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(0x22, 0x33, 0x55));
        TextView title = new TextView(this);
        String text = getIntent().getStringExtra(EXTRA_TITLE);
        title.setText(events != null ? events.title(text) : text);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        root.addView(title);
        root.addView(button("看完", () -> {
            if (events != null) events.onComplete();
        }));
        root.addView(button("点击", () -> {
            if (events != null) events.onClick();
        }));
        root.addView(button("关闭", this::finish));
        setContentView(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (events != null) events.onLaidOut(root);
            }
        });
        if (events != null) events.onShow();
    }

    private Button button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        return b;
    }

    @Override
    public void finish() {
        super.finish();
        if (!closed) {
            closed = true;
            if (events != null) events.onClose();
        }
    }
}
