/*
 * Builds the handshake packets as hex strings: a fixed command prefix, then the bind id encoded
 * one byte per character.
 */
package app.ble.notes;

/**
 * Fixed packets of the connect handshake. The source leaves their content open; the pen stand-in
 * answers the same ones.
 */
public final class PacketBuilder {
    private PacketBuilder() {
    }

    /** Bind id: the last 8 characters of the signed-in account; "00000001" when nobody is signed in. */
    public static String frameId = "00000001";

    /** First packet after indications are on: "02 01", the connect request (pen answers 02 02, or 02 01 to refuse). */
    public static String setupPacket = "0201";

    /** "07 03" + the bind id as ASCII: bind the pen to this account (pen answers 07 04 00, or 02 00 when bound elsewhere). */
    public static String bindPacket(String id) {
        // With the default id "00000001" this gives "0703" followed by "3030303030303031".
        return "0703" + asciiHex(id);
    }

    /** "07 06" + the bind id as ASCII: release the pen from this account. */
    public static String unbindPacket(String id) {
        return "0706" + asciiHex(id);
    }

    static String asciiHex(String id) {
        StringBuilder sb = new StringBuilder();
        for (char c : id.toCharArray()) {
            // Each char keeps only its low 8 bits as two lowercase hex digits, so "AB" becomes
            // "4142" and a char above 0xFF loses its high byte.
            sb.append(String.format("%02x", c & 0xFF));
        }
        return sb.toString();
    }
}
