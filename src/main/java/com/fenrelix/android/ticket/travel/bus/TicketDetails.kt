package com.fenrelix.android.ticket.travel.bus

import android.os.Parcel
import android.os.Parcelable
import com.fenrelix.android.shared.Station
import com.fenrelix.android.ticket.travel.route.Route

/**
 * Holds one seat booking on a route, with every field mutable and defaulted so that each secondary
 * constructor can start from this() and fill only its own subset. Being Parcelable lets it travel
 * in Intents and Bundles.
 */
class TicketDetails(
    var id: Long = 0,
    var origin: Long = 0,
    var destination: Long = 0,
    var group: String? = null,
    var service: String? = null,
    var companyKey: String? = null,
    var seatNumber: String? = null,
    var isConnection: Boolean = false,
    var date: String? = null,
    var seatTravelType: SeatTravelType? = null,
    var departureDate: String? = null,
    var arrivalDate: String? = null,
    var sourceOrigin: Station? = null,
    var sourceDestination: Station? = null,
    var guicheInsurancePrice: Double? = null,
    var isStopover: Boolean = false
) : Parcelable {

    /**
     * Only the seat is set, so ids stay 0, both flags stay false and every other field stays null.
     */
    constructor(seatNumber: String?) : this() {
        this.seatNumber = seatNumber
    }

    constructor(id: Long, seatNumber: String?, seatTravelType: SeatTravelType?) : this() {
        this.id = id
        this.seatNumber = seatNumber
        this.seatTravelType = seatTravelType
    }

    /**
     * Copies both the station ids and the whole Station objects from the route. The route's
     * departure date goes into date, while departureDate, arrivalDate and seatTravelType stay null
     * and isConnection stays false.
     */
    constructor(route: Route, seat: Seat) : this() {
        this.origin = route.origin.id
        this.destination = route.destination.id
        this.group = route.group
        this.service = route.service
        this.companyKey = route.companyKey
        this.seatNumber = seat.number
        this.date = route.departureDate
        this.sourceOrigin = route.origin
        this.sourceDestination = route.destination
        // Stays null when the route has no price composition.
        this.guicheInsurancePrice = route.priceComposition?.guicheInsurancePrice
        this.isStopover = route.isStopover
    }

    // seatTravelType is deliberately not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the runtime classes makes a subclass instance never equal to a TicketDetails.
        // A null other yields a null class, so it returns false.
        if (javaClass != other?.javaClass) return false

        other as TicketDetails

        return id == other.id && origin == other.origin &&
                destination == other.destination && isConnection == other.isConnection &&
                group == other.group && service == other.service &&
                companyKey == other.companyKey && seatNumber == other.seatNumber &&
                date == other.date && departureDate == other.departureDate &&
                arrivalDate == other.arrivalDate && sourceOrigin == other.sourceOrigin &&
                guicheInsurancePrice == other.guicheInsurancePrice &&
                sourceDestination == other.sourceDestination && isStopover == other.isStopover
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, so equal tickets always hash alike. Each
        // step multiplies by 31, null fields add 0 and booleans add 1 or 0.
        var result = id.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + (service?.hashCode() ?: 0)
        result = 31 * result + (companyKey?.hashCode() ?: 0)
        result = 31 * result + (seatNumber?.hashCode() ?: 0)
        result = 31 * result + (if (isConnection) 1 else 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (departureDate?.hashCode() ?: 0)
        result = 31 * result + (arrivalDate?.hashCode() ?: 0)
        result = 31 * result + (sourceOrigin?.hashCode() ?: 0)
        result = 31 * result + (sourceDestination?.hashCode() ?: 0)
        result = 31 * result + (guicheInsurancePrice?.hashCode() ?: 0)
        result = 31 * result + (if (isStopover) 1 else 0)
        return result
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout, and createFromParcel reads in exactly this order.
     * Adding, removing or reordering a field needs the same change in both places, or every later
     * value is misread. Booleans go as int 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(origin)
        out.writeLong(destination)
        out.writeString(group)
        out.writeString(service)
        out.writeString(companyKey)
        out.writeString(seatNumber)
        out.writeInt(if (isConnection) 1 else 0)
        out.writeString(date)

        // Nullable values are preceded by a presence flag
        if (seatTravelType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by its constant name. On reading, valueOf throws
            // IllegalArgumentException for a name the enum no longer has.
            out.writeString(seatTravelType!!.name)
        }

        out.writeString(departureDate)
        out.writeString(arrivalDate)
        // writeParcelable records the Station's class along with its data and accepts null, which
        // readParcelable reverses using the class loader.
        out.writeParcelable(sourceOrigin, flags)
        out.writeParcelable(sourceDestination, flags)
        if (guicheInsurancePrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A price of 5.0 writes 1 and then 5.0. A null price writes only 0, so the reader
            // skips readDouble.
            out.writeDouble(guicheInsurancePrice!!)
        }
        out.writeInt(if (isStopover) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when recreating the object.
     */
    companion object CREATOR : Parcelable.Creator<TicketDetails> {
        override fun createFromParcel(parcel: Parcel): TicketDetails {
            // Kotlin evaluates arguments left to right, so the reads run in constructor-parameter
            // order, which matches the write order in writeToParcel.
            return TicketDetails(
                parcel.readLong(), // ID
                parcel.readLong(),  // Origin
                parcel.readLong(),  // Destination
                parcel.readString(), // Group
                parcel.readString(), // Service
                parcel.readString(), // CompanyKey
                parcel.readString(), // Seat number
                parcel.readInt() != 0, // Is a connection route
                parcel.readString(), // Date
                if (parcel.readInt() == 0) null else SeatTravelType.valueOf(parcel.readString()!!),
                parcel.readString(), // Departure date
                parcel.readString(), // Arrival date
                parcel.readParcelable(TicketDetails::class.java.classLoader), // Source origin
                parcel.readParcelable(TicketDetails::class.java.classLoader), // Source destination
                if (parcel.readInt() == 0) null else parcel.readDouble(), // Guiche insurance price
                parcel.readInt() != 0 // Is stopover
            )
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<TicketDetails?> {
            return arrayOfNulls(size)
        }
    }

}
