package resource

/** A value being loaded: on its way, there, or failed with a message. */
sealed class Resource<out T>(val data: T?, val message: String?) {

    class Success<out T>(data: T) : Resource<T>(data, null)

    class Loading<out T>(data: T? = null) : Resource<T>(data, null)

    class Error<out T>(message: String?, data: T? = null) : Resource<T>(data, message)

    fun dataOrNull(): T? = data
}
