/*
 * Checks the coupon repository's queries against a Realm named coupons.realm. setUp seeds it with
 * three coupons: two active ones created at 1000 and 3000 ms and an expired one at 2000 ms. The
 * active list must come newest first and leave out the expired coupon, which the expired query
 * returns; deleting by code removes only that coupon.
 */
package com.fenrelix.android.coupon.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrelix.android.coupon.model.DiscountCoupon;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscountCouponRepositoryTest {

    private DiscountCouponRepository repository;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("coupons.realm").build());
        repository = new DiscountCouponRepository(realm);
        // Realm writes need an open transaction, and the three copies are committed together.
        realm.beginTransaction();
        realm.copyToRealm(coupon("OLD10", false, 1000));
        realm.copyToRealm(coupon("GONE", true, 2000));
        realm.copyToRealm(coupon("NEW20", false, 3000));
        realm.commitTransaction();
    }

    @Test
    public void listsActiveCouponsNewestFirst() {
        List<DiscountCoupon> active = repository.findAllActive();

        assertEquals(2, active.size());
        assertEquals("NEW20", active.get(0).getCode());
        assertEquals("OLD10", active.get(1).getCode());
        assertEquals("GONE", repository.findAllExpired().get(0).getCode());
    }

    @Test
    public void deletesACouponByCode() {
        repository.delete("OLD10");

        assertNull(repository.find("OLD10"));
        assertEquals(2, repository.findAll().size());
    }

    /**
     * The Date is built from milliseconds since the epoch, so 1000, 2000 and 3000 order the
     * coupons by creation.
     */
    private DiscountCoupon coupon(String code, boolean expired, long created) {
        return new DiscountCoupon(code, code, null, null, null, expired, new Date(created));
    }
}
