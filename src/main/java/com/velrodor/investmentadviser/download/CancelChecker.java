package com.velrodor.investmentadviser.download;

/** Asked after a picture was saved to the cache whether the file may stay there. */
interface CancelChecker {
    /** False when the load was cut short, so that the file is not whole. */
    boolean shouldKeepFile();
}
