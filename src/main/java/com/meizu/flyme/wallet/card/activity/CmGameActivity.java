/*
 * Hosts the game SDK's screen. On creation it starts the SDK init service and loads either the
 * game list or, when the intent carries a game_id, that H5 game directly. Each load, including one
 * from onNewIntent, registers the activity for the SDK's click, play-time, ad, account, exit-info
 * and list-ready callbacks, which only log, and replaces a local broadcast receiver that closes
 * the activity once a game reports the exit state. Static helpers build the launching intent with
 * game id, name and logo extras in a new task, and onDestroy removes the callbacks and the
 * receiver.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.mini.keeper.R;

public class CmGameActivity extends BaseActivity implements
        IAppCallback, IGamePlayTimeCallback, IGameAdCallback,
        IGameAccountCallback, IGameExitInfoCallback, IGameListReadyCallback {

    /**
     * Receiver for game state broadcasts, kept so a reload can replace it and onDestroy can
     * unregister it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmgame_classify;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The init service is started on every creation, before the first game load.
        startService(new Intent(this, InitCmGameService.class));
        loadGame(getIntent());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean refresh) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGame(intent);
    }

    private void loadGame(Intent intent) {
        // The toast only warns; loading still goes on below LOLLIPOP.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
        }
        if (intent != null) {
            String gameId = intent.getStringExtra("game_id");
            // A missing or empty game id shows the game list in the layout's GameView; otherwise
            // the SDK starts that game straight away.
            if (TextUtils.isEmpty(gameId)) {
                GameView gameView = findViewById(R.id.gameView);
                gameView.inflate(this);
            } else {
                CmGameSdk.startH5Game(gameId);
            }
        }
        // Callbacks are set on each load, so every onNewIntent sets the same activity again.
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
        registerGameStateReceiver();
    }


    public static void startActivity(Context context, String gameId) {
        startActivity(context, gameId, null, null);
    }

    public static void startActivity(Context context, String gameId, String gameName, String gameLogo) {
        // Any exception from starting the activity is swallowed, so a failed launch leaves the
        // caller running with no error.
        try {
            context.startActivity(getIntent(context, gameId, gameName, gameLogo));
        } catch (Exception e) {
            // ignore
        }
    }

    public static Intent getIntent(Context context, String gameId) {
        return getIntent(context, gameId, null, null);
    }

    public static Intent getIntent(Context context, String gameId, String gameName, String gameLogo) {
        Intent intent = new Intent(context, CmGameActivity.class);
        // NEW_TASK lets a context that is not an activity, such as an application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_logo", gameLogo);
        return intent;
    }

    private void registerGameStateReceiver() {
        // The earlier receiver is unregistered first, so repeated loads leave exactly one receiver
        // registered.
        if (mBroadcastReceiver != null) {
            unregisterGameStateReceiver();
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gameId = intent.getStringExtra("game_id");
                String gameName = intent.getStringExtra("game_name");
                String launchFrom = intent.getStringExtra("launch_from");
                // Missing extras fall back to 0 for game_type and play_time and to null for the
                // strings.
                int gameType = intent.getIntExtra("game_type", 0);
                String gameState = intent.getStringExtra("game_state");
                long playTime = intent.getLongExtra("play_time", 0);
                Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::gameId:" + gameId + " gameName:" + gameName + " gameType:" + gameType + " gameState:" + gameState + " playTime：" + playTime + " launchFrom：" + launchFrom);
                // Only the exit state closes the activity; TextUtils.equals also accepts a null
                // state.
                if (TextUtils.equals(gameState, "exit")) {
                    finish();
                }
            }
        };
        // A local broadcast reaches only receivers in this process, here those filtering on the
        // cmgamesdk_game_state action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("cmgamesdk_game_state"));
    }

    private void unregisterGameStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String packageId, int playTime) {
        Log.d("cmgamesdk_Main2Activity", "play game ：" + packageId + "playTimeInSeconds : " + playTime);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int action, String channel) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + action + " adChannel: " + channel);
    }

    @Override
    public void onGameAccount(String s) {
        // the login info carries account credentials, so only its arrival is logged
        Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo received");
    }

    @Override
    public void gameExitInfoCallback(String s) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + s);
    }

    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed and the move view cleared, so the SDK stops calling back into this
        // destroyed activity.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
        unregisterGameStateReceiver();
    }
}
