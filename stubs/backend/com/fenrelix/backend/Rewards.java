/*
 * Part of the ticketing API stand-in (see Backend): each account's rewards from the seed data, their
 * last day computed from the day they were granted and their days of validity, and their status
 * from that last day.
 */
package com.fenrelix.backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Rewards {

    private final Users users;
    private final List<Reward> rewards;

    Rewards(Users users, List<Reward> rewards) {
        this.users = users;
        this.rewards = rewards;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/users/me/rewards", request -> {
            Users.Account account = users.authenticated(request);
            return account == null ? Backend.Reply.error(401, "Invalid token") : Backend.Reply.ok(rewardsOf(account));
        });
    }

    private List<Details> rewardsOf(Users.Account account) {
        LocalDate today = LocalDate.now();
        List<Details> found = new ArrayList<>();
        for (Reward reward : rewards) {
            if (reward.email.equalsIgnoreCase(account.email)) {
                found.add(new Details(reward, today));
            }
        }
        return found;
    }

    /** A reward in the seed data. */
    static class Reward {
        String email;
        String title;
        double value;
        Date grantedDate;
        int validDays;
        String url;
    }

    /** Sent as the app's Reward: usable up to and including its expiration date. */
    private static class Details {
        final String title;
        final double value;
        final String status;
        final Date expirationDate;
        final String url;

        Details(Reward reward, LocalDate today) {
            ZoneId zone = ZoneId.systemDefault();
            LocalDate lastDay = reward.grantedDate.toInstant().atZone(zone).toLocalDate().plusDays(reward.validDays - 1);
            title = reward.title;
            value = reward.value;
            status = lastDay.isBefore(today) ? "EXPIRED" : "ENABLED";
            expirationDate = Date.from(lastDay.atStartOfDay(zone).toInstant());
            url = reward.url;
        }
    }
}
