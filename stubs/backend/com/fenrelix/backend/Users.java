/*
 * Part of the ticketing API stand-in (see Backend): accounts from the seed data, sign-in by email
 * and password, and the signed-in user's profile.
 */
package com.fenrelix.backend;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

class Users {

    /** Days a token stays valid after sign-in. */
    private static final long TOKEN_DAYS = 30;

    private final List<Account> accounts;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    Users(List<Account> accounts) {
        this.accounts = accounts;
    }

    void register(Backend backend) {
        backend.route("POST", "/api/users/sign-in", this::signIn);
        backend.route("GET", "/api/users/me", request -> {
            Account account = authenticated(request);
            return account == null ? Backend.Reply.error(401, "Invalid token") : Backend.Reply.ok(new Profile(account));
        });
    }

    private Backend.Reply signIn(Backend.Request request) {
        String email = request.parameter("email");
        String password = request.parameter("password");
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(String.valueOf(email).trim()) && account.password.equals(password)) {
                Session session = new Session(UUID.randomUUID().toString(),
                        new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(TOKEN_DAYS)), account);
                sessions.put(session.token, session);
                return Backend.Reply.ok(session);
            }
        }
        return Backend.Reply.error(401, "Wrong email or password");
    }

    /** The account whose unexpired token is in the Authorization header, or null. */
    Account authenticated(Backend.Request request) {
        String token = request.header("Authorization");
        Session session = token == null ? null : sessions.get(token);
        return session == null || session.expirationDate.before(new Date()) ? null : session.account;
    }

    static class Account {
        String email;
        String password;
        String name;
        String cpf;
        String telephone;
    }

    /** Sent as the app's Token: the token and its expiration date; the account stays here. */
    private static class Session {
        final String token;
        final Date expirationDate;
        final transient Account account;

        Session(String token, Date expirationDate, Account account) {
            this.token = token;
            this.expirationDate = expirationDate;
            this.account = account;
        }
    }

    private static class Profile {
        final String name;
        final String email;
        final String cpf;
        final String telephone;

        Profile(Account account) {
            name = account.name;
            email = account.email;
            cpf = account.cpf;
            telephone = account.telephone;
        }
    }
}
