/*
 * Base of the pen protocol, holding the handshake flags and the bind and unbind packets built from
 * the shared bind id. The packets start from PacketBuilder.frameId, and setFrameId rebuilds both
 * whenever it changes the id.
 */
package app.ble.notes;

import app.ble.connect.BleFlags;
import app.tlv.L2capHeader;
import app.util.HexUtil;
import sdk.ble.core.manager.BleClient;

/** Session state of the pen protocol shared by its implementations (AlteNixBleLogic). */
public abstract class BleTransferBase {
    /** Mode-4 packets are de-scrambled while set. */
    public boolean adapted;
    /** Older pens: the handshake is one FAFA command and status 0 is never reported; false for this pen. */
    public boolean faOrFdFlag;
    /** Cleared when the connection is closed. */
    public volatile boolean ready;
    /**
     * Built once per instance from the bind id current at construction; a later direct change of
     * PacketBuilder.frameId reaches these fields only through setFrameId.
     */
    public String bindPacket = PacketBuilder.bindPacket(PacketBuilder.frameId);
    public String unbindPacket = PacketBuilder.unbindPacket(PacketBuilder.frameId);

    /** True while the pen session is up (status 0 reached, no disconnect since). */
    public boolean isConnected() {
        // Reads the shared BleFlags flag, so every instance gives the same answer.
        return BleFlags.enabled;
    }

    /** Sets the bind id sent to the pen and the bind/unbind packets built from it. */
    public void setFrameId(String frameId) {
        // The static id is updated too, so instances created afterwards start with it.
        PacketBuilder.frameId = frameId;
        bindPacket = PacketBuilder.bindPacket(frameId);
        unbindPacket = PacketBuilder.unbindPacket(frameId);
    }

    /** The account id from the app becomes the bind id. */
    public void sendRawString(String value) {
        setFrameId(value);
    }

    /** Off: the client's links to the pen are closed, so no notification reaches the app any more. */
    public void setNotifyEnabled(boolean enabled) {
        if (!enabled) {
            // Passing true does nothing here.
            BleClient.getInstance().stopConnection();
        }
    }

    /** Hex of the 15-byte block request for the offline file (position, block size, chunk size). */
    public String createStringAddr(int mtu, int currentPos, int totalSize) {
        return HexUtil.formatHexString(L2capHeader.COMPANION.buildPacket(mtu, currentPos, totalSize), false);
    }
}
