/*
 * Runs uploads, downloads and task queries through the client against the local server, with one
 * temporary folder as the client's side and another as the server's. Each test compares the bytes
 * that arrive with those sent, across empty files, compression, encryption and small block sizes.
 * Other tests check the errors for a server folder that cannot be made and for a missing server
 * file.
 */
package cn.com.drabevia.aft4c.sdk.api.support;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.drabevia.aft4c.sdk.api.model.local.DownloadFile;
import cn.com.drabevia.aft4c.sdk.api.model.local.TransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.local.UploadFile;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryTask;
import cn.com.drabevia.aft4c.sdk.api.model.query.TaskInfo;
import cn.com.drabevia.aft4c.sdk.common.TaskStatus;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalTransferTest extends StubServerTest {

    @TempDir
    Path local;

    @TempDir
    Path server;

    private static byte[] bytes(int size, int seed) {
        // The contents are seeded, so the same seed gives the same bytes and a failure repeats.
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    private static TransferArgs args() {
        return new TransferArgs("oper01", "user01", "secret", "app01");
    }

    private Path write(Path dir, String name, byte[] data) throws Exception {
        return Files.write(dir.resolve(name), data);
    }

    private String upload(TransferArgs args, String... files) {
        // The receive path has no trailing slash. With two files it is used as a folder, and with
        // one file as the file itself, as the tests below expect.
        return client.upload(new UploadFile("127.0.0.1", stub.getServicePort(), new ArrayList<>(Arrays.asList(files)),
                server.resolve("in").toString()), args);
    }

    @Test
    void uploadedFilesArriveAndTheirTaskReadsDone() throws Exception {
        byte[] a = bytes(5000, 1);
        // A zero-byte file must still arrive, as an empty file.
        byte[] b = bytes(0, 2);
        TransferArgs args = args();
        String taskId = upload(args, write(local, "a.bin", a).toString(), write(local, "b.bin", b).toString());
        assertEquals(args.getTaskID(), taskId);
        assertArrayEquals(a, Files.readAllBytes(server.resolve("in/a.bin")));
        assertArrayEquals(b, Files.readAllBytes(server.resolve("in/b.bin")));

        // The server keeps one record for each sub-task that ran, and it reports every record as
        // done with progress 100. Two files therefore give a count of 2, and the second record is
        // sub-task 1.
        List<TaskInfo> infos = client.queryTask(new QueryTask("oper01", "user01", "secret", "app01", "127.0.0.1",
                stub.getServicePort(), taskId, (short) 0, (short) -1));
        assertEquals(2, infos.size());
        TaskInfo first = infos.get(0);
        assertEquals(taskId, first.getTaskID());
        assertEquals(2, first.getTaskCount());
        assertEquals(TaskStatus.TS_DONE.getStatusCode(), first.getTaskStatus());
        assertEquals(100, first.getTaskProgress());
        assertEquals(5000, first.getFileSize());
        assertEquals(local.resolve("a.bin").toString(), first.getLocalFilePath());
        assertEquals(server.resolve("in/a.bin").toString(), first.getRemoteFilePath());
        assertEquals(1, infos.get(1).getSubTaskID());
    }

    @Test
    void uploadTakesAFixedSizeListAndAFileThatCannotBeOpenedForWriting() throws Exception {
        // the running java program cannot be opened for writing, not even by root
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // The test expects in to end up as a file holding java's bytes, even though the same path
        // is listed twice.
        client.upload(new UploadFile("127.0.0.1", stub.getServicePort(), Arrays.asList(java, java), server.resolve("in").toString()), args());
        assertArrayEquals(Files.readAllBytes(Paths.get(java)), Files.readAllBytes(server.resolve("in")));
    }

    @Test
    void serverThatCannotWriteRefusesTheUpload() throws Exception {
        // A regular file named in stops the server from making in/sub. The server then reads the
        // blocks without keeping them and answers with an access error.
        write(server, "in", new byte[1]);
        String file = write(local, "a.bin", bytes(10, 6)).toString();
        // Path.toString drops a trailing slash, so one is added back to mark a folder.
        UploadFile upload = new UploadFile("127.0.0.1", stub.getServicePort(), new ArrayList<>(Collections.singletonList(file)),
                server.resolve("in/sub/").toString() + "/");
        AftSdkException e = assertThrows(AftSdkException.class, () -> client.upload(upload, args()));
        assertEquals(SdkError.SE_ACCESS.getErrorCode(), e.getErrorCode());
    }

    @Test
    void compressedAndEncryptedUploadKeepsTheBytes() throws Exception {
        byte[] data = new byte[20000];
        // The data is 7000 random bytes followed by 13000 zeros, so part of it compresses well.
        // The 20000 bytes also span 8 blocks of 2500.
        System.arraycopy(bytes(7000, 3), 0, data, 0, 7000);
        TransferArgs args = args();
        args.setEnableCompress(true);
        args.setEnableEncrypt(true);
        args.setMapBlockSize(6000);
        args.setFileBlockSize(2500);
        upload(args, write(local, "c.bin", data).toString());
        assertArrayEquals(data, Files.readAllBytes(server.resolve("in")));
    }

    @Test
    void serverFolderDownloadsWithTheSameBytes() throws Exception {
        Path folder = Files.createDirectory(server.resolve("out"));
        byte[] a = bytes(9000, 4);
        byte[] b = bytes(10, 5);
        write(folder, "a.bin", a);
        write(folder, "b.bin", b);
        // An empty subfolder sits beside the files, and only the two files are checked after the
        // download.
        Files.createDirectory(folder.resolve("sub"));
        TransferArgs args = args();
        // If 4000 reaches the server, which sends blocks of the size named in the transfer
        // message, a.bin goes as 4000, 4000 and 1000 bytes.
        args.setFileBlockSize(4000);
        args.setEnableCompress(true);
        args.setEnableEncrypt(true);
        DownloadFile download = new DownloadFile("127.0.0.1", stub.getServicePort(), stub.getManagePort(), "base",
                new ArrayList<>(Collections.singletonList(folder.toString())), local.resolve("got").toString());
        assertEquals(args.getTaskID(), client.download(download, args));
        assertArrayEquals(a, Files.readAllBytes(local.resolve("got/a.bin")));
        assertArrayEquals(b, Files.readAllBytes(local.resolve("got/b.bin")));
    }

    @Test
    void missingServerFileIsNotFound() {
        DownloadFile download = new DownloadFile("127.0.0.1", stub.getServicePort(), stub.getManagePort(), "base",
                new ArrayList<>(Collections.singletonList(server.resolve("none.bin").toString())), local + "/");
        AftSdkException e = assertThrows(AftSdkException.class, () -> client.download(download, args()));
        // The server answers a missing file with a not-found status, which the client is expected
        // to report as SE_NOT_FOUND_FILE_OR_DIRECTORY.
        assertEquals(SdkError.SE_NOT_FOUND_FILE_OR_DIRECTORY.getErrorCode(), e.getErrorCode());
    }
}
