/*
 * Stand-in for the app's server, which can't be had: a small working HTTP server (JDK com.sun.net.httpserver only)
 * on 127.0.0.1 that the app reaches through its server_url setting. Tests start it with
 * StubServer.start(new File("stubs/server/data")) (a free port), point server_url at url() and stop() it after;
 * main(dataDir, port) starts it by hand and prints its url.
 *
 * Data is seeded from the tab-separated files in the data folder (first line = column names): members.tsv,
 * products.tsv (column "list": HOME = GetProductList(""), else the class code; "alerttime" = seconds after start,
 * 0 = none; "{stock}" in description = the live stock; "claimimages" = GetClaimInfo's image count; "activecode"),
 * messages.tsv ("to" empty = to all); images/<plancode>.png and images/heads/<memberId>.png are served as they are.
 * State lives in memory and does real work: stock falls per order until sold out, wants and claims are kept,
 * login keys are issued, read marks move. Public state that tests may read or set (requests are served one at a time
 * while holding this object's lock):
 *   updates  release -> update message (may hold literal "\n" pairs); an entry makes UpdateSystemForHeiBanCha offer it
 *   stock    plan code -> units left (a product is put to status "3" when its last unit goes)
 *   wanted   "memberId:planCode" of each WantProduct
 *   orders   Order(memberId, planCode, call) of each RobProduct/PanicBuying/BuyProduct; OrderPage?id = index + 1
 *   claims   Claim(policyNum, planCode, fromType, memo, decoded images) of each accepted upload
 *   members  rows of members.tsv plus "read" (last message id read) and "loginKey" (set by LoginByIMEI)
 *   messages rows of messages.tsv (id, to, text)
 * Protocol: POST /<Method> (form fields, UTF-8) answers {"Status","Message","Remark","Remark2","Remark3"} (see
 * answer()); memberId fields are Base64 of the id. GET pages: ProductPage, AdPage, OrderPage, MessagePage, ClaimPage,
 * Download, images/<file>. Anything else is 404.
 */
package nornezo.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class StubServer {
  /** Joined to the memberID before MD5 to sign product page URLs (the app's Parameters.getInsureSplitString()). */
  public static final String SPLIT = "nornezo-insure";
  private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
  private static final String[] KEYS = {"inputcondition", "img1", "img2", "plancode", "productplanname", "premium",
      "actualpremium", "openurl", "tasklistid", "maxcount", "acturalcount", "description", "period", "status",
      "registercount", "sellRemark", "isnew", "opentype", "alerttime"};
  private static final String[] FIELDS = {"release", "memberId", "planCode", "account", "password", "imei",
      "friendMemberId", "policyNum", "loginKey", "fromType", "memo", "image1", "image2", "image3", "activeCode",
      "code", "memberID", "f", "view", "id", "maxid"};

  public record Order(String memberId, String planCode, String call) {}

  public record Claim(String policyNum, String planCode, String fromType, String memo, List<BufferedImage> images) {}

  public final Map<String, String> updates = new HashMap<>();
  public final Map<String, Integer> stock = new HashMap<>();
  public final Set<String> wanted = new HashSet<>();
  public final List<Order> orders = new ArrayList<>();
  public final List<Claim> claims = new ArrayList<>();
  public final List<Map<String, String>> members, messages;
  private final List<Map<String, String>> products;
  private final File dir;
  private final long started = System.currentTimeMillis();
  private HttpServer http;

  private record Reply(int code, String type, byte[] body) {}

  private StubServer(File dir) throws IOException {
    this.dir = dir;
    members = tsv("members.tsv");
    messages = tsv("messages.tsv");
    products = tsv("products.tsv");
    members.forEach(m -> m.put("read", "0"));
    for (int i = 0; i < products.size(); i++) {
      Map<String, String> p = products.get(i);
      stock.put(p.get("plancode"), Integer.valueOf(p.get("stock")));
      long alert = Long.parseLong(p.get("alerttime"));
      p.put("alerttime", String.valueOf(alert == 0 ? 0 : started + alert * 1000));
      p.put("maxcount", p.get("stock"));
      p.put("tasklistid", String.valueOf(i + 1));
    }
  }

  public static StubServer start(File dataDir) throws IOException {
    return start(dataDir, 0);
  }

  public static StubServer start(File dataDir, int port) throws IOException {
    StubServer server = new StubServer(dataDir);
    server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.http.createContext("/", server::handle);
    server.http.start();
    return server;
  }

  /** Arguments: [data folder, default stubs/server/data] [port, default a free one]. */
  public static void main(String[] args) throws IOException {
    File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
    System.out.println(start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  private List<Map<String, String>> tsv(String name) throws IOException {
    List<String> lines = Files.readAllLines(new File(dir, name).toPath(), UTF_8);
    String[] keys = lines.get(0).split("\t");
    List<Map<String, String>> rows = new ArrayList<>();
    for (String line : lines.subList(1, lines.size())) {
      String[] values = line.split("\t", -1);
      Map<String, String> row = new HashMap<>();
      for (int i = 0; i < keys.length; i++) {
        row.put(keys[i], i < values.length ? values[i] : "");
      }
      if (!line.isBlank()) {
        rows.add(row);
      }
    }
    return rows;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      String query = exchange.getRequestURI().getRawQuery();
      // a '+' in a page URL is kept as is: the app puts raw Base64 there and signs it so
      Map<String, String> in = form(query == null ? "" : query.replace("+", "%2B"));
      in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
      for (String field : FIELDS) {
        in.putIfAbsent(field, "");
      }
      reply = answer(exchange.getRequestURI().getPath().substring(1), in);
    } catch (RuntimeException e) {
      reply = new Reply(400, "text/plain; charset=utf-8", ("bad request: " + e).getBytes(UTF_8));
    }
    exchange.getResponseHeaders().set("Content-Type", reply.type());
    exchange.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(reply.body());
    }
  }

  private static Map<String, String> form(String text) {
    Map<String, String> map = new HashMap<>();
    for (String pair : text.split("&")) {
      String[] kv = pair.split("=", 2);
      if (!kv[0].isEmpty()) {
        map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
      }
    }
    return map;
  }

  private Reply answer(String method, Map<String, String> in) throws IOException {
    Map<String, String> me = find(members, "memberId", decode(in.get("memberId")));
    Map<String, String> product = find(products, "plancode", in.get("planCode"));
    switch (method) {
      case "UpdateSystemForHeiBanCha": {
        String message = updates.get(in.get("release"));
        return json(message == null ? "false" : result(true, message, url() + "Download", "", ""));
      }
      case "GetAvailableTask": {
        long read = me == null ? 0 : Long.parseLong(me.get("read"));
        int unread = 0;
        for (Map<String, String> m : messages) {
          if (visible(m, me) && Long.parseLong(m.get("id")) > read) {
            unread++;
          }
        }
        long countdown = me == null ? 0 : Long.parseLong(me.get("countdown"));
        String body = result(true, "", maxMessageId(), unread, countdown == 0 ? 0 : started + countdown * 1000);
        return json(body.substring(0, body.length() - 1) + ",\"TokenId\":" + (me == null ? "0" : me.get("token")) + "}");
      }
      case "GetProductList": {
        String list = in.get("planCode").isEmpty() ? "HOME" : in.get("planCode");
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (Map<String, String> p : products) {
          if (p.get("list").equals(list)) {
            array.add(productJson(p));
          }
        }
        return json(array.toString());
      }
      case "Login":
      case "Register": {
        String account = in.get("account"), password = in.get("password");
        Map<String, String> m = find(members, "account", account);
        if (method.equals("Register")) {
          if (m != null) {
            return fail("该账号已注册");
          }
          if (account.isEmpty() || password.isEmpty()) {
            return fail("账号和密码不能为空");
          }
          m = new HashMap<>(Map.of("account", account, "password", password, "memberId", "M" + (1001 + members.size()),
              "insured", "0", "policyNum", "", "imei", "", "token", "0", "countdown", "0", "read", "0"));
          members.add(m);
        } else if (m == null) {
          return fail("账号不存在");
        } else if (!m.get("password").equals(password)) {
          return fail("密码错误");
        }
        return ok(method.equals("Login") ? "登录成功" : "注册成功", m.get("memberId"), m.get("insured"), m.get("policyNum"));
      }
      case "LoginByIMEI": {
        Map<String, String> m = find(members, "imei", in.get("imei"));
        if (m == null) {
          return fail("设备未绑定");
        }
        m.put("loginKey", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", m.get("memberId"), m.get("loginKey"), m.get("policyNum"));
      }
      case "RobProduct":
      case "PanicBuying":
      case "BuyProduct":
      case "WantProduct": {
        if (me == null || product == null) {
          return fail(me == null ? "用户不存在" : "产品不存在");
        }
        String code = product.get("plancode");
        if (method.equals("WantProduct")) {
          wanted.add(me.get("memberId") + ":" + code);
          return ok("登记成功", "", "", "");
        }
        int left = stock.getOrDefault(code, 0);
        if (left <= 0) {
          return fail("已抢光");
        }
        stock.put(code, left - 1);
        if (left == 1) {
          product.put("status", "3");
        }
        orders.add(new Order(me.get("memberId"), code, method));
        return ok(method.equals("BuyProduct") ? "下单成功" : "抢购成功", url() + "OrderPage?id=" + orders.size(), "", "");
      }
      case "GetClaimInfo": {
        if (me == null || product == null) {
          return fail(me == null ? "用户不存在" : "产品不存在");
        }
        String policy = me.get("policyNum");
        if (policy.isEmpty()) {
          return fail("您还没有保单");
        }
        return ok("", policy, product.get("claimimages"), url() + "ClaimPage?policyNum=" + policy);
      }
      case "GetFriendBigImage": {
        Map<String, String> friend = find(members, "memberId", in.get("friendMemberId"));
        if (friend == null) {
          friend = find(members, "memberId", decode(in.get("friendMemberId")));
        }
        File head = new File(dir, "images/heads/" + (friend == null ? "" : friend.get("memberId")) + ".png");
        if (me == null || friend == null || !head.isFile()) {
          return fail(me == null || friend == null ? "用户不存在" : "暂无头像");
        }
        return ok("", Base64.getEncoder().encodeToString(Files.readAllBytes(head.toPath())), "", "");
      }
      case "UploadClaim":
      case "UploadMutilClaim": {
        Map<String, String> m = find(members, "policyNum", in.get("policyNum"));
        String key = in.get("loginKey");
        if (m == null) {
          return fail("保单号不存在");
        }
        if (!key.isEmpty() && !key.equals(m.get("loginKey"))) {
          return fail("登录已失效，请重新登录");
        }
        if (method.equals("UploadMutilClaim") && product == null) {
          return fail("产品不存在");
        }
        List<BufferedImage> images = new ArrayList<>();
        for (String field : new String[] {"image1", "image2", "image3"}) {
          BufferedImage image = in.get(field).isEmpty() ? null : image(in.get(field));
          if (image == null && !in.get(field).isEmpty()) {
            return fail("照片无法识别");
          }
          if (image != null) {
            images.add(image);
          }
        }
        if (images.isEmpty()) {
          return fail("请上传照片");
        }
        claims.add(new Claim(m.get("policyNum"), in.get("planCode"), in.get("fromType"), in.get("memo"), images));
        return ok("提交成功", "", "", "");
      }
      case "GetProductByActiveCode": {
        Map<String, String> p = find(products, "activecode", in.get("activeCode"));
        return p == null ? fail("激活码无效") : ok("", productJson(p), "", "");
      }
      default:
        return page(method, in);
    }
  }

  private Reply page(String name, Map<String, String> in) throws IOException {
    Map<String, String> p = find(products, "plancode", name.equals("AdPage") ? in.get("id") : in.get("code"));
    switch (name) {
      case "ProductPage": {
        if (p == null) {
          return html(404, "产品不存在", "");
        }
        if (!md5(in.get("memberID") + SPLIT).equals(in.get("f"))) {
          return html(403, "签名无效", "");
        }
        String view = Map.of("insure", "<h2>我要投保</h2>", "helpinsured", "<h2>帮好友投保</h2>", "comment", "<h2>评论</h2>")
            .getOrDefault(in.get("view"), "");
        return html(200, p.get("productplanname"), "<p>现价 ¥" + p.get("actualpremium") + "，原价 ¥" + p.get("premium")
            + "</p><p>剩余 " + stock.get(p.get("plancode")) + " 份</p><p>" + p.get("sellRemark") + "</p>" + view);
      }
      case "AdPage":
        return p == null || !p.get("inputcondition").equals("ADVERTIS") ? html(404, "活动不存在", "")
            : html(200, p.get("productplanname"), "<p>" + p.get("description") + "</p>");
      case "OrderPage": {
        int id = in.get("id").matches("\\d{1,9}") ? Integer.parseInt(in.get("id")) : 0;
        if (id < 1 || id > orders.size()) {
          return html(404, "订单不存在", "");
        }
        Order order = orders.get(id - 1);
        p = find(products, "plancode", order.planCode());
        String price = p.get("actualpremium");
        return html(200, "订单 " + id, "<p>" + p.get("productplanname") + "</p><p>会员 " + order.memberId() + "</p><p>"
            + (Double.parseDouble(price) == 0 ? "已领取" : "¥" + price + " 未支付") + "</p>");
      }
      case "MessagePage": {
        Map<String, String> me = find(members, "memberId", decode(in.get("memberID")));
        long maxId = in.get("maxid").matches("\\d{1,18}") ? Long.parseLong(in.get("maxid")) : maxMessageId();
        StringBuilder list = new StringBuilder();
        for (Map<String, String> m : messages) {
          if (visible(m, me)) {
            list.append("<li>").append(escape(m.get("text"))).append("</li>");
          }
        }
        if (me != null) {
          me.put("read", String.valueOf(Math.max(maxId, Long.parseLong(me.get("read")))));
        }
        return html(200, "消息中心", list.length() == 0 ? "<p>暂无消息</p>" : "<ul>" + list + "</ul>");
      }
      case "ClaimPage": {
        if (find(members, "policyNum", in.get("policyNum")) == null) {
          return html(404, "保单不存在", "");
        }
        StringBuilder list = new StringBuilder();
        for (Claim c : claims) {
          if (c.policyNum().equals(in.get("policyNum"))) {
            list.append("<li>").append(escape(c.memo())).append("（").append(c.images().size()).append(" 张照片）</li>");
          }
        }
        return html(200, "理赔记录 " + escape(in.get("policyNum")),
            list.length() == 0 ? "<p>暂无理赔记录</p>" : "<ul>" + list + "</ul>");
      }
      case "Download":
        return html(200, "新版本下载", "<p>请下载并安装最新版本。</p>");
      default:
        File file = new File(dir, name);
        if (name.startsWith("images/") && !name.contains("..") && file.isFile()) {
          return new Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        }
        return html(404, "页面不存在", "");
    }
  }

  private String productJson(Map<String, String> p) {
    String code = p.get("plancode");
    Map<String, String> values = new LinkedHashMap<>(p);
    values.put("img1", url() + "images/" + code + ".png");
    values.put("img2", "");
    values.put("openurl", url() + (p.get("inputcondition").equals("ADVERTIS") ? "AdPage?id=" : "ProductPage?code=") + code);
    values.put("acturalcount", String.valueOf(stock.get(code)));
    values.put("description", p.get("description").replace("{stock}", String.valueOf(stock.get(code))));
    StringJoiner object = new StringJoiner(",", "{", "}");
    for (String key : KEYS) {
      object.add(quote(key) + ":" + (key.equals("alerttime") ? values.get(key) : quote(values.get(key))));
    }
    return object.toString();
  }

  private static boolean visible(Map<String, String> message, Map<String, String> member) {
    return message.get("to").isEmpty() || member != null && message.get("to").equals(member.get("memberId"));
  }

  private long maxMessageId() {
    return messages.stream().mapToLong(m -> Long.parseLong(m.get("id"))).max().orElse(0);
  }

  private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
    for (Map<String, String> row : rows) {
      if (!value.isEmpty() && value.equals(row.get(key))) {
        return row;
      }
    }
    return null;
  }

  /** Base64 (of UTF-8 text) as sent by the app; spaces are '+' that lost their escaping. "" when not Base64. */
  private static String decode(String base64) {
    try {
      return new String(Base64.getMimeDecoder().decode(base64.replace(' ', '+')), UTF_8);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  private static BufferedImage image(String base64) {
    try {
      return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64.replace(' ', '+'))));
    } catch (IOException | IllegalArgumentException e) {
      return null;
    }
  }

  private static String md5(String text) {
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String result(boolean ok, String message, Object remark, Object remark2, Object remark3) {
    return "{\"Status\":" + quote(String.valueOf(ok)) + ",\"Message\":" + quote(message) + ",\"Remark\":"
        + quote(String.valueOf(remark)) + ",\"Remark2\":" + quote(String.valueOf(remark2)) + ",\"Remark3\":"
        + quote(String.valueOf(remark3)) + "}";
  }

  private static Reply ok(String message, String remark, String remark2, String remark3) {
    return json(result(true, message, remark, remark2, remark3));
  }

  private static Reply fail(String message) {
    return json(result(false, message, "", "", ""));
  }

  private static Reply json(String body) {
    return new Reply(200, JSON, body.getBytes(UTF_8));
  }

  private static Reply html(int code, String title, String body) {
    return new Reply(code, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
        + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF_8));
  }

  private static String quote(String text) {
    StringBuilder out = new StringBuilder("\"");
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c < 0x20) {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.append('"').toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
