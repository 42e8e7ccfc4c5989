// Stand-in for the CmGame game/ad SDK's IGamePlayTimeCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeSeconds);
}
