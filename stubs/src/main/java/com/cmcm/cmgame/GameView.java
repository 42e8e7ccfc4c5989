// Stand-in for the CmGame game/ad SDK's game list view (the game catalogue is the SDK's server's
// and not rebuilt): it shows that no games are listed and reports the list as ready.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameView extends FrameLayout {
    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(Activity activity) {
        removeAllViews();
        TextView empty = new TextView(getContext());
        empty.setText("No games");
        empty.setGravity(Gravity.CENTER);
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (CmGameSdk.sListReady != null) {
            CmGameSdk.sListReady.onGameListReady();
        }
    }
}
