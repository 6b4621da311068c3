/*
 * Event that carries one Reserved value to its receivers.
 */
package com.fenrelix.android.shared.events

import com.fenrelix.android.payment.main.dto.Reserved

class ShowBoardingPassEvent(val reserved: Reserved)
