/*
 * Part of the ticketing API stand-in (see Backend): requests to be told when a trip between two
 * stations becomes available ("notify me"), validated, kept in memory and listed by email; and the
 * push tokens of devices, each with the email of its user when known.
 */
package com.fenrelix.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class Notifications {

    private final Trips trips;
    private final List<RouteAvailable> requests = new CopyOnWriteArrayList<>();
    private final AtomicLong lastId = new AtomicLong();
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    Notifications(Trips trips) {
        this.trips = trips;
    }

    void register(Backend backend) {
        backend.route("POST", "/api/notifications/route-available", this::add);
        backend.route("GET", "/api/notifications/route-available", this::list);
        backend.route("POST", "/api/notifications/devices", this::addDevice);
    }

    /** Keeps the token, replacing the email an earlier registration of the same token gave. */
    private Backend.Reply addDevice(Backend.Request request) {
        Device sent = request.body(Device.class);
        if (sent == null || sent.token == null || sent.token.isBlank()) {
            return Backend.Reply.error(400, "token is required");
        }
        // The token is only kept against an email; no push message is ever sent to it here.
        devices.put(sent.token, sent.email == null ? "" : sent.email.trim());
        return new Backend.Reply(201, sent);
    }

    private Backend.Reply add(Backend.Request request) {
        RouteAvailable sent = request.body(RouteAvailable.class);
        if (sent == null || sent.originId == null || sent.destinationId == null) {
            return Backend.Reply.error(400, "originId and destinationId are required");
        }
        if (sent.originId.equals(sent.destinationId)) {
            return Backend.Reply.error(400, "Origin and destination must differ");
        }
        if (trips.station(sent.originId) == null || trips.station(sent.destinationId) == null) {
            return Backend.Reply.error(404, "Unknown station: "
                    + (trips.station(sent.originId) == null ? sent.originId : sent.destinationId));
        }
        LocalDate departure = Trips.date(sent.departureDate);
        if (departure == null) {
            return Backend.Reply.error(400, "departureDate (yyyy-MM-dd) is required");
        }
        if (sent.returnDate != null && (Trips.date(sent.returnDate) == null
                || Trips.date(sent.returnDate).isBefore(departure))) {
            return Backend.Reply.error(400, "returnDate must be a yyyy-MM-dd date not before departureDate");
        }
        if (sent.emailEnabled && (sent.email == null || sent.email.isBlank())) {
            return Backend.Reply.error(400, "email is required when emailEnabled");
        }
        sent.id = lastId.incrementAndGet();
        sent.email = sent.email == null ? null : sent.email.trim();
        // Requests are only kept in memory and listed back; nothing here watches for the trip or
        // sends the email or push that a notify-me request asks for.
        requests.add(sent);
        return new Backend.Reply(201, sent);
    }

    private Backend.Reply list(Backend.Request request) {
        String email = request.parameter("email");
        if (email == null || email.isBlank()) {
            return Backend.Reply.error(400, "email is required");
        }
        List<RouteAvailable> found = new ArrayList<>();
        for (RouteAvailable stored : requests) {
            if (email.trim().equalsIgnoreCase(stored.email)) {
                found.add(stored);
            }
        }
        return Backend.Reply.ok(found);
    }

    /** The app's NotifyMeRouteAvailableRequest, with the id given when stored. */
    private static class RouteAvailable {
        Long id;
        String email;
        boolean emailEnabled;
        Long originId;
        Long destinationId;
        /** "yyyy-MM-dd"; returnDate may be null. */
        String departureDate;
        String returnDate;
    }

    private static class Device {
        String token;
        String email;
    }
}
