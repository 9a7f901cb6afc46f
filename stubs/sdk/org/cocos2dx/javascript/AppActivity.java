/*
 * Stand-in for the Cocos game's activity (the engine is not rebuilt): the app opens it by name
 * (IAppFunc.openGamePage). The host's part only: a full screen holding the game container, a
 * FrameLayout (id game_container) where the game would draw and where the app adds its views.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AppActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(getResources().getIdentifier("game_container", "id", getPackageName()));
        mFrameLayout.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x3C));
        setContentView(mFrameLayout);
    }

    /** The game container: the view the game draws in. */
    public FrameLayout getGameContainer() {
        return mFrameLayout;
    }
}
