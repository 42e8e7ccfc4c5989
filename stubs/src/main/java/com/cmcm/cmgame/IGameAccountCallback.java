// Stand-in for the CmGame game/ad SDK's IGameAccountCallback (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String accountInfo);
}
