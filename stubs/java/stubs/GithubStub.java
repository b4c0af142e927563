package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GitHub releases API (not GitHub): a small server on 127.0.0.1 that answers the
 * two calls of the app's GithubApiEndpoints from data files: GET /repos/{owner}/{repo}/releases
 * builds the release objects from data/github/{owner}/{repo}/releases.json, and
 * GET /repos/{owner}/{repo}/releases/assets/{id} sends the asset's file from
 * data/github/{owner}/{repo}/assets/. The app reaches it through the system property
 * wled.githubApiUrl = baseUrl(). Run alone: java stubs.GithubStub [dataDir].
 */
public final class GithubStub {
  private final Path dataDir;
  private HttpServer server;

  /** dataDir holds {owner}/{repo}/releases.json and {owner}/{repo}/assets/. */
  public GithubStub(Path dataDir) {
    this.dataDir = dataDir;
  }

  /** The data of stubs/data/github (system property stubs.data names another stubs/data). */
  public GithubStub() {
    this(Path.of(System.getProperty("stubs.data", "stubs/data"), "github"));
  }

  public GithubStub start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/repos/", this::handle);
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      // repos/{owner}/{repo}/releases[/assets/{id}]
      String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
      Path repo = path.length >= 4 ? dataDir.resolve(path[1]).resolve(path[2]) : null;
      if (repo == null || !path[3].equals("releases") || !Files.isRegularFile(repo.resolve("releases.json"))) {
        send(exchange, 404, "application/json", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
        return;
      }
      List<?> releases = (List<?>) Json.parse(Files.readString(repo.resolve("releases.json")));
      if (path.length == 4) {
        List<Object> out = new ArrayList<>();
        for (Object release : releases) out.add(release(path[1], path[2], repo, (Map<?, ?>) release));
        send(exchange, 200, "application/json", Json.write(out).getBytes(StandardCharsets.UTF_8));
        return;
      }
      if (path.length == 6 && path[4].equals("assets")) {
        for (Object release : releases) {
          for (Object asset : (List<?>) ((Map<?, ?>) release).get("assets")) {
            Map<?, ?> a = (Map<?, ?>) asset;
            Path file = repo.resolve("assets").resolve((String) a.get("name"));
            if (String.valueOf(a.get("id")).equals(path[5]) && Files.isRegularFile(file)) {
              send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
              return;
            }
          }
        }
      }
      send(exchange, 404, "application/json", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
    }
  }

  /** A release object as the API gives it, from its entry in releases.json. */
  private Map<String, Object> release(String owner, String name, Path repo, Map<?, ?> data) throws IOException {
    String api = baseUrl() + "repos/" + owner + "/" + name;
    String web = baseUrl() + owner + "/" + name;
    String tag = (String) data.get("tag_name");
    String url = api + "/releases/" + data.get("id");
    List<Object> assets = new ArrayList<>();
    for (Object entry : (List<?>) data.get("assets")) {
      Map<?, ?> a = (Map<?, ?>) entry;
      Path file = repo.resolve("assets").resolve((String) a.get("name"));
      Map<String, Object> asset = new LinkedHashMap<>();
      asset.put("url", api + "/releases/assets/" + a.get("id"));
      asset.put("id", a.get("id"));
      asset.put("name", a.get("name"));
      asset.put("content_type", "application/octet-stream");
      asset.put("size", Files.isRegularFile(file) ? Files.size(file) : 0);
      asset.put("download_count", 0);
      asset.put("browser_download_url", web + "/releases/download/" + tag + "/" + a.get("name"));
      assets.add(asset);
    }
    Map<String, Object> release = new LinkedHashMap<>();
    release.put("url", url);
    release.put("assets_url", url + "/assets");
    release.put("upload_url", url + "/assets{?name,label}");
    release.put("html_url", web + "/releases/tag/" + tag);
    release.put("id", data.get("id"));
    release.put("author", Map.of("login", owner, "id", 1, "html_url", baseUrl() + owner));
    release.put("node_id", "RE_" + data.get("id"));
    release.put("tag_name", tag);
    release.put("target_commitish", "main");
    release.put("name", data.get("name"));
    release.put("draft", false);
    release.put("prerelease", data.get("prerelease"));
    release.put("created_at", data.get("published_at"));
    release.put("published_at", data.get("published_at"));
    release.put("assets", assets);
    release.put("tarball_url", api + "/tarball/" + tag);
    release.put("zipball_url", api + "/zipball/" + tag);
    release.put("body", data.get("body"));
    return release;
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws Exception {
    GithubStub stub = args.length > 0 ? new GithubStub(Path.of(args[0])) : new GithubStub();
    System.out.println("GitHub releases stand-in at " + stub.start().baseUrl());
  }
}
