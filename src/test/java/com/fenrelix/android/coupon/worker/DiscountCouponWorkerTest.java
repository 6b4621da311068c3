/*
 * Enqueues the coupon worker for the code WELCOME10 and polls the default Realm through the
 * repository until the coupon it fetched from the backend is stored, then checks the stored title.
 */
package com.fenrelix.android.coupon.worker;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.fenrelix.android.coupon.repository.DiscountCouponRepository;
import com.fenrelix.android.BackendRule;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscountCouponWorkerTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void keepsTheCouponOfAPaidPurchase() throws Exception {
        DiscountCouponWorker.Companion.builder(RuntimeEnvironment.getApplication()).with("WELCOME10").enqueue();
        DiscountCouponRepository repository = new DiscountCouponRepository(Realm.getDefaultInstance());
        // The worker does not finish within enqueue, so the test waits for the coupon to appear
        // instead of reading it at once.
        waitFor(() -> repository.find("WELCOME10") != null);

        assertEquals("Welcome", repository.find("WELCOME10").getTitle());
    }
}
