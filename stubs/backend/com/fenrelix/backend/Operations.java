/*
 * Part of the ticketing API stand-in (see Backend): operations (reservations being paid), created
 * through Backend.createOperation or by a reservation, with their tickets, the travel insurance chosen
 * for them, their totals, the payment methods they accept and their last payment.
 */
package com.fenrelix.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class Operations {

    private static final List<String> CARD_BRANDS = List.of("VISA", "MASTERCARD", "AMEX", "ELO", "HIPERCARD", "DINERS");
    /** Operation fee, as a share of the ticket value. */
    private static final double RATE = 0.10;
    private static final int MAX_INSTALLMENTS = 10;
    private static final double MIN_INSTALLMENT = 20.00;
    private static final int FREE_INSTALLMENTS = 3;
    /** Monthly compound interest from the first installment count that is not free. */
    private static final double INTEREST_PERCENTAGE = 2.99;
    private static final String INSURANCE_TITLE = "Travel insurance";
    private static final String INSURANCE_DESCRIPTION = "Covers medical and dental expenses, accidental death or"
            + " disability and lost luggage of the insured passenger from boarding to arrival at the destination.";

    private final Map<Long, Operation> operations = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(999);

    long create(String email, double ticketValue, int seats) {
        Operation operation = new Operation(lastId.incrementAndGet(), email, ticketValue, seats);
        operations.put(operation.id, operation);
        return operation.id;
    }

    /** The operation with this id made under this email and not cancelled, or null. */
    Operation find(Long id, String email) {
        Operation operation = id == null ? null : operations.get(id);
        return operation == null || operation.cancelled || email == null
                || !operation.email.equalsIgnoreCase(email.trim()) ? null : operation;
    }

    /** The operations not cancelled. */
    Collection<Operation> live() {
        List<Operation> live = new ArrayList<>();
        for (Operation operation : operations.values()) {
            if (!operation.cancelled) {
                live.add(operation);
            }
        }
        return live;
    }

    static double cents(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static class Operation {
        final long id;
        final String email;
        final double ticketValue;
        final int seats;
        /** The tickets reserved on the way there and back; none for operations made by createOperation. */
        final List<Reservations.Ticket> reservedSeatsGo = new ArrayList<>();
        final List<Reservations.Ticket> reservedSeatsBack = new ArrayList<>();
        /** The applied coupon's code and discount; null and 0 without one. */
        String couponCode;
        double discountValue;
        /** Set when the reservation is cancelled: its seats are free again and it can no longer change. */
        boolean cancelled;
        /** Ids of the tickets whose travel insurance is bought with the operation. */
        final Set<Long> insured = new HashSet<>();
        /** The last payment made, or null before the first. */
        Payments.Attempt payment;
        /** Who travels on each ticket, by ticket id, as the last payment named them. */
        final Map<Long, Payments.Passenger> passengers = new HashMap<>();
        /** Ids of the paid tickets cancelled since: their seats are free again. */
        final Set<Long> cancelledTickets = new HashSet<>();

        Operation(long id, String email, double ticketValue, int seats) {
            this.id = id;
            this.email = email;
            this.ticketValue = ticketValue;
            this.seats = seats;
        }

        double rateValue() {
            return cents(ticketValue * RATE);
        }

        /** Sum of the insured tickets' insurance prices. */
        double insurance() {
            double insurance = 0;
            for (Reservations.Ticket ticket : tickets()) {
                if (ticket.guicheInsurancePrice != null && insured.contains(ticket.id)) {
                    insurance += ticket.guicheInsurancePrice;
                }
            }
            return cents(insurance);
        }

        double totalValue() {
            return Math.max(0, cents(ticketValue + rateValue() - discountValue + insurance()));
        }

        List<Reservations.Ticket> tickets() {
            List<Reservations.Ticket> tickets = new ArrayList<>(reservedSeatsGo);
            tickets.addAll(reservedSeatsBack);
            return tickets;
        }

        /** The insurance price of one ticket, or null when none of the tickets can be insured. */
        Double insurancePrice() {
            for (Reservations.Ticket ticket : tickets()) {
                if (ticket.guicheInsurancePrice != null) {
                    return ticket.guicheInsurancePrice;
                }
            }
            return null;
        }

        /**
         * "RESERVED" before any payment, else the last payment's status as it stands now; a paid
         * operation with cancelled tickets is "PARTIAL_CANCEL", or "CANCEL" once all are.
         */
        String status() {
            String status = payment == null ? "RESERVED" : payment.status();
            if (!status.equals("PAID") || cancelledTickets.isEmpty()) {
                return status;
            }
            return cancelledTickets.size() == tickets().size() ? "CANCEL" : "PARTIAL_CANCEL";
        }

        /** What the cancelled tickets gave back: their price and insurance; the fee stays. */
        double refunded(Trips trips) {
            double refunded = 0;
            for (Reservations.Ticket ticket : tickets()) {
                if (cancelledTickets.contains(ticket.id)) {
                    refunded += trips.schedule(ticket.service).price + (ticket.guicheInsurancePrice != null && insured.contains(ticket.id) ? ticket.guicheInsurancePrice : 0);
                }
            }
            return cents(refunded);
        }

        /** The most installments a card payment may be split in. */
        int cardInstallments() {
            return Math.min(MAX_INSTALLMENTS, Math.max(1, (int) Math.floor(totalValue() / MIN_INSTALLMENT)));
        }

        /** The app's PaymentMethodResponse for this operation as it stands. */
        PaymentMethods paymentMethods() {
            PaymentMethods response = new PaymentMethods();
            response.operation = promise();
            for (String brand : CARD_BRANDS) {
                response.paymentMethods.add(new PaymentMethod("CREDIT", brand, installments(cardInstallments())));
            }
            response.paymentMethods.add(new PaymentMethod("DIGITAL_WALLET", "GOOGLE_PAY", installments(1)));
            response.paymentMethods.add(new PaymentMethod("TRANSFER", null, installments(1)));
            response.paymentMethods.add(new PaymentMethod("PIX", null, installments(1)));
            if (couponCode != null) {
                response.usedCoupons.add(new UsedCoupon(couponCode, discountValue));
            }
            return response;
        }

        /** The app's ReservationPromise for this operation as it stands. */
        Promise promise() {
            return new Promise(this);
        }

        private List<Installment> installments(int count) {
            List<Installment> installments = new ArrayList<>();
            for (int amount = 1; amount <= count; amount++) {
                Installment installment = new Installment();
                installment.amount = amount;
                installment.ticketValue = ticketValue;
                installment.rateValue = rateValue();
                installment.guicheInsurancePrice = insurance();
                installment.freeOfInterests = amount <= FREE_INSTALLMENTS;
                installment.interestPercentage = installment.freeOfInterests ? 0 : INTEREST_PERCENTAGE;
                installment.totalValue = installment.freeOfInterests ? totalValue()
                        : cents(totalValue() * Math.pow(1 + INTEREST_PERCENTAGE / 100, amount));
                installment.installmentValue = cents(installment.totalValue / amount);
                installments.add(installment);
            }
            return installments;
        }
    }

    private static class PaymentMethods {
        Promise operation;
        final List<PaymentMethod> paymentMethods = new ArrayList<>();
        final List<UsedCoupon> usedCoupons = new ArrayList<>();
    }

    /** The app's ReservationPromise: the operation's totals and reserved tickets. */
    static class Promise {
        final long operationId;
        final String email;
        final double totalValue;
        final double discountValue;
        final List<Reservations.Ticket> reservedSeatsGo;
        final List<Reservations.Ticket> reservedSeatsBack;
        final boolean hasGuicheInsurance;
        final Insurance insuranceDescription;
        final PriceComposition priceComposition;
        final double discountFromFreeTax = 0.0;

        Promise(Operation operation) {
            operationId = operation.id;
            email = operation.email;
            totalValue = operation.totalValue();
            discountValue = operation.discountValue;
            reservedSeatsGo = new ArrayList<>(operation.reservedSeatsGo);
            reservedSeatsBack = new ArrayList<>(operation.reservedSeatsBack);
            hasGuicheInsurance = operation.insurancePrice() != null;
            insuranceDescription = hasGuicheInsurance ? new Insurance() : null;
            priceComposition = new PriceComposition(operation.insurancePrice());
        }
    }

    /** The app's Insurance: what the travel insurance covers. */
    private static class Insurance {
        final String title = INSURANCE_TITLE;
        final String description = INSURANCE_DESCRIPTION;
    }

    /** The app's PriceComposition; no fee is waived here. */
    static class PriceComposition {
        final Double guicheInsurancePrice;
        final boolean freeTax = false;
        final Double originalRateValue = null;

        PriceComposition(Double guicheInsurancePrice) {
            this.guicheInsurancePrice = guicheInsurancePrice;
        }
    }

    private static class PaymentMethod {
        final String type;
        final String brand;
        final List<Installment> installments;

        PaymentMethod(String type, String brand, List<Installment> installments) {
            this.type = type;
            this.brand = brand;
            this.installments = installments;
        }
    }

    private static class Installment {
        int amount;
        double ticketValue;
        double rateValue;
        double totalValue;
        double installmentValue;
        double interestPercentage;
        double guicheInsurancePrice;
        boolean freeOfInterests;
    }

    private static class UsedCoupon {
        final String code;
        final double value;

        UsedCoupon(String code, double value) {
            this.code = code;
            this.value = value;
        }
    }
}
