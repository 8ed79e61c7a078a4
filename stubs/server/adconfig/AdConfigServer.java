/*
 * Stand-in for the ad-config server that AppDataLoaded.fetchAdConfig posts to. It runs on this
 * machine and answers from the apps listed in a properties file (apps.properties beside it):
 * a known package whose posted version_code is current gets its ad settings, an older version
 * gets its update link, an unknown package an empty one.
 *
 * Run it alone with: java stubs/server/adconfig/AdConfigServer.java [port] [config file]
 */
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AdConfigServer {

    /** The settings an app's success answer carries, in this order. */
    static final String[] SETTINGS = {"app_id", "interstitial", "reward_video", "banner", "native",
            "facebook_interstitial", "facebook_reward_video", "facebook_banner", "facebook_native",
            "terms", "privacy_policy", "more_app", "ad_counter", "day_counter", "exit_page"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File config = new File(args.length > 1 ? args[1] : "stubs/server/adconfig/apps.properties");
        start(port, config);
        System.out.println("ad-config stand-in on http://localhost:" + port + "/ad_config");
    }

    /** Serves the config file's apps on localhost; port 0 takes a free port. */
    public static HttpServer start(int port, final File config) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad_config", exchange -> {
            byte[] body = answer(form(exchange), load(config)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static Properties load(File config) throws IOException {
        Properties apps = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            apps.load(in);
        }
        return apps;
    }

    /** Reads the posted form body, such as "package_name=a.b&version_code=5&". */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Keys of the config file are "<package_name>.<setting>". */
    static String answer(Map<String, String> params, Properties apps) {
        String app = params.getOrDefault("package_name", "");
        String current = apps.getProperty(app + ".version_code");
        if (current == null) {
            return "{\"status\":\"failure\",\"package_name\":\"\"}";
        }
        if (number(params.get("version_code")) < number(current)) {
            return "{\"status\":\"failure\",\"package_name\":" + quote(apps.getProperty(app + ".update_link", "")) + "}";
        }
        StringBuilder data = new StringBuilder();
        for (String setting : SETTINGS) {
            String value = apps.getProperty(app + "." + setting);
            if (value != null) {
                data.append(data.length() == 0 ? "" : ",").append(quote(setting)).append(':')
                        .append(value.matches("-?\\d+") ? value : quote(value));
            }
        }
        return "{\"status\":\"success\",\"data\":{" + data + "}}";
    }

    /** A missing or non-numeric version counts as the oldest. */
    static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
