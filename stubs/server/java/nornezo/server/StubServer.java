/*
 * Stand-in for the app's server, which can't be had: an HTTP server (JDK com.sun.net.httpserver) on a free port of
 * 127.0.0.1, seeded from the .tsv files in the data folder ("alerttime"/"countdown": seconds after start; "{stock}":
 * live stock; "to" empty: to all), serving images/ as they are. Tests read or set the public state (requests run under
 * this object's lock): updates (release -> update message), stock, wanted ("memberId:planCode"), orders (OrderPage?id =
 * index + 1), claims, members (+ "read" mark, "loginKey"), messages.
 */
package nornezo.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Every request goes through one context. handle merges the query and the body into a Form, and
 * answer dispatches JSON actions by path name. Any path that answer does not know falls through to
 * page, which renders HTML or serves images. JSON replies share one envelope (Status, Message,
 * Remark, Remark2, Remark3) built by result, and failures still answer HTTP 200. Product rows are
 * rewritten once in the constructor, and live stock is read afterwards only from the stock map.
 */
public final class StubServer {
  /**
   * Salt for the ProductPage signature: f must equal the lowercase hex MD5 of the raw memberID
   * followed by this text.
   */
  public static final String SPLIT = "nornezo-insure";

  public record Order(String memberId, String planCode) {}

  /**
   * images holds only decoded uploads, at most three, with empty fields skipped.
   */
  public record Claim(String policyNum, String planCode, String fromType, String memo, List<BufferedImage> images) {}

  public final Map<String, String> updates = new HashMap<>();
  public final Map<String, Integer> stock = new HashMap<>();
  public final Set<String> wanted = new HashSet<>();
  public final List<Order> orders = new ArrayList<>();
  public final List<Claim> claims = new ArrayList<>();
  public final List<Map<String, String>> members, messages;
  /**
   * Rows keep their tsv columns except stock, renamed maxcount; alerttime becomes epoch
   * milliseconds and tasklistid the row's 1-based position.
   */
  private final List<Map<String, String>> products;
  private final File dir;
  /**
   * Base for the second offsets that at() turns into epoch milliseconds.
   */
  private final long started = System.currentTimeMillis();
  private final HttpServer http;

  private record Reply(int code, String type, byte[] body) {}

  /** Form and query fields; a missing one reads as "". */
  private static final class Form extends HashMap<String, String> {
    /**
     * A missing key gives "" instead of null, so handlers call isEmpty and equals freely, and find
     * treats "" as no match.
     */
    @Override
    public String get(Object key) {
      return getOrDefault(key, "");
    }
  }

  /**
   * members.tsv, messages.tsv and products.tsv must exist with a header line; a non-integer stock
   * or alerttime makes the constructor throw.
   */
  private StubServer(File dir) throws IOException {
    this.dir = dir;
    members = tsv("members.tsv");
    messages = tsv("messages.tsv");
    products = tsv("products.tsv");
    // read is the highest message id the member has seen; "0" makes every seeded message count as
    // unread.
    members.forEach(m -> m.put("read", "0"));
    for (Map<String, String> p : products) {
      stock.put(p.get("plancode"), Integer.valueOf(p.get("stock")));
      p.put("alerttime", String.valueOf(at(p.get("alerttime"))));
      // maxcount keeps the seeded amount, while the live count lives only in stock.
      p.put("maxcount", p.remove("stock"));
      p.put("tasklistid", String.valueOf(products.indexOf(p) + 1));
    }
    // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public static StubServer start(File dataDir) throws IOException {
    return new StubServer(dataDir);
  }

  /**
   * The trailing slash lets action and page names be appended directly.
   */
  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  /**
   * The first line gives the keys. With the -1 limit, trailing empty fields survive, so "3\t\thi"
   * under "id\tto\ttext" gives to = "". A line with fewer fields than keys, including a blank
   * line, throws.
   */
  private List<Map<String, String>> tsv(String name) throws IOException {
    List<String> lines = Files.readAllLines(new File(dir, name).toPath(), UTF_8);
    String[] keys = lines.get(0).split("\t");
    List<Map<String, String>> rows = new ArrayList<>();
    for (String line : lines.subList(1, lines.size())) {
      String[] values = line.split("\t", -1);
      var row = new HashMap<String, String>();
      for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
      rows.add(row);
    }
    return rows;
  }

  /**
   * Being synchronized, handle serves one request at a time and waits while a test holds this
   * object's lock. Any exception from parsing or answering becomes a 400 page showing the
   * exception text.
   */
  private synchronized void handle(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      String query = exchange.getRequestURI().getRawQuery();
      // a '+' in a page URL stays: the app puts raw Base64 there and signs it so
      Form in = form((query == null ? "" : query.replace("+", "%2B")) + "&"
          + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
      // The path minus its leading slash names the action: "/GetProductList" gives
      // "GetProductList", and "/images/a.png" gives "images/a.png".
      reply = answer(exchange.getRequestURI().getPath().substring(1), in);
    } catch (Exception e) {
      reply = html(400, "请求无效", escape(e.toString()));
    }
    exchange.getResponseHeaders().set("Content-Type", reply.type());
    exchange.sendResponseHeaders(reply.code(), reply.body().length);
    exchange.getResponseBody().write(reply.body());
    exchange.close();
  }

  /**
   * Later pairs overwrite earlier ones, so a body field replaces a query field of the same name. A
   * pair without "=" maps to "". URLDecoder turns '+' into a space, so a literal plus in the body
   * must come as %2B.
   */
  private static Form form(String text) {
    Form form = new Form();
    for (String pair : text.split("&")) {
      String[] kv = pair.split("=", 2);
      form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
    }
    return form;
  }

  /**
   * Every action first resolves the caller: memberId arrives Base64-encoded and is decoded, while
   * planCode is plain.
   */
  private Reply answer(String method, Form in) throws Exception {
    var me = find(members, "memberId", decode(in.get("memberId")));
    var product = find(products, "plancode", in.get("planCode"));
    switch (method) {
      case "UpdateSystemForHeiBanCha" -> {
        // An unknown release gets a bare JSON false, not the envelope.
        String message = updates.get(in.get("release"));
        return message == null ? json("false") : ok(message, url() + "Download", "", "");
      }
      case "GetAvailableTask" -> {
        // unread counts visible messages above the member's read mark. For example, ids 1, 2 and 5
        // with read 2 give Remark 5 and Remark2 2. Remark is the highest id over all messages,
        // visible or not.
        long read = me == null ? 0 : Long.parseLong(me.get("read"));
        long unread = messages.stream().filter(m -> visible(m, me) && Long.parseLong(m.get("id")) > read).count();
        long maxId = messages.stream().mapToLong(m -> Long.parseLong(m.get("id"))).max().orElse(0);
        String body = result(true, "", maxId, unread, me == null ? 0 : at(me.get("countdown")));
        // The body has only its closing brace, so this appends TokenId unquoted; the token must
        // therefore read as a JSON value.
        return json(body.replace("}", ",\"TokenId\":" + (me == null ? "0" : me.get("token")) + "}"));
      }
      case "GetProductList" -> {
        // An empty planCode selects the rows whose list is HOME.
        String list = in.get("planCode").isEmpty() ? "HOME" : in.get("planCode");
        return json(products.stream().filter(p -> p.get("list").equals(list)).map(this::productJson)
            .collect(joining(",", "[", "]")));
      }
      case "Login", "Register" -> {
        String account = in.get("account"), password = in.get("password");
        var m = find(members, "account", account);
        if (method.equals("Register")) {
          if (m != null) return fail("该账号已注册");
          // New ids follow the member count: with 3 members, the next one is M1004.
          m = new HashMap<>(Map.of("account", account, "password", password, "memberId", "M" + (1001 + members.size()),
              "insured", "0", "policyNum", "", "token", "0", "countdown", "0", "read", "0"));
          members.add(m);
        } else if (m == null || !m.get("password").equals(password)) {
          return fail(m == null ? "账号不存在" : "密码错误");
        }
        // Login and Register both answer memberId, insured and policyNum in the three remarks.
        return ok(method.equals("Login") ? "登录成功" : "注册成功", m.get("memberId"), m.get("insured"), m.get("policyNum"));
      }
      case "LoginByIMEI" -> {
        var m = find(members, "imei", in.get("imei"));
        if (m == null) return fail("设备未绑定");
        // Each call replaces the key, so a claim sent with an older key fails.
        m.put("loginKey", UUID.randomUUID().toString());
        return ok("登录成功", m.get("memberId"), m.get("loginKey"), m.get("policyNum"));
      }
      case "RobProduct", "PanicBuying", "BuyProduct", "WantProduct", "GetClaimInfo" -> {
        // All five actions need both a known member and a known product, GetClaimInfo included,
        // since it reads the product's claimimages.
        if (me == null || product == null) return fail(me == null ? "用户不存在" : "产品不存在");
        String code = product.get("plancode"), policy = me.get("policyNum");
        if (method.equals("GetClaimInfo")) {
          return policy.isEmpty() ? fail("您还没有保单")
              : ok("", policy, product.get("claimimages"), url() + "ClaimPage?policyNum=" + policy);
        }
        if (method.equals("WantProduct")) {
          wanted.add(me.get("memberId") + ":" + code);
          return ok("登记成功", "", "", "");
        }
        // With stock 2, the first buy leaves 1, and the second leaves 0 and marks the row status
        // 3. A third buy fails with no change. The three buying actions differ only in their
        // message.
        int left = stock.get(code);
        if (left <= 0) return fail("已抢光");
        stock.put(code, left - 1);
        if (left == 1) product.put("status", "3");
        orders.add(new Order(me.get("memberId"), code));
        // The order id is the 1-based index just added, which OrderPage reads back.
        return ok(method.equals("BuyProduct") ? "下单成功" : "抢购成功", url() + "OrderPage?id=" + orders.size(), "", "");
      }
      case "GetFriendBigImage" -> {
        // friendMemberId is plain, unlike the Base64 memberId.
        var friend = find(members, "memberId", in.get("friendMemberId"));
        if (friend == null) return fail("用户不存在");
        File head = new File(dir, "images/heads/" + friend.get("memberId") + ".png");
        return head.isFile() ? ok("", Base64.getEncoder().encodeToString(Files.readAllBytes(head.toPath())), "", "")
            : fail("暂无头像");
      }
      // The member is found by policyNum. An empty loginKey skips the check, while a non-empty one
      // must equal the latest LoginByIMEI key. Only UploadMutilClaim needs a known product.
      case "UploadClaim", "UploadMutilClaim" -> {
        var m = find(members, "policyNum", in.get("policyNum"));
        String key = in.get("loginKey");
        if (m == null) return fail("保单号不存在");
        if (!key.isEmpty() && !key.equals(m.get("loginKey"))) return fail("登录已失效");
        if (method.equals("UploadMutilClaim") && product == null) return fail("产品不存在");
        var images = new ArrayList<BufferedImage>();
        for (int i = 1; i <= 3; i++) {
          String data = in.get("image" + i);
          if (data.isEmpty()) continue;
          BufferedImage image = image(data);
          // One unreadable photo fails the whole upload, and no claim is stored.
          if (image == null) return fail("照片无法识别");
          images.add(image);
        }
        claims.add(new Claim(m.get("policyNum"), in.get("planCode"), in.get("fromType"), in.get("memo"), images));
        return ok("提交成功", "", "", "");
      }
      case "GetProductByActiveCode" -> {
        var p = find(products, "activecode", in.get("activeCode"));
        // The product JSON goes into Remark as a quoted string.
        return p == null ? fail("激活码无效") : ok("", productJson(p), "", "");
      }
    }
    return page(method, in);
  }

  private Reply page(String name, Form in) throws Exception {
    // AdPage looks its product up by id; the other pages use code.
    var p = find(products, "plancode", in.get(name.equals("AdPage") ? "id" : "code"));
    switch (name) {
      case "ProductPage" -> {
        if (p == null) return html(404, "产品不存在", "");
        // memberID here has a capital D and is hashed as sent, without Base64 decoding.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((in.get("memberID") + SPLIT).getBytes(UTF_8));
        if (!HexFormat.of().formatHex(md5).equals(in.get("f"))) return html(403, "签名无效", "");
        // An unknown or missing view adds no heading.
        String view = Map.of("insure", "我要投保", "helpinsured", "帮好友投保", "comment", "评论").get(in.get("view"));
        return html(200, p.get("productplanname"), "<p>¥" + p.get("actualpremium") + "，剩余 "
            + stock.get(p.get("plancode")) + " 份</p>" + (view == null ? "" : "<h2>" + view + "</h2>"));
      }
      case "AdPage" -> {
        return p == null ? html(404, "活动不存在", "") : html(200, p.get("productplanname"), p.get("description"));
      }
      case "OrderPage" -> {
        // A non-numeric id throws, and handle turns that into a 400 page.
        int id = Integer.parseInt(in.get("id"));
        if (id < 1 || id > orders.size()) return html(404, "订单不存在", "");
        p = find(products, "plancode", orders.get(id - 1).planCode());
        String price = p.get("actualpremium");
        return html(200, "订单 " + id,
            p.get("productplanname") + "：" + (Double.parseDouble(price) == 0 ? "已领取" : "¥" + price + " 未支付"));
      }
      case "MessagePage" -> {
        var me = find(members, "memberId", decode(in.get("memberID")));
        long maxId = Long.parseLong(in.get("maxid"));
        // The read mark only moves forward; a non-numeric maxid throws. An unknown member still
        // sees the broadcast messages.
        if (me != null) me.put("read", String.valueOf(Math.max(maxId, Long.parseLong(me.get("read")))));
        return html(200, "消息中心", messages.stream().filter(m -> visible(m, me))
            .map(m -> "<li>" + escape(m.get("text"))).collect(joining("", "<ul>", "</ul>")));
      }
      case "ClaimPage" -> {
        String policy = in.get("policyNum");
        if (find(members, "policyNum", policy) == null) return html(404, "保单不存在", "");
        return html(200, "理赔记录 " + policy, claims.stream().filter(c -> c.policyNum().equals(policy))
            .map(c -> "<li>" + escape(c.memo()) + "（" + c.images().size() + " 张照片）")
            .collect(joining("", "<ul>", "</ul>")));
      }
      case "Download" -> {
        return html(200, "新版本下载", "");
      }
    }
    // Anything else is served only from under images/ with no "..", always as image/png; otherwise
    // it gets a 404 page.
    File file = new File(dir, name);
    return name.startsWith("images/") && !name.contains("..") && file.isFile()
        ? new Reply(200, "image/png", Files.readAllBytes(file.toPath())) : html(404, "页面不存在", "");
  }

  /**
   * Works on a copy, so the row is unchanged. activecode is removed, and the live stock fills
   * acturalcount and {stock}: stock 7 turns "left {stock}" into "left 7". Key order follows
   * HashMap.
   */
  private String productJson(Map<String, String> p) {
    String code = p.get("plancode"), left = String.valueOf(stock.get(code));
    var values = new HashMap<>(p);
    values.put("img1", url() + "images/" + code + ".png");
    values.put("img2", "");
    values.remove("activecode");
    // ADVERTIS rows open AdPage; the rest open ProductPage.
    String page = p.get("inputcondition").equals("ADVERTIS") ? "AdPage?id=" : "ProductPage?code=";
    values.put("openurl", url() + page + code);
    values.put("acturalcount", left);
    values.put("description", p.get("description").replace("{stock}", left));
    return values.entrySet().stream()
        .map(e -> quote(e.getKey()) + ":" + (e.getKey().equals("alerttime") ? e.getValue() : quote(e.getValue())))
        .collect(joining(",", "{", "}"));
  }

  private long at(String seconds) {
    // "0" stays 0; otherwise "30" with started at 1,000,000 gives 1,030,000.
    return seconds.equals("0") ? 0 : started + Long.parseLong(seconds) * 1000;
  }

  private static boolean visible(Map<String, String> message, Map<String, String> member) {
    // Empty to means everyone; a null member sees only those messages.
    return message.get("to").isEmpty() || member != null && message.get("to").equals(member.get("memberId"));
  }

  private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
    // The first match wins, and an empty value never matches, even a row whose field is empty.
    return value.isEmpty() ? null : rows.stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
  }

  /**
   * The MIME decoder skips characters outside the alphabet, such as line breaks. Invalid input
   * gives "", which find treats as an unknown member.
   */
  private static String decode(String base64) {
    try {
      return new String(Base64.getMimeDecoder().decode(base64), UTF_8);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * null when the data is not Base64 or ImageIO recognises no image format.
   */
  private static BufferedImage image(String base64) {
    try {
      return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Status is the string "true" or "false". Remarks pass through String.valueOf, so 5 becomes "5".
   */
  private static String result(boolean ok, String message, Object remark, Object remark2, Object remark3) {
    return "{\"Status\":\"" + ok + "\",\"Message\":" + quote(message) + ",\"Remark\":" + quote(remark) + ",\"Remark2\":"
        + quote(remark2) + ",\"Remark3\":" + quote(remark3) + "}";
  }

  private static Reply ok(String message, Object remark, Object remark2, Object remark3) {
    return json(result(true, message, remark, remark2, remark3));
  }

  private static Reply fail(String message) {
    return json(result(false, message, "", "", ""));
  }

  /**
   * Always HTTP 200; failure shows only in Status.
   */
  private static Reply json(String body) {
    return new Reply(200, "application/json; charset=utf-8", body.getBytes(UTF_8));
  }

  private static Reply html(int code, String title, String body) {
    String page = "<title>" + title + "</title><h1>" + title + "</h1>" + body;
    return new Reply(code, "text/html; charset=utf-8", page.getBytes(UTF_8));
  }

  /**
   * Backslashes are escaped first so the added ones are not doubled; a null prints as "null".
   */
  private static String quote(Object text) {
    return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
  }

  private static String escape(String text) {
    // & goes first so the entities added afterwards are not escaped again.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
