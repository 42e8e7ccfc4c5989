/*
 * Packet of named values. put encodes each value on its own and stores the bytes under its name.
 * getBody encodes the whole name-to-bytes map once and keeps it in body until the next put clears
 * it. encode wraps the body in a version-3 BasePacket, with the result code in its status map, and
 * adds a length prefix. decode checks that prefix, reads the BasePacket and either keeps a
 * type-103 body as is or unpacks it into the map.
 */
package com.tormetra.wup;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A call to a servant function with named values, or its reply. On the wire: a 4-byte big-endian
 * length (these 4 bytes included) and a {@link BasePacket} whose body is the map name -> encoded value
 * and whose status map carries the result code.
 */
public class WupPacket extends WupReply {

    private static final String RESULT = "result";
    /**
     * Template for reading the body map; its single entry gives the reader String keys and
     * byte-array values.
     */
    static final Map<String, byte[]> cache_data = new HashMap<>();

    static {
        cache_data.put("", new byte[] { 0 });
    }

    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private int resultCode;
    private Map<String, byte[]> data = new HashMap<>();

    public WupPacket() {
    }

    public WupPacket(String servantName, String funcName) {
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public <T> void put(String name, T value) {
        JceOutputStream os = new JceOutputStream();
        os.write(value, 0);
        data.put(name, os.toByteArray());
        // Clearing the cached body makes the next getBody encode data again, this value included.
        body = null;
    }

    /** The value stored under name, shaped like the template; the template when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name, T template) {
        // If the name is missing, or its bytes decode to null, the template itself is returned. So
        // a non-null template always gives a non-null result.
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return template;
        }
        Object value = new JceInputStream(bytes).read(template, 0, false);
        return value == null ? template : (T) value;
    }

    public int getInt(String name, int defaultValue) {
        // The int is boxed and used as the template, so the stored bytes are read as an int and
        // the default comes back when the name is absent.
        return get(name, defaultValue);
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setPacketType(byte packetType) {
        this.packetType = packetType;
    }

    @Override
    public byte[] getBody() {
        if (body == null) {
            JceOutputStream os = new JceOutputStream();
            os.write(data, 0);
            body = os.toByteArray();
        }
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        super.setBody(body);
        // The new body is decoded into data straight away and replaces every value put earlier.
        // Tag 0 is required, so a body without a map fails here.
        data = new JceInputStream(body).read(cache_data, 0, true);
    }

    /** Writes the framed packet into buffer (cleared by the caller) and returns its bytes. */
    public byte[] encode(JceOutputStream buffer) {
        BasePacket packet = new BasePacket();
        packet.iVersion = 3;
        packet.cPacketType = packetType;
        packet.iRequestId = requestId;
        packet.sServantName = servantName;
        packet.sFuncName = funcName;
        packet.sBuffer = getBody();
        packet.status = new HashMap<>();
        packet.status.put(RESULT, String.valueOf(resultCode));
        packet.writeTo(buffer);
        byte[] bytes = buffer.toByteArray();
        // The prefix counts its own 4 bytes. For example, a 20-byte BasePacket becomes a 24-byte
        // array that starts with the int 24.
        return ByteBuffer.allocate(bytes.length + 4).putInt(bytes.length + 4).put(bytes).array();
    }

    public static WupPacket decode(byte[] frame) {
        // The first int must equal the whole frame's length, as encode wrote it, and reading
        // starts after it at offset 4.
        if (frame == null || frame.length < 4 || ByteBuffer.wrap(frame).getInt() != frame.length) {
            throw new IllegalArgumentException("bad packet");
        }
        BasePacket packet = new BasePacket();
        JceInputStream is = new JceInputStream(frame, 4);
        packet.readFrom(is);
        WupPacket wup = new WupPacket(packet.sServantName, packet.sFuncName);
        wup.requestId = packet.iRequestId;
        wup.packetType = packet.cPacketType;
        String result = packet.status == null ? null : packet.status.get(RESULT);
        // A missing result entry means 0; a non-numeric one makes parseInt throw.
        wup.resultCode = result == null ? 0 : Integer.parseInt(result);
        // A type-103 body is stored without parsing, so data stays empty until setBody is called
        // with a readable body.
        if (packet.cPacketType == 103) {
            wup.body = packet.sBuffer;
        } else {
            wup.setBody(packet.sBuffer);
        }
        return wup;
    }
}
