package imaging

import com.bumptech.glide.load.Key
import java.nio.ByteBuffer
import java.security.MessageDigest

/** A Glide cache key from a file's modification time: a changed file gets a new key. */
data class GlideTimestampKey(private val modified: Long) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ByteBuffer.allocate(Long.SIZE_BYTES).putLong(modified).array())
    }
}
