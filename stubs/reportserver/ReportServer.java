// Stand-in for the device report server that CommonBaseActivity.noticurl names, which can't be had
// here. It takes the app's form POST on that path, prints each report and answers "success" when
// func=device and device is not empty, else "fail". The app reaches it through Java's proxy
// properties. Start: java stubs/reportserver/ReportServer.java <port>
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/single/device/run", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            reports.add(form);
            System.out.println("report server got: " + form);
            boolean ok = "device".equals(form.get("func")) && !form.getOrDefault("device", "").isEmpty();
            byte[] answer = (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ReportServer(Integer.parseInt(args[0])).port();
        System.out.println("report server listening on 127.0.0.1:" + port);
    }
}
