/*
 * Part of the ticketing API stand-in (see Backend): the signed-in user's saved one-click cards,
 * listed, added after validation, deleted and looked up by payments. Full card numbers and security
 * codes are never kept.
 */
package com.fenrelix.backend;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OneClicks {

    private static final Set<String> BRANDS = Set.of("VISA", "MASTERCARD", "AMEX", "ELO", "HIPERCARD", "DINERS");
    private static final Pattern EXPIRATION = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");

    private final Users users;
    /** Cards by account email; the server handles one request at a time. */
    private final Map<String, List<OneClick>> cards = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong();

    OneClicks(Users users) {
        this.users = users;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/one-click", request -> {
            Users.Account account = users.authenticated(request);
            return account == null ? Backend.Reply.error(401, "Invalid token") : Backend.Reply.ok(cardsOf(account));
        });
        backend.route("POST", "/api/one-click", this::add);
        backend.route("DELETE", "/api/one-click/(\\d+)", this::delete);
    }

    private List<OneClick> cardsOf(Users.Account account) {
        return cards.computeIfAbsent(account.email, email -> new ArrayList<>());
    }

    /** The account's saved card with this id, or null (also for no account or no id). */
    OneClick find(Users.Account account, Long id) {
        if (account == null || id == null) {
            return null;
        }
        for (OneClick card : cardsOf(account)) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    private Backend.Reply add(Backend.Request request) {
        Users.Account account = users.authenticated(request);
        if (account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        OneClick card = request.body(OneClick.class);
        String problem = card == null ? "Card is required" : problem(card);
        if (problem != null) {
            return Backend.Reply.error(422, problem);
        }
        OneClick stored = new OneClick();
        stored.id = lastId.incrementAndGet();
        stored.address = card.address;
        stored.buyerInfo = card.buyerInfo;
        stored.brand = card.brand;
        String number = card.number.replace(" ", "");
        stored.lastDigits = number.substring(number.length() - 4);
        stored.expirationDate = card.expirationDate;
        // The card is only checked locally, by its digits, brand and expiry month, and kept in
        // this in-memory map; no card network is asked to verify or store it.
        cardsOf(account).add(stored);
        return Backend.Reply.ok(stored);
    }

    /** Why the card cannot be saved, or null when it can. */
    private static String problem(OneClick card) {
        String number = card.number == null ? "" : card.number.replace(" ", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            return "Invalid card number";
        }
        if (card.brand == null || !BRANDS.contains(card.brand)) {
            return "Unknown card brand: " + card.brand;
        }
        YearMonth expiration = expiration(card.expirationDate);
        if (expiration == null) {
            return "Expiration date must be MM/yy";
        }
        if (expiration.isBefore(YearMonth.now())) {
            return "Card expired";
        }
        return null;
    }

    /** The month of an "MM/yy" expiration date, or null when it is not one. */
    static YearMonth expiration(String text) {
        Matcher matcher = EXPIRATION.matcher(String.valueOf(text));
        return matcher.matches()
                ? YearMonth.of(2000 + Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(1))) : null;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private Backend.Reply delete(Backend.Request request) {
        Users.Account account = users.authenticated(request);
        if (account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        long id = Long.parseLong(request.group(1));
        if (cardsOf(account).removeIf(card -> card.id == id)) {
            return new Backend.Reply(204, null);
        }
        return Backend.Reply.error(404, "No such card: " + id);
    }

    /** The app's OneClick; number and securityCode are only read from requests. */
    static class OneClick {
        long id;
        Address address;
        BuyerInfo buyerInfo;
        String brand;
        String number;
        String lastDigits;
        String securityCode;
        String expirationDate;
    }

    static class Address {
        String zipCode;
        String street;
        String number;
        String district;
        String city;
        String state;
    }

    static class BuyerInfo {
        String email;
        String name;
        String document;
        Date birthDate;
        String phoneNumber;
        String paymentType;
    }
}
