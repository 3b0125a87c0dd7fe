// Stand-in for the weather service that WeatherActivity asks (it can't be reached here). It answers
// GET /data/2.5/weather?q=CITY from stubs/hosts/weather/cities.csv (name, condition, temperature in
// Celsius) with the JSON fields the app reads; a city the file lacks gets HTTP 404. The app keeps
// its URL: the JVM's http.proxyHost=127.0.0.1 and http.proxyPort send the request here.
// Start: java stubs/hosts/weather/WeatherServer.java [port] (from the project folder).
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class WeatherServer {
    static final String CITIES = "stubs/hosts/weather/cities.csv";

    /** Starts the server on 127.0.0.1; port 0 takes a free port (see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        List<String> rows = Files.readAllLines(Paths.get(CITIES), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    /** Sets the JVM's proxy settings so that the app's http:// requests reach this server. */
    public static void routeHttpTo(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static void answer(HttpExchange exchange, List<String> rows) throws IOException {
        String city = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("q=")) {
                // Every parameter except q, such as units or an API key, is ignored; the real
                // service answers in Kelvin unless units is given and refuses requests without a
                // valid key.
                city = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).trim();
            }
        }
        int status = 404;
        String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        for (String row : rows.subList(1, rows.size())) {
            String[] fields = row.split(",");
            if (city != null && fields.length == 3 && fields[0].equalsIgnoreCase(city)) {
                status = 200;
                // Only temp is sent under main, while the real answer also carries fields such as
                // temp_min and temp_max.
                body = "{\"name\":\"" + fields[0] + "\",\"weather\":[{\"main\":\"" + fields[1]
                        + "\"}],\"main\":{\"temp\":" + fields[2] + "},\"cod\":200}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
