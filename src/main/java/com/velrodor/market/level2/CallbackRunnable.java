/*
 * Wraps one result delivery so that LoaderManager2.dispatchResult can post it to the main looper.
 * Running it simply calls the caller's LevelTwoCallback with the stored result.
 */
package com.velrodor.market.level2;

class CallbackRunnable implements Runnable {
    final LevelTwoDataLoader.LoaderManager2 owner;
    final LevelTwoDataLoader.LevelTwoCallback callback;
    final LevelTwoResult result;

    CallbackRunnable(LevelTwoDataLoader.LoaderManager2 owner, LevelTwoDataLoader.LevelTwoCallback callback, LevelTwoResult result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
