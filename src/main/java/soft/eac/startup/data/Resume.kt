/*
 * Lets a resume id and type travel between Android components as a Parcelable. writeToParcel
 * writes id then type, and createFromParcel reads them in that same order, so both must change
 * together.
 */
package soft.eac.startup.data

import android.os.Parcel
import android.os.Parcelable

data class Resume(val id: Int, val type: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<Resume> {
        override fun createFromParcel(parcel: Parcel): Resume = Resume(parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<Resume?> {
            return arrayOfNulls(size)
        }

    }
}
