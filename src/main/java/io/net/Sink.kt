package io.net

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/**
 * Sink that receives a stream of bytes.
 */
interface Sink : Closeable, Flushable {

    /**
     * Writes `byteCount` bytes from `source` to this sink.
     */
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun flush()

    /**
     * Returns the timeout for this sink.
     */
    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
