package com.tormetra.wup.jce;

/** The writer under the short name part of the protocol classes use; see {@link JceOutputStream}. */
public class c_2 extends JceOutputStream {

    public c_2() {
        super();
    }

    public c_2(int capacity) {
        super(capacity);
    }
}
