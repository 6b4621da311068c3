/*
 * Part of the ticketing API stand-in (see Backend): stations, bus companies, seat maps and weekly
 * schedules from the seed data, and the seat map of one trip on one date with the seats live
 * reservations hold.
 */
package com.fenrelix.backend;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

class Trips {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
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
            Bus.Floor seats = new Bus.Floor();
            for (int x = 0; x < floor.rows.size(); x++) {
                String[] cells = floor.rows.get(x).trim().split("\\s+");
                for (int y = 0; y < cells.length; y++) {
                    if (!cells[y].equals(AISLE)) {
                        seats.seats.add(new Bus.Seat(cells[y], x, y, held.contains(cells[y])));
                    }
                }
            }
            bus.floors.add(seats);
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
                if (schedule.service.equals(ticket.service) && date.toString().equals(ticket.date)) {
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
        boolean partner;
        boolean online;
        int stopovers;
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
}
