package com.meizu.flyme.wallet.ecash.model;

/**
 * Identity details of the ecash account. Balance-Plus is for adults only, so the upgrade entrance
 * shows only for an age of 18 or more.
 */
public class EcashUserInfo {
    private static final int ADULT_AGE = 18;

    public int age;

    public boolean allowUpgrade() {
        return age >= ADULT_AGE;
    }
}
