package app.transfer

/** Follows an attachment's transfer between the device and the server. */
object TransferTracker {

    /** Where a transfer stands; one LiveData of it is watched by the attachment's views. */
    sealed class State {
        /** On the server, not yet fetched. */
        object Available : State()

        /** Fetched and stored on the device. */
        object Downloaded : State()

        /** The transfer has finished. */
        object Completed : State()

        /** The user cancelled the transfer. */
        object Cancelled : State()

        /** The transfer broke off with an error. */
        object Failed : State()

        /** The transfer was stopped before it finished, e.g. when the screen closed. */
        object Stopped : State()
    }
}
