package model

import android.os.Parcel
import android.os.Parcelable

/** A user as the chats show them: who wrote a message, a channel's member, the signed-in user. */
data class MessageAuthor(
    val id: String,
    val name: String? = null,
    val displayName: String? = null,
    val nickname: String? = null,
    val color: String? = null,
    val avatar: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeString(nickname)
        parcel.writeString(color)
        parcel.writeString(avatar)
    }

    override fun describeContents() = 0

    companion object {
        /** A placeholder for a missing author. */
        @JvmField
        val EMPTY = MessageAuthor("")

        /** No one, e.g. no chat partner among a channel's members. */
        @JvmField
        val NONE = EMPTY

        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageAuthor> {
            override fun createFromParcel(parcel: Parcel) = MessageAuthor(
                parcel.readString() ?: "", parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<MessageAuthor>(size)
        }
    }
}
