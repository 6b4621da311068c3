package com.fenrelix.android.ticket

import com.fenrelix.android.shared.Station

/**
 * A station tapped in the picker's list, at its position there.
 */
class StationChosenEvent(val station: Station, val position: Int)
