// Stand-in for the CmGame game/ad SDK's IGameAdCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int action, String channel);
}
