/*
 * Holds a single open id string in a public field.
 */
package com.meizu.flyme.wallet.model;

public class OpenIdModel {

    public String openId;
}
