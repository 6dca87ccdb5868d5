package com.ixdetro.ywz;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The kaomoji API on loopback for the tests: answers categories with the body a test sets and
 * kaomoji from the rows it sets, only those newer than the atime asked for, as the API does;
 * records every request, and points Config.URL at itself before the app first reads it.
 */
public class ApiServer {

    public static final ApiServer API = new ApiServer();

    public final List<String> requests = new ArrayList<String>();
    public volatile String userAgent;
    public volatile String cate;
    /** Kaomoji rows: id, cid, text, atime. */
    public volatile String[][] moe;
    /** While true, requests wait before they are answered. */
    public volatile boolean hold;
    private final HttpServer server;

    private ApiServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path + "?" + exchange.getRequestURI().getQuery());
            }
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            while (hold) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            String body = path.equals("/v1/api/cate") ? cate
                    : path.equals("/v1/api/moe") && moe != null ? moe(newer(moe, exchange.getRequestURI().getQuery())) : null;
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("ywz.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        reset();
    }

    /** Two categories and three kaomoji; each test may change them. */
    public void reset() {
        synchronized (requests) {
            requests.clear();
        }
        hold = false;
        cate = "{\"res\":{\"cate\":[{\"id\":\"1\",\"name\":\"开心\"},{\"id\":\"2\",\"name\":\"难过\"}]}}";
        moe = new String[][] { { "1", "1", "(^_^)", "100" }, { "2", "1", "(*^▽^*)", "200" }, { "3", "2", "(T_T)", "300" } };
    }

    private static String[][] newer(String[][] rows, String query) {
        long atime = Long.parseLong(query.replaceAll(".*\\batime=(\\d+).*", "$1"));
        return Arrays.stream(rows).filter(row -> Long.parseLong(row[3]) > atime).toArray(String[][]::new);
    }

    public static String moe(String[]... rows) {
        StringBuilder sb = new StringBuilder("{\"res\":{\"moe\":[");
        for (int i = 0; i < rows.length; i++) {
            sb.append(i > 0 ? "," : "").append(String.format("{\"id\":\"%s\",\"cid\":\"%s\",\"text\":\"%s\",\"atime\":%s}",
                    (Object[]) rows[i]));
        }
        return sb.append("]}}").toString();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }
}
