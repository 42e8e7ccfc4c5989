/*
 * Holds the challenge string returned by the server, with a toString for logging it.
 */
package com.meizu.flyme.wallet.pwd.soter.net.model;

/**
 * net result model
 */
public class GetChallengeModel {
    public String challenge_factor;

    @Override
    public String toString() {
        return "GetChallengeModel{" +
                "challenge_factor='" + challenge_factor + '\'' +
                '}';
    }
}
