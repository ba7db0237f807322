/*
 * Carries one call's identity, state, caller details and timing as a Parcelable. writeToParcel
 * writes the eleven fields in constructor order, and ParcelableCallCreator.createFromParcel reads
 * them back in that same order, so the two must change together.
 */
package com.oplus.callcastscreen.common.call

import android.os.Parcel
import android.os.Parcelable

class ParcelableCall(
    @JvmField val callId: String,
    @JvmField val callState: Int,
    @JvmField val number: String?,
    @JvmField val callerDisplayName: String?,
    @JvmField val location: String?,
    @JvmField val markInfo: String?,
    @JvmField val isCdmaDialing: Boolean,
    @JvmField val creationTimeMillis: Long,
    @JvmField val connectTimeMillis: Long,
    @JvmField val personId: Long,
    @JvmField val slotId: Int
) : Parcelable {

    override fun toString() = "{id:$callId,number:$number,callState:$callState,callerDisplayName:$callerDisplayName,location:$location,markInfo:$markInfo,isCdmaDialing:$isCdmaDialing,creationTimeMillis:$creationTimeMillis,connectTimeMillis:$connectTimeMillis,personId$personId,slotId:$slotId}"

    override fun describeContents() = 0

    /**
     * Field order is the wire format. Adding, dropping or reordering a write without the matching
     * read in createFromParcel shifts every later value, for example reading a Long where an Int
     * was written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callId)
        dest.writeInt(callState)
        dest.writeString(number)
        dest.writeString(callerDisplayName)
        dest.writeString(location)
        dest.writeString(markInfo)
        dest.writeBoolean(isCdmaDialing)
        dest.writeLong(creationTimeMillis)
        dest.writeLong(connectTimeMillis)
        dest.writeLong(personId)
        dest.writeInt(slotId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableCall> = ParcelableCallCreator()
    }

    class ParcelableCallCreator : Parcelable.Creator<ParcelableCall> {
        override fun newArray(size: Int): Array<ParcelableCall?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): ParcelableCall {
            // callId is non-null in the constructor, so a parcel written by writeToParcel always
            // holds a string here.
            val callId = source.readString()!!
            // This Int is the callState written second, and it goes into the callState position
            // below.
            val id = source.readInt()
            val number = source.readString()
            val callerDisplayName = source.readString()
            val location = source.readString()
            val markInfo = source.readString()
            val isCdmaDialing = source.readBoolean()
            val creationTimeMillis = source.readLong()
            val connectTimeMillis = source.readLong()
            val personId = source.readLong()
            val slotId = source.readInt()
            return ParcelableCall(
                callId, id, number, callerDisplayName, location, markInfo, isCdmaDialing,
                creationTimeMillis, connectTimeMillis, personId, slotId
            )
        }
    }
}
