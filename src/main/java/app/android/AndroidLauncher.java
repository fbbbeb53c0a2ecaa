package app.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import app.ads.GameCore;

/** Android start: the game view with an ad container over its foot, then ads, consent and update check. */
public class AndroidLauncher extends AndroidApplication {
    AndroidAdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper = new AndroidAdHelper(this);
        // GameCore first: AppOpenManager reads GameCore.adHelper when it is built.
        View gameView = initializeForView(new GameCore(adHelper));
        FrameLayout adContainer = new FrameLayout(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(gameView);
        root.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        adHelper.start(adContainer);
    }

    @Override
    protected void onPause() {
        adHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        adHelper.onDestroy();
        super.onDestroy();
    }
}
