/*
 * Stand-in for the GATA analytics server, which is not part of this project. It listens on
 * 127.0.0.1 at a free port; point the SDK at it with System.setProperty("gata.url", url()).
 *   GET  /config?appId=     the app's config as {"code":0,"data":{...}} (code 1 for an unknown app)
 *   GET  /iplist?serverId=  the addresses kept for that game server (code 1 for an unknown one)
 *   POST /event             form appId, data (JSON array): keeps each event, answers {"code":0}
 */
package com.quadatix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GATAServer implements HttpHandler {
    /** Each event received, as sent. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Config per app id; a test sets it. */
    public final Map<String, JSONObject> configs = new HashMap<>();
    /** Addresses to ping per game server id. */
    public final Map<String, List<String>> ipLists = new HashMap<>();

    private final HttpServer server;

    public GATAServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse("GET".equals(method)
                ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody()));
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                if (path.equals("/config") && "GET".equals(method)) {
                    String appId = form.get("appId");
                    answer.put("code", configs.containsKey(appId) ? 0 : 1);
                    answer.put("data", configs.get(appId));
                } else if (path.equals("/iplist")) {
                    List<String> ips = ipLists.get(form.get("serverId"));
                    answer.put("code", ips == null ? 1 : 0);
                    answer.put("data", new JSONArray(ips == null ? new ArrayList<String>() : ips));
                } else if (path.equals("/event") && "POST".equals(method)) {
                    JSONArray data = new JSONArray(form.get("data"));
                    for (int i = 0; i < data.length(); i++) {
                        events.add(data.getJSONObject(i));
                    }
                    answer.put("code", 0);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null && text.length() > 0) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
