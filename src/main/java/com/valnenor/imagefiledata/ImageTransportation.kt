/*
 * Parses and builds an image transport blob: a fixed 58-byte little-endian header followed by
 * tag-length-value records for the image, a bitmap and a CRC16 of the image. Parsing reads the
 * header, checks the declared total size, decodes the records through LongTagValue and verifies
 * the CRC. toByteArray reverses this, refreshing the header's totalSize from the current payload
 * first.
 */
package com.valnenor.imagefiledata

import androidx.annotation.Keep
import app.tlv.LongTagValue
import app.tlv.core.util.crc16
import app.tlv.core.util.intToBytesLe
import app.tlv.core.util.readInto
import app.tlv.core.util.readUint16Le
import app.tlv.core.util.readUint32Le
import app.tlv.core.util.shortToBytesLe
import app.tlv.core.util.toByteBuffer
import kotlin.properties.Delegates

@Keep
class ImageTransportation() {
    /**
     * Fields follow this order: 4 prefix, 2 flags, 2 length, 2+2 reserved, 2 id, 8 version, 32
     * digest and 4 totalSize, which sums to 58.
     */
    inner class Header {
        var prefix: ByteArray = ByteArray(4)
        var formatFlags: ByteArray = ByteArray(2)
        var reserved1: ByteArray = ByteArray(2)
        var reserved2: ByteArray = ByteArray(2)
        var imageId: ByteArray = ByteArray(2)
        var imageVersion: ByteArray = ByteArray(8)
        var digest: ByteArray = ByteArray(32)
        var totalSize: Int by Delegates.notNull<Int>()

        fun readFrom(bytes: ByteArray) {
            val buf = bytes.toByteBuffer()
            buf.readInto(prefix)
            buf.readInto(formatFlags)
            // The length field between flags and reserved1 is not kept as a field; it must match
            // HEADER_LENGTH.
            if (buf.readUint16Le() != HEADER_LENGTH) {
                throw AssertionError("Invalid headerLength")
            }
            buf.readInto(reserved1)
            buf.readInto(reserved2)
            buf.readInto(imageId)
            buf.readInto(imageVersion)
            buf.readInto(digest)
            totalSize = buf.readUint32Le().toInt()
        }

        val imageId2: ByteArray
            get() = imageId
        val imageVersion2
            get() = imageVersion

        fun toByteArray2(): ByteArray {
            // Copies the outer computed size first, so the written header matches the records that
            // toByteArray appends.
            totalSize = this@ImageTransportation.totalSize
            var bytes = prefix + formatFlags
            bytes += HEADER_LENGTH.toShort().shortToBytesLe()
            bytes += reserved1
            bytes += reserved2
            bytes += imageId
            bytes += imageVersion
            bytes += digest
            bytes += totalSize.intToBytesLe()
            if (bytes.size != HEADER_LENGTH) {
                throw AssertionError("Invalid headerLength")
            }
            return bytes
        }
    }

    private var header: Header = Header()
    var imageData: ByteArray by Delegates.notNull<ByteArray>()
    private var crc: ByteArray = ByteArray(2)
    private var bitmapData: ByteArray? = null

    val imageId: ByteArray
        get() = header.imageId2
    val imageVersion: ByteArray
        get() = header.imageVersion2

    /**
     * Each of the three records adds LongTagValue.HEADER_SIZE of framing; this throws if
     * bitmapData is null.
     */
    val totalSize: Int
        get() = HEADER_LENGTH +
                LongTagValue.HEADER_SIZE + imageData.size +
                LongTagValue.HEADER_SIZE + bitmapData!!.size +
                LongTagValue.HEADER_SIZE + crc.size

    constructor(bytes: ByteArray) : this() {
        header.readFrom(bytes.sliceArray(0 until HEADER_LENGTH))
        val body = bytes.drop(HEADER_LENGTH).toByteArray()
        // For a declared total of 100, the body after the 58-byte header must be exactly 42 bytes.
        if (header.totalSize != HEADER_LENGTH + body.size) {
            throw AssertionError("Invalid totalSize")
        }
        val mapped = LongTagValue.COMPANION.parse(body)
        imageData = mapped[TAG_IMAGE]!!.value
        // Only the bitmap record may be absent; a missing image or CRC record throws at the !!
        // assertions.
        bitmapData = mapped[TAG_BITMAP]?.value
        crc = mapped[TAG_CRC]!!.value
        // The stored CRC must equal crc16 of the image bytes, encoded as two little-endian bytes.
        if ((crc16(imageData).shortToBytesLe() contentEquals crc).not()) {
            throw Exception("Data CRC fail")
        }
    }

    fun toByteArray(): ByteArray {
        var bytes = header.toByteArray2()
        bytes += LongTagValue(TAG_IMAGE.toShort(), imageData).encoded
        bytes += LongTagValue(TAG_BITMAP.toShort(), bitmapData!!).encoded
        // The CRC covers the image bytes only, as the reader checks it.
        bytes += LongTagValue(TAG_CRC.toShort(), crc16(imageData).shortToBytesLe()).encoded
        if (bytes.size != header.totalSize) {
            throw AssertionError("Invalid totalSize")
        }
        return bytes
    }

    companion object {
        @JvmField
        var HEADER_LENGTH = 58
        /**
         * Evaluated once when the class initializes, giving 72 from the initial HEADER_LENGTH;
         * reassigning HEADER_LENGTH later does not update it.
         */
        var EMPTY_LENGTH = HEADER_LENGTH + 6 + 8

        val TAG_IMAGE = 0
        var TAG_BITMAP = 0xf000
        var TAG_CRC = 0xf100
    }
}
