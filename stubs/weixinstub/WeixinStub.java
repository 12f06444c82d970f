package weixinstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the WeChat servers, for tests and tries: the API hosts (api.weixin.qq.com,
 * file.api.weixin.qq.com) and the web admin pages (mp.weixin.qq.com), routed by path. Its state is kept in memory, seeded from
 * weixin-data.json; every reply is computed from the request and that state. Point the library at
 * it with -Dweixin.server=http://localhost:PORT.
 */
public class WeixinStub {

    static final ObjectMapper MAPPER = new ObjectMapper();

    public final ApiStub api;
    public final AdminStub admin;
    private final HttpServer server;

    public WeixinStub(int port) throws IOException {
        try (InputStream in = WeixinStub.class.getResourceAsStream("/weixin-data.json")) {
            JsonNode seed = MAPPER.readTree(in);
            api = new ApiStub(seed);
            admin = new AdminStub(seed.path("admin"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Object reply = api.handle(request);
            if (reply == null) {
                reply = admin.handle(request);
            }
            int status = reply == null ? 404 : 200;
            byte[] body = reply == null ? new byte[0]
                    : reply instanceof String ? ((String) reply).getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(reply);
            exchange.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        WeixinStub stub = new WeixinStub(port);
        System.out.println("WeChat servers' stand-in serving on " + stub.url());
    }
}
