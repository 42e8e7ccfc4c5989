/*
 * Builds report calls. ReportClient holds the context and app key it is given, and
 * newReportRequest wraps a StatEventList in a ReportRequest, passing "report" to Request2. The
 * request puts the list in the packet under key "data". Decoding reads only an int result code,
 * with 0 as the fallback, into a ReportResult.
 */
package com.tormetra.protocol.Base;

import android.content.Context;

import com.tormetra.request.Request2;
import com.tormetra.wup.WupPacket;

public final class ReportClient {

        private final Context context;
        private final String appKey;

        public ReportClient(final Context context, final String appKey) {
                this.context = context;
                this.appKey = appKey;
        }

        public ReportRequest newReportRequest(final StatEventList data) {
                return new ReportRequest(context, appKey, data);
        }

        public static final class ReportRequest extends Request2 {

                private final StatEventList events;

                /**
                 * The constructor is private, so only code inside ReportClient, such as
                 * newReportRequest, can create requests.
                 */
                private ReportRequest(final Context context, final String appKey,
                        final StatEventList events) {
                        super(context, appKey, "report");
                        this.events = events;
                }

                @Override
                public void encodeRequest(final WupPacket encoder) {
                        encoder.put("data", events);
                }

                @Override
                public Object decodeResponse(final WupPacket decoder) {
                        return decodeResult(decoder);
                }

                public ReportResult decodeResult(final WupPacket decoder) {
                        return new ReportResult(decoder.getInt("", 0));
                }
        }

        public static final class ReportResult {

                public final int resultCode;

                /**
                 * Also private; instances come from ReportRequest.decodeResult.
                 */
                private ReportResult(final int resultCode) {
                        this.resultCode = resultCode;
                }
        }
}
