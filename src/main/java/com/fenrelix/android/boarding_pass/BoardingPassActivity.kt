/*
 * Shows a boarding pass for the Reserved passed in the intent. It adds one image view per bar
 * code, with the code's image Base64-decoded into a bitmap.
 */
package com.fenrelix.android.boarding_pass

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_boarding_pass.*

/**
 * The boarding pass of one reserved seat ("reserved"): its passenger and seat, and its bar codes.
 */
class BoardingPassActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boarding_pass)
        setUpToolbar(getString(R.string.boarding_pass))
        // The reserved extra is required; without it the !! throws and the screen fails to open.
        val reserved = intent.getParcelableExtra<Reserved>("reserved")!!
        boarding_pass_passenger.text = getString(R.string.boarding_pass_passenger, reserved.passengerName, reserved.seatNumber)
        // A null image decodes to no bytes, which gives a null bitmap, so that view shows nothing.
        reserved.barCodes?.forEach { barCode ->
            val picture = Base64.decode(barCode.image ?: "", Base64.DEFAULT)
            boarding_pass_codes.addView(ImageView(this).apply {
                setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.size))
            })
        }
    }
}
