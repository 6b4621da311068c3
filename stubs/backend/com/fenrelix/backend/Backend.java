/*
 * Stand-in for the ticketing API server, which cannot be had here. A small HTTP server on 127.0.0.1
 * that serves the endpoints the app's Retrofit interfaces declare, computing every answer from the
 * seed data in stubs/backend/data.json and from what earlier requests and createOperation calls
 * changed. JSON follows the app's Gson conventions (dates as "yyyy-MM-dd").
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.fenrelix.backend.Backend
 *     -Dexec.arguments=8080
 */
package com.fenrelix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private final int port;
    private final Data data;
    private final Users users;
    private final Operations operations = new Operations();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public Backend(int port) {
        this(port, Paths.get("stubs/backend/data.json"));
    }

    public Backend(int port, Path dataFile) {
        this.port = port;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            this.data = GSON.fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + dataFile, e);
        }
        this.users = new Users(data.users);
        users.register(this);
        OneClicks oneClicks = new OneClicks(users);
        oneClicks.register(this);
        new Coupons(data.coupons, operations).register(this);
        Trips trips = new Trips(data.stations, data.companies, data.seatMaps, data.schedules, operations);
        trips.register(this);
        new Notifications(trips).register(this);
        new Reservations(users, trips, operations).register(this);
        new Payments(users, oneClicks, trips, operations).register(this);
        new Vouchers(users, operations, trips, data.companies).register(this);
        new Rewards(users, data.rewards).register(this);
    }

    public static void main(String[] args) {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Backend stand-in listening on " + backend.getUrl());
    }

    public Backend start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL to give the app, ending with a slash.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Creates an operation (a reservation being paid) for this email, with no coupon, and returns
     * its id.
     */
    public long createOperation(String email, double ticketValue, int seats) {
        return operations.create(email, ticketValue, seats);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        String text = reply.html != null ? reply.html : reply.body == null ? null : GSON.toJson(reply.body);
        byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The app sends its device id and media tag with every request; the purchase authentication
        // page is opened in a browser instead.
        if (!path.startsWith("/authentication/") && (exchange.getRequestHeaders().getFirst("X-Device") == null
                || exchange.getRequestHeaders().getFirst("X-Media") == null)) {
            return Reply.error(400, "X-Device and X-Media headers are required");
        }
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathFound = true;
            if (route.method.equals(exchange.getRequestMethod())) {
                return route.handler.handle(new Request(exchange, matcher));
            }
        }
        return pathFound ? Reply.error(405, "Method not allowed") : Reply.error(404, "No such endpoint: " + path);
    }

    /** The seed data file. */
    static class Data {
        List<Users.Account> users = new ArrayList<>();
        List<Coupons.Coupon> coupons = new ArrayList<>();
        List<Trips.Station> stations = new ArrayList<>();
        List<Trips.Company> companies = new ArrayList<>();
        List<Trips.SeatMap> seatMaps = new ArrayList<>();
        List<Trips.Schedule> schedules = new ArrayList<>();
        List<Rewards.Reward> rewards = new ArrayList<>();
    }

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One incoming request: path groups, query and form values, headers and JSON body. */
    static class Request {
        private final HttpExchange exchange;
        private final Matcher matcher;
        private final Map<String, String> parameters = new HashMap<>();
        private final String body;

        Request(HttpExchange exchange, Matcher matcher) throws IOException {
            this.exchange = exchange;
            this.matcher = matcher;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }

        String group(int index) {
            return matcher.group(index);
        }

        String parameter(String name) {
            return parameters.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    /** A status code and the object to send as JSON (none for null), or an HTML page. */
    static class Reply {
        final int status;
        final Object body;
        final String html;

        Reply(int status, Object body) {
            this(status, body, null);
        }

        private Reply(int status, Object body, String html) {
            this.status = status;
            this.body = body;
            this.html = html;
        }

        static Reply html(int status, String page) {
            return new Reply(status, null, page);
        }

        static Reply ok(Object body) {
            return new Reply(200, body);
        }

        static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("errorMessage", message);
            return new Reply(status, error);
        }
    }
}
