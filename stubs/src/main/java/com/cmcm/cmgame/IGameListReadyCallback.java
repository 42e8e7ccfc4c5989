// Stand-in for the CmGame game/ad SDK's IGameListReadyCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IGameListReadyCallback {
    void onGameListReady();
}
