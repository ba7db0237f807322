/*
 * Holds the state of one message being reassembled. beginMessage checks the header and returns a
 * single-block message directly. Otherwise it allocates the full buffer, copies the first block in
 * and counts the blocks still to come. reset clears that state before the next message.
 */
package oaflink;

/**
 * Reassembles a message sent in blocks. A message starts with an 8-byte big-endian header: the
 * magic 1229145158, then the message's whole length, header included. Blocks after the first are
 * 64888 bytes, the last one the rest.
 */
public final class PacketAssembler {
    public static final int MAGIC = 1229145158;
    public static final int FRAGMENT_LENGTH = 64888;

    public int pendingFragments;
    public int totalLength;
    public int receivedLength;
    public byte[] buffer;

    // The whole message when the block holds it, else null: the block is kept and the fragments
    // still to come are counted. A block without the header gives null too.
    public byte[] beginMessage(byte[] block) {
        // Requiring 8 bytes first keeps both header reads inside the array.
        if (block == null || block.length < 8 || readInt(block, 0) != MAGIC) {
            return null;
        }
        int length = readInt(block, 4);
        // A block at least as long as the header's length is returned as it is, without a copy; a
        // header length below 8, even a negative one, also lands here.
        if (block.length >= length) {
            return block;
        }
        totalLength = length;
        buffer = new byte[length];
        System.arraycopy(block, 0, buffer, 0, block.length);
        receivedLength = block.length;
        // Rounds up. For a 150000-byte message whose first block has 10000 bytes, (140000 + 64887)
        // / 64888 gives 3: two full blocks and a last one of 10224 bytes.
        pendingFragments = (totalLength - receivedLength + FRAGMENT_LENGTH - 1) / FRAGMENT_LENGTH;
        return null;
    }

    // Forgets the message; the buffer's contents stay for whoever captured it.
    public void reset() {
        pendingFragments = 0;
        totalLength = 0;
        receivedLength = 0;
        buffer = null;
    }

    private static int readInt(byte[] data, int offset) {
        // Reads big-endian; masking each byte with 0xFF stops sign extension from spilling into
        // the higher bytes.
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }
}
