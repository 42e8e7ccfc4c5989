/*
 * Converts market requests to length-framed bytes and incoming frames back to packets, then turns
 * a packet body into a typed response. encode serializes the request into the packet's sBuffer,
 * writes the packet and prepends a 4-byte total-length header. decode expects that same header and
 * reads the BasePacket after it. parseResponse reads a status and a response struct from sBuffer,
 * picking the struct from the caller's reqType. Every encode call reuses one static output stream,
 * clearing it before each write.
 */
package com.velrodor.sdk.market.request.codec;

import com.tormetra.a.CallResult;
import com.tormetra.protocol.HQSys.HBlock2StockRsp;
import com.tormetra.protocol.HQSys.HBrokerQueueRsp;
import com.tormetra.protocol.HQSys.HHisMinBatchRsp;
import com.tormetra.protocol.HQSys.HHisMinuteRsp;
import com.tormetra.protocol.HQSys.HKLineDataRsp;
import com.tormetra.protocol.HQSys.HMFlowRankRsp;
import com.tormetra.protocol.HQSys.HOrderQueueRsp;
import com.tormetra.protocol.HQSys.HPriceOrderRsp;
import com.tormetra.protocol.HQSys.HRTMinDataRsp;
import com.tormetra.protocol.HQSys.HRegStatusRsp;
import com.tormetra.protocol.HQSys.HSZFYComRsp;
import com.tormetra.protocol.HQSys.HStock2BlockRsp;
import com.tormetra.protocol.HQSys.HStockAHListRsp;
import com.tormetra.protocol.HQSys.HStockBaseInfoRsp;
import com.tormetra.protocol.HQSys.HStockDDZRsp;
import com.tormetra.protocol.HQSys.HStockHqRsp;
import com.tormetra.protocol.HQSys.HTickDataRsp;
import com.tormetra.protocol.HQSys.HTransDataRsp;
import com.tormetra.protocol.HQSys.HType2StockRsp;
import com.tormetra.protocol.HQSys.HUserLoginRsp;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.tormetra.wup.BasePacket;
import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.velrodor.sdk.market.request.MarketRequest;

import java.nio.ByteBuffer;

public final class PacketCodec {

    /**
     * Scratch stream shared by every encode call, starting with 2048 bytes of capacity; encode
     * clears its ByteBuffer before each of its two writes so bytes from the previous call are not
     * included.
     */
    private static final JceOutputStream buffer = new JceOutputStream(2048);

    /**
     * Frames shorter than 4 bytes cannot hold the length header and are rejected. Reading starts
     * at offset 4, so a 20-byte frame yields a packet parsed from its last 16 bytes.
     */
    public static BasePacket decode(byte[] data) {
        if (data == null || data.length < 4) {
            throw new IllegalArgumentException("bad package");
        }
        JceInputStream incoming = new JceInputStream(data, 4);
        incoming.setServerEncoding("UTF-8");

        BasePacket pkg = new BasePacket();
        pkg.readFrom(incoming);
        // Only packets with iVersion 100 have iRequestId replaced by iMessageType; other versions
        // keep the id as read.
        if (pkg.iVersion == 100) {
            pkg.iRequestId = pkg.iMessageType;
        }
        return pkg;
    }

    /**
     * The packet carries version 1, the request's seq as its id and the function name from
     * request.proxy; the request body goes at tag 1 inside sBuffer.
     */
    public static byte[] encode(String servantName, MarketRequest request) {
        BasePacket packet = new BasePacket();
        packet.iVersion = 1;
        packet.iRequestId = request.seq;
        packet.sServantName = servantName;
        packet.sFuncName = request.proxy.getFuncName();

        // Resetting the shared buffer first keeps bytes from an earlier encode out of this request
        // body.
        buffer.getByteBuffer().clear();
        buffer.write(request.jceRequest, 1);
        packet.sBuffer = buffer.toByteArray();

        // The body is already copied out, so the buffer is cleared again and the whole packet,
        // with sBuffer inside it, is written from position zero.
        buffer.getByteBuffer().clear();
        packet.writeTo(buffer);

        // length-prefixed frame: total size (including the 4-byte header) followed by the packet
        byte[] writeBytes = buffer.toByteArray();
        // ByteBuffer writes big-endian by default, so a 100-byte packet gives a 104-byte array
        // whose first four bytes hold 104.
        ByteBuffer sendBuffer = ByteBuffer.allocate(writeBytes.length + 4);
        sendBuffer.putInt(writeBytes.length + 4).put(writeBytes);
        return sendBuffer.array();
    }

    /**
     * Returns null when the packet has no body. Otherwise the body holds the status at tag 0 (read
     * as required, default 0) and the response struct at tag 2. Both go into the HqProxyAgent
     * wrapper that reqType selects, and the wrapper is returned through CallResult.
     */
    public static CallResult parseResponse(BasePacket packet, int reqType) {
        if (packet.sBuffer == null) {
            return null;
        }
        JceInputStream response = new JceInputStream(packet.sBuffer);
        int status = response.read(0, 0, true);
        Object data;
        if (reqType == 1) {
            HUserLoginRsp req = new HUserLoginRsp();
            req = (HUserLoginRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.ProxyRequest(status, req);
        } else if (reqType == 2) {
            HRegStatusRsp req = new HRegStatusRsp();
            req = (HRegStatusRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.MarketStatusResponse(status, req);
        } else if (reqType == 3) {
            HStockBaseInfoRsp req = new HStockBaseInfoRsp();
            req = (HStockBaseInfoRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.StockBaseInfoResponse(status, req);
        } else if (reqType == 4) {
            HType2StockRsp req = new HType2StockRsp();
            req = (HType2StockRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.Type2StockResponse(status, req);
        } else if (reqType == 5) {
            HBlock2StockRsp req = new HBlock2StockRsp();
            req = (HBlock2StockRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.Block2StockResponse(status, req);
        } else if (reqType == 23) {
            HStock2BlockRsp req = new HStock2BlockRsp();
            req = (HStock2BlockRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.Stock2BlockResponse(status, req);
        } else if ((reqType == 6) || (reqType == 13)) {
            HStockHqRsp req = new HStockHqRsp();
            req = (HStockHqRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.StockHqResponse(status, req);
        } else if (reqType == 7) {
            HTickDataRsp req = new HTickDataRsp();
            req = (HTickDataRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.StockTickDataResponse(status, req);
        } else if (reqType == 8) {
            HTransDataRsp req = new HTransDataRsp();
            req = (HTransDataRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.StockTransDataResponse(status, req);
        } else if (reqType == 9) {
            HRTMinDataRsp req = new HRTMinDataRsp();
            req = (HRTMinDataRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.RtMinuteDataResponse(status, req);
        } else if (reqType == 10) {
            HHisMinBatchRsp req = new HHisMinBatchRsp();
            req = (HHisMinBatchRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.HisMinuteDataResponse(status, req);
        } else if (reqType == 11) {
            HHisMinuteRsp req = new HHisMinuteRsp();
            req = (HHisMinuteRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.DateMinuteDataResponse(status, req);
        } else if (reqType == 12) {
            HKLineDataRsp req = new HKLineDataRsp();
            req = (HKLineDataRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.KLineDataResponse(status, req);
        } else if (reqType == 14) {
            HMFlowRankRsp req = new HMFlowRankRsp();
            req = (HMFlowRankRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.MoneyRankResponse(status, req);
        } else if (reqType == 15) {
            HOrderQueueRsp req = new HOrderQueueRsp();
            req = (HOrderQueueRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.OrderQueueResponse(status, req);
        } else if (reqType == 16) {
            HPriceOrderRsp req = new HPriceOrderRsp();
            req = (HPriceOrderRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.PriceOrderResponse(status, req);
        } else if (reqType == 17) {
            HSZFYComRsp req = new HSZFYComRsp();
            req = (HSZFYComRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.L2PoolResponse(status, req);
        } else if (reqType == 18) {
            HStockDDZRsp req = new HStockDDZRsp();
            req = (HStockDDZRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.StockDDEResponse(status, req);
        } else if (reqType == 20) {
            HBrokerQueueRsp req = new HBrokerQueueRsp();
            req = (HBrokerQueueRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.BrokerQueueResponse(status, req);
        } else if (reqType == 21) {
            HStockAHListRsp req = new HStockAHListRsp();
            req = (HStockAHListRsp) response.read(req, 2, true, true);
            data = new HqProxyAgent.AHStockListResponse(status, req);
        } else {
            throw new RuntimeException("reqType mismatch, reqType=" + reqType);
        }
        // The decoded wrapper is passed to CallResult.of with null as its second argument.
        return CallResult.of(data, null);
    }
}
