package com.mini.keeper.stubs;

import com.tormetra.protocol.PStock.GGLRsp;
import com.tormetra.protocol.PStock.GPSReq;
import com.tormetra.protocol.PStock.GPSRsp;
import com.tormetra.protocol.PStock.MyStock;
import com.tormetra.protocol.PStock.UPSReq;
import com.tormetra.protocol.PStock.UPSRsp;
import com.tormetra.wup.WupPacket;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stands in for the watch-list servant (TAF "pstockETag", WUP over HTTP) that the stock SDK's
 * UPOptionalSyncService and OptionalManager call: GPS hands out a user's list when the client's
 * version is not the latest, UPS takes the client's list (entries with the newer update time win;
 * a client on an older version gets the merged list back with status 1) and GGL the list's size
 * limit. The user comes from the credential, DES("uid|time") with the key the client holds; the
 * lists live in memory.
 */
final class PStockServant {

    static final String SERVANT = "pstockETag";
    /** The most stocks one watch-list may hold. */
    private static final int LIMIT = 200;
    /** The credential key, shared with the client (UPOptionalSyncService). */
    private static final String KEY = "YOUR_PSTOCK_KEY";

    private final Map<String, Map<String, MyStock>> lists = new HashMap<>();
    private final Map<String, Integer> versions = new HashMap<>();

    synchronized void answer(WupPacket call, WupPacket reply) {
        String func = call.getFuncName();
        if ("GGL".equals(func)) {
            GGLRsp rsp = new GGLRsp();
            rsp.iNum = LIMIT;
            reply.put("", 0);
            reply.put("rsp", rsp);
        } else if ("GPS".equals(func)) {
            GPSReq req = call.get("req", new GPSReq());
            GPSRsp rsp = new GPSRsp();
            String user = user(req.sCredential);
            if (user == null) {
                rsp.statusCode = -1;
            } else {
                rsp.version = version(user);
                if (!rsp.version.equals(req.sVersion)) {
                    rsp.items = items(user);
                }
            }
            reply.put("", 0);
            reply.put("rsp", rsp);
        } else if ("UPS".equals(func)) {
            UPSReq req = call.get("req", new UPSReq());
            UPSRsp rsp = new UPSRsp();
            String user = user(req.sCredential);
            if (user == null) {
                rsp.statusCode = -1;
            } else {
                boolean behind = lists.containsKey(user) && !version(user).equals(req.sVersion);
                Map<String, MyStock> list = lists.get(user);
                if (list == null) {
                    list = new LinkedHashMap<>();
                    lists.put(user, list);
                }
                if (req.items != null) {
                    for (MyStock item : req.items) {
                        String key = item.groupid + ":" + item.marketid + ":" + item.scode;
                        MyStock old = list.get(key);
                        if (old == null || old.updatetime <= item.updatetime) {
                            list.put(key, item);
                        }
                    }
                }
                versions.put(user, versions.containsKey(user) ? versions.get(user) + 1 : 1);
                rsp.version = version(user);
                if (behind) {
                    rsp.statusCode = 1;
                    rsp.items = items(user);
                }
            }
            reply.put("", 0);
            reply.put("rsp", rsp);
        } else {
            reply.setResultCode(-1);
        }
    }

    private String version(String user) {
        return String.valueOf(versions.containsKey(user) ? versions.get(user) : 0);
    }

    private MyStock[] items(String user) {
        Map<String, MyStock> list = lists.get(user);
        return list == null ? new MyStock[0] : list.values().toArray(new MyStock[0]);
    }

    /** The user id in the credential, or null when it does not decrypt. */
    private static String user(String credential) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(credential)), StandardCharsets.UTF_8);
            int bar = plain.lastIndexOf('|');
            return bar > 0 ? plain.substring(0, bar) : null;
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
