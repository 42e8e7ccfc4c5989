/*
 * Envelope struct written as tags 1 to 10, with the encoded body in sBuffer at tag 7. WupPacket
 * fills it in to send and reads it back on receipt. writeTo writes every tag, putting an empty
 * array or map in place of null. readFrom requires tags 1 to 7 and treats the timeout, context and
 * status as optional.
 */
package com.tormetra.wup;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** The packet every request and reply travels in: addressing, ids and the encoded body. */
public final class BasePacket extends JceStruct {

    /**
     * Static templates that give the reader the byte-array and map types, shared by all instances.
     */
    static byte[] cache_sBuffer = new byte[] { 0 };
    static Map<String, String> cache_map = new HashMap<>();

    static {
        // This placeholder entry gives the reader String keys and String values for the maps at
        // tags 9 and 10.
        cache_map.put("", "");
    }

    public short iVersion = 0;
    public byte cPacketType = 0;
    public int iMessageType = 0;
    public int iRequestId = 0;
    public String sServantName = "";
    public String sFuncName = "";
    public byte[] sBuffer = null;
    public int iTimeout = 0;
    public Map<String, String> context = null;
    public Map<String, String> status = null;

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(iVersion, 1);
        os.write(cPacketType, 2);
        os.write(iMessageType, 3);
        os.write(iRequestId, 4);
        os.write(sServantName, 5);
        os.write(sFuncName, 6);
        // All three of these tags are written unconditionally, so null becomes an empty value
        // instead of being skipped.
        os.write(sBuffer == null ? new byte[0] : sBuffer, 7);
        os.write(iTimeout, 8);
        os.write(context == null ? new HashMap<String, String>() : context, 9);
        os.write(status == null ? new HashMap<String, String>() : status, 10);
    }

    @Override
    public void readFrom(JceInputStream is) {
        iVersion = is.read(iVersion, 1, true);
        cPacketType = is.read(cPacketType, 2, true);
        iMessageType = is.read(iMessageType, 3, true);
        iRequestId = is.read(iRequestId, 4, true);
        sServantName = is.readString(5, true);
        sFuncName = is.readString(6, true);
        // Tags 1 to 7 are required, so a packet missing any of them fails to read here.
        sBuffer = is.read(cache_sBuffer, 7, true);
        iTimeout = is.read(iTimeout, 8, false);
        context = is.read(cache_map, 9, false);
        status = is.read(cache_map, 10, false);
    }
}
