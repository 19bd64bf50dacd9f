/*
 * Tests how a Transfer settles its settings against a negotiation reply, and that a store whose
 * sending fails lets go of the local file. Replies are built byte by byte in the layout that the
 * local server uses for its negotiation answer.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransferTest {

    /** A negotiation reply for task "t": one piece [0, 700], file block size 1000, no compression, encryption. */
    private static byte[] reply(short taskIdSub) {
        // An 8-byte head with body length 115 and status 0 comes first. The body is 113 fixed
        // bytes plus one task ID byte and its NUL.
        ByteBuffer reply = ByteBuffer.allocate(8 + 115).putInt(115).putInt(0);
        reply.put((byte) 1).putShort(taskIdSub).putLong(700).put((byte) 1).put((byte) 0);
        // Skips the start of the piece and the high part of its end, 60 zero bytes, so 700 lands
        // as the low end value.
        reply.position(reply.position() + 60);
        reply.putInt(700).position(reply.position() + 16);
        reply.putInt(8192000).putInt(1000).putInt(0).putInt(0).putShort((short) 30).put((byte) 0).put((byte) 1);
        reply.put((byte) 't').put((byte) 0);
        return reply.array();
    }

    private static Transfer transfer(short taskIdSub, String fileName) {
        return new Transfer(MessageType.MT_STOR, (byte) 0, (byte) 0, (byte) 0, "t", taskIdSub, (byte) 0, (byte) 0, null, null,
                8192000, 4096000, 0, 0, (short) 60, (byte) 1, (byte) 1, fileName, 700, new byte[24], new long[5], new long[5]);
    }

    @Test
    void keepsTheSmallerValuesAndBothFlags() {
        Transfer transfer = transfer((short) 2, "f");
        // negotiate is expected to return 0, keep the reply's smaller file block size and timeout,
        // turn compression off as the reply does, and keep encryption on.
        assertEquals(0, transfer.negotiate(reply((short) 2)));
        assertEquals(1, transfer.getPieces());
        assertEquals(700, transfer.getEndPiece()[0]);
        assertEquals(1000, transfer.getFileBlockSize());
        assertEquals(30, transfer.getTimeout());
        assertEquals(0, transfer.getEnableCompress());
        assertEquals(1, transfer.getEnableEncrypt());
    }

    @Test
    void refusesAReplyForAnotherSubTask() {
        // A reply for sub-task 0 that answers a transfer for sub-task 1 is expected to be refused.
        assertThrows(AftSdkException.class, () -> transfer((short) 1, "f").negotiate(reply((short) 0)));
    }

    @Test
    void storeThatFailsToSendReleasesTheFile(@TempDir Path dir) throws Exception {
        Path file = Files.write(dir.resolve("f"), new byte[700]);
        Transfer transfer = transfer((short) 0, file.toString());
        OutputStream broken = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("connection reset");
            }
        };
        // Every write fails as it would on a lost connection, so store must end by throwing.
        assertThrows(IOException.class, () -> transfer.store(broken, new ByteArrayInputStream(new byte[8])));
        try (FileChannel channel = FileChannel.open(file, StandardOpenOption.WRITE)) {
            // tryLock returns null when another program holds a lock, and throws
            // OverlappingFileLockException when this JVM still holds one. Success therefore shows
            // that the failed store released the file.
            assertNotNull(channel.tryLock());
        }
    }
}
