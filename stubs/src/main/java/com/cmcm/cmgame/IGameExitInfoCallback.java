// Stand-in for the CmGame game/ad SDK's IGameExitInfoCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String exitInfo);
}
