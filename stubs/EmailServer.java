// Stand-in for the email backend that send_email_link points at, a server that can't be had here.
// It listens on localhost:8089, prints the address that each request's email parameter carries,
// and answers 200. Start it beside the app with: java stubs/EmailServer.java
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class EmailServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("email=")) {
                    System.out.println(URLDecoder.decode(pair.substring("email=".length()), "UTF-8"));
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Email backend stand-in listening on http://localhost:8089/");
    }
}
