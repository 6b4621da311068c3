/*
 * Part of the ticketing API stand-in (see Backend): stations, bus companies, seat maps and weekly
 * schedules from the seed data, the seat map of one trip on one date with the seats live
 * reservations hold, the search of trips between two stations on a date (direct, by connection or on
 * another day) and the stations to search instead.
 */
package com.fenrelix.backend;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

class Trips {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    /** Least time between the arrival of a connection's first leg and the departure of its second. */
    private static final int CONNECTION_MINUTES = 60;
    /** In a seat map row, the cell of the aisle. */
    private static final String AISLE = "_";

    private final List<Station> stations;
    private final List<Company> companies;
    private final List<SeatMap> seatMaps;
    private final List<Schedule> schedules;
    private final Operations operations;

    Trips(List<Station> stations, List<Company> companies, List<SeatMap> seatMaps, List<Schedule> schedules,
            Operations operations) {
        this.stations = stations;
        this.companies = companies;
        this.seatMaps = seatMaps;
        this.schedules = schedules;
        this.operations = operations;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/buses/seats", this::seats);
        backend.route("GET", "/api/stations", request -> Backend.Reply.ok(stations));
        backend.route("GET", "/api/routes", this::routes);
        backend.route("GET", "/api/routes/alternatives", this::alternatives);
    }

    private Backend.Reply routes(Backend.Request request) {
        Long originId = id(request.parameter("originId"));
        Long destinationId = id(request.parameter("destinationId"));
        LocalDate date = date(request.parameter("date"));
        if (originId == null || destinationId == null || date == null) {
            return Backend.Reply.error(400, "originId, destinationId and date (yyyy-MM-dd) are required");
        }
        if (originId.equals(destinationId)) {
            return Backend.Reply.error(400, "Origin and destination must differ");
        }
        Station origin = station(originId);
        Station destination = station(destinationId);
        if (origin == null || destination == null) {
            return Backend.Reply.error(404, "Unknown station: " + (origin == null ? originId : destinationId));
        }
        List<Schedule> direct = between(originId, destinationId);
        List<Route> found = new ArrayList<>();
        if (direct.isEmpty()) {
            // Connections through a third station, both legs on the date.
            for (Station stop : stations) {
                for (Schedule first : between(originId, stop.id)) {
                    for (Schedule second : between(stop.id, destinationId)) {
                        LocalDateTime arrival = LocalDateTime.of(date, LocalTime.parse(first.departureHour))
                                .plusMinutes(first.durationMinutes);
                        if (runs(first, date) && runs(second, date) && arrival.toLocalDate().equals(date)
                                && !LocalDateTime.of(date, LocalTime.parse(second.departureHour))
                                        .isBefore(arrival.plusMinutes(CONNECTION_MINUTES))) {
                            found.add(connection(origin, destination, route(first, date, false),
                                    route(second, date, false)));
                        }
                    }
                }
            }
        } else {
            // The date's trips, else those of the next day they run on.
            for (int days = 0; days < 7 && found.isEmpty(); days++) {
                for (Schedule schedule : direct) {
                    if (runs(schedule, date.plusDays(days))) {
                        found.add(route(schedule, date.plusDays(days), days > 0));
                    }
                }
            }
        }
        found.sort(Comparator.comparing(route -> route.departureHour));
        return Backend.Reply.ok(found);
    }

    private Backend.Reply alternatives(Backend.Request request) {
        Long originId = id(request.parameter("originId"));
        Long destinationId = id(request.parameter("destinationId"));
        if (originId == null || destinationId == null) {
            return Backend.Reply.error(400, "originId and destinationId are required");
        }
        Station origin = station(originId);
        Station destination = station(destinationId);
        if (origin == null || destination == null) {
            return Backend.Reply.error(404, "Unknown station: " + (origin == null ? originId : destinationId));
        }
        List<Alternative> alternatives = new ArrayList<>();
        for (Station stop : stations) {
            if (stop != origin && stop != destination && !between(originId, stop.id).isEmpty()
                    && !between(stop.id, destinationId).isEmpty()) {
                alternatives.add(new Alternative(origin, stop));
                alternatives.add(new Alternative(stop, destination));
            }
        }
        return Backend.Reply.ok(alternatives);
    }

    /** The schedules from one station to another, whatever days they run. */
    private List<Schedule> between(long originId, long destinationId) {
        List<Schedule> between = new ArrayList<>();
        for (Schedule schedule : schedules) {
            if (schedule.originId == originId && schedule.destinationId == destinationId) {
                between.add(schedule);
            }
        }
        return between;
    }

    private static boolean runs(Schedule schedule, LocalDate date) {
        return schedule.weekdays.contains(date.getDayOfWeek().getValue());
    }

    /** The schedule's trip leaving on this date, the searched date or (otherDay) a later one. */
    private Route route(Schedule schedule, LocalDate date, boolean otherDay) {
        Company company = company(schedule.companyKey);
        SeatMap map = seatMap(schedule);
        LocalDateTime departure = LocalDateTime.of(date, LocalTime.parse(schedule.departureHour));
        LocalDateTime arrival = departure.plusMinutes(schedule.durationMinutes);
        String type = !schedule.partner ? "NOTPARTNER" : schedule.online ? "PARTNER_AVAILABLE" : "PARTNER_UNAVAILABLE";
        Route route = new Route();
        route.origin = station(schedule.originId);
        route.destination = station(schedule.destinationId);
        route.departureDate = date.toString();
        route.departureHour = schedule.departureHour;
        route.arrivalDate = arrival.toLocalDate().toString();
        route.arrivalHour = arrival.format(HOUR);
        route.group = schedule.group;
        route.service = schedule.service;
        route.companyKey = company.companyKey;
        route.companyName = company.companyName;
        route.companyNickname = company.companyNickname;
        route.image = company.image;
        route.currentVehicle = schedule.vehicle;
        route.routeType = schedule.group;
        route.travelClass = schedule.travelClass;
        route.noSeatNumberRequired = map == null;
        route.freeSeats = (map == null ? schedule.capacity : seatNumbers(map).size()) - held(schedule, date).size();
        route.price = schedule.price;
        route.stopover = !schedule.stopovers.isEmpty();
        route.numberOfStopovers = schedule.stopovers.size();
        if (route.stopover) {
            route.travels = legs(schedule, route, departure);
        }
        route.amenities = schedule.amenities;
        route.priceComposition = new Operations.PriceComposition(schedule.insurancePrice);
        route.travelResponseType = otherDay ? type + "_OTHERDAY" : type.equals("PARTNER_AVAILABLE") ? type + "_CURRENTDAY" : type;
        return route;
    }

    /** A stopover trip's legs, one per pair of stations it calls at in turn, the journey's time split evenly. */
    private List<Route> legs(Schedule schedule, Route trip, LocalDateTime departure) {
        List<Long> stops = new ArrayList<>(schedule.stopovers);
        stops.add(0, schedule.originId);
        stops.add(schedule.destinationId);
        List<Route> legs = new ArrayList<>();
        for (int i = 1; i < stops.size(); i++) {
            LocalDateTime from = departure.plusMinutes(schedule.durationMinutes * (i - 1) / (stops.size() - 1));
            LocalDateTime to = departure.plusMinutes(schedule.durationMinutes * i / (stops.size() - 1));
            Route leg = new Route();
            leg.origin = station(stops.get(i - 1));
            leg.destination = station(stops.get(i));
            leg.departureDate = from.toLocalDate().toString();
            leg.departureHour = from.format(HOUR);
            leg.arrivalDate = to.toLocalDate().toString();
            leg.arrivalHour = to.format(HOUR);
            leg.service = trip.service;
            leg.companyKey = trip.companyKey;
            leg.companyNickname = trip.companyNickname;
            leg.image = trip.image;
            legs.add(leg);
        }
        return legs;
    }

    /** A connection from origin to destination made of its two legs. */
    private static Route connection(Station origin, Station destination, Route first, Route second) {
        Route route = new Route();
        route.origin = origin;
        route.destination = destination;
        route.departureDate = first.departureDate;
        route.departureHour = first.departureHour;
        route.arrivalDate = second.arrivalDate;
        route.arrivalHour = second.arrivalHour;
        route.group = first.group;
        route.service = first.service;
        route.companyKey = first.companyKey;
        route.companyName = first.companyName;
        route.companyNickname = first.companyNickname;
        route.image = first.image;
        route.currentVehicle = first.currentVehicle;
        route.routeType = first.routeType;
        route.travelClass = first.travelClass;
        route.noSeatNumberRequired = first.noSeatNumberRequired || second.noSeatNumberRequired;
        route.freeSeats = Math.min(first.freeSeats, second.freeSeats);
        route.price = Operations.cents(first.price + second.price);
        route.connection = true;
        route.numberOfConnections = 1;
        route.amenities = first.amenities;
        route.priceComposition = first.priceComposition;
        route.travels = List.of(first, second);
        route.travelResponseType = first.travelResponseType;
        return route;
    }

    private Backend.Reply seats(Backend.Request request) {
        String service = request.parameter("service");
        LocalDate date = date(request.parameter("date"));
        Schedule schedule = trip(service, id(request.parameter("originId")), id(request.parameter("destinationId")),
                request.parameter("group"), request.parameter("companyKey"), date);
        if (schedule == null) {
            return Backend.Reply.error(404, "No trip " + service + " on " + request.parameter("date"));
        }
        SeatMap map = seatMap(schedule);
        if (map == null) {
            return Backend.Reply.error(404, "Trip " + service + " has no seat numbers");
        }
        Set<String> held = held(schedule, date);
        Bus bus = new Bus();
        for (SeatMap.Floor floor : map.floors) {
            Bus.Floor busFloor = new Bus.Floor();
            for (int x = 0; x < floor.rows.size(); x++) {
                String[] cells = floor.rows.get(x).trim().split("\\s+");
                for (int y = 0; y < cells.length; y++) {
                    if (!cells[y].equals(AISLE)) {
                        busFloor.seats.add(new Bus.Seat(cells[y], x, y, held.contains(cells[y])));
                    }
                }
            }
            bus.floors.add(busFloor);
        }
        return Backend.Reply.ok(bus);
    }

    /** The date in "yyyy-MM-dd", or null when missing or invalid. */
    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static Long id(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Station station(long id) {
        for (Station station : stations) {
            if (station.id == id) {
                return station;
            }
        }
        return null;
    }

    Company company(String key) {
        for (Company company : companies) {
            if (company.companyKey.equals(key)) {
                return company;
            }
        }
        return null;
    }

    Schedule schedule(String service) {
        for (Schedule schedule : schedules) {
            if (schedule.service.equals(service)) {
                return schedule;
            }
        }
        return null;
    }

    /**
     * The schedule of this service when it matches the other values and runs on this date, or null.
     */
    Schedule trip(String service, Long originId, Long destinationId, String group, String companyKey, LocalDate date) {
        Schedule schedule = schedule(service);
        return schedule != null && date != null && Objects.equals(schedule.originId, originId)
                && Objects.equals(schedule.destinationId, destinationId) && schedule.group.equals(group)
                && schedule.companyKey.equals(companyKey) && schedule.weekdays.contains(date.getDayOfWeek().getValue())
                ? schedule : null;
    }

    /** The schedule's seat map, or null when its trips have no seat numbers. */
    SeatMap seatMap(Schedule schedule) {
        for (SeatMap map : seatMaps) {
            if (map.id.equals(schedule.seatMap)) {
                return map;
            }
        }
        return null;
    }

    /** Every seat number of the map, floor after floor. */
    static List<String> seatNumbers(SeatMap map) {
        List<String> numbers = new ArrayList<>();
        for (SeatMap.Floor floor : map.floors) {
            for (String row : floor.rows) {
                for (String cell : row.trim().split("\\s+")) {
                    if (!cell.equals(AISLE)) {
                        numbers.add(cell);
                    }
                }
            }
        }
        return numbers;
    }

    /** The seat numbers the tickets of live operations hold on this schedule's trip on this date. */
    Set<String> held(Schedule schedule, LocalDate date) {
        Set<String> held = new HashSet<>();
        for (Operations.Operation operation : operations.live()) {
            List<Reservations.Ticket> tickets = new ArrayList<>(operation.reservedSeatsGo);
            tickets.addAll(operation.reservedSeatsBack);
            for (Reservations.Ticket ticket : tickets) {
                if (schedule.service.equals(ticket.service) && date.toString().equals(ticket.date) && !operation.cancelledTickets.contains(ticket.id)) {
                    held.add(ticket.seatNumber);
                }
            }
        }
        return held;
    }

    /** The departure of the schedule's trip on this date, as "yyyy-MM-dd HH:mm". */
    static String departure(Schedule schedule, LocalDate date) {
        return LocalDateTime.of(date, LocalTime.parse(schedule.departureHour)).format(DATE_TIME);
    }

    /** The arrival of the schedule's trip leaving on this date, as "yyyy-MM-dd HH:mm". */
    static String arrival(Schedule schedule, LocalDate date) {
        return LocalDateTime.of(date, LocalTime.parse(schedule.departureHour))
                .plusMinutes(schedule.durationMinutes).format(DATE_TIME);
    }

    /** A station in the seed data, sent as the app's Station. */
    static class Station {
        long id;
        String name;
        String label;
        String stateCode;
        double latitude;
        double longitude;
        boolean enabled;
        String nickname;
        String url;
    }

    /** A bus company in the seed data. */
    static class Company {
        String companyKey;
        String companyName;
        String companyNickname;
        String image;
        /** The bank branch and account transfers to this company go to. */
        String beneficiaryBranch;
        String beneficiaryAccount;
    }

    /** A bus layout: per floor, rows of seat numbers separated by spaces, "_" for the aisle. */
    static class SeatMap {
        String id;
        List<Floor> floors = new ArrayList<>();

        static class Floor {
            List<String> rows = new ArrayList<>();
        }
    }

    /** A weekly trip in the seed data. */
    static class Schedule {
        String service;
        String group;
        String companyKey;
        Long originId;
        Long destinationId;
        /** ISO days of the week it runs, 1 for Monday to 7 for Sunday. */
        List<Integer> weekdays = new ArrayList<>();
        /** "HH:mm". */
        String departureHour;
        int durationMinutes;
        double price;
        /** Price of the travel insurance of one ticket, or null when the trip offers none. */
        Double insurancePrice;
        /** The seat map's id, or null when its trips have no seat numbers. */
        String seatMap;
        /** Seats on the bus; what counts when there is no seat map. */
        int capacity;
        String vehicle;
        String travelClass;
        List<String> amenities = new ArrayList<>();
        /** True when the seed leaves it out. */
        boolean partner = true;
        boolean online;
        /** The stations it calls at between origin and destination, in order. */
        List<Long> stopovers = new ArrayList<>();
    }

    /** The app's bus seat map: per floor, its seats with their row (x) and column (y). */
    private static class Bus {
        final List<Floor> floors = new ArrayList<>();

        private static class Floor {
            final List<Seat> seats = new ArrayList<>();
        }

        private static class Seat {
            final String number;
            final String type = "SEAT";
            final int x;
            final int y;
            final boolean occupied;

            Seat(String number, int x, int y, boolean occupied) {
                this.number = number;
                this.x = x;
                this.y = y;
                this.occupied = occupied;
            }
        }
    }

    /** The app's Route: a trip found for a search; a connection or stopover trip has its legs in travels. */
    private static class Route {
        Station origin;
        Station destination;
        /** "yyyy-MM-dd" and "HH:mm". */
        String departureDate;
        String departureHour;
        String arrivalDate;
        String arrivalHour;
        String group;
        String service;
        String companyKey;
        String companyName;
        String companyNickname;
        String image;
        String currentVehicle;
        String routeType;
        String travelClass;
        boolean noSeatNumberRequired;
        int freeSeats;
        double price;
        boolean connection;
        boolean stopover;
        int numberOfStopovers;
        int numberOfConnections;
        List<String> amenities;
        Operations.PriceComposition priceComposition;
        List<Route> travels;
        String travelResponseType;
        final boolean validVehicle = true;
    }

    /** The app's AlternativeRoute: a pair of stations to search instead. */
    private static class Alternative {
        final Station origin;
        final Station destination;

        Alternative(Station origin, Station destination) {
            this.origin = origin;
            this.destination = destination;
        }
    }
}
