/*
 * Fills protocol request headers with a per-process client identity and converts SDK-side integer
 * codes into the values the quote protocol expects. The identity comes from TAFManager: the guid
 * and the xua string are each fetched lazily under a lock on the class and kept in static fields,
 * so every ClientInfo built afterwards carries the same values. createHeaderForMarket wraps that
 * ClientInfo with a market code and fixed compression and cancel settings, and createHeader is the
 * market-0 shortcut to it. Nearly all the remaining static methods are stateless switch tables
 * that map one input code to one output code. Unlisted inputs go to a default that is 0 in many
 * tables but not in all of them.
 */
package com.velrodor.sdk.market.request.codec;

import android.content.Context;

import com.tormetra.TAFManager;
import com.tormetra.protocol.HQSys.ClientInfo;
import com.tormetra.protocol.HQSys.HeaderInfo;

/**
 * Builds request headers and translates SDK codes into protocol codes. Unlisted inputs fall to
 * each switch's default.
 */
public final class RequestHeaders {

    /**
     * Volatile, so the unlocked first check in getGuid sees an array published by another thread
     * inside the synchronized block.
     */
    private static volatile byte[] guid;
    /**
     * Filled by getXua and then read by every createClientInfo call.
     */
    private static String xua;

    /**
     * Fetched once and then reused by every ClientInfo, so the same array instance is shared and
     * must not be modified. A null result is not cached, so the next call asks TAFManager again.
     */
    private static byte[] getGuid(Context context) {
        // Fast path: once the guid is set, it is returned without taking the lock.
        if (guid == null) {
            synchronized (RequestHeaders.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // fetch the guid only once between them.
                if (guid == null) {
                    guid = TAFManager.getGUID(context);
                }
            }
        }
        return guid;
    }

    /**
     * Cached like the guid. The Context of the first successful call decides the value for the
     * process.
     */
    private static String getXua(Context context) {
        // Same double-checked pattern as getGuid and the same class lock, so a thread fetching the
        // guid blocks a thread fetching the xua until it finishes.
        if (xua == null) {
            synchronized (RequestHeaders.class) {
                if (xua == null) {
                    xua = TAFManager.getXUA(context);
                }
            }
        }
        return xua;
    }

    /**
     * Each call returns a new ClientInfo, but its vGuid and sXua come from the static caches, so
     * every header built in the process carries the same client identity.
     */
    public static ClientInfo createClientInfo(Context context) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.vGuid = getGuid(context);
        clientInfo.sXua = getXua(context);
        return clientInfo;
    }

    /**
     * The header gets market 0. Compression and cancel settings are the same as in
     * createHeaderForMarket.
     */
    public static HeaderInfo createHeader(Context context) {
        return createHeaderForMarket(context, 0);
    }

    /**
     * market is cast to short, so values outside the short range wrap. Compression is always set
     * to 2, and cancel-by-request-id is always on.
     */
    public static HeaderInfo createHeaderForMarket(Context context, int market) {
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.stClientInfo = createClientInfo(context);
        // Example: market 70000 is stored as 70000 - 65536 = 4464 after the cast.
        headerInfo.shtMarket = (short) market;
        headerInfo.eCompress = 2;
        headerInfo.bCancelWithReqId = true;
        return headerInfo;
    }

    /**
     * Any byte other than 0x01 or 0x02 maps to 0, the same as 0x00.
     */
    public static int resolvePushFlag(byte c) {
        // In effect the identity for 0, 1 and 2. For example, byte -1 (0xFF) falls to the default
        // and gives 0.
        switch (c) {
            case 0x00:
            default:
                return 0;
            case 0x01:
                return 1;
            case 0x02:
                return 2;
        }
    }

    /**
     * Same table as mapReqType, except that 100 maps to 0 here instead of 6.
     */
    public static int resolveAhColumn(int c) {
        // Example: c = 4 gives 1, c = 2 gives 7, and c = 100 gives 0.
        switch (c) {
            case 2:
                return 7;
            case 3:
                return 8;
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * compressType 0x00 and 0x02 decide the result alone. Any other value, 0x01 included, gives 5
     * for types 1 to 4 and 1 otherwise.
     */
    public static int resolveTypeCode(int type, int compressType) {
        // Example: type 3 with compressType 0x01 reaches the default and gives 5. Type 9 with the
        // same compressType gives 1.
        switch (compressType) {
            case 0x00:
                return 15;
            case 0x02:
                return 0;
            default:
                return type == 1 || type == 2 || type == 3 || type == 4 ? 5 : 1;
        }
    }

    /**
     * Unlisted resource types return defValue, not a fixed code.
     */
    public static int mapCategory(int resourceType, int defValue) {
        // Several resource types share a result: 5, 6, 26, 27, 28, 31 and 32 all give 2. Types 29
        // and 30 give 0, which a caller cannot tell apart from the fallback when defValue is 0.
        switch (resourceType) {
            case 5:
            case 6:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
                return 2;
            case 7:
            case 8:
            case 9:
                return 13;
            case 10:
                return 3;
            case 11:
                return 4;
            case 12:
                return 5;
            case 13:
                return 6;
            case 22:
            case 23:
            case 24:
            case 25:
                return 52;
            case 29:
            case 30:
                return 0;
            default:
                return defValue;
        }
    }

    /**
     * market is checked first; type is consulted only for unlisted markets. Market 1 with type 8
     * gives 32, while market 0 with type 8 gives 24.
     */
    public static int resolveBusinessType(int market, int type) {
        switch (market) {
            case 1:
                return 32;
            case 2:
                return 33;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 37;
            case 6:
                return 38;
            case 10:
                return 23;
            case 11:
                return 22;
            case 12:
                return 20;
            case 13:
                return 21;
            default:
                // Reached only when market is none of the ten listed codes. For example, market 0
                // with type 2 gives 36, and market 0 with type 5 gives 6.
                switch (type) {
                    case 8:
                        return 24;
                    case 9:
                        return 25;
                    case 2:
                        return 36;
                    default:
                        return 6;
                }
        }
    }

    /**
     * Returns null for every type not listed, so callers must handle a missing servant name.
     */
    public static String getServantName(int type) {
        // Types 7 to 9 and 14 to 32 are listed, so 10 to 13 return null as well.
        switch (type) {
            case 7:
                return "5004310001";
            case 8:
                return "2060008307";
            case 9:
                return "2017110001";
            case 14:
                return "5004610001";
            case 15:
                return "5004610002";
            case 16:
                return "5004610003";
            case 17:
                return "5004620004";
            case 18:
                return "5004620005";
            case 19:
                return "5004620026";
            case 20:
                return "5004620002";
            case 21:
                return "5004620010";
            case 22:
                return "2018012501";
            case 23:
                return "2018012502";
            case 24:
                return "2018012503";
            case 25:
                return "2018012504";
            case 26:
                return "5004210001";
            case 27:
                return "5004210002";
            case 28:
                return "5004210003";
            case 29:
                return "5004230001";
            case 30:
                return "5004240001";
            case 31:
                return "5004230002";
            case 32:
                return "5004240002";
            default:
                return null;
        }
    }

    /**
     * Each result is a single bit. Input 5 and any unlisted input give 32.
     */
    public static int resolveMoneyFlowColumn(int b) {
        // Example: b = 3 gives 128, while b = 1 and b = 0 fall to the default and give 32, the
        // same as 5.
        switch (b) {
            case 2:
                return 64;
            case 3:
                return 128;
            case 4:
                return 256;
            case 5:
            default:
                return 32;
        }
    }

    /**
     * Only 2 and 3 are listed. For example, 1 gives 0, the same as an unknown value.
     */
    public static int resolveDdzType(int b) {
        switch (b) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Inputs 4 to 8 become 1 to 5, and inputs 2 and 3 become 7 and 8. Example: 6 gives 3. Input
     * 100 gives 6, and anything else gives 0.
     */
    public static int mapReqType(int b) {
        switch (b) {
            case 2:
                return 7;
            case 3:
                return 8;
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 5;
            case 100:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Only 1 maps to itself. Inputs 2 to 6 map to larger codes, for example 4 gives 138. Input 0
     * and any other input give 0.
     */
    public static int resolveSzfyType(int b) {
        switch (b) {
            case 1:
                return 1;
            case 2:
                return 127;
            case 3:
                return 133;
            case 4:
                return 138;
            case 5:
                return 139;
            case 6:
                return 152;
            default:
                return 0;
        }
    }

    /**
     * Unlisted inputs give 4, not 0.
     */
    public static int resolveIndexType(int b) {
        // Inputs 100 to 107 pair off: each even input and the odd input after it give consecutive
        // outputs. For example, 102 gives 18 and 103 gives 19.
        switch (b) {
            case 6:
                return 3;
            case 100:
                return 6;
            case 101:
                return 7;
            case 102:
                return 18;
            case 103:
                return 19;
            case 104:
                return 30;
            case 105:
                return 31;
            case 106:
                return 42;
            case 107:
                return 43;
            default:
                return 4;
        }
    }

    /**
     * Ignores its argument and always returns 1.
     */
    public static int resolveHqData(int b) {
        return 1;
    }

    public static int resolveLineType(int i) {
        // The default is 14, so input 1 and any unlisted input give 14 rather than 0.
        switch (i) {
            case 2:
                return 15;
            case 3:
                return 23;
            case 4:
                return 20;
            case 5:
                return 11;
            case 6:
                return 7;
            default:
                return 14;
        }
    }

    public static int resolveSortOrder(int i) {
        // Identity for 1 and 2. Input 0, negative inputs and any larger value give 0.
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Many source codes collapse onto one target. Unlisted codes reach the return after the switch
     * and give 0.
     */
    public static int resolveSortColumn(int b) {
        // The case labels are not in order, so check the whole switch before adding one; Java
        // rejects a duplicate label at compile time. Example: 204 gives 5 while 203 gives 14.
        switch (b) {
            case 6:
            case 17:
            case 13:
            case 80:
                return 1;
            case 7:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 1:
            case 5:
            case 15:
            case 16:
            case 204:
                return 5;
            case 22:
                return 6;
            case 23:
                return 7;
            case 24:
                return 8;
            case 4:
            case 8:
                return 17;
            case 31:
            case 202:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 33:
                return 13;
            case 9:
            case 10:
            case 14:
            case 205:
                return 9;
            case 20:
                return 10;
            case 101:
            case 66:
            case 71:
            case 77:
            case 67:
            case 70:
            case 87:
            case 206:
                return 11;
            case 207:
                return 12;
            case 203:
                return 14;
            case 201:
                return 15;
            case 81:
            case 208:
                return 16;
            case 209:
                return 18;
        }
        return 0;
    }

    /**
     * Single-bit inputs map to 1 through 5, but not in bit order: 16 gives 2 and 2 gives 3.
     */
    static byte mapBitFlag(int i) {
        // Combined bits are not recognised. For example, 3 (1 | 2) is unlisted and gives 0.
        switch (i) {
            case 1:
                return 1;
            case 16:
                return 2;
            case 2:
                return 3;
            case 4:
                return 4;
            case 8:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * The outputs 100 to 103 fit in a byte. Input 3 gives 103, the largest output, after 4 and 5,
     * and input 2 gives 0.
     */
    public static byte mapPeriod(int b) {
        switch (b) {
            case 1:
                return 100;
            case 4:
                return 101;
            case 5:
                return 102;
            case 3:
                return 103;
            default:
                return 0;
        }
    }

    /**
     * Input 2 is unlisted, so it gives 0, the same as any unknown code.
     */
    static byte mapSortType(int b) {
        // Inputs 20 to 28 map to the consecutive outputs 11 to 19. For example, 24 gives 15.
        switch (b) {
            case 0:
                return 6;
            case 1:
                return 1;
            case 3:
                return 4;
            case 4:
                return 20;
            case 5:
                return 9;
            case 6:
                return 21;
            case 7:
                return 22;
            case 8:
                return 3;
            case 20:
                return 11;
            case 21:
                return 12;
            case 22:
                return 13;
            case 23:
                return 14;
            case 24:
                return 15;
            case 25:
                return 16;
            case 26:
                return 17;
            case 27:
                return 18;
            case 28:
                return 19;
            default:
                return 0;
        }
    }

    /**
     * Each output from 1 to 10 comes from exactly one input from 1 to 10, so the table can be
     * inverted. For example, 3 gives 2 and 2 gives 4.
     */
    static byte mapTimeType(int i) {
        switch (i) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 9:
                return 3;
            case 2:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 8:
                return 8;
            case 7:
                return 9;
            case 10:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Inputs 3 and 20 both give 2.
     */
    static byte mapKind(int i) {
        // Output 3 is never produced. Input 7 gives 9 and input 8 gives 8.
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
            case 20:
                return 2;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 9;
            case 8:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Identity for 1 through 8; every other value gives 0.
     */
    static int mapOrder(int i) {
        // Example: mapOrder(5) is 5, while mapOrder(9) and mapOrder(0) are both 0.
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                return 0;
        }
    }

}
