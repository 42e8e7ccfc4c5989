/*
 * Wraps an optional array of BussExtData at tag 0, its only field. writeTo skips the tag when the
 * array is null. readFrom decodes each element using the default BussExtData held in the static
 * cache array, then casts the result back to BussExtData[]. Both directions are wrapped in
 * begin/endPrecision.
 */
package com.tormetra.protocol.Base;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class ExtDataList extends JceStruct {

        static BussExtData[] cacheVDataList;

        static {
                cacheVDataList = new BussExtData[1];
                BussExtData cc = new BussExtData();
                cacheVDataList[0] = cc;
        }

        @Override
        public void writeTo(final JceOutputStream output) {
                output.beginPrecision(_jce_double_precision_);
                if (vDataList != null) {
                        output.write(vDataList, 0);
                }
                output.endPrecision();
        }

        @Override
        public void display(final StringBuilder builder, final int level) {
            // field vDataList type: BussExtData[]
        }

        @Override
        public void readFrom(final JceInputStream input) {
            input.beginPrecision();
            this.vDataList = (BussExtData[]) input.read(ExtDataList.cacheVDataList, 0, false);
            // Saves the precision the stream reports, for use by the next writeTo.
            this._jce_double_precision_ = input.endPrecision();

        }

        public ExtDataList() {
                vDataList = null;
        }

        public ExtDataList(BussExtData[] vDataList) {
                this.vDataList = vDataList;
        }

        public BussExtData[] vDataList;

}
