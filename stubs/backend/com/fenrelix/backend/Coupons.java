/*
 * Part of the ticketing API stand-in (see Backend): discount coupons from the seed data, looked up
 * by code, and applied to or removed from an operation.
 */
package com.fenrelix.backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Coupons {

    private final List<Coupon> coupons;
    private final Operations operations;

    Coupons(List<Coupon> coupons, Operations operations) {
        this.coupons = coupons;
        this.operations = operations;
    }

    void register(Backend backend) {
        backend.route("GET", "/api/promotions/coupon", request -> {
            Coupon coupon = find(request.parameter("code"));
            return coupon == null ? Backend.Reply.error(404, "Unknown coupon") : Backend.Reply.ok(new Details(coupon));
        });
        backend.route("POST", "/api/promotions/coupon", this::apply);
        backend.route("DELETE", "/api/promotions/coupon", this::remove);
    }

    private Coupon find(String code) {
        for (Coupon coupon : coupons) {
            if (code != null && coupon.code.equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    private Backend.Reply apply(Backend.Request request) {
        Application application = request.body(Application.class);
        if (application == null) {
            return Backend.Reply.error(400, "operationId, email and coupon are required");
        }
        Coupon coupon = find(application.coupon);
        if (coupon == null) {
            return Backend.Reply.error(404, "Unknown coupon");
        }
        if (coupon.expired()) {
            return Backend.Reply.error(422, "Coupon " + coupon.code + " has expired");
        }
        Operations.Operation operation = operations.find(application.operationId, application.email);
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        if (operation.ticketValue < coupon.minimumValue) {
            return Backend.Reply.error(422, String.format(Locale.ROOT,
                    "Coupon %s needs a ticket value of at least %.2f", coupon.code, coupon.minimumValue));
        }
        operation.couponCode = coupon.code;
        operation.discountValue = Operations.cents(operation.ticketValue * coupon.percent / 100);
        return Backend.Reply.ok(operation.paymentMethods());
    }

    private Backend.Reply remove(Backend.Request request) {
        Long operationId;
        try {
            operationId = Long.valueOf(request.parameter("operationId"));
        } catch (NumberFormatException e) {
            operationId = null;
        }
        Operations.Operation operation = operations.find(operationId, request.parameter("email"));
        if (operation == null) {
            return Backend.Reply.error(404, "No such operation for this email");
        }
        operation.couponCode = null;
        operation.discountValue = 0;
        return Backend.Reply.ok(operation.paymentMethods());
    }

    /** A coupon in the seed data. */
    static class Coupon {
        String code;
        String title;
        String summary;
        String rules;
        Date createdDate;
        Date expiresDate;
        /** Discount, as a percent of the ticket value. */
        double percent;
        /** Least ticket value the coupon applies to. */
        double minimumValue;

        /** True once the expiry day has passed. */
        boolean expired() {
            return expiresDate.before(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()));
        }
    }

    /** Sent as the app's DiscountCoupon. */
    private static class Details {
        final String code;
        final String title;
        final String summary;
        final String rules;
        final Date expiresDate;
        final boolean expired;
        final Date createdDate;

        Details(Coupon coupon) {
            code = coupon.code;
            title = coupon.title;
            summary = coupon.summary;
            rules = coupon.rules;
            expiresDate = coupon.expiresDate;
            expired = coupon.expired();
            createdDate = coupon.createdDate;
        }
    }

    /** The app's DiscountCouponRequest. */
    private static class Application {
        Long operationId;
        String email;
        String coupon;
    }
}
