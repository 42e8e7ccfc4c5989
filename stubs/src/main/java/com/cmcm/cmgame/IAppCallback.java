// Stand-in for the CmGame game/ad SDK's IAppCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
