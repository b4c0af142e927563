package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for one LED controller on the local network (a device is not rebuilt here): a small
 * HTTP and websocket server on 127.0.0.1, one port per device, over a plain ServerSocket, that
 * keeps a real state (power, brightness, firmware version) and answers the JSON API the app uses:
 * GET /json/info, GET and POST /json/state, GET /json, the websocket /ws (pushes {"state","info"}
 * on connect and after each change, takes the same commands as POST /json/state), POST /update (a
 * firmware upload: an image holding a line "version=X" is installed and X is reported from then on)
 * and a plain page at / with a file to download. Run alone: java stubs.LedControllerStub [count].
 */
public final class LedControllerStub {
  private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

  private final String name;
  private final String mac;
  private final long startedAt = System.currentTimeMillis();
  private String version;
  private boolean on = true;
  private int brightness = 128;
  private ServerSocket server;
  private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
  private final Set<OutputStream> websockets = ConcurrentHashMap.newKeySet();

  public LedControllerStub(String name, String mac, String version) {
    this.name = name;
    this.mac = mac;
    this.version = version;
  }

  public LedControllerStub start() throws IOException {
    return start(0);
  }

  public synchronized LedControllerStub start(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    ServerSocket listening = server;
    Thread accept = new Thread(() -> {
      while (!listening.isClosed()) {
        try {
          Socket socket = listening.accept();
          sockets.add(socket);
          Thread worker = new Thread(() -> serve(socket), "led-stub-" + name);
          worker.setDaemon(true);
          worker.start();
        } catch (IOException e) {
          return; // closed by stop()
        }
      }
    }, "led-stub-accept-" + name);
    accept.setDaemon(true);
    accept.start();
    return this;
  }

  /** Stops answering, as a device that is switched off: open connections are dropped. */
  public void stop() throws IOException {
    server.close();
    for (Socket socket : sockets) socket.close();
    sockets.clear();
    websockets.clear();
  }

  public int port() {
    return server.getLocalPort();
  }

  /** The address the app stores for this device. */
  public String address() {
    return "127.0.0.1:" + port();
  }

  public String mac() {
    return mac;
  }

  public synchronized boolean isOn() {
    return on;
  }

  public synchronized int brightness() {
    return brightness;
  }

  public synchronized String version() {
    return version;
  }

  // ---- state

  private synchronized Map<String, Object> state() {
    Map<String, Object> segment = new LinkedHashMap<>();
    segment.put("id", 0);
    segment.put("start", 0);
    segment.put("stop", 30);
    segment.put("len", 30);
    segment.put("on", true);
    segment.put("bri", 255);
    segment.put("col", List.of(List.of(255, 160, 0), List.of(0, 0, 0), List.of(0, 0, 0)));
    segment.put("fx", 0);
    segment.put("sx", 128);
    segment.put("ix", 128);
    segment.put("pal", 0);
    segment.put("sel", true);
    Map<String, Object> state = new LinkedHashMap<>();
    state.put("on", on);
    state.put("bri", brightness);
    state.put("transition", 7);
    state.put("ps", -1);
    state.put("pl", -1);
    state.put("mainseg", 0);
    state.put("seg", List.of(segment));
    return state;
  }

  private synchronized Map<String, Object> info() {
    Map<String, Object> info = new LinkedHashMap<>();
    info.put("ver", version);
    info.put("leds", Map.of("count", 30, "fps", 42, "maxseg", 32));
    info.put("name", name);
    info.put("wifi", Map.of("bssid", "02:00:00:00:00:00", "rssi", -60, "signal", 80, "channel", 6, "ap", false));
    info.put("arch", "esp32");
    info.put("uptime", (System.currentTimeMillis() - startedAt) / 1000);
    info.put("opt", 1);
    info.put("brand", "WLED");
    info.put("product", "FOSS");
    info.put("release", "ESP32");
    info.put("repo", "wled/WLED");
    info.put("mac", mac);
    info.put("ip", "127.0.0.1");
    return info;
  }

  private Map<String, Object> stateInfo() {
    Map<String, Object> both = new LinkedHashMap<>();
    both.put("state", state());
    both.put("info", info());
    return both;
  }

  /** Applies a command ("on": true/false/"t" to toggle, "bri": 0-255); true when it asked for the state back ("v"). */
  private boolean apply(String body) {
    Object parsed = Json.parse(body);
    if (!(parsed instanceof Map<?, ?> command)) throw new IllegalArgumentException("not an object");
    synchronized (this) {
      Object power = command.get("on");
      if (power instanceof Boolean b) on = b;
      else if ("t".equals(power)) on = !on;
      if (command.get("bri") instanceof Number n) brightness = Math.max(0, Math.min(255, n.intValue()));
    }
    broadcast();
    return Boolean.TRUE.equals(command.get("v"));
  }

  private void broadcast() {
    byte[] message = Json.write(stateInfo()).getBytes(StandardCharsets.UTF_8);
    for (OutputStream out : websockets) {
      try {
        sendFrame(out, 1, message);
      } catch (IOException e) {
        websockets.remove(out);
      }
    }
  }

  // ---- HTTP (one request per connection)

  private void serve(Socket socket) {
    try (socket) {
      InputStream in = new BufferedInputStream(socket.getInputStream());
      OutputStream out = socket.getOutputStream();
      String requestLine = readLine(in);
      if (requestLine == null || requestLine.isEmpty()) return;
      String[] parts = requestLine.split(" ");
      String method = parts[0];
      String path = parts[1].split("\\?")[0];
      Map<String, String> headers = new HashMap<>();
      for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
        int colon = line.indexOf(':');
        if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
      }
      if (path.equals("/ws") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
        websocket(in, out, headers.get("sec-websocket-key"));
        return;
      }
      byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
      route(method, path, headers, body, out);
    } catch (IOException | RuntimeException e) {
      // the client went away, or stop() closed the socket
    } finally {
      sockets.remove(socket);
    }
  }

  private void route(String method, String path, Map<String, String> headers, byte[] body, OutputStream out)
      throws IOException {
    String key = method + " " + path;
    switch (key) {
      case "GET /json/info" -> respondJson(out, 200, info());
      case "GET /json/state" -> respondJson(out, 200, state());
      case "GET /json" -> {
        Map<String, Object> all = stateInfo();
        all.put("effects", List.of("Solid"));
        all.put("palettes", List.of("Default"));
        respondJson(out, 200, all);
      }
      case "POST /json/state", "POST /json" -> {
        boolean verbose;
        try {
          verbose = apply(new String(body, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
          respondJson(out, 400, Map.of("error", 9));
          return;
        }
        respondJson(out, 200, verbose ? state() : Map.of("success", true));
      }
      case "POST /update" -> {
        String installed = install(headers.get("content-type"), body);
        if (installed == null) {
          respond(out, 500, "text/html", "<html><body>Update failed!</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
          broadcast();
          respond(out, 200, "text/html", ("<html><body>Update successful! Now running " + installed
              + ".</body></html>").getBytes(StandardCharsets.UTF_8));
        }
      }
      case "GET /" -> respond(out, 200, "text/html", page().getBytes(StandardCharsets.UTF_8));
      case "GET /presets.json" -> respond(out, 200, "application/json", presets());
      default -> respond(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }
  }

  /** Installs the firmware file of a multipart upload; its version, or null when it holds no image. */
  private String install(String contentType, byte[] body) {
    if (contentType == null || !contentType.contains("boundary=")) return null;
    String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + Pattern.quote(boundary))) {
      int split = part.indexOf("\r\n\r\n");
      if (split < 0 || !part.substring(0, split).contains("filename=")) continue;
      Matcher m = Pattern.compile("(?m)^version=(\\S+)$").matcher(part.substring(split + 4));
      if (!m.find()) return null;
      synchronized (this) {
        version = m.group(1);
      }
      return m.group(1);
    }
    return null;
  }

  private synchronized byte[] presets() {
    Map<String, Object> preset = new LinkedHashMap<>();
    preset.put("n", "Saved");
    preset.put("on", on);
    preset.put("bri", brightness);
    return Json.write(Map.of("0", Map.of(), "1", preset)).getBytes(StandardCharsets.UTF_8);
  }

  private String page() {
    String data = Base64.getEncoder().encodeToString(presets());
    return "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>"
        + "<p>Firmware " + version() + ", " + (isOn() ? "on" : "off") + ", brightness " + brightness() + "</p>"
        + "<p><a href=\"/presets.json\" download>Download presets</a></p>"
        + "<p><a href=\"data:application/json;base64," + data + "\" download=\"presets.json\">Save presets</a></p>"
        + "</body></html>";
  }

  private static void respondJson(OutputStream out, int status, Object value) throws IOException {
    respond(out, status, "application/json", Json.write(value).getBytes(StandardCharsets.UTF_8));
  }

  private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
    String head = "HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\n"
        + "Content-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    out.write(body);
    out.flush();
  }

  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int b; (b = in.read()) != '\n'; ) {
      if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
      if (b != '\r') line.write(b);
    }
    return line.toString(StandardCharsets.ISO_8859_1);
  }

  // ---- websocket (RFC 6455: text, close, ping; the client masks its frames)

  private void websocket(InputStream in, OutputStream out, String key) throws IOException {
    String accept;
    try {
      accept = Base64.getEncoder().encodeToString(
          MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
    } catch (Exception e) {
      throw new IOException(e);
    }
    out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    out.flush();
    websockets.add(out);
    try {
      sendFrame(out, 1, Json.write(stateInfo()).getBytes(StandardCharsets.UTF_8));
      while (true) {
        int b0 = in.read();
        int b1 = in.read();
        if (b0 < 0 || b1 < 0) return;
        long length = b1 & 0x7F;
        if (length == 126) length = ((long) in.read() << 8) | in.read();
        else if (length == 127) length = new java.math.BigInteger(1, in.readNBytes(8)).longValue();
        byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
        byte[] payload = in.readNBytes((int) length);
        if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
        switch (b0 & 0x0F) {
          case 1 -> {
            try {
              apply(new String(payload, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
              // an unreadable command changes nothing
            }
          }
          case 8 -> {
            sendFrame(out, 8, payload);
            return;
          }
          case 9 -> sendFrame(out, 10, payload);
          default -> { }
        }
      }
    } finally {
      websockets.remove(out);
    }
  }

  private static void sendFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
    synchronized (out) {
      out.write(0x80 | opcode);
      if (payload.length < 126) {
        out.write(payload.length);
      } else if (payload.length < 65536) {
        out.write(126);
        out.write(payload.length >>> 8);
        out.write(payload.length & 0xFF);
      } else {
        out.write(127);
        for (int shift = 56; shift >= 0; shift -= 8) out.write((int) ((long) payload.length >>> shift) & 0xFF);
      }
      out.write(payload);
      out.flush();
    }
  }

  /** Starts count stand-in devices (default 1) and prints their name, MAC and address. */
  public static void main(String[] args) throws Exception {
    int count = args.length > 0 ? Integer.parseInt(args[0]) : 1;
    List<LedControllerStub> devices = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      LedControllerStub device = new LedControllerStub("Stand-in " + i, String.format("02000000%04x", i), "0.14.4");
      devices.add(device.start());
      System.out.println(device.name + " " + device.mac + " " + device.address());
    }
    Thread.currentThread().join();
  }
}
