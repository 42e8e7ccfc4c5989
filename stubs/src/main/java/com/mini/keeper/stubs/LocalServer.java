package com.mini.keeper.stubs;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tormetra.protocol.Base.IPListInfo;
import com.tormetra.protocol.Base.LoginReq;
import com.tormetra.protocol.Base.LoginRsp;
import com.tormetra.protocol.Base.StatEventList;
import com.tormetra.request.ServantCall;
import com.tormetra.wup.BasePacket;
import com.tormetra.wup.WupPacket;
import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputBuffer;
import com.tormetra.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the outside servers the program calls, on 127.0.0.1 (the assets point the code there):
 * the quote server's socket (length-framed packets, port {@link #QUOTE_PORT}) and the TAF servants over
 * HTTP (WUP packets posted to port {@link #HTTP_PORT}): login, hq_basichq, ic_index, appstat, pstockETag ({@link PStockServant}); the credit
 * server under /credit/ ({@link CreditServant}), the comment server under /comment/ ({@link CommentServant}),
 * the creator mini-app server under /creator/ ({@link CreatorServant}) and the level-2 data server under /l2/
 * ({@link Level2Servant}) on the same port. Replies are
 * computed from the request and
 * stubs/data (see {@link QuoteServant}).
 * <p>The code's own hosts (https://wallet.example/... and the like) stay as written: the JVM's proxy setting
 * (http.proxyHost/Port to {@link #HTTP_PORT}, https.proxyHost/Port to {@link #TLS_PORT}, passed by the pom to the
 * tests and the start) brings their requests here. Plain requests come to the HTTP port; a CONNECT to the TLS port
 * is answered with the certificate of target/tls/server.p12 (made by build/tls.sh for the names of
 * stubs/data/hosts.txt, trusted through javax.net.ssl.trustStore) and handed on to the HTTP port. A request whose
 * Host is one of {@link #hosts} goes to that host's servant (a key "host/path" takes the paths under it from the
 * servant of the whole host); the others go by path.
 */
public final class LocalServer {

    public static final int QUOTE_PORT = 18600;
    public static final int HTTP_PORT = 18680;
    public static final int TLS_PORT = 18643;
    /** The address the login servant hands out for every servant. */
    static final String HTTP_ADDRESS = "http://localhost:" + HTTP_PORT;

    private static LocalServer running;

    private final QuoteServant quotes;
    private final PStockServant pstock = new PStockServant();
    private final ServerSocket quoteSocket;
    private final HttpServer http;
    private final ServerSocket tlsSocket;
    private final SSLContext tls;
    /** The servants of the code's own hosts, by host name, or host name and path prefix. */
    private final Map<String, HttpHandler> hosts = new HashMap<>();
    /** Statistics events received by appstat, for a look from a test. */
    public volatile int statEvents;
    /** Holds the ports until another Robolectric sandbox's start interrupts it, then closes them and waits until they are free. */
    private final Thread owner;

    private LocalServer(File dataDir) throws IOException {
        quotes = new QuoteServant(new File(dataDir, "quotes.txt"), new File(dataDir, "accounts.txt"));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        quoteSocket = new ServerSocket(QUOTE_PORT, 50, loopback);
        Thread accept = new Thread(this::acceptQuotes, "stub-quote-accept");
        accept.setDaemon(true);
        accept.start();
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        path("/", this::serveHttp);
        path("/comment/", new CommentServant(new File(dataDir, "comments.txt"))::serve);
        path("/creator/", new CreatorServant(new File(dataDir, "creator"))::serve);
        AdviserServant adviser = new AdviserServant(new File(dataDir, "adviser"));
        path("/adviser/", adviser::serve);
        path("/news/", new NewsServant(new File(dataDir, "news.txt"))::serve);
        path("/l2/", new Level2Servant(new File(dataDir, "level2.txt"))::serve);
        MoneyServant money = new MoneyServant(new File(dataDir, "money_users.txt"));
        for (String host : new String[] {"auth", "userapi", "simplesync", "pull", "api"}) {
            hosts.put(host + ".examplevendor.example", money::serve);
        }
        WalletServant wallet = new WalletServant(new File(dataDir, "wallet.txt"));
        for (String host : new String[] {"wallet.example", "wallet.vendor.example", "api.example"}) {
            hosts.put(host, wallet::serve);
        }
        hosts.put("img.wallet.example", wallet::image);
        FinanceServant finance = new FinanceServant(new File(dataDir, "finance.txt"));
        for (String host : new String[] {"loan.wallet.example", "loan.example", "ecash.wallet.example", "finance.wallet.example",
                "finance.example", "pay.example/oauth/secure/"}) {
            hosts.put(host, finance::serve);
        }
        File accounts = new File(dataDir, "accounts.txt");
        hosts.put("othersync.example", new SyncServant(accounts)::serve);
        SignInServant signIn = new SignInServant(accounts, wallet);
        path("/credit/", new CreditServant(new File(dataDir, "credit.txt"), new File(dataDir, "credit_rsa_private.txt"), signIn::gave)::serve);
        for (String call : new String[] {"login", "login4meizu", "isPhoneUsed", "isMeizuExist", "resetPwd", "register", "sendVerificationCode"}) {
            hosts.put("wallet.example/mz-wallet/router/" + call, signIn::serve);
        }
        CpAuthServant flyme = new CpAuthServant(accounts);
        hosts.put("open-api.flyme.cn", flyme::serve);
        hosts.put("advisor.example", new StockAccountServant(adviser::serve, flyme)::serve);
        PayServant pay = new PayServant(accounts, new File(dataDir, "pages/paypwd.html"));
        for (String host : new String[] {"wallet-pay.example", "pay.example", "wallet-res.example/resources/jr/paypwd/"}) {
            hosts.put(host, pay::serve);
        }
        hosts.put("user.example", new UserServant(accounts)::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        tls = serverContext(new File(System.getProperty("stubs.tls", "target/tls/server.p12")));
        tlsSocket = new ServerSocket(TLS_PORT, 50, loopback);
        Thread tunnels = new Thread(this::acceptTunnels, "stub-tls-accept");
        tunnels.setDaemon(true);
        tunnels.start();
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                http.stop(0);
                try {
                    quoteSocket.close();
                    tlsSocket.close();
                    // a closed port is free only once its accept thread has left accept()
                    accept.join();
                    tunnels.join();
                } catch (IOException | InterruptedException ignored) {
                }
            }
        }, "stub-server-owner");
        owner.setDaemon(true);
        owner.start();
    }

    /** A servant by path, for any host but those of {@link #hosts}. */
    private void path(String prefix, HttpHandler handler) {
        HttpContext context = http.createContext(prefix, handler);
        context.getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                HttpHandler servant = host == null ? null : servantOf(host.replaceFirst(":\\d+$", ""), exchange.getRequestURI().getPath());
                if (servant != null) {
                    servant.handle(exchange);
                } else {
                    chain.doFilter(exchange);
                }
            }

            @Override
            public String description() {
                return "by host";
            }
        });
    }

    /**
     * Starts the servers once per process (data from the folder named by -Dstubs.data, default stubs/data). A test class
     * of another graphics mode runs in its own Robolectric sandbox, with its own copy of this class: its start takes the
     * ports over from the other copy's server, and that copy's next start takes them back.
     */
    public static synchronized LocalServer start() throws IOException {
        if (running == null || !running.owner.isAlive()) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("stub-server-owner")) {
                    t.interrupt();
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
            running = new LocalServer(new File(System.getProperty("stubs.data", "stubs/data")));
        }
        return running;
    }

    /** The servant of the longest key that is the host, or the host and a prefix of the path. */
    private HttpHandler servantOf(String host, String path) {
        HttpHandler servant = null;
        int longest = -1;
        for (Map.Entry<String, HttpHandler> e : hosts.entrySet()) {
            String key = e.getKey();
            if (key.length() > longest && (key.equals(host) || (host + path).startsWith(key) && key.startsWith(host + "/"))) {
                servant = e.getValue();
                longest = key.length();
            }
        }
        return servant;
    }

    private static SSLContext serverContext(File keys) throws IOException {
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            // Robolectric puts Conscrypt first among the providers while a test runs, and the JDK's TLS classes read
            // their curves' parameters through the first provider once, when they are first used, which Conscrypt
            // refuses for some curves: they are set up here without it.
            Provider conscrypt = Security.getProvider("Conscrypt");
            int position = java.util.Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
            if (conscrypt != null) Security.removeProvider(conscrypt.getName());
            try {
                context.createSSLEngine();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
            }
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- CONNECT tunnels: TLS ended here, the request handed on to the HTTP port ----

    private void acceptTunnels() {
        while (!tlsSocket.isClosed()) {
            try {
                Socket s = tlsSocket.accept();
                Thread t = new Thread(() -> tunnel(s), "stub-tls");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), false);
            ssl.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), HTTP_PORT)) {
                Thread back = new Thread(() -> pipe(plain, ssl), "stub-tls-back");
                back.setDaemon(true);
                back.start();
                pipe(ssl, plain);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away: drop the tunnel
        }
    }

    /** The request line and headers, read byte by byte so nothing after them is taken. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0) {
            head.append((char) b);
            if (head.length() >= 4 && head.lastIndexOf("\r\n\r\n") == head.length() - 4) break;
        }
        return head.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException e) {
            // one side closed
        }
    }

    // ---- quote socket ----

    private void acceptQuotes() {
        while (!quoteSocket.isClosed()) {
            try {
                Socket s = quoteSocket.accept();
                Thread t = new Thread(() -> serveQuotes(s), "stub-quote");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveQuotes(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readInt();
                byte[] body = new byte[length - 4];
                in.readFully(body);
                BasePacket request = new BasePacket();
                request.readFrom(new JceInputStream(body));
                byte[] reply = answerPacket(request);
                if (reply != null) {
                    synchronized (out) {
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client closed the socket, or sent what is not a packet: drop the connection
        }
    }

    /** A framed reply packet: tag 0 the status, tag 2 the reply struct; null for an unknown function. */
    private byte[] answerPacket(BasePacket request) {
        if (!quotes.knows(request.sFuncName)) {
            return null;
        }
        try {
            JceStruct req = quotes.requestClass(request.sFuncName).getDeclaredConstructor().newInstance();
            req = new JceInputStream(request.sBuffer).read(req, 1, true);
            // the level-2 servant (HQSys.HqProxyL2Server.HqProxyObj) answers level-2 quotes
            JceStruct rsp = quotes.answer(request.sFuncName, req, String.valueOf(request.sServantName).contains("L2"));
            JceOutputBuffer body = new JceOutputBuffer(256);
            body.write(0, 0);
            body.write(rsp, 2);
            BasePacket reply = new BasePacket();
            reply.iVersion = 1;
            reply.iRequestId = request.iRequestId;
            reply.sServantName = request.sServantName;
            reply.sFuncName = request.sFuncName;
            reply.sBuffer = body.toByteArray();
            JceOutputBuffer packet = new JceOutputBuffer(256);
            reply.writeTo(packet);
            byte[] bytes = packet.toByteArray();
            return ByteBuffer.allocate(bytes.length + 4).putInt(bytes.length + 4).put(bytes).array();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- TAF servants over HTTP ----

    private void serveHttp(HttpExchange exchange) throws IOException {
        byte[] reply;
        int code = 200;
        try {
            WupPacket call = WupPacket.decode(readAll(exchange.getRequestBody()));
            reply = answerWup(call).encode(new JceOutputBuffer(256));
        } catch (Exception e) {
            code = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private WupPacket answerWup(WupPacket call) throws Exception {
        WupPacket reply = new WupPacket(call.getServantName(), call.getFuncName());
        reply.setRequestId(call.getRequestId());
        if ("login".equals(call.getFuncName())) {
            reply.put("", 0);
            reply.put("o", login(call.get("i", new LoginReq())));
        } else if ("report".equals(call.getFuncName())) {
            StatEventList events = call.get("data", new StatEventList());
            statEvents += events.mapEvents == null ? 0 : events.mapEvents.size();
            reply.put("", 0);
        } else if (PStockServant.SERVANT.equals(call.getServantName())) {
            pstock.answer(call, reply);
        } else if (quotes.knows(call.getFuncName())) {
            JceStruct req = call.get(ServantCall.REQ,
                    quotes.requestClass(call.getFuncName()).getDeclaredConstructor().newInstance());
            reply.put("", 0);
            reply.put(ServantCall.RSP, quotes.answer(call.getFuncName(), req, false));
        } else {
            reply.setResultCode(-1);
        }
        return reply;
    }

    /** A device id (GUID) derived from the device's agent string and IMEI, and this server for every servant. */
    private LoginRsp login(LoginReq req) throws Exception {
        String who = req.stBaseInfo == null ? "" : req.stBaseInfo.sXUA + "/" + req.stBaseInfo.sIMEI;
        byte[] digest = MessageDigest.getInstance("MD5").digest(who.getBytes(StandardCharsets.UTF_8));
        LoginRsp rsp = new LoginRsp();
        rsp.vGUID = digest;
        rsp.vToken = MessageDigest.getInstance("SHA-256").digest(digest);
        IPListInfo wup = new IPListInfo();
        wup.eIpType = 1;
        wup.vIPList = new String[] {HTTP_ADDRESS};
        wup.vServantList = new String[0];
        rsp.vInfoList = new IPListInfo[] {wup};
        return rsp;
    }

    /** The whole of a request body. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers with the body as it is. */
    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded name=value pairs of a query string or form body. */
    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
