/*
 * Part of the ticketing API stand-in (see Backend): the signed-in user's vouchers (operations paid
 * or being paid, by that account or under its email), page by page, next or past by the departure
 * of their next trip, and the bus companies they travel with.
 */
package com.fenrelix.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Vouchers {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> TYPES = List.of("FUTURE", "HISTORICAL", "ALL");

    private final Users users;
    private final Operations operations;
    private final Trips trips;
    private final List<BusCompany> companies = new ArrayList<>();

    Vouchers(Users users, Operations operations, Trips trips, List<Trips.Company> companies) {
        this.users = users;
        this.operations = operations;
        this.trips = trips;
        for (Trips.Company company : companies) {
            this.companies.add(new BusCompany(company));
        }
    }

    void register(Backend backend) {
        backend.route("GET", "/api/users/me/vouchers", this::page);
        backend.route("GET", "/api/companies", request -> Backend.Reply.ok(companies));
    }

    private Backend.Reply page(Backend.Request request) {
        Users.Account account = users.authenticated(request);
        if (account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        String type = request.parameter("type");
        if (!TYPES.contains(type)) {
            return Backend.Reply.error(400, "type must be one of " + TYPES);
        }
        int page;
        try {
            page = Integer.parseInt(String.valueOf(request.parameter("page")));
        } catch (NumberFormatException e) {
            page = -1;
        }
        if (page < 0) {
            return Backend.Reply.error(400, "page must be a number from 0");
        }
        LocalDateTime now = LocalDateTime.now();
        List<Operations.Operation> future = new ArrayList<>();
        List<Operations.Operation> past = new ArrayList<>();
        for (Operations.Operation operation : operations.live()) {
            Payments.Attempt attempt = operation.payment;
            if (attempt != null && (account.email.equals(attempt.accountEmail) || account.email.equalsIgnoreCase(operation.email))) {
                LocalDateTime next = nextDeparture(operation, now);
                (next != null && next.isAfter(now) ? future : past).add(operation);
            }
        }
        // Next trips soonest first, past ones latest first.
        future.sort(Comparator.comparing(operation -> nextDeparture(operation, now)));
        past.sort(Comparator.comparing((Operations.Operation operation) -> nextDeparture(operation, now),
                Comparator.nullsLast(Comparator.reverseOrder())));
        List<Operations.Operation> chosen = new ArrayList<>();
        if (!type.equals("HISTORICAL")) {
            chosen.addAll(future);
        }
        if (!type.equals("FUTURE")) {
            chosen.addAll(past);
        }
        List<Payments.PaymentRequest> vouchers = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < Math.min(chosen.size(), (page + 1) * PAGE_SIZE); i++) {
            Operations.Operation operation = chosen.get(i);
            vouchers.add(new Payments.PaymentRequest(operation.payment.payment, operation, trips));
        }
        return Backend.Reply.ok(vouchers);
    }

    /**
     * The outbound departure while it is ahead, else the return departure (or the outbound one
     * without a return); null without tickets.
     */
    private static LocalDateTime nextDeparture(Operations.Operation operation, LocalDateTime now) {
        LocalDateTime go = operation.reservedSeatsGo.isEmpty() ? null
                : LocalDateTime.parse(operation.reservedSeatsGo.get(0).departureDate, DATE_TIME);
        LocalDateTime back = operation.reservedSeatsBack.isEmpty() ? null
                : LocalDateTime.parse(operation.reservedSeatsBack.get(0).departureDate, DATE_TIME);
        return go != null && go.isAfter(now) ? go : back != null ? back : go;
    }

    /** The app's BusCompany. */
    private static class BusCompany {
        final String companyKey;
        final String name;
        final String image;
        final String nickname;

        BusCompany(Trips.Company company) {
            companyKey = company.companyKey;
            name = company.companyName;
            image = company.image;
            nickname = company.companyNickname;
        }
    }
}
