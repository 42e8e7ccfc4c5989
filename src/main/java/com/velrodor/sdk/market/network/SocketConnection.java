/*
 * Keeps one TCP connection to a market server and matches replies to requests by sequence number.
 * A HandlerThread serializes connecting, sending and timeout checks through three message codes. A
 * separate receive thread waits until a socket is alive, then reads length-prefixed packets. It
 * hands each packet to the NetworkCallback as a response, or as a push when no pending request
 * matches its id. Closing the socket fails every pending request with code -4.
 */
package com.velrodor.sdk.market.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.tormetra.a.CallResult;
import com.tormetra.wup.BasePacket;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.market.request.MarketCache;
import com.velrodor.sdk.market.request.MarketRequest;
import com.velrodor.sdk.market.request.codec.PacketCodec;
import com.velrodor.sdk.market.model.ServerAddress;
import com.velrodor.sdk.market.util.PacketCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

final class SocketConnection implements Handler.Callback {
    private final Context context;
    private final boolean isL2;
    private final String token;

    private final NetworkCallback callback;

    /**
     * Monitor that the receive thread waits on until a socket exists; connectToServer and close
     * wake it through notifyWaiters.
     */
    private final Object lock = new Object();
    /**
     * Read buffer reused by readPacket on the receive thread. The 4-byte length header lands at
     * its start, then the body is read through it in chunks of at most 4096 bytes.
     */
    private final byte[] buffer = new byte[4096];
    private final ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream(buffer.length);

    private volatile boolean closed = false;

    private Socket socket;
    private ServerAddress currentAddress;
    private Handler sendHandler;
    private Thread receiveThread;

    /**
     * Requests awaiting a reply, keyed by MarketRequest.seq. The send thread, the receive thread
     * and closeSocket all touch it, and each access locks the array itself.
     */
    private final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();

    /**
     * Constructor
     *
     * @param context  Context
     * @param isL2  是否L2
     * @param token Token
     * @param callback Callback
     */
    SocketConnection(Context context, boolean isL2, String token, NetworkCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        this.context = context;
        this.isL2 = isL2;
        this.token = token;
        this.callback = callback;
    }

    boolean isL2() {
        return this.isL2;
    }

    String getToken() {
        return token;
    }

    /**
     * Threads are created only while no send handler exists, that is on the first call or after
     * close. Otherwise any queued connect message is replaced by one new one, so repeated calls
     * collapse into a single attempt.
     */
    void connect() {
        closed = false;
        if (sendHandler == null) {
            HandlerThread handlerThread = new HandlerThread("UPMarketSocket_sendThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            sendHandler = new Handler(looper, this);

            receiveThread = new Thread(new ReceiveLoop(), "UPMarketSocket_receiveThread");
            receiveThread.start();
        }
        sendHandler.removeMessages(Message_ConnectToServer);
        sendHandler.obtainMessage(Message_ConnectToServer).sendToTarget();
    }

    /**
     * Quitting the looper drops queued sends and timeout checks. The receive thread is not
     * interrupted; it leaves its loop once it sees closed. If it is waiting for a socket,
     * notifyWaiters wakes it, and if it is blocked in a read, closing the socket makes that read
     * fail.
     */
    void close() {
        closed = true;
        if (sendHandler != null) {
            sendHandler.getLooper().quit();
            sendHandler = null;
        }
        receiveThread = null;
        closeSocket();
        notifyWaiters();
    }

    void enqueue(MarketRequest request) {
        if (sendHandler != null) {
            sendHandler.obtainMessage(Message_SendRequest, request).sendToTarget();
        }
    }

    void sendRequest(MarketRequest request) {
        writeRequest(request);
    }

    private boolean isSocketAlive() {
        Socket s = this.socket;
        return s != null && s.isConnected() && !s.isClosed() && !s.isInputShutdown() && !s.isOutputShutdown();
    }

    private Socket getSocket() {
        synchronized (this) {
            return socket;
        }
    }

    private void setSocket(Socket s, ServerAddress address) {
        synchronized (this) {
            socket = s;
            currentAddress = address;
        }
    }

    private void closeSocket() {
        synchronized (this) {
            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (Exception e) {
                    // Do nothing
                } finally {
                    this.socket = null;
                }
            }
            this.currentAddress = null;
        }
        failPendingRequests();
    }

    private void failPendingRequests() {
        synchronized (pendingRequests) {
            // Takes and removes index 0 until the array is empty, reporting each request, push
            // requests included, to onRequestError with code -4.
            while (pendingRequests.size() > 0) {
                PendingRequest pendingRequest = pendingRequests.valueAt(0);
                pendingRequests.removeAt(0);
                callback.onRequestError(pendingRequest.request, -4, new Exception("Socket be closed !"));
            }
        }
    }

    private void addPending(PendingRequest pendingRequest) {
        synchronized (pendingRequests) {
            pendingRequests.put(pendingRequest.request.seq, pendingRequest);
        }
    }

    /**
     * Non-push entries are removed on their first matching reply. Push entries stay, so later
     * packets with the same id still find them.
     */
    private PendingRequest takePending(int seq) {
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(seq);
            // 请求包找到后删除，推送的请求保留
            if (pendingRequest != null && !pendingRequest.request.isPush()) {
                pendingRequests.remove(seq);
            }
            return pendingRequest;
        }
    }

    /**
     * Waits once with no timeout. A notify, a spurious wakeup or an interrupt simply returns to
     * the receive loop, which checks the socket again.
     */
    private void waitForSocket() {
        synchronized (lock) {
            try {
                if (!closed && !isSocketAlive()) {
                    lock.wait();
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private String getServantName() {
        synchronized (this) {
            return (currentAddress != null) ? currentAddress.servantName : null;
        }
    }

    private void markServerUsed(ServerAddress address) {
        MarketCache.markServerUsed(context, address);
    }

    /**
     * Makes at most two attempts, each with a server taken from MarketCache and a 10-second
     * connect timeout; a null server ends the attempt at once. After a failure it closes the
     * half-built socket, marks that server through markServerUsed and sleeps 100 ms. On success it
     * publishes the socket before notifyWaiters, so the woken receive thread finds it alive.
     */
    private boolean connectToServer() {
        int retryCount = 0;
        Socket s = null;
        ServerAddress currentAddress = null;
        while (retryCount++ < 2) {
            try {
                currentAddress = MarketCache.getServer(context, isL2);
                if (currentAddress == null) {
                    return false;
                }

                s = SocketFactory.getDefault().createSocket();
                s.setKeepAlive(true);
                s.setReuseAddress(true);
                s.setTcpNoDelay(true);
                s.connect(new InetSocketAddress(currentAddress.ip, currentAddress.port), 10000);

                setSocket(s, currentAddress);

                notifyWaiters();

                Logger2.debug(context, "UPMarketSocketNetwork",
                        "Connect success: address=" + currentAddress.ip + ":" + currentAddress.port +
                                "@" + currentAddress.servantName + ", isL2=" + isL2);
                callback.onSocketConnected(this);
                return true;
            } catch (Exception e) {
                if (currentAddress != null) {
                    Logger2.error(context, "UPMarketSocketNetwork",
                            "Connect " + currentAddress.ip + ":" + currentAddress.port + " failed: " + e.getMessage());
                }
                if (s != null) {
                    try {
                        s.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                markServerUsed(currentAddress);
                SystemClock.sleep(100);
            }
        }

        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Message_ConnectToServer: // 连接服务器
                connectToServer();
                break;
            case Message_SendRequest: { // 发起请求
                MarketRequest request = (MarketRequest) msg.obj;
                // A dead socket triggers one synchronous reconnect on this thread. If that
                // reconnect fails, the request goes to onSocketConnectFailed, which
                // MarketNetworkClient resends over HTTP.
                if (!isSocketAlive()) {
                    if (!connectToServer()) {
                        // 连不上服务器的话，转回HTTP发送
                        callback.onSocketConnectFailed(request);
                        break;
                    }
                }
                writeRequest(request);
                break;
            }
            case Message_CheckTimeout: {
                checkTimeouts(); // 检查请求是否超时
                break;
            }
        }
        return true;
    }

    private void writeRequest(MarketRequest request) {
        // The request is registered before the write so that an early reply can find it. With no
        // socket, nothing is written, and the entry stays pending until a timeout check or
        // closeSocket removes it.
        addPending(new PendingRequest(request));
        try {
            Socket s = getSocket();
            if (s != null) {
                byte[] buff = PacketCodec.encode(getServantName(), request);
                s.getOutputStream().write(buff);
                s.getOutputStream().flush();
            }

            scheduleHeartbeat();
        } catch (Exception e) {
            // The entry is removed before onSocketSendFailed, so the closeSocket below does not
            // also fail it with -4; MarketNetworkClient resends it over HTTP.
            Logger2.error(context, "UPMarketSocketNetwork", "Send pack failed: " + e.getMessage());
            synchronized (pendingRequests) {
                pendingRequests.remove(request.seq);
            }
            callback.onSocketSendFailed(request);

            markServerUsed(currentAddress);

            closeSocket();
        }
    }

    /**
     * At most one timeout check is queued at a time, 15 seconds after a write.
     */
    private void scheduleHeartbeat() {
        if (sendHandler != null && !sendHandler.hasMessages(Message_CheckTimeout)) {
            sendHandler.sendEmptyMessageDelayed(Message_CheckTimeout, 15000);
        }
    }

    /**
     * The first timed-out request closes the socket, which fails all pending requests with -4, and
     * ends the scan. Otherwise the check re-arms while anything is pending. Example: for a request
     * written at 0 s, the check at 15 s finds it 15 s old and re-arms; the check at about 30 s
     * finds it at least 30 s old and closes the socket.
     */
    private void checkTimeouts() {
        synchronized (pendingRequests) {
            int size = pendingRequests.size();
            for (int i = 0; i < size; ++i) {
                PendingRequest pendingRequest = pendingRequests.valueAt(i);
                if (pendingRequest.isTimedOut()) {
                    Logger2.error(context, "UPMarketSocketNetwork",
                            "Check request found timeout: " + pendingRequest.request.toString());
                    closeSocket();
                    return;
                }
            }
            if (pendingRequests.size() > 0) {
                scheduleHeartbeat();
            }
        }
    }

    /**
     * Reads a 4-byte big-endian length that includes its own 4 bytes, then reads the remaining
     * bytes and decodes header plus body as one packet. Example: header bytes 00 00 00 0A give
     * pkgLength 10, so 6 more bytes are read and a 10-byte array goes to PacketCodec.decode. A
     * length of zero or less returns null, and EOF at either stage throws IOException.
     */
    private BasePacket readPacket(InputStream is) throws IOException {
        int pos = 0;
        int remaining = 4;
        do {
            int readBytes;
            if ((readBytes = is.read(buffer, pos, remaining)) != -1) {
                pos += readBytes;
                remaining -= readBytes;
            } else {
                throw new IOException("Read data length failed"); // EOF
            }
        } while (remaining > 0);

        int pkgLength = ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) |
                ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        if (pkgLength > 0) {
            packetBuffer.reset();
            packetBuffer.write(buffer, 0, 4);

            remaining = pkgLength - 4;
            do {
                int readBytes;
                if ((readBytes = is.read(buffer, 0, Math.min(remaining, buffer.length))) != -1) {
                    remaining -= readBytes;
                    packetBuffer.write(buffer, 0, readBytes);
                } else {
                    throw new IOException("Read data content failed"); // EOF
                }
            } while (remaining > 0);
            return PacketCodec.decode(packetBuffer.toByteArray());
        }
        return null;
    }

    private class PendingRequest {
        final MarketRequest request;
        final long createdAt;

        PendingRequest(MarketRequest request) {
            this.createdAt = SystemClock.elapsedRealtime();
            this.request = request;
        }

        /**
         * Push requests never time out. Others time out once 30 seconds of elapsedRealtime have
         * passed since creation; that clock keeps counting through device sleep.
         */
        boolean isTimedOut() {
            if (request.isPush()) { // 是主动推送的话，就不认为是超时
                return false;
            }
            long after = SystemClock.elapsedRealtime();
            return (after - createdAt >= 30000);
        }
    }

    /**
     * Runs on the receive thread until closed is set. Each pass reads one packet, decrypts
     * type-103 buffers with PacketCipher and looks up the pending request by iRequestId. A match
     * gets a parsed response through onResponse; no match goes to onPacket.
     */
    private class ReceiveLoop implements Runnable {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            while (!closed) {
                if (!isSocketAlive()) {
                    waitForSocket();
                }

                PendingRequest pendingRequest = null;
                try {
                    Socket s = getSocket();
                    if (s != null) {
                        InputStream is = s.getInputStream();
                        BasePacket packet = readPacket(is);
                        // A length header of zero or less ends this thread's loop even though
                        // closed is still false.
                        if (packet == null) {
                            break;
                        }
                        if (packet.cPacketType == 103) {
                            packet.sBuffer = PacketCipher.decrypt(packet.sBuffer);
                        }

                        pendingRequest = takePending(packet.iRequestId);
                        if (pendingRequest == null) {
                            // 没找到的话，就认为这个包是推送包
                            callback.onPacket(packet);
                            continue;
                        }

                        CallResult response = PacketCodec.parseResponse(packet, pendingRequest.request.reqType);
                        callback.onResponse(pendingRequest.request, response);
                     }
                } catch (Exception e) {
                    // Any read or parse failure closes the socket, which fails the remaining
                    // pending requests with -4. The request already taken for this packet instead
                    // gets a failed CallResult through onResponse.
                    Logger2.error(context, "UPMarketSocketNetwork", "Receive pack failed: " + e.getMessage());

                    closeSocket();

                    if (pendingRequest != null) {
                        callback.onResponse(pendingRequest.request,
                                CallResult.of(new Exception("Parse response failed !")));
                    }
                }
            }
        }
    }

    private static final int Message_ConnectToServer = 0;
    private static final int Message_SendRequest = 1;
    private static final int Message_CheckTimeout = 2;
}
