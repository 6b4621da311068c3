/*
 * Opens the coupon screen for an operation created on the backend the rule serves, then checks
 * both answers to a typed code. An accepted code finishes the activity with RESULT_OK and a
 * parcelable response under PAYMENT_METHOD_RESPONSE_COUPON_DATA, which holds the new totals, the
 * used coupon and the payment methods. A refused code keeps the screen open and shows the
 * backend's reason as an error on the code field.
 */
package com.fenrelix.android.coupon.activity;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenrelix.android.R;
import com.fenrelix.android.payment.PaymentMethodResponse;
import com.fenrelix.android.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscountCouponActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    private DiscountCouponActivity activity;
    private EditText code;

    @Before
    public void setUp() {
        // Creates a checkout of 100.0 for this email; the screen is opened for the returned id, so
        // each test works on a fresh operation.
        long operationId = backend.get().createOperation("ana@example.com", 100.0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountCouponActivity.class)
                .putExtras(DiscountCouponActivity.CheckingOut.INSTANCE.bundle("ana@example.com", operationId));
        // setup() takes the activity through create, start and resume, so its views are ready to
        // type into.
        activity = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        code = activity.findViewById(R.id.coupon_code);
    }

    @Test
    public void appliesACouponAndReturnsTheNewTotals() throws Exception {
        code.setText("WELCOME10");
        activity.findViewById(R.id.apply_coupon).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PaymentMethodResponse response = shadowOf(activity).getResultIntent().getParcelableExtra("PAYMENT_METHOD_RESPONSE_COUPON_DATA");
        // The discount comes back as its own value, 10.0 here, while the total value stays at the
        // operation's 100.0.
        assertEquals(10.0, response.getOperation().getDiscountValue(), 0.001);
        assertEquals(100.0, response.getOperation().getTotalValue(), 0.001);
        assertEquals("WELCOME10", response.getUsedCoupons().get(0).getCode());
        assertEquals("CREDIT", response.getPaymentMethods().get(0).getType());
    }

    @Test
    public void showsWhyACouponIsRefused() throws Exception {
        code.setText("SUMMER2020");
        activity.findViewById(R.id.apply_coupon).performClick();
        // A refusal arrives asynchronously as an error on the code field, so the test waits for
        // it.
        waitFor(() -> code.getError() != null);

        assertEquals("Coupon SUMMER2020 has expired", code.getError().toString());
        assertFalse(activity.isFinishing());
    }
}
