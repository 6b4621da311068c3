/*
 * Part of the ticketing API stand-in (see Backend): payment of operations by card, one-click card,
 * digital wallet, bank transfer or PIX, with purchase authentication above a value, the travel
 * insurance chosen before paying, the payment status and the signed-in user's last purchase.
 */
package com.fenrelix.backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

class Payments {

    private static final List<String> TYPES = List.of("CREDIT", "TRANSFER", "PIX", "DIGITAL_WALLET");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Time an approved payment stays PENDING before it is PAID. */
    private static final long SETTLE_MILLIS = 2000;
    /** Card payments of operations above this total need purchase authentication. */
    private static final double AUTHENTICATION_ABOVE = 1000.00;
    private static final int TRANSFER_LIMIT_HOURS = 24;
    /** Who gets transfers for operations without tickets, and PIX payments. */
    private static final String MERCHANT = "FenreLix Pagamentos";
    private static final String MERCHANT_BRANCH = "0001";
    private static final String MERCHANT_ACCOUNT = "100200-3";
    private static final String PIX_KEY = "pagamentos@fenrelix.example";
    private static final String PIX_CITY = "SAO PAULO";

    private final Users users;
    private final OneClicks oneClicks;
    private final Trips trips;
    private final Operations operations;
    private final AtomicLong lastId = new AtomicLong();

    Payments(Users users, OneClicks oneClicks, Trips trips, Operations operations) {
        this.users = users;
        this.oneClicks = oneClicks;
        this.trips = trips;
        this.operations = operations;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/payment-methods", this::paymentMethods);
        backend.route("POST", "/api/reserve-operations/payment", this::pay);
        backend.route("GET", "/api/reserve-operations/(\\d+)", this::status);
        backend.route("DELETE", "/api/reserve-operations/(\\d+)", this::cancelAll);
        backend.route("PUT", "/api/reserve-operations/(\\d+)/reserves/cancel", this::cancelSome);
        backend.route("GET", "/authentication/(\\d+)", this::authenticate);
        backend.route("GET", "/api/users/me/last-purchase", this::lastPurchase);
    }

    private static Long id(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Backend.Reply paymentMethods(Backend.Request request) {
        Operations.Operation operation = operations.find(id(request.parameter("operationId")), request.parameter("email"));
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        String insured = request.parameter("withGuicheInsurance");
        if (insured != null) {
            operation.insured.clear();
            for (String text : insured.split(",")) {
                for (Reservations.Ticket ticket : operation.tickets()) {
                    if (ticket.guicheInsurancePrice != null && String.valueOf(ticket.id).equals(text.trim())) {
                        operation.insured.add(ticket.id);
                    }
                }
            }
        }
        return Backend.Reply.ok(operation.paymentMethods());
    }

    private Backend.Reply pay(Backend.Request request) {
        // Guests pay too; a token, when sent, must be valid.
        Users.Account account = users.authenticated(request);
        if (request.header("Authorization") != null && account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        Sent sent = request.body(Sent.class);
        Operations.Operation operation = sent == null || sent.operation == null ? null
                : operations.find(sent.operation.operationId, sent.operation.email);
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        if (operation.payment != null && operation.payment.settlesAt != 0) {
            return Backend.Reply.error(404, "Operation " + operation.id + " is already paid or being paid");
        }
        Payment payment = sent.payment;
        List<FieldError> errors = errors(payment, operation);
        if (!errors.isEmpty()) {
            return new Backend.Reply(422, errors);
        }
        Attempt attempt = new Attempt(payment, account);
        long now = System.currentTimeMillis();
        boolean authenticate = false;
        switch (payment.type) {
            case "CREDIT":
                OneClicks.OneClick oneClick = payment.card == null ? oneClicks.find(account, payment.oneClickId) : null;
                // Approval rests only on the digit count, the Luhn check and the expiry month, or
                // on a saved card not having expired; no card network or acquirer is contacted and
                // no money moves.
                boolean approved = payment.card != null ? approved(payment.card)
                        : oneClick != null && !expired(oneClick.expirationDate);
                if (oneClick != null) {
                    attempt.address = oneClick.address;
                    attempt.buyerInfo = payment.buyerInfo != null ? payment.buyerInfo : oneClick.buyerInfo;
                }
                authenticate = approved && operation.totalValue() > AUTHENTICATION_ABOVE;
                attempt.status = approved ? "PENDING" : "PAYMENT_REJECTED";
                attempt.settlesAt = approved && !authenticate ? now + SETTLE_MILLIS : 0;
                break;
            case "DIGITAL_WALLET":
                // The wallet data is only required to be present; it is never checked, and the
                // payment settles after SETTLE_MILLIS as an approved card would.
                attempt.settlesAt = now + SETTLE_MILLIS;
                break;
            case "TRANSFER":
                Trips.Company company = operation.reservedSeatsGo.isEmpty() ? null
                        : trips.company(operation.reservedSeatsGo.get(0).companyKey);
                payment.beneficiaryName = company == null ? MERCHANT : company.companyName;
                payment.beneficiaryBranch = company == null ? MERCHANT_BRANCH : company.beneficiaryBranch;
                payment.beneficiaryAccount = company == null ? MERCHANT_ACCOUNT : company.beneficiaryAccount;
                payment.transferLimitHours = TRANSFER_LIMIT_HOURS;
                payment.transferChosenMethod = payment.transfer.chosenMethod;
                break;
            default:
                payment.pixQrCodePlain = pix(operation);
                payment.pixQrCodeBase64 = null;
        }
        payment.id = lastId.incrementAndGet();
        payment.installmentsAmount = payment.installmentsAmount == null ? 1 : payment.installmentsAmount;
        payment.transactionValue = operation.totalValue();
        payment.installmentValue = Operations.cents(payment.transactionValue / payment.installmentsAmount);
        if (payment.card != null) {
            payment.card.number = null;
            payment.card.securityCode = null;
        }
        operation.payment = attempt;
        for (List<Passenger> passengers : Arrays.asList(sent.operation.reservedSeatsGo, sent.operation.reservedSeatsBack)) {
            for (Passenger passenger : passengers == null ? new ArrayList<Passenger>() : passengers) {
                operation.passengers.put(passenger.id, passenger);
            }
        }
        if (authenticate) {
            JsonObject redirect = new JsonObject();
            redirect.addProperty("redirectUrl", "http://" + request.header("Host") + "/authentication/" + operation.id);
            return new Backend.Reply(402, redirect);
        }
        return Backend.Reply.ok(new PaymentRequest(payment, operation, trips));
    }

    /** What is missing or wrong in the payment, field by field. */
    private static List<FieldError> errors(Payment payment, Operations.Operation operation) {
        List<FieldError> errors = new ArrayList<>();
        if (payment == null) {
            errors.add(new FieldError("payment", "Payment is required", null));
            return errors;
        }
        if (payment.type == null || !TYPES.contains(payment.type)) {
            errors.add(new FieldError("payment.type", "Type must be one of " + TYPES, payment.type));
        } else if (payment.type.equals("CREDIT") && payment.card == null && payment.oneClickId == null) {
            errors.add(new FieldError("payment.card", "A card or a one-click card is required", null));
        } else if (payment.type.equals("TRANSFER") && payment.transfer == null) {
            errors.add(new FieldError("payment.transfer", "Transfer details are required", null));
        } else if (payment.type.equals("DIGITAL_WALLET") && payment.digitalWallet == null) {
            errors.add(new FieldError("payment.digitalWallet", "Wallet data is required", null));
        }
        int most = "CREDIT".equals(payment.type) ? operation.cardInstallments() : 1;
        if (payment.installmentsAmount != null && (payment.installmentsAmount < 1 || payment.installmentsAmount > most)) {
            errors.add(new FieldError("payment.installmentsAmount", "Installments must be from 1 to " + most,
                    payment.installmentsAmount));
        }
        return errors;
    }

    /** True when the card number passes the Luhn check and the card has not expired. */
    private static boolean approved(Card card) {
        String number = String.valueOf(card.number).replaceAll("\\D", "");
        return number.matches("\\d{12,19}") && OneClicks.luhn(number) && !expired(card.expirationDate);
    }

    /** True when the "MM/yy" month has passed or the text is no such date. */
    private static boolean expired(String expirationDate) {
        YearMonth expiration = OneClicks.expiration(expirationDate);
        return expiration == null || expiration.isBefore(YearMonth.now());
    }

    /** The PIX "copia e cola" payload (EMV BR Code) of the operation's total. */
    static String pix(Operations.Operation operation) {
        String payload = emv("00", "01")
                + emv("26", emv("00", "br.gov.bcb.pix") + emv("01", PIX_KEY))
                + emv("52", "0000")
                + emv("53", "986")
                + emv("54", String.format(Locale.ROOT, "%.2f", operation.totalValue()))
                + emv("58", "BR")
                + emv("59", MERCHANT.toUpperCase(Locale.ROOT))
                + emv("60", PIX_CITY)
                + emv("62", emv("05", "OP" + operation.id))
                + "6304";
        return payload + String.format(Locale.ROOT, "%04X", crc16(payload));
    }

    private static String emv(String id, String value) {
        return id + String.format(Locale.ROOT, "%02d", value.length()) + value;
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF. */
    private static int crc16(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private Backend.Reply status(Backend.Request request) {
        Operations.Operation operation = operations.find(id(request.group(1)), request.parameter("email"));
        if (operation == null || operation.payment == null) {
            return Backend.Reply.error(404, "No payment of such an operation for this email");
        }
        return Backend.Reply.ok(new PaymentRequest(operation.payment.payment, operation, trips));
    }

    private Backend.Reply cancelAll(Backend.Request request) {
        Operations.Operation operation = operations.find(id(request.group(1)), request.parameter("email"));
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        List<Long> all = new ArrayList<>();
        for (Reservations.Ticket ticket : operation.tickets()) {
            all.add(ticket.id);
        }
        return cancel(operation, all);
    }

    private Backend.Reply cancelSome(Backend.Request request) {
        Cancellation cancellation = request.body(Cancellation.class);
        Operations.Operation operation = cancellation == null ? null : operations.find(id(request.group(1)), cancellation.email);
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        if (cancellation.reserveIds == null || cancellation.reserveIds.isEmpty()) {
            return Backend.Reply.error(400, "reserveIds are required");
        }
        return cancel(operation, cancellation.reserveIds);
    }

    /**
     * Cancels the paid operation's tickets that are not cancelled yet, while their trips have not
     * left; their seats are free again.
     */
    private Backend.Reply cancel(Operations.Operation operation, List<Long> ticketIds) {
        if (!operation.status().equals("PAID") && !operation.status().equals("PARTIAL_CANCEL")) {
            return Backend.Reply.error(422, "Only paid vouchers can be cancelled");
        }
        for (Long ticketId : ticketIds) {
            Reservations.Ticket ticket = null;
            for (Reservations.Ticket candidate : operation.tickets()) {
                if (ticketId != null && candidate.id == ticketId && !operation.cancelledTickets.contains(candidate.id)) {
                    ticket = candidate;
                }
            }
            if (ticket == null) {
                return Backend.Reply.error(422, "Ticket " + ticketId + " cannot be cancelled");
            }
            if (!LocalDateTime.parse(ticket.departureDate, DATE_TIME).isAfter(LocalDateTime.now())) {
                return Backend.Reply.error(422, "Ticket " + ticketId + " has already left");
            }
        }
        operation.cancelledTickets.addAll(ticketIds);
        return Backend.Reply.ok(new PaymentRequest(operation.payment.payment, operation, trips));
    }

    /** The app's CancelPartialRequest. */
    private static class Cancellation {
        String email;
        List<Long> reserveIds;
    }

    private Backend.Reply authenticate(Backend.Request request) {
        Long id = id(request.group(1));
        Operations.Operation operation = null;
        for (Operations.Operation live : operations.live()) {
            if (id != null && live.id == id) {
                operation = live;
            }
        }
        if (operation == null || operation.payment == null || !operation.payment.status().equals("PENDING")
                || !"CREDIT".equals(operation.payment.payment.type)) {
            return Backend.Reply.html(404, "<html><body><h1>No purchase to authenticate</h1></body></html>");
        }
        if (operation.payment.settlesAt == 0) {
            // Opening this page is all the purchase authentication there is: it asks nothing of
            // the buyer before the payment is set to settle.
            operation.payment.settlesAt = System.currentTimeMillis() + SETTLE_MILLIS;
        }
        return Backend.Reply.html(200, "<html><body><h1>Purchase authenticated</h1><p>Operation " + operation.id
                + String.format(Locale.ROOT, ", %.2f", operation.totalValue()) + "</p></body></html>");
    }

    private Backend.Reply lastPurchase(Backend.Request request) {
        Users.Account account = users.authenticated(request);
        if (account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        Attempt last = null;
        for (Operations.Operation operation : operations.live()) {
            Attempt attempt = operation.payment;
            if (attempt != null && operation.status().equals("PAID")
                    && (account.email.equals(attempt.accountEmail) || account.email.equalsIgnoreCase(operation.email))
                    && (last == null || attempt.payment.id > last.payment.id)) {
                last = attempt;
            }
        }
        return last == null ? new Backend.Reply(204, null) : Backend.Reply.ok(new ReservationBuyer(last));
    }

    /** A payment made on an operation, kept on it: what it echoed and what it leads to. */
    static class Attempt {
        final Payment payment;
        final LocalDateTime date = LocalDateTime.now();
        /** The account whose token came with the payment; null for guests. */
        final String accountEmail;
        OneClicks.BuyerInfo buyerInfo;
        OneClicks.Address address;
        /** "PENDING" or "PAYMENT_REJECTED"; "PAID" once settled. */
        String status = "PENDING";
        /** When a PENDING payment becomes PAID (epoch millis); 0 while it waits for the buyer. */
        long settlesAt;

        Attempt(Payment payment, Users.Account account) {
            this.payment = payment;
            accountEmail = account == null ? null : account.email;
            buyerInfo = payment.buyerInfo != null ? payment.buyerInfo
                    : payment.transfer != null ? payment.transfer.buyerInfo : null;
            address = payment.card == null ? null : payment.card.address;
        }

        String status() {
            if (status.equals("PENDING") && settlesAt != 0 && System.currentTimeMillis() >= settlesAt) {
                // PENDING turns into PAID by elapsed time alone, checked lazily on each status()
                // call; no bank, card or PIX confirmation is awaited.
                status = "PAID";
            }
            return status;
        }
    }

    /** The app's PaymentRequest as sent: the payment and which operation it pays. */
    private static class Sent {
        Payment payment;
        Reference operation;
    }

    private static class Reference {
        Long operationId;
        String email;
        List<Passenger> reservedSeatsGo;
        List<Passenger> reservedSeatsBack;
    }

    /** Who travels on a reserved ticket, as the payment names them. */
    static class Passenger {
        Long id;
        String passengerName;
        String document;
        String cpf;
        String birthdate;
    }

    /** The app's Payment. */
    static class Payment {
        Long id;
        Integer installmentsAmount;
        String brand;
        String type;
        Transfer transfer;
        OneClicks.BuyerInfo buyerInfo;
        Card card;
        double installmentValue;
        double transactionValue;
        Long oneClickId;
        String transferChosenMethod;
        String beneficiaryBranch;
        String beneficiaryAccount;
        String beneficiaryName;
        Integer transferLimitHours;
        JsonObject digitalWallet;
        String pixQrCodeBase64;
        String pixQrCodePlain;
    }

    private static class Transfer {
        String id;
        String chosenMethod;
        String buyerBranch;
        String buyerAccount;
        OneClicks.BuyerInfo buyerInfo;
    }

    /** The app's Card; number and securityCode are only read from requests. */
    private static class Card {
        String number;
        String brand;
        String expirationDate;
        String securityCode;
        OneClicks.Address address;
    }

    private static class FieldError {
        final String field;
        final String message;
        final Object rejectedValue;

        FieldError(String field, String message, Object rejectedValue) {
            this.field = field;
            this.message = message;
            this.rejectedValue = rejectedValue;
        }
    }

    /** The app's PaymentRequest as answered: the payment and the operation as it stands now. */
    static class PaymentRequest {
        final Payment payment;
        final Operation operation;

        PaymentRequest(Payment payment, Operations.Operation operation, Trips trips) {
            this.payment = payment;
            this.operation = new Operation(operation, trips);
        }
    }

    /** The app's Operation (payment/main/dto). */
    private static class Operation {
        final long operationId;
        final String email;
        final Long origin;
        final Long finalDestination;
        final List<Reserved> reservedSeatsGo = new ArrayList<>();
        final List<Reserved> reservedSeatsBack = new ArrayList<>();
        final String status;
        final double totalValue;
        final double ticketValue;
        final double rateValue;
        final double confirmedValue;
        final double interestValue = 0;
        final double interestPercentage = 0;
        final double insurance;
        final String purchaseDate;
        final String easyBoardLink = null;

        Operation(Operations.Operation operation, Trips trips) {
            List<Reservations.Ticket> go = operation.reservedSeatsGo;
            operationId = operation.id;
            email = operation.email;
            origin = go.isEmpty() ? null : go.get(0).origin;
            finalDestination = go.isEmpty() ? null : go.get(go.size() - 1).destination;
            status = operation.status();
            for (Reservations.Ticket ticket : go) {
                reservedSeatsGo.add(new Reserved(ticket, operation, trips));
            }
            for (Reservations.Ticket ticket : operation.reservedSeatsBack) {
                reservedSeatsBack.add(new Reserved(ticket, operation, trips));
            }
            totalValue = operation.totalValue();
            ticketValue = operation.ticketValue;
            rateValue = operation.rateValue();
            confirmedValue = status.equals("PAID") || status.contains("CANCEL") ? Operations.cents(totalValue - operation.refunded(trips)) : 0;
            insurance = operation.insurance();
            purchaseDate = operation.payment == null ? null : operation.payment.date.format(DATE_TIME);
        }
    }

    /** The app's Reserved: one ticket of a paid operation. */
    private static class Reserved {
        final long id;
        final String passengerName;
        final String document;
        final String departureDate;
        final String arrivalDate;
        final String date;
        final String seatNumber;
        final long origin;
        final long destination;
        final String companyKey;
        final String group;
        final String service;
        final String ticketNumber;
        final String locator;
        final double commission = 0.0;
        final Double price;
        final String seatTravelType;
        final String bpeLink = null;
        final boolean easyBoarding = false;
        final List<BarCode> barCodes = new ArrayList<>();
        final List<Object> disclaimers = new ArrayList<>();
        final boolean purchaseInsurance;
        final String cpf;
        final String birthdate;
        final String status;
        final String line;
        final String companyName;
        final String platform = null;
        final String seatType = "SEAT";
        final String bpeNumber = null;

        Reserved(Reservations.Ticket ticket, Operations.Operation operation, Trips trips) {
            Trips.Schedule schedule = trips.schedule(ticket.service);
            Trips.Station from = trips.station(ticket.origin);
            Trips.Station to = trips.station(ticket.destination);
            Trips.Company company = trips.company(ticket.companyKey);
            id = ticket.id;
            Passenger passenger = operation.passengers.get(ticket.id);
            passengerName = passenger == null ? null : passenger.passengerName;
            document = passenger == null ? null : passenger.document;
            cpf = passenger == null ? null : passenger.cpf;
            birthdate = passenger == null ? null : passenger.birthdate;
            departureDate = ticket.departureDate;
            arrivalDate = ticket.arrivalDate;
            date = ticket.date;
            seatNumber = ticket.seatNumber;
            origin = ticket.origin;
            destination = ticket.destination;
            companyKey = ticket.companyKey;
            group = ticket.group;
            service = ticket.service;
            ticketNumber = String.valueOf(ticket.id);
            locator = "L" + ticket.id;
            price = schedule == null ? null : schedule.price;
            seatTravelType = ticket.seatTravelType;
            purchaseInsurance = operation.insured.contains(ticket.id);
            status = operation.cancelledTickets.contains(ticket.id) ? "CANCELLED"
                    : operation.status().equals("PAID") || operation.status().equals("PARTIAL_CANCEL") ? "CONFIRMED" : operation.status();
            line = (from == null ? null : from.label) + " - " + (to == null ? null : to.label);
            companyName = company == null ? null : company.companyName;
            // A paid ticket boards with a bar code of its locator.
            if (status.equals("CONFIRMED")) {
                barCodes.add(new BarCode("BC" + ticket.id, locator));
            }
        }
    }

    /** The app's BarCode: a QR code of the message, its picture a PNG in Base64. */
    private static class BarCode {
        final String id;
        final String format = "QR_CODE";
        final String message;
        final String encoding = "UTF-8";
        final String type = "BOARDING";
        final String image;

        BarCode(String id, String message) {
            this.id = id;
            this.message = message;
            try {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(message, BarcodeFormat.QR_CODE, 240, 240), "PNG", png);
                image = Base64.getEncoder().encodeToString(png.toByteArray());
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's ReservationBuyer: who bought last and the card's billing address. */
    private static class ReservationBuyer {
        final OneClicks.BuyerInfo buyerInfo;
        final OneClicks.Address address;

        ReservationBuyer(Attempt attempt) {
            buyerInfo = attempt.buyerInfo;
            address = attempt.address;
        }
    }
}
