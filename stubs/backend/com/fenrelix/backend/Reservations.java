/*
 * Part of the ticketing API stand-in (see Backend): reservations of seats on the seed data's trips,
 * each opening an operation to pay for, and their cancellation, which frees the seats.
 */
package com.fenrelix.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

class Reservations {

    private final Users users;
    private final Trips trips;
    private final Operations operations;
    private final AtomicLong lastTicketId = new AtomicLong();

    Reservations(Users users, Trips trips, Operations operations) {
        this.users = users;
        this.trips = trips;
        this.operations = operations;
    }

    void register(Backend backend) {
        backend.route("POST", "/api/reservations", this::reserve);
        backend.route("DELETE", "/api/reservations/(\\d+)", this::cancel);
    }

    private Backend.Reply reserve(Backend.Request request) {
        // Guests reserve too; a token, when sent, must be valid.
        if (request.header("Authorization") != null && users.authenticated(request) == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        Intention intention = request.body(Intention.class);
        if (intention == null || intention.email == null || intention.email.isBlank()) {
            return Backend.Reply.error(400, "email is required");
        }
        if (intention.seatsGo == null || intention.seatsGo.isEmpty()) {
            return Backend.Reply.error(400, "seatsGo must not be empty");
        }
        List<Ticket> tickets = new ArrayList<>(intention.seatsGo);
        if (intention.seatsBack != null) {
            tickets.addAll(intention.seatsBack);
        }
        // Seat numbers taken per trip ("service date"): those live reservations hold, then this request's.
        Map<String, Set<String>> taken = new HashMap<>();
        double ticketValue = 0;
        for (Ticket ticket : tickets) {
            if (ticket == null) {
                return Backend.Reply.error(400, "Tickets must not be null");
            }
            LocalDate date = Trips.date(ticket.date);
            Trips.Schedule schedule = trips.trip(ticket.service, ticket.origin, ticket.destination, ticket.group,
                    ticket.companyKey, date);
            if (schedule == null) {
                return Backend.Reply.error(404, "No trip " + ticket.service + " on " + ticket.date);
            }
            Set<String> seats = taken.computeIfAbsent(schedule.service + " " + date, trip -> trips.held(schedule, date));
            Trips.SeatMap map = trips.seatMap(schedule);
            if (map != null) {
                if (!Trips.seatNumbers(map).contains(ticket.seatNumber)) {
                    return Backend.Reply.error(422, "Seat " + ticket.seatNumber + " is not on the bus of " + schedule.service);
                }
                if (!seats.add(ticket.seatNumber)) {
                    return Backend.Reply.error(409, "Seat " + ticket.seatNumber + " is no longer free");
                }
            } else {
                // No seat numbers on this bus: each ticket takes the lowest number still free.
                ticket.seatNumber = null;
                for (int number = 1; number <= schedule.capacity && ticket.seatNumber == null; number++) {
                    if (seats.add(String.valueOf(number))) {
                        ticket.seatNumber = String.valueOf(number);
                    }
                }
                if (ticket.seatNumber == null) {
                    return Backend.Reply.error(409, "Not enough seats left on " + schedule.service + " on " + date);
                }
            }
            ticket.id = lastTicketId.incrementAndGet();
            ticket.seatTravelType = ticket.isConnection ? "CONNECTION" : !schedule.stopovers.isEmpty() ? "STOPOVER" : "DIRECT";
            ticket.isStopover = ticket.seatTravelType.equals("STOPOVER");
            ticket.departureDate = Trips.departure(schedule, date);
            ticket.arrivalDate = Trips.arrival(schedule, date);
            ticket.sourceOrigin = trips.station(schedule.originId);
            ticket.sourceDestination = trips.station(schedule.destinationId);
            ticket.guicheInsurancePrice = schedule.insurancePrice;
            ticketValue += schedule.price;
        }
        long id = operations.create(intention.email.trim(), Operations.cents(ticketValue), tickets.size());
        Operations.Operation operation = operations.find(id, intention.email);
        operation.reservedSeatsGo.addAll(intention.seatsGo);
        if (intention.seatsBack != null) {
            operation.reservedSeatsBack.addAll(intention.seatsBack);
        }
        return Backend.Reply.ok(operation.promise());
    }

    private Backend.Reply cancel(Backend.Request request) {
        Long operationId;
        try {
            operationId = Long.valueOf(request.group(1));
        } catch (NumberFormatException e) {
            operationId = null;
        }
        Operations.Operation operation = operations.find(operationId, request.parameter("email"));
        if (operation == null) {
            return Backend.Reply.error(404, "No such reservation for this email");
        }
        operation.cancelled = true;
        return new Backend.Reply(204, null);
    }

    /** The app's ReservationIntention. */
    private static class Intention {
        String email;
        String installProvider;
        String taxCampaign;
        List<Ticket> seatsGo;
        List<Ticket> seatsBack;
    }

    /** The app's TicketDetails: one seat on one trip. */
    static class Ticket {
        long id;
        long origin;
        long destination;
        String group;
        String service;
        String companyKey;
        String seatNumber;
        boolean isConnection;
        /** "yyyy-MM-dd". */
        String date;
        /** "DIRECT", "STOPOVER" or "CONNECTION". */
        String seatTravelType;
        /** "yyyy-MM-dd HH:mm". */
        String departureDate;
        String arrivalDate;
        Trips.Station sourceOrigin;
        Trips.Station sourceDestination;
        Double guicheInsurancePrice;
        boolean isStopover;
    }
}
