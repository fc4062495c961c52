/*
 * Each extension forwards to BufferUtilKt or Crc16 unchanged; the Le forms fix little-endian
 * order, and readUint32Le returns Long so values above Int.MAX_VALUE stay positive.
 */
package app.tlv.core.util

import app.tlv.util.BufferUtilKt
import app.tlv.util.Crc16
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Kotlin forms of the buffer helpers in app.tlv.util. */
fun ByteArray.toByteBuffer(): ByteBuffer = BufferUtilKt.toByteBuffer(this)

fun ByteBuffer.readInto(dst: ByteArray) = BufferUtilKt.read(this, dst)

fun ByteBuffer.readUint16Le(): Int = BufferUtilKt.uint16Le(this)

fun ByteBuffer.readUint32Le(): Long = BufferUtilKt.uint32Le(this)

fun Short.shortToBytesLe(): ByteArray = BufferUtilKt.shortToBytes(this, ByteOrder.LITTLE_ENDIAN)

fun Int.intToBytesLe(): ByteArray = BufferUtilKt.intToBytes(this, ByteOrder.LITTLE_ENDIAN)

fun crc16(src: ByteArray): Short = Crc16.crc16(src)
