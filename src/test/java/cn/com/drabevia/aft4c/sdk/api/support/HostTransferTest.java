/*
 * Drives host uploads and downloads through the client against the local server, which copies the
 * listed files between local paths itself. The tests check the copied bytes, the returned task ID
 * and the refusal of a missing source file.
 */
package cn.com.drabevia.aft4c.sdk.api.support;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferFile;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostTransferTest extends StubServerTest {

    @TempDir
    Path dir;

    private HostTransferFile file(String receive, String... paths) {
        // The first host is the local server's service port. The server copies locally and opens
        // no connection, so the second host is never contacted.
        return new HostTransferFile("127.0.0.1", stub.getServicePort(), "127.0.0.1", 10066,
                new ArrayList<>(Arrays.asList(paths)), receive);
    }

    private static HostTransferArgs args() {
        return new HostTransferArgs("oper01", "user01", "secret", "app01");
    }

    @Test
    void hostUploadCopiesEachFileIntoTheReceiveFolder() throws Exception {
        Path a = Files.write(dir.resolve("a.txt"), "alpha".getBytes());
        Path b = Files.write(dir.resolve("b.txt"), "beta".getBytes());
        HostTransferArgs args = args();
        // The call is expected to return the task ID that the arguments carry, and a receive
        // folder keeps each file's name.
        assertEquals(args.getTaskID(), client.hostUpload(file(dir + "/got", a.toString(), b.toString()), args));
        assertArrayEquals("alpha".getBytes(), Files.readAllBytes(dir.resolve("got/a.txt")));
        assertArrayEquals("beta".getBytes(), Files.readAllBytes(dir.resolve("got/b.txt")));
    }

    @Test
    void hostDownloadOfOneFileToAFilePathPutsItThere() throws Exception {
        Path a = Files.write(dir.resolve("a.txt"), "alpha".getBytes());
        // With one file and a receive path that names a file, the copy takes that name, and the
        // missing folder back is made for it.
        client.hostDownload(file(dir + "/back/copy.txt", a.toString()), args());
        assertArrayEquals("alpha".getBytes(), Files.readAllBytes(dir.resolve("back/copy.txt")));
    }

    @Test
    void missingFileIsRefused() {
        AftSdkException e = assertThrows(AftSdkException.class,
                () -> client.hostUpload(file(dir + "/", dir + "/none.txt"), args()));
        // The server checks that each listed path exists before it copies any file.
        assertEquals(SdkError.SE_NOT_FOUND_FILE_OR_DIRECTORY.getErrorCode(), e.getErrorCode());
    }
}
