/*
 * Wraps a single boolean result, which defaults to false.
 */
package com.meizu.flyme.wallet.model;

public class BooleanResult {
    public boolean result;
}
