/*
 * BrokerStub: a stand-in for the broker's HTTP request pool and quote streaming socket, for running
 * and testing the MobileStockTrader app on this machine. Pure Java SE 17, one file, no dependencies.
 *
 * Run (from the project root):
 *   java stubs/BrokerStub.java [--http=12080] [--stream=12001] [--minutes=120] [--tick=2000]
 *                              [--data=stubs/instruments.csv] [--quiet] [--version=1.0.4]
 *   (the same as system properties before the file name: -Dbroker.http=, -Dbroker.stream=,
 *    -Dbroker.minutes=, -Dbroker.tick=, -Dbroker.data=, -Dbroker.quiet=true, -Dbroker.version=)
 *   --version is the app version its version check publishes (a newer one makes the app ask for an update).
 *
 * Listens on the loopback address only:
 *   HTTP  POST http://127.0.0.1:12080/raw/1   body = one request line, reply = one answer line + CRLF
 *   TCP   127.0.0.1:12001                      request lines in (410 subscriptions; "000" heartbeats are
 *                                              ignored), pushed 312 quote lines out
 * Point the app at it with the JAD property Broker-Host: 127.0.0.1 (pool URL 127.0.0.1:12080/raw/1).
 * It stops by itself after --minutes (default 120), on "quit" typed on stdin, or on Ctrl-C.
 *
 * Users it starts with (user id / login password / trade password / security key):
 *   demo    / demo123   / trade123 / -      customer, account DEMO01, cash 500000
 *   secure  / secure123 / 4321     / 4321   customer, account SEC01, cash 300000; the security key is
 *                                           required at login and doubles as the trade password
 *   expired / old1234   / trade123 / -      customer whose password has expired (login answers 206
 *                                           until it is changed with 448)
 *   guest   / guest123  / -        / -      guest, account GUEST01 (quotes, charts, watchlists only)
 * Registration (488) adds more guests. Every answer is computed from this state and the request: prices
 * walk on a timer, orders fill against them (market orders at once at the last price, limit orders
 * when the price crosses, stop orders when triggered), fills move positions and the cash ledger.
 * The market is always open here; after-market orders (AMO_FLAG=1) wait with status AMO.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.concurrent.*;

/**
 * Simulates the broker's request-line protocol on a loopback HTTP endpoint and a TCP streaming
 * socket, keeping instruments, users, accounts, sessions, orders and positions in memory. Each
 * line is parsed into a numeric code, key-value or positional parameters and a modifier map, then
 * handled under one shared lock by a method that builds a CODE<DATA>##modifiers answer. Login
 * creates the session that all requests need except version check, login, registration, password
 * change and logout, and a session idle for more than 30 minutes ends. A fixed-rate timer walks
 * prices, updates five-minute bars, triggers and fills orders against the new last price, and
 * pushes 312 quote lines to connections subscribed with 410. A fill takes the order's whole
 * remaining quantity at the last price.
 */
public class BrokerStub {

    static final Charset CS = StandardCharsets.ISO_8859_1;
    static final DateTimeFormatter BAR_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final DateTimeFormatter EXP_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter EXP_TAG = DateTimeFormatter.ofPattern("MMMyy", Locale.ENGLISH);
    static final long BAR_MS = 5 * 60 * 1000L;
    static final int MAX_BARS = 150, MAX_CONNS = 32, MAX_WATCH_SYMBOLS = 40;
    static final long SESSION_IDLE_MS = 30 * 60 * 1000L;
    final String appVersion; // the app version the 800 answer publishes

    // ------------------------------------------------------------------ state
    static final class Inst {
        String symbol, exchange, desc, asset, itype, tsym, abs, optType, expiryText = "-";
        LocalDate expiry;
        int lot, dec;
        double strike, tick, last, open, high, low, prevClose, bid, ask, turnover;
        long volume, bidQty, askQty;
        String time;
        final TreeMap<Long, double[]> bars = new TreeMap<>(); // bucket -> o,h,l,c,vol
        boolean changed;

        boolean isIndex() { return itype.equals("IDX"); }
        boolean isFc() { return itype.equals("FC"); }
        boolean isFuture() { return itype.startsWith("F"); }
        boolean isOption() { return itype.startsWith("O"); }
        /** Positions of FC count lots (the client sends lots), so P/L is multiplied by the lot. */
        int mult() { return isFc() ? lot : 1; }
    }

    static final class User {
        String id, password, tradePassword, securityKey, name, accountId, fullName = "", email = "", mobile = "", city = "", dob = "";
        boolean guest, expired;
    }

    static final class Watch {
        String id, name;
        final List<String> symbols = new ArrayList<>();
        Watch(String id, String name) { this.id = id; this.name = name; }
    }

    static final class Order {
        String id, symbol, side, delivery, deliveryName, validity, status, received, reason = "";
        int number;
        long qty, remaining, disclosed;
        double limit, trigger, avgFill;
        boolean amo;
        final List<String[]> fills = new ArrayList<>(); // qty, price, time

        boolean live() { return status.equals("OPEN") || status.equals("TRIGGER PENDING") || status.equals("AMO"); }
    }

    static final class Pos {
        String symbol, deliveryName = "Normal";
        long net;
        double avg, realized;
    }

    static final class Account {
        String id;
        User user;
        double opening, cash;
        boolean disclaimer;
        int watchSeq = 0;
        final LinkedHashMap<String, Watch> watchlists = new LinkedHashMap<>();
        final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();
        final LinkedHashMap<String, Pos> positions = new LinkedHashMap<>();
    }

    static final class Session {
        String id, userId, accountId;
        long lastSeen;
    }

    static final class Req {
        int code = -1;
        String raw;
        final List<String> pos = new ArrayList<>();
        final Map<String, String> kv = new HashMap<>();
        final Map<String, String> opt = new LinkedHashMap<>();

        String get(String k) { return kv.get(k); }
        String opt(String k) { return opt.get(k); }
    }

    final class Conn {
        final Socket socket;
        final BlockingQueue<String> out = new ArrayBlockingQueue<>(1000);
        volatile List<String> symbols = List.of();
        volatile String screenId = "X", sessionId = null;
        Conn(Socket s) { socket = s; }

        void push(String line) {
            if (!out.offer(line)) close(); // the client stopped reading
        }

        void close() {
            conns.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    final int httpPort, streamPort, tickMs;
    final double minutes;
    final String dataFile;
    final boolean quiet;
    final Random rnd = new Random();
    final Object lock = new Object();
    final Map<String, Inst> insts = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Set<String> appIds = new HashSet<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    final Map<String, String> orderTypes = new LinkedHashMap<>(); // code -> name, in combo order
    int seq = 1000, orderSeq = 0, guestSeq = 0;

    HttpServer http;
    ServerSocket streamServer;
    ScheduledExecutorService timer;
    ExecutorService workers;
    final CountDownLatch stopped = new CountDownLatch(1);
    volatile boolean stopping;

    BrokerStub(Map<String, String> cfg) {
        httpPort = Integer.parseInt(cfg.getOrDefault("http", "12080"));
        streamPort = Integer.parseInt(cfg.getOrDefault("stream", "12001"));
        minutes = Double.parseDouble(cfg.getOrDefault("minutes", "120"));
        tickMs = Math.max(200, Integer.parseInt(cfg.getOrDefault("tick", "2000")));
        dataFile = cfg.get("data");
        quiet = Boolean.parseBoolean(cfg.getOrDefault("quiet", "false"));
        appVersion = cfg.getOrDefault("version", "1.0.4");
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> cfg = new HashMap<>();
        for (String k : new String[] {"http", "stream", "minutes", "tick", "data", "quiet", "version"}) {
            String v = System.getProperty("broker." + k);
            if (v != null) cfg.put(k, v);
        }
        for (String a : args) {
            if (!a.startsWith("--")) continue;
            int eq = a.indexOf('=');
            if (eq < 0) cfg.put(a.substring(2), "true");
            else cfg.put(a.substring(2, eq), a.substring(eq + 1));
        }
        BrokerStub stub = new BrokerStub(cfg);
        stub.start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String l;
                while ((l = in.readLine()) != null) if (l.trim().equalsIgnoreCase("quit")) { stub.stop(); return; }
            } catch (IOException ignored) { }
        }, "console");
        console.setDaemon(true);
        console.start();
        stub.stopped.await();
    }

    // ------------------------------------------------------------------ lifecycle
    void start() throws IOException {
        loadInstruments();
        seedUsers();
        InetAddress lo = InetAddress.getLoopbackAddress();
        workers = Executors.newFixedThreadPool(4, daemon("http"));
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 16);
        http.createContext("/raw/1", this::onHttp);
        http.setExecutor(workers);
        http.start();
        streamServer = new ServerSocket(streamPort, 16, lo);
        Thread acceptor = new Thread(this::acceptLoop, "stream-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        timer = Executors.newSingleThreadScheduledExecutor(daemon("ticker"));
        timer.scheduleAtFixedRate(this::tickSafe, tickMs, tickMs, TimeUnit.MILLISECONDS);
        timer.schedule(this::stop, (long) (minutes * 60_000), TimeUnit.MILLISECONDS);
        System.out.println("BrokerStub: " + insts.size() + " instruments; HTTP http://" + lo.getHostAddress() + ":"
                + httpPort + "/raw/1, stream " + lo.getHostAddress() + ":" + streamPort + "; stops in " + minutes
                + " min (or type quit)");
    }

    void stop() {
        synchronized (this) {
            if (stopping) return;
            stopping = true;
        }
        System.out.println("BrokerStub: stopping");
        if (http != null) http.stop(0);
        try { if (streamServer != null) streamServer.close(); } catch (IOException ignored) { }
        for (Conn c : conns) c.close();
        if (timer != null) timer.shutdownNow();
        if (workers != null) workers.shutdownNow();
        stopped.countDown();
    }

    static ThreadFactory daemon(String name) {
        return r -> { Thread t = new Thread(r, name); t.setDaemon(true); return t; };
    }

    void log(String dir, String line) {
        if (quiet) return;
        String l = line.replace("\r", "").replace("\n", "");
        System.out.println(LocalDateTime.now().format(CLOCK) + " " + dir + " " + (l.length() > 300 ? l.substring(0, 300) + "..." : l));
    }

    // ------------------------------------------------------------------ data
    void loadInstruments() throws IOException {
        Path p = null;
        for (String c : new String[] {dataFile, "stubs/instruments.csv", "instruments.csv", "../stubs/instruments.csv"}) {
            if (c != null && Files.isRegularFile(Path.of(c))) { p = Path.of(c); break; }
        }
        if (p == null) throw new IOException("instruments.csv not found (use --data=FILE)");
        LocalDate today = LocalDate.now();
        String[] header = null;
        for (String line : Files.readAllLines(p, CS)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1);
            if (header == null) { header = f; continue; }
            Map<String, String> r = new HashMap<>();
            for (int i = 0; i < header.length && i < f.length; i++) r.put(header[i].trim(), f[i].trim());
            Inst in = new Inst();
            String exp = r.getOrDefault("EXPIRY", "-");
            String tag = "";
            if (exp.startsWith("M")) {
                in.expiry = expiry(today, Integer.parseInt(exp.substring(1)));
                in.expiryText = in.expiry.format(EXP_DATE).toUpperCase(Locale.ROOT);
                tag = in.expiry.format(EXP_TAG).toUpperCase(Locale.ROOT);
            }
            in.symbol = r.get("SYMBOL").replace("{EXP}", tag);
            in.exchange = r.get("EXCHANGE");
            in.desc = r.get("DESCRIPTION").replace("{EXP}", tag);
            in.asset = r.get("ASSETTYPE");
            in.itype = r.get("INSTRUMENTTYPE");
            in.lot = Integer.parseInt(r.get("MARKETLOT"));
            in.tsym = r.get("TRADINGSYMBOL").replace("{EXP}", tag);
            in.abs = r.get("ABSTOKEN");
            in.strike = Double.parseDouble(r.getOrDefault("STRIKE", "0"));
            in.optType = r.getOrDefault("OPTIONTYPE", "-");
            in.prevClose = Double.parseDouble(r.get("BASEPRICE"));
            in.tick = Double.parseDouble(r.getOrDefault("TICK", "0.05"));
            in.dec = in.isFc() ? 4 : 2;
            backfill(in);
            insts.put(in.symbol, in);
        }
    }

    /** The n-th monthly expiry (last Thursday) that is not yet past: n=0 this month's, or next month's once passed. */
    static LocalDate expiry(LocalDate today, int n) {
        LocalDate e = today.withDayOfMonth(1).with(TemporalAdjusters.lastInMonth(DayOfWeek.THURSDAY));
        int shift = e.isBefore(today) ? n + 1 : n;
        return today.withDayOfMonth(1).plusMonths(shift).with(TemporalAdjusters.lastInMonth(DayOfWeek.THURSDAY));
    }

    double vol(Inst in) {
        return in.isIndex() ? 0.0006 : in.isOption() ? 0.004 : in.isFc() ? 0.0004 : 0.0012;
    }

    double round(Inst in, double v) {
        double r = Math.round(v / in.tick) * in.tick;
        return Math.max(in.tick, Double.parseDouble(fmt(r, in.dec)));
    }

    /** The day so far: 24 five-minute bars up to now, walked from the previous close. */
    void backfill(Inst in) {
        long now = System.currentTimeMillis(), bucket = now / BAR_MS;
        double p = round(in, in.prevClose * (1 + rnd.nextGaussian() * vol(in) * 4));
        in.open = in.high = in.low = p;
        for (long b = bucket - 23; b <= bucket; b++) {
            double[] bar = {p, p, p, p, 0};
            for (int s = 0; s < 5; s++) {
                p = round(in, p * (1 + rnd.nextGaussian() * vol(in)));
                bar[1] = Math.max(bar[1], p);
                bar[2] = Math.min(bar[2], p);
                bar[3] = p;
                if (!in.isIndex()) {
                    long q = (long) in.lot * (1 + rnd.nextInt(40));
                    bar[4] += q;
                    in.volume += q;
                    in.turnover += q * p;
                }
            }
            in.high = Math.max(in.high, bar[1]);
            in.low = Math.min(in.low, bar[2]);
            in.bars.put(b, bar);
        }
        in.last = p;
        quoteBook(in);
    }

    void quoteBook(Inst in) {
        in.bid = round(in, in.last - in.tick);
        in.ask = round(in, in.last + in.tick);
        in.bidQty = in.isIndex() ? 0 : (long) in.lot * (1 + rnd.nextInt(50));
        in.askQty = in.isIndex() ? 0 : (long) in.lot * (1 + rnd.nextInt(50));
        in.time = LocalDateTime.now().format(CLOCK);
    }

    void seedUsers() {
        orderTypes.put("N", "Normal");
        orderTypes.put("SM", "Super Multiple");
        addUser("demo", "demo123", "trade123", null, "Demo Customer", "DEMO01", false, 500000);
        addUser("secure", "secure123", "4321", "4321", "Secure Customer", "SEC01", false, 300000);
        addUser("expired", "old1234", "trade123", null, "Expired Customer", "EXP01", false, 200000).expired = true;
        addUser("guest", "guest123", null, null, "Guest User", "GUEST01", true, 0);
        Account demo = accounts.get("DEMO01");
        Watch w = addWatch(demo, "My Stocks");
        for (String s : new String[] {"RELIANCE.NSE", "INFY.NSE", "TCS.NSE", "SBIN.NSE"}) if (insts.containsKey(s)) w.symbols.add(s);
        Watch d = addWatch(demo, "Derivatives");
        for (Inst in : insts.values()) if ((in.isFuture() || in.isOption()) && d.symbols.size() < 4) d.symbols.add(in.symbol);
        Watch g = addWatch(accounts.get("GUEST01"), "Market");
        for (String s : new String[] {"RELIANCE.BSE", "ITC.NSE"}) if (insts.containsKey(s)) g.symbols.add(s);
    }

    User addUser(String id, String pwd, String tradePwd, String key, String name, String acc, boolean guest, double cash) {
        User u = new User();
        u.id = id; u.password = pwd; u.tradePassword = tradePwd; u.securityKey = key; u.name = name;
        u.accountId = acc; u.guest = guest;
        users.put(id.toLowerCase(Locale.ROOT), u);
        Account a = new Account();
        a.id = acc; a.user = u; a.opening = cash; a.cash = cash;
        accounts.put(acc, a);
        return u;
    }

    Watch addWatch(Account a, String name) {
        Watch w = new Watch(Integer.toString(++a.watchSeq), name);
        a.watchlists.put(w.id, w);
        return w;
    }

    // ------------------------------------------------------------------ transport
    void onHttp(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            if (!ex.getRequestURI().getPath().equals("/raw/1")) { status = 404; reply = "not found\r\n"; }
            else if (!ex.getRequestMethod().equalsIgnoreCase("POST")) { status = 405; reply = "POST one request line to /raw/1\r\n"; }
            else {
                String body = new String(in.readNBytes(65536), CS).trim();
                log("http>", body);
                reply = handleLine(body, false);
                log("http<", reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = "105<Server error. Please try again.>##SCREENID=X\r\n";
        }
        byte[] b = reply.getBytes(CS);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    void acceptLoop() {
        while (!stopping) {
            try {
                Socket s = streamServer.accept();
                if (conns.size() >= MAX_CONNS) { s.close(); continue; }
                s.setSoTimeout(180_000); // the client writes 000 every 60 s
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                log("sock+", s.getRemoteSocketAddress().toString());
                Thread r = new Thread(() -> readLoop(c), "stream-read");
                Thread w = new Thread(() -> writeLoop(c), "stream-write");
                r.setDaemon(true); w.setDaemon(true);
                r.start(); w.start();
            } catch (IOException e) {
                if (!stopping) System.out.println("BrokerStub: accept failed: " + e);
            }
        }
    }

    void readLoop(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), CS))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.equals("000")) continue;
                log("sock>", line);
                Req r = parse(line);
                if (r.code == 410) subscribe(c, r);
                else c.push(handleLine(line, true)); // other requests on the socket are answered in kind
            }
        } catch (IOException ignored) {
        } finally {
            log("sock-", c.socket.getRemoteSocketAddress().toString());
            c.close();
        }
    }

    void writeLoop(Conn c) {
        try {
            OutputStream os = c.socket.getOutputStream();
            while (!c.socket.isClosed()) {
                String l = c.out.poll(1, TimeUnit.SECONDS);
                if (l == null) continue;
                os.write(l.getBytes(CS));
                os.flush();
            }
        } catch (IOException | InterruptedException e) {
            c.close();
        }
    }

    /** 410: replace this connection's subscription and push the current quotes at once. No ack line. */
    void subscribe(Conn c, Req r) {
        List<String> syms = new ArrayList<>();
        String list = r.get("SYMBOLS");
        if (list != null) for (String s : list.split(",")) if (!s.trim().isEmpty()) syms.add(s.trim());
        String sid = r.opt("BROKER_SESSION") != null ? r.opt("BROKER_SESSION") : r.opt("SESSION");
        List<String> lines = new ArrayList<>();
        synchronized (lock) {
            c.screenId = r.opt("SCREENID") != null ? r.opt("SCREENID") : "X";
            if (syms.isEmpty()) { c.symbols = List.of(); return; }
            Session s = sid == null ? null : sessions.get(sid);
            if (s == null || expired(s)) {
                c.symbols = List.of();
                lines.add(error(r, 132, "Session expired. Please login again."));
            } else {
                s.lastSeen = System.currentTimeMillis();
                c.sessionId = sid;
                List<String> known = new ArrayList<>();
                for (String sym : syms) if (insts.containsKey(sym)) known.add(sym);
                c.symbols = known;
                for (String sym : known) lines.add(quoteLine(insts.get(sym), c.screenId, null));
            }
        }
        for (String l : lines) { log("sock<", l); c.push(l); }
    }

    // ------------------------------------------------------------------ request parsing
    static Req parse(String line) {
        Req r = new Req();
        r.raw = line;
        int i = 0;
        while (i < line.length() && Character.isDigit(line.charAt(i))) i++;
        if (i == 0) return r;
        r.code = Integer.parseInt(line.substring(0, Math.min(i, 6)));
        String rest = line.substring(i);
        int lt = rest.indexOf('<'), brace = rest.indexOf('{');
        String params = "", opts = "";
        if (lt >= 0 && (brace < 0 || lt < brace)) {
            int gt = rest.indexOf('>', lt);
            if (gt < 0) gt = rest.length();
            params = rest.substring(lt + 1, gt);
            opts = gt < rest.length() ? rest.substring(gt + 1) : "";
        } else {
            opts = rest;
        }
        opts = opts.trim();
        if (opts.startsWith("{") || opts.startsWith("<")) opts = opts.substring(1);
        if (opts.endsWith("}") || opts.endsWith(">")) opts = opts.substring(0, opts.length() - 1);
        for (String p : params.split(params.indexOf('|') >= 0 || params.indexOf('&') < 0 ? "\\|" : "&", -1)) {
            int eq = p.indexOf('=');
            if (eq > 0) r.kv.putIfAbsent(p.substring(0, eq).trim().toUpperCase(Locale.ROOT), p.substring(eq + 1).trim());
            else if (!p.trim().isEmpty()) r.pos.add(p.trim());
        }
        for (String o : opts.split("[|&,]")) {
            int eq = o.indexOf('=');
            if (eq > 0) r.opt.putIfAbsent(o.substring(0, eq).trim().toUpperCase(Locale.ROOT), o.substring(eq + 1).trim());
        }
        return r;
    }

    // ------------------------------------------------------------------ answer building
    /** Free text for DATA or a modifier value: no separators, ASCII only. */
    static String clean(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) b.append("<>#|&;=,".indexOf(ch) >= 0 || ch > 126 || ch < 32 ? ' ' : ch);
        return b.toString().trim();
    }

    /** A price without trailing zeros ("1062.50" -> "1062.5"), so it fits the client's short price fields. */
    static String trim0(String v) {
        if (v.indexOf('.') < 0) return v;
        v = v.replaceAll("0+$", "");
        return v.endsWith(".") ? v.substring(0, v.length() - 1) : v;
    }

    static String fmt(double v, int dec) {
        String s = String.format(Locale.ROOT, "%." + dec + "f", v);
        return s.matches("-0\\.?0*") ? s.substring(1) : s;
    }

    /** CODE<DATA>##SCREENID=..,extra..,RID=..,SESSION=..CRLF; echoes SCREENID and RID of the request. */
    static String answer(Req r, int code, String data, String... extra) {
        StringBuilder m = new StringBuilder("SCREENID=").append(r == null || r.opt("SCREENID") == null ? "X" : clean(r.opt("SCREENID")));
        for (int i = 0; i + 1 < extra.length; i += 2) m.append(',').append(extra[i]).append('=').append(clean(extra[i + 1]));
        if (r != null && r.opt("RID") != null) m.append(",RID=").append(clean(r.opt("RID")));
        if (r != null && r.opt("SESSION") != null) m.append(",SESSION=").append(clean(r.opt("SESSION")));
        if (data == null || data.isEmpty()) data = "-";
        return String.format(Locale.ROOT, "%03d", code) + "<" + data + ">##" + m + "\r\n";
    }

    static String error(Req r, int code, String text) {
        return answer(r, code, clean(text));
    }

    static String csv(String... cells) {
        StringBuilder b = new StringBuilder();
        for (String c : cells) b.append(b.length() == 0 ? "" : ",").append(c == null || c.isEmpty() ? "-" : clean(c));
        return b.toString();
    }

    // ------------------------------------------------------------------ dispatch
    String handleLine(String line, boolean viaSocket) {
        Req r = parse(line);
        synchronized (lock) {
            if (r.code < 0) return error(r, 105, "Invalid request.");
            switch (r.code) {
                case 800: return versionCheck(r);
                case 434: return login(r);
                case 488: return register(r);
                case 448: return changePassword(r);
                default: break;
            }
            Session s = session(r);
            if (r.code == 444) return logout(r, s);
            if (s == null) return error(r, 132, "Session expired. Please login again.");
            Account a = accounts.get(s.accountId);
            switch (r.code) {
                case 492: return disclaimer(r, a);
                case 372: return search(r);
                case 310: return quote(r);
                case 390: return intraday(r);
                case 850: return indices(r);
                case 404: return watchGroups(r, a);
                case 412: return watchSymbols(r, a);
                case 416: return watchChange(r, a);
                case 540: return placeOrder(r, a);
                case 544: return cancelOrder(r, a);
                case 548: return orderBook(r, a);
                case 478: return positions(r, a);
                case 454: return funds(r, a);
                case 410: return error(r, 105, "Streaming requests go to the streaming socket.");
                default: return error(r, 105, "Request " + r.code + " is not supported.");
            }
        }
    }

    boolean expired(Session s) {
        return System.currentTimeMillis() - s.lastSeen > SESSION_IDLE_MS;
    }

    Session session(Req r) {
        String sid = r.opt("SESSION") != null ? r.opt("SESSION") : r.opt("BROKER_SESSION");
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) return null;
        if (expired(s)) { endSession(s.id); return null; }
        s.lastSeen = System.currentTimeMillis();
        return s;
    }

    void endSession(String sid) {
        sessions.remove(sid);
        for (Conn c : conns) if (sid.equals(c.sessionId)) c.symbols = List.of();
    }

    // ------------------------------------------------------------------ 800 / login / registration / password
    String versionCheck(Req r) {
        String id = r.get("APP_ID");
        if (id == null || id.isEmpty() || id.equals("?") || id.equals("null") || !appIds.contains(id)) {
            id = "APP" + Integer.toHexString(0x100000 + rnd.nextInt(0xEFFFFF)).toUpperCase(Locale.ROOT);
            appIds.add(id);
        }
        String url = "http://127.0.0.1:" + httpPort + "/MobileStockTrader.jad";
        return answer(r, 802, "APP_ID=" + id + "|SEC_CODES=|production=" + appVersion + "," + url);
    }

    String login(Req r) {
        String uid = nz(r.get("USERID")), pwd = nz(r.get("PASSWORD")), key = nz(r.get("SECURITYKEY"));
        String type = nz(r.get("USERTYPE")).toUpperCase(Locale.ROOT);
        if (type.isEmpty()) type = nz(r.get("MODE")).toUpperCase(Locale.ROOT);
        User u = users.get(uid.toLowerCase(Locale.ROOT));
        if (uid.isEmpty() || pwd.isEmpty()) return error(r, 148, "Please enter your user id and password.");
        if (u == null || !u.password.equals(pwd)) return error(r, 148, "Invalid user id or password");
        if (type.equals("GUEST") && !u.guest) return error(r, 148, "User " + uid + " is a customer. Please login as Customer.");
        if (type.equals("CUSTOMER") && u.guest) return error(r, 148, "User " + uid + " is a guest. Please login as Guest.");
        if (u.securityKey != null && !u.securityKey.equals(key)) return error(r, 148, "Invalid security key");
        if (u.expired) return error(r, 206, "Your password has expired. Please change it.");
        Session s = new Session();
        s.id = "S" + (++seq) + Integer.toString(rnd.nextInt(900) + 100);
        s.userId = u.id;
        s.accountId = u.accountId;
        s.lastSeen = System.currentTimeMillis();
        sessions.put(s.id, s);
        StringBuilder ot = new StringBuilder();
        for (Map.Entry<String, String> e : orderTypes.entrySet()) ot.append(ot.length() == 0 ? "" : ";").append(e.getValue()).append(':').append(e.getKey());
        String acc = "AccountID=" + u.accountId + ",AccountMode=" + (u.guest ? "guest" : "real") + ",DisplayName=" + clean(u.name)
                + ",OrderTypes=" + ot + ",TimeRestriction=DAY:DAY;IOC:IOC,ProductCode=Equity:EQ;Derivatives:FO;Currency:FC"
                + ",Exchange=NSE:NSE;BSE:BSE;NFO:NFO;CDS:CDS,SecurityKeyEnabled=" + (u.securityKey != null ? 1 : 0);
        return answer(r, 436, "OK|" + s.id + "|" + acc);
    }

    String register(Req r) {
        String uid = nz(r.get("USERID")), pwd = nz(r.get("PASSWORD"));
        String reason = null;
        if (users.size() >= 500) reason = "Registration is closed on this server";
        else if (!uid.matches("[A-Za-z0-9_.]{4,10}")) reason = "User Id must be 4 to 10 letters or digits";
        else if (users.containsKey(uid.toLowerCase(Locale.ROOT))) reason = "User Id " + uid + " already exists";
        else if (pwd.length() < 6 || pwd.length() > 10 || !pwd.matches("[^|<>#&;=, ]+")) reason = "Password must be 6 to 10 characters without spaces or separators";
        if (reason != null) return answer(r, 490, "FAILURE", "REASON", reason);
        // The fields are stored as the client sends them (its argument order is shifted: USERNAME carries the
        // confirm password), so the user id serves as the display name.
        User u = addUser(uid, pwd, null, null, uid, "G" + (5000 + ++guestSeq), true, 0);
        u.fullName = nz(r.get("USERNAME"));
        u.mobile = nz(r.get("MOBILENUMBER")); u.email = nz(r.get("EMAIL")); u.city = nz(r.get("CITY")); u.dob = nz(r.get("DOB"));
        addWatch(accounts.get(u.accountId), "My Watchlist");
        return answer(r, 490, "SUCCESS");
    }

    String changePassword(Req r) {
        String uid = nz(r.get("USERNAME")), old = nz(r.get("OLDPASSWORD")), nw = nz(r.get("NEWPASSWORD"));
        User u = users.get(uid.toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(old)) return answer(r, 450, "FAILED|Invalid user id or old password|");
        if (nw.length() < 6 || nw.length() > 10) return answer(r, 450, "FAILED|The new password must have 6 to 10 characters|");
        if (!nw.matches("[^|<>#&;=, ]+")) return answer(r, 450, "FAILED|The new password may not contain spaces or separators|");
        if (nw.equals(old)) return answer(r, 450, "FAILED|The new password must differ from the old one|");
        u.password = nw;
        u.expired = false;
        for (Session s : new ArrayList<>(sessions.values())) if (s.userId.equals(u.id)) endSession(s.id);
        return answer(r, 450, "SUCCESS|Password changed successfully. Please login again.|");
    }

    String logout(Req r, Session s) {
        if (s != null) endSession(s.id); // an unknown or ended session is already logged out
        return answer(r, 446, "OK");
    }

    String disclaimer(Req r, Account a) {
        String acc = r.get("ACCOUNTID");
        if (acc != null && !acc.equals(a.id)) return error(r, 148, "Account " + acc + " does not belong to this session.");
        a.disclaimer = true;
        return answer(r, 494, "SUCCESS");
    }

    static String nz(String s) { return s == null ? "" : s; }

    // ------------------------------------------------------------------ search / quotes / charts / indices
    String search(Req r) {
        String text = nz(r.get("SEARCH"));
        try { text = URLDecoder.decode(text, CS); } catch (IllegalArgumentException ignored) { }
        text = text.trim().toUpperCase(Locale.ROOT);
        String type = nz(r.get("ASSETTYPE")).toUpperCase(Locale.ROOT);
        Set<String> types = new HashSet<>();
        switch (type) {
            case "": case "EQ": case "EQUITY": types.add("EQ"); break;
            case "FS": case "FUTSTK": types.add("FS"); break;
            case "FI": case "FUTIDX": types.add("FI"); break;
            case "OS": case "OPTSTK": types.add("OS"); break;
            case "OI": case "OPTIDX": types.add("OI"); break;
            case "FC": case "FUTCUR": types.add("FC"); break;
            case "FUTURES": types.add("FS"); types.add("FI"); break;
            case "OPTION": case "OPTIONS": types.add("OS"); types.add("OI"); break;
            case "IDX": case "INDEX": types.add("IDX"); break;
            default: types.add(type); // FUTIRD, OPTCUR: none in the master
        }
        String strike = nz(r.get("STRIKEPRICE")).trim();
        String opt = nz(r.get("OPTIONTYPE")).trim().toUpperCase(Locale.ROOT);
        if (opt.equals("CALL") || opt.equals("C")) opt = "CE";
        if (opt.equals("PUT") || opt.equals("P")) opt = "PE";
        String exp = nz(r.get("EXPIRY")).trim();
        StringBuilder b = new StringBuilder("SYMBOL,EXCHANGE,DESCRIPTION,ASSETTYPE,INSTRUMENTTYPE,MARKETLOT,MARKETEXCHANGE,TRADINGSYMBOL,ABSTOKEN,EXPIRY,STRIKEPRICE,OPTIONTYPE");
        for (Inst in : insts.values()) {
            if (!types.contains(in.itype)) continue;
            if (!text.isEmpty() && !in.symbol.startsWith(text) && !in.tsym.startsWith(text)
                    && !in.desc.toUpperCase(Locale.ROOT).contains(text)) continue;
            if (!strike.isEmpty() && !strike.equals("null")) {
                try { if (Math.abs(Double.parseDouble(strike) - in.strike) > 0.001) continue; } catch (NumberFormatException e) { continue; }
            }
            // The currency tab sends the derivatives tab's call/put too; only options have one.
            if (!opt.isEmpty() && !opt.equals("NULL") && in.isOption() && !opt.equals(in.optType)) continue;
            if (exp.matches("\\d{1,2}/\\d{4}") && in.expiry != null) {
                String[] my = exp.split("/");
                if (in.expiry.getMonthValue() != Integer.parseInt(my[0]) || in.expiry.getYear() != Integer.parseInt(my[1])) continue;
            }
            b.append('|').append(csv(in.symbol, in.exchange, in.desc, in.asset, in.itype, Integer.toString(in.lot), in.symbol,
                    in.tsym, in.abs, in.expiryText, in.strike > 0 ? fmt(in.strike, 2) : "-", in.optType));
        }
        return answer(r, 374, b.toString());
    }

    String quote(Req r) {
        String sym = r.get("SYMBOLS") != null ? r.get("SYMBOLS").split(",")[0].trim() : r.pos.isEmpty() ? "" : r.pos.get(0);
        Inst in = insts.get(sym);
        if (in == null) return error(r, 622, "No data available for " + sym);
        return quoteLine(in, r.opt("SCREENID"), r);
    }

    /** The 13-field 312 record (jobs-protocol 2.7) with its modifier. */
    String quoteLine(Inst in, String screenId, Req r) {
        double chg = in.last - in.prevClose, pct = in.prevClose == 0 ? 0 : chg * 100 / in.prevClose;
        int d = in.dec;
        String f2 = in.itype.equals("EQ") ? fmt(pct, 2) : fmt(in.open, d);
        String data = String.join("|", in.symbol, fmt(in.last, d), f2, fmt(in.low, d), fmt(in.high, d), fmt(in.open, d),
                Integer.toString(in.lot), fmt(in.ask, d), fmt(in.bid, d), in.askQty + "X" + in.bidQty, fmt(in.prevClose, d),
                Long.toString(in.volume), in.time);
        double vwap = in.volume > 0 ? in.turnover / in.volume : in.last;
        List<String> extra = new ArrayList<>(List.of("NAME", in.desc, "ASSET-TYPE", in.asset, "INSTRUMENTTYPE", in.itype,
                "EXCHANGE", in.exchange, "CHANGE", fmt(chg, d), "CHANGE_PERCENT", fmt(pct, 2), "WEIGHTED_AVERAGE_PRICE", fmt(vwap, d)));
        if (in.isFc()) {
            extra.addAll(List.of("RBI_REFERENCE_RATE", fmt(in.prevClose, 4), "SPOT_PRICE", fmt(in.last * 0.998, 4)));
        }
        Req echo = r;
        if (echo == null) { echo = new Req(); echo.opt.put("SCREENID", screenId == null ? "X" : screenId); }
        return answer(echo, 312, data, extra.toArray(new String[0]));
    }

    String intraday(Req r) {
        String sym = r.pos.isEmpty() ? nz(r.get("SYMBOLS")) : r.pos.get(0);
        if (sym.contains(",")) sym = sym.substring(0, sym.indexOf(','));
        Inst in = insts.get(sym);
        if (in == null) return error(r, 622, "No chart data for " + sym);
        int step = 1;
        for (String p : r.pos) if (p.matches("\\d+m")) step = Math.max(1, Integer.parseInt(p.substring(0, p.length() - 1)) / 5);
        StringBuilder b = new StringBuilder(in.symbol);
        List<Map.Entry<Long, double[]>> bars = new ArrayList<>(in.bars.entrySet());
        boolean first = true;
        for (int i = 0; i < bars.size(); i += step) {
            double[] agg = bars.get(i).getValue().clone();
            for (int j = i + 1; j < Math.min(i + step, bars.size()); j++) {
                double[] x = bars.get(j).getValue();
                agg[1] = Math.max(agg[1], x[1]); agg[2] = Math.min(agg[2], x[2]); agg[3] = x[3]; agg[4] += x[4];
            }
            String t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(bars.get(i).getKey() * BAR_MS), ZoneId.systemDefault()).format(BAR_TIME);
            b.append(first ? "|" : "&").append(fmt(agg[0], in.dec)).append('|').append(fmt(agg[1], in.dec)).append('|')
                    .append(fmt(agg[2], in.dec)).append('|').append(fmt(agg[3], in.dec)).append('|').append((long) agg[4]).append('|').append(t);
            first = false;
        }
        return answer(r, 392, b.toString(), "CLOSE_PRICES", fmt(in.prevClose, in.dec));
    }

    String indices(Req r) {
        StringBuilder b = new StringBuilder("Symbol,Last,Close,Change,Exchange,Description,MarketState");
        for (Inst in : insts.values()) {
            if (!in.isIndex()) continue;
            b.append('|').append(csv(in.symbol, fmt(in.last, 2), fmt(in.prevClose, 2), fmt(in.last - in.prevClose, 2), in.exchange, in.desc, "1"));
        }
        return answer(r, 852, b.toString());
    }

    // ------------------------------------------------------------------ watchlists
    String accountError(Req r, Account a, String key) {
        String acc = r.get(key);
        if (acc != null && !acc.isEmpty() && !acc.equals(a.id)) return error(r, 148, "Account " + acc + " does not belong to this session.");
        return null;
    }

    String watchGroups(Req r, Account a) {
        String err = accountError(r, a, "ACCOUNTID");
        if (err != null) return err;
        StringBuilder b = new StringBuilder("WATCHLISTID,WATCHLISTNAME");
        for (Watch w : a.watchlists.values()) b.append('|').append(csv(w.id, w.name));
        return answer(r, 406, b.toString());
    }

    Watch findWatch(Req r, Account a) {
        Watch w = a.watchlists.get(nz(r.get("WATCHLISTID")));
        if (w == null) for (Watch x : a.watchlists.values()) if (x.name.equalsIgnoreCase(nz(r.get("WATCHLISTNAME")))) w = x;
        return w;
    }

    String watchSymbols(Req r, Account a) {
        String err = accountError(r, a, "ACCOUNTID");
        if (err != null) return err;
        Watch w = findWatch(r, a);
        if (w == null) return error(r, 148, "Watchlist " + nz(r.get("WATCHLISTNAME")) + " not found.");
        StringBuilder b = new StringBuilder("SYMBOL,DESCRIPTION,EXCHANGE,LAST,CHANGE,BID,BIDSIZE,ASK,ASKSIZE,ASSETTYPE,INSTRUMENTTYPE,EXPIRYDATE,MARKETLOT,MARKETEXCHANGE");
        for (String sym : w.symbols) {
            Inst in = insts.get(sym);
            if (in == null) continue;
            b.append('|').append(csv(in.symbol, in.desc, in.exchange, fmt(in.last, in.dec), fmt(in.last - in.prevClose, in.dec),
                    fmt(in.bid, in.dec), Long.toString(in.bidQty), fmt(in.ask, in.dec), Long.toString(in.askQty), in.asset, in.itype,
                    in.expiryText, Integer.toString(in.lot), in.symbol));
        }
        return answer(r, 414, b.toString());
    }

    String watchChange(Req r, Account a) {
        String err = accountError(r, a, "ACCOUNTID");
        if (err != null) return err;
        String verb = (r.pos.isEmpty() ? nz(r.opt("RID")) : r.pos.get(0)).toUpperCase(Locale.ROOT);
        String name = nz(r.get("WATCHLISTNAME")).trim();
        if (verb.equals("CREATE")) {
            String bad = badName(name);
            if (bad != null) return error(r, 148, bad);
            for (Watch x : a.watchlists.values()) if (x.name.equalsIgnoreCase(name)) return error(r, 148, "A watchlist named " + name + " already exists.");
            if (a.watchlists.size() >= 10) return error(r, 148, "At most 10 watchlists are allowed.");
            addWatch(a, name);
            return answer(r, 418, "OK");
        }
        Watch w = findWatch(r, a);
        if (w == null) return error(r, 148, "Watchlist " + name + " not found.");
        switch (verb) {
            case "ADD": {
                String sym = nz(r.get("SYMBOL"));
                if (!insts.containsKey(sym)) return error(r, 148, "Unknown symbol " + sym + ".");
                if (w.symbols.contains(sym)) return error(r, 148, sym + " is already in " + w.name + ".");
                if (w.symbols.size() >= MAX_WATCH_SYMBOLS) return error(r, 148, "Watchlist " + w.name + " is full.");
                w.symbols.add(sym);
                return answer(r, 418, "OK");
            }
            case "DELETE": {
                String sym = nz(r.get("SYMBOL"));
                if (!w.symbols.remove(sym)) return error(r, 148, sym + " is not in " + w.name + ".");
                return answer(r, 418, "OK");
            }
            case "RENAME": {
                String nn = nz(r.get("NEWNAME")).trim();
                String bad = badName(nn);
                if (bad != null) return error(r, 148, bad);
                for (Watch x : a.watchlists.values()) if (x != w && x.name.equalsIgnoreCase(nn)) return error(r, 148, "A watchlist named " + nn + " already exists.");
                w.name = nn;
                return answer(r, 418, "OK");
            }
            case "DELETE_WATCHLIST":
                a.watchlists.remove(w.id);
                return answer(r, 418, "OK");
            default:
                return error(r, 148, "Unknown watchlist action " + verb + ".");
        }
    }

    static String badName(String n) {
        if (n.isEmpty() || n.length() > 20) return "A watchlist name needs 1 to 20 characters.";
        if (!n.matches("[A-Za-z0-9 ._-]+")) return "A watchlist name may hold only letters and digits and space . - _";
        return null;
    }

    // ------------------------------------------------------------------ orders
    boolean tradePasswordOk(User u, String p) {
        return p != null && !p.isEmpty() && (p.equals(u.tradePassword) || p.equals(u.securityKey));
    }

    static double paise(String v) {
        if (v == null || v.isEmpty() || v.equals("null")) return 0;
        return Double.parseDouble(v) / 100.0;
    }

    /** Funds an order (or the opening part of it) needs: cash for equity and option buys, margin otherwise. */
    double requirement(Account a, Inst in, String side, long qty, double price) {
        Pos p = a.positions.get(in.symbol);
        long net = p == null ? 0 : p.net, signed = side.equals("BUY") ? qty : -qty;
        long opening = (net == 0 || Long.signum(net) == Long.signum(signed)) ? qty : Math.max(0, qty - Math.abs(net));
        double notional = opening * price * in.mult();
        if (in.isFuture()) return notional * (in.isFc() ? 0.05 : 0.15);
        if (in.isOption() && side.equals("SELL")) return opening * in.strike * 0.15;
        return notional;
    }

    double positionMargin(Account a) {
        double m = 0;
        for (Pos p : a.positions.values()) {
            Inst in = insts.get(p.symbol);
            if (p.net == 0 || in == null) continue;
            if (in.isFuture()) m += Math.abs(p.net) * in.last * in.mult() * (in.isFc() ? 0.05 : 0.15);
            else if (p.net < 0) m += Math.abs(p.net) * (in.isOption() ? in.strike * 0.15 : in.last);
        }
        return m;
    }

    double orderBlock(Account a, Order skip) {
        double m = 0;
        for (Order o : a.orders.values()) {
            if (!o.live() || o == skip) continue;
            Inst in = insts.get(o.symbol);
            m += requirement(a, in, o.side, o.remaining, o.limit > 0 ? o.limit : in.last);
        }
        return m;
    }

    double available(Account a, Order skip) {
        return a.cash - positionMargin(a) - orderBlock(a, skip);
    }

    /** A refused order: a 542 whose message (the reason) has no "success", so the app shows it with Fix Error. */
    static String reject(Req r, String reason) {
        return answer(r, 542, "Order rejected - " + clean(reason) + "|0|" + clean(reason));
    }

    String placeOrder(Req r, Account a) {
        User u = a.user;
        if (u.guest) return error(r, 148, "Trading is not available for guest accounts.");
        String acc = r.get("ACCOUNT_ID");
        if (acc != null && !acc.equals(a.id)) return reject(r, "Account " + acc + " does not belong to this session.");
        boolean edit = false;
        for (String p : r.pos) if (p.equalsIgnoreCase("EDIT")) edit = true;
        Inst in = insts.get(nz(r.get("SYMBOL")));
        if (in == null) return reject(r, "Unknown symbol " + nz(r.get("SYMBOL")) + ".");
        if (in.isIndex()) return reject(r, "Indices cannot be traded.");
        if (!tradePasswordOk(u, r.get("PASSWORD"))) return reject(r, "Invalid trade password.");
        String side = nz(r.get("ACTION")).toUpperCase(Locale.ROOT);
        if (!side.equals("BUY") && !side.equals("SELL")) return reject(r, "Action must be BUY or SELL.");
        double q;
        try { q = Double.parseDouble(nz(r.get("QUANTITY"))); } catch (NumberFormatException e) { return reject(r, "Please enter a valid quantity."); }
        if (q <= 0 || q != Math.floor(q) || q > 10_000_000) return reject(r, "Please enter a valid quantity.");
        long qty = (long) q;
        if (!in.isFc() && qty % in.lot != 0) return reject(r, "Quantity must be a multiple of the market lot " + in.lot + ".");
        double limit, trigger;
        try { limit = paise(r.get("LIMIT_PRICE")); trigger = paise(r.get("ACTION_PRICE")); }
        catch (NumberFormatException e) { return reject(r, "Please enter a valid price."); }
        double lo = in.prevClose * 0.8, hi = in.prevClose * 1.2;
        if (limit < 0 || (limit > 0 && (limit < lo || limit > hi)))
            return reject(r, "Price outside circuit limits " + fmt(lo, in.dec) + " - " + fmt(hi, in.dec) + ".");
        if (trigger < 0 || (trigger > 0 && (trigger < lo || trigger > hi)))
            return reject(r, "Trigger price outside circuit limits " + fmt(lo, in.dec) + " - " + fmt(hi, in.dec) + ".");
        if (trigger > 0 && limit > 0 && (side.equals("BUY") ? trigger > limit : trigger < limit))
            return reject(r, side.equals("BUY") ? "For a buy the trigger price may not exceed the price." : "For a sell the trigger price may not be below the price.");
        String dflag = nz(r.get("DELIVERY_FLAG"));
        if (!orderTypes.containsKey(dflag)) return reject(r, "Unknown order type " + dflag + ".");
        String validity = nz(r.get("EXPIRY")).toUpperCase(Locale.ROOT);
        if (!validity.equals("DAY") && !validity.equals("IOC")) return reject(r, "Time restriction must be DAY or IOC.");
        long disclosed = 0;
        try { if (r.get("DISCLOSED_QUANTITY") != null) disclosed = (long) Double.parseDouble(r.get("DISCLOSED_QUANTITY")); }
        catch (NumberFormatException e) { return reject(r, "Please enter a valid disclosed quantity."); }
        if (disclosed < 0 || disclosed > qty) return reject(r, "Disclosed quantity may not exceed the quantity.");
        boolean amo = "1".equals(r.get("AMO_FLAG"));

        Order o;
        if (edit) {
            o = a.orders.get(nz(r.get("ORDER_ID")));
            if (o == null) return reject(r, "Order " + nz(r.get("ORDER_ID")) + " not found.");
            if (!o.live()) return reject(r, "Order " + o.id + " is " + o.status + " and cannot be modified.");
            if (!o.symbol.equals(in.symbol) || !o.side.equals(side)) return reject(r, "Symbol and action of an order cannot be modified.");
            String oq = r.get("ORIGINAL_QUANTITY");
            if (oq != null && oq.matches("\\d+") && Long.parseLong(oq) != o.remaining)
                return reject(r, "Order " + o.id + " has changed. Please refresh the order book.");
            double need = requirement(a, in, side, qty, limit > 0 ? limit : in.last);
            if (need > available(a, o) + 1e-6) return reject(r, "Insufficient funds: required " + fmt(need, 2) + " available " + fmt(available(a, o), 2) + ".");
        } else {
            double need = requirement(a, in, side, qty, limit > 0 ? limit : in.last);
            if (need > available(a, null) + 1e-6) return reject(r, "Insufficient funds: required " + fmt(need, 2) + " available " + fmt(available(a, null), 2) + ".");
            o = new Order();
            o.id = "ORD" + (100000 + ++orderSeq);
            o.number = orderSeq;
            o.symbol = in.symbol;
            o.side = side;
            a.orders.put(o.id, o);
        }
        o.qty = edit ? o.qty - o.remaining + qty : qty;
        o.remaining = qty;
        o.limit = limit;
        o.trigger = trigger;
        o.disclosed = disclosed;
        o.delivery = dflag;
        o.deliveryName = orderTypes.get(dflag);
        o.validity = validity;
        o.amo = amo;
        o.received = LocalDateTime.now().format(STAMP);
        o.status = amo ? "AMO" : trigger > 0 && !triggered(o, in) ? "TRIGGER PENDING" : "OPEN";
        if (o.status.equals("OPEN")) tryFill(a, o, in);
        if (o.validity.equals("IOC") && o.live() && !o.amo) { o.status = "CANCELLED"; o.reason = "IOC order not filled at once"; }
        return answer(r, 542, (edit ? "Order modified successfully" : "Order placed successfully") + "|" + o.id);
    }

    static boolean triggered(Order o, Inst in) {
        return o.side.equals("BUY") ? in.last >= o.trigger : in.last <= o.trigger;
    }

    /** Fills the whole remaining quantity at the last price when it is marketable. */
    void tryFill(Account a, Order o, Inst in) {
        if (o.limit > 0 && (o.side.equals("BUY") ? in.last > o.limit : in.last < o.limit)) return;
        double price = in.last;
        long q = o.remaining;
        o.fills.add(new String[] {Long.toString(q), fmt(price, in.dec), LocalDateTime.now().format(STAMP)});
        o.avgFill = ((o.qty - o.remaining) * o.avgFill + q * price) / (o.qty - o.remaining + q);
        o.remaining = 0;
        o.status = "EXECUTED";
        Pos p = a.positions.computeIfAbsent(in.symbol, k -> { Pos x = new Pos(); x.symbol = k; return x; });
        p.deliveryName = o.deliveryName;
        long signed = o.side.equals("BUY") ? q : -q;
        double value = q * price * in.mult();
        if (!in.isFuture()) a.cash += o.side.equals("BUY") ? -value : value;
        if (p.net == 0 || Long.signum(p.net) == Long.signum(signed)) {
            p.avg = (Math.abs(p.net) * p.avg + q * price) / (Math.abs(p.net) + q);
            p.net += signed;
        } else {
            long close = Math.min(q, Math.abs(p.net));
            double gain = close * (price - p.avg) * Long.signum(p.net) * in.mult();
            p.realized += gain;
            if (in.isFuture()) a.cash += gain;
            p.net += signed;
            if (p.net != 0 && Long.signum(p.net) == Long.signum(signed)) p.avg = price; // flipped
            if (p.net == 0) p.avg = 0;
        }
        in.volume += in.isFc() ? q * in.lot : q;
        in.turnover += (in.isFc() ? q * in.lot : q) * price;
    }

    String cancelOrder(Req r, Account a) {
        if (r.pos.isEmpty()) return answer(r, 546, a.id + "|FAILED|Order id and trade password are required.");
        String id = r.pos.get(0);
        if (r.pos.size() > 1 && !r.pos.get(1).equals(a.id)) return answer(r, 546, a.id + "|FAILED|Account " + clean(r.pos.get(1)) + " does not belong to this session.");
        if (a.user.guest) return answer(r, 546, a.id + "|FAILED|Trading is not available for guest accounts.");
        if (!tradePasswordOk(a.user, r.get("PASSWORD"))) return answer(r, 546, a.id + "|FAILED|Invalid trade password.");
        Order o = a.orders.get(id);
        if (o == null) return answer(r, 546, a.id + "|FAILED|Order " + clean(id) + " not found.");
        if (!o.live()) return answer(r, 546, a.id + "|FAILED|Order " + o.id + " is " + o.status + " and cannot be cancelled.");
        o.status = "CANCELLED";
        o.reason = "Cancelled by user";
        return answer(r, 546, a.id + "|OK|Order " + o.id + " cancelled.");
    }

    String orderBook(Req r, Account a) {
        boolean trades = false;
        for (String p : r.pos) if (p.equalsIgnoreCase("TRADE")) trades = true;
        if ("TRADE".equalsIgnoreCase(r.get("TYPE"))) trades = true;
        StringBuilder b = new StringBuilder();
        List<Order> list = new ArrayList<>(a.orders.values());
        Collections.reverse(list); // newest first
        for (Order o : list) {
            Inst in = insts.get(o.symbol);
            if (trades) {
                for (String[] f : o.fills) append550(b, o, in, f[0], "0", f[1], f[2], "EXECUTED");
            } else {
                String exec = o.status.equals("EXECUTED") ? fmt(o.avgFill, in.dec) : fmt(o.limit, in.dec);
                append550(b, o, in, Long.toString(o.qty), Long.toString(o.remaining), exec, o.received, o.status);
            }
        }
        if (b.length() == 0) return answer(r, 550, trades ? "No trades for today" : "No orders for today");
        return answer(r, 550, b.toString());
    }

    void append550(StringBuilder b, Order o, Inst in, String qty, String remaining, String exec, String time, String status) {
        String type = o.trigger > 0 ? (o.limit > 0 ? "SL" : "SL-M") : o.limit > 0 ? "LIMIT" : "MARKET";
        boolean live = o.live() && status.equals(o.status);
        String[] kv = {"Order Id", o.id, "Order Number", Integer.toString(o.number), "Status", status, "Symbol", in.symbol,
                "TradingSymbol", in.tsym, "Description", in.desc, "Exchange", in.exchange, "MarketExchange", in.symbol,
                "InstrumentType", in.itype, "Asset Type", in.asset, "Action", o.side, "Quantity", qty, "Remaining Quantity", remaining,
                "Execution Price", trim0(exec), "Limit Price", trim0(fmt(o.limit, in.dec)), "Stop Price", trim0(fmt(o.trigger, in.dec)),
                "DisclosedQuantity", Long.toString(o.disclosed), "DeliveryType", o.deliveryName, "ProductType", o.deliveryName,
                "Order Type", type, "MarketLot", in.isFc() ? "1" : Integer.toString(in.lot), "Expiry", o.validity,
                "Received Time", time, "Reason", o.reason.isEmpty() ? "-" : o.reason,
                "Cancelable", Boolean.toString(live), "Editable", Boolean.toString(live)};
        if (b.length() > 0) b.append('|');
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(kv[i]).append('=').append(clean(kv[i + 1]));
    }

    // ------------------------------------------------------------------ positions / funds
    String positions(Req r, Account a) {
        if (!r.pos.isEmpty() && !r.pos.get(0).equals(a.id)) return error(r, 148, "Account " + r.pos.get(0) + " does not belong to this session.");
        boolean holdings = "STOCK".equalsIgnoreCase(r.get("TYPE"));
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Pos p : a.positions.values()) {
            Inst in = insts.get(p.symbol);
            if (p.net == 0 && Math.abs(p.realized) < 0.005) continue;
            if (holdings && (!in.itype.equals("EQ") || p.net <= 0)) continue;
            long q = Math.abs(p.net);
            double paid = p.avg * q * in.mult(), mkt = in.last * q * in.mult();
            double gl = (in.last - p.avg) * p.net * in.mult();
            double glv = paid == 0 ? 0 : gl * 100 / paid;
            String[] kv = {"ID", "P" + (++n), "Symbol", in.symbol, "CompanyName", in.desc, "Exchange", in.exchange,
                    "Price", fmt(p.avg, in.dec), "Quantity", Long.toString(q), "LAST", fmt(in.last, in.dec), "GL", fmt(gl, 2),
                    "GLV", fmt(glv, 2), "Realized Gain", fmt(p.realized, 2), "Unrealised Gain", fmt(gl, 2), "AssetType", in.asset,
                    "InstrumentType", in.itype, "Total_Market_Price", fmt(mkt, 2), "Multiplier", Integer.toString(in.mult()),
                    "Trans_type", p.net >= 0 ? "BUY" : "SELL", "Total_paid_price", fmt(paid, 2), "DeliveryType", p.deliveryName};
            if (b.length() > 0) b.append('&');
            for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(kv[i]).append('=').append(clean(kv[i + 1]));
        }
        if (b.length() == 0) return error(r, 105, holdings ? "No holdings" : "No positions");
        return answer(r, 480, b.toString());
    }

    String funds(Req r, Account a) {
        String err = accountError(r, a, "ACCOUNTID");
        if (err != null) return err;
        double realized = 0, unreal = 0, holdings = 0;
        int open = 0;
        for (Pos p : a.positions.values()) {
            Inst in = insts.get(p.symbol);
            realized += p.realized;
            unreal += (in.last - p.avg) * p.net * in.mult();
            if (in.itype.equals("EQ") && p.net > 0) holdings += p.net * in.last;
            if (p.net != 0) open++;
        }
        int live = 0;
        for (Order o : a.orders.values()) if (o.live()) live++;
        double posMargin = positionMargin(a), block = orderBlock(a, null);
        String data = "ACCOUNTID=" + a.id
                + "&Cash;Opening Balance=" + fmt(a.opening, 2) + "|Cash Balance=" + fmt(a.cash, 2)
                + "|Realized Gain=" + fmt(realized, 2) + "|Unrealised Gain=" + fmt(unreal, 2)
                + "&Margin;Blocked for Orders=" + fmt(block, 2) + "|Margin on Positions=" + fmt(posMargin, 2)
                + "|Utilized=" + fmt(block + posMargin, 2) + "|Cash Margin Available=" + fmt(a.cash - block - posMargin, 2)
                + "&Holdings;Stock Value=" + fmt(holdings, 2) + "|Open Positions=" + open + "|Pending Orders=" + live;
        return answer(r, 456, data);
    }

    // ------------------------------------------------------------------ price timer
    void tickSafe() {
        try { tick(); } catch (RuntimeException e) { e.printStackTrace(); }
    }

    void tick() {
        Map<Conn, List<String>> pushes = new HashMap<>();
        synchronized (lock) {
            long bucket = System.currentTimeMillis() / BAR_MS;
            for (Inst in : insts.values()) {
                in.changed = false;
                if (rnd.nextDouble() > 0.6) continue;
                double lo = in.prevClose * 0.8 + in.tick, hi = in.prevClose * 1.2 - in.tick;
                double pull = (in.prevClose - in.last) / in.prevClose * 0.01; // drifts back towards the close
                in.last = round(in, Math.min(hi, Math.max(lo, in.last * (1 + pull + rnd.nextGaussian() * vol(in)))));
                in.high = Math.max(in.high, in.last);
                in.low = Math.min(in.low, in.last);
                long q = in.isIndex() ? 0 : (long) in.lot * (1 + rnd.nextInt(20));
                in.volume += q;
                in.turnover += q * in.last;
                quoteBook(in);
                double[] bar = in.bars.get(bucket);
                if (bar == null) {
                    bar = new double[] {in.last, in.last, in.last, in.last, 0};
                    in.bars.put(bucket, bar);
                    while (in.bars.size() > MAX_BARS) in.bars.pollFirstEntry();
                }
                bar[1] = Math.max(bar[1], in.last); bar[2] = Math.min(bar[2], in.last); bar[3] = in.last; bar[4] += q;
                in.changed = true;
            }
            for (Account a : accounts.values()) {
                for (Order o : a.orders.values()) {
                    Inst in = insts.get(o.symbol);
                    if (!in.changed) continue;
                    if (o.status.equals("TRIGGER PENDING") && triggered(o, in)) o.status = "OPEN";
                    if (o.status.equals("OPEN")) tryFill(a, o, in);
                }
            }
            for (Session s : new ArrayList<>(sessions.values())) if (expired(s)) endSession(s.id);
            for (Conn c : conns) {
                for (String sym : c.symbols) {
                    Inst in = insts.get(sym);
                    if (in != null && in.changed) pushes.computeIfAbsent(c, k -> new ArrayList<>()).add(quoteLine(in, c.screenId, null));
                }
            }
        }
        for (Map.Entry<Conn, List<String>> e : pushes.entrySet()) {
            for (String l : e.getValue()) e.getKey().push(l);
            if (!quiet) log("sock<", e.getValue().size() + " quote line(s), first: " + e.getValue().get(0));
        }
    }
}
