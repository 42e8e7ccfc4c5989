package com.tormetra.protocol.CRM;

import java.io.Serializable;

/**
 * These are plain int constants, not an enum, so iProductType can hold any int.
 */
public final class ProductType implements Serializable {

    public static final int _Single = 0;
    public static final int _Multi = 1;
}
