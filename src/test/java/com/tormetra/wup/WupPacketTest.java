/*
 * Round-trip tests for WupPacket. Named values are put into a packet, encoded to wire bytes,
 * decoded again, and read back by name with a typed prototype or a default. A second test
 * truncates a frame to check that decode refuses it.
 */
package com.tormetra.wup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tormetra.protocol.Base.BaseInfo;
import com.tormetra.protocol.Base.LoginReq;
import com.tormetra.protocol.DataCenter.GetThemeListRsp;
import com.tormetra.protocol.DataCenter.TopThemeInfo;
import com.tormetra.wup.jce.JceOutputBuffer;

import java.util.Collections;

import org.junit.Test;

/** A call's named structs, written through both stream spellings, come back whole from the wire bytes. */
public class WupPacketTest {

    @Test
    public void roundTripsStructsOfBothSpellings() {
        LoginReq login = new LoginReq();
        // The nulls passed to BaseInfo must come back as nulls; sMAC is asserted null after
        // decoding.
        login.stBaseInfo = new BaseInfo(new byte[] { 7, 8 }, "xua", "imei", null, 2, "s", null,
                Collections.singletonMap("k", "v"));
        TopThemeInfo theme = new TopThemeInfo();
        // Non-ASCII text checks that string encoding survives the round trip byte for byte.
        theme.sThemeName = "芯片";
        // 1.25 is exact in binary, so the assertion below can compare with a delta of 0.
        theme.dChgRatio = 1.25;
        GetThemeListRsp themes = new GetThemeListRsp(0, "ok", 1, new TopThemeInfo[] { theme });

        WupPacket call = new WupPacket("login", "login");
        call.put("i", login);
        call.put("t", themes);
        // An empty name is an ordinary key here, holding an int next to the two structs.
        call.put("", 5);
        call.setResultCode(3);
        byte[] wire = call.encode(new JceOutputBuffer(16));

        // Decode only sees the bytes, so the function name, result code and every named value must
        // be carried inside the frame.
        WupPacket got = WupPacket.decode(wire);
        assertEquals("login", got.getFuncName());
        assertEquals(3, got.getResultCode());
        assertEquals(5, got.getInt("", 0));
        // get fills the passed instance from the named entry; the prototype supplies the struct
        // type to decode into.
        LoginReq login2 = got.get("i", new LoginReq());
        assertArrayEquals(new byte[] { 7, 8 }, login2.stBaseInfo.vGUID);
        assertEquals("v", login2.stBaseInfo.mExt.get("k"));
        assertNull(login2.stBaseInfo.sMAC);
        GetThemeListRsp themes2 = got.get("t", new GetThemeListRsp());
        assertEquals("芯片", themes2.vThemeList[0].sThemeName);
        assertEquals(1.25, themes2.vThemeList[0].dChgRatio, 0);
        // An absent name gives back the caller's default instead of failing.
        assertEquals(-1, got.getInt("missing", -1));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAFrameWhoseLengthDoesNotMatch() {
        byte[] wire = new WupPacket("a", "b").encode(new JceOutputBuffer(16));
        // Dropping one byte makes the frame's recorded length disagree with the bytes given, and
        // decode must throw IllegalArgumentException.
        WupPacket.decode(java.util.Arrays.copyOf(wire, wire.length - 1));
    }
}
