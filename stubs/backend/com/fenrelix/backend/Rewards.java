/*
 * Part of the ticketing API stand-in (see Backend): the signed-in user's rewards, one for each of
 * their paid operations, usable for 30 days counting the day of the payment.
 */
package com.fenrelix.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class Rewards {

    /** Days a reward can be used, the payment day included. */
    private static final int VALID_DAYS = 30;

    private final Users users;
    private final Operations operations;

    Rewards(Users users, Operations operations) {
        this.users = users;
        this.operations = operations;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/rewards", this::list);
    }

    private Backend.Reply list(Backend.Request request) {
        Users.Account account = users.authenticated(request);
        if (account == null) {
            return Backend.Reply.error(401, "Invalid token");
        }
        List<Reward> rewards = new ArrayList<>();
        for (Operations.Operation operation : operations.live()) {
            Payments.Attempt payment = operation.payment;
            if (payment != null && account.email.equalsIgnoreCase(payment.accountEmail) && payment.status().equals("PAID")) {
                rewards.add(new Reward(operation.id, payment.date.toLocalDate().plusDays(VALID_DAYS - 1)));
            }
        }
        return Backend.Reply.ok(rewards);
    }

    /** The app's Reward: which operation earned it, "ENABLED" until the expiration date, then "EXPIRED". */
    private static class Reward {
        final long operationId;
        final String status;
        /** "yyyy-MM-dd", the last day it can be used. */
        final String expirationDate;

        Reward(long operationId, LocalDate expirationDate) {
            this.operationId = operationId;
            this.status = LocalDate.now().isAfter(expirationDate) ? "EXPIRED" : "ENABLED";
            this.expirationDate = expirationDate.toString();
        }
    }
}
