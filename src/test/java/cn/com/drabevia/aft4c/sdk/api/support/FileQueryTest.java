/*
 * Runs file-list and file-exists queries through the client against the local server of
 * StubServerTest, which answers from the real files in a fresh temporary folder for each test. The
 * tests cover listing, paths with XML markup characters, the true and false answers of an
 * existence check, and the errors for a wrong password and an empty folder.
 */
package cn.com.drabevia.aft4c.sdk.api.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.drabevia.aft4c.sdk.api.model.query.FileIsExist;
import cn.com.drabevia.aft4c.sdk.api.model.query.FileListInfo;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryFileList;
import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileQueryTest extends StubServerTest {

    @TempDir
    Path dir;

    private QueryFileList list(String path, String passWord) {
        // The server was started for user01 with password secret, so any other password drives the
        // refusal case.
        return new QueryFileList("oper01", "user01", passWord, "app01", "base", "127.0.0.1", stub.getManagePort(), path);
    }

    @Test
    void folderListsItsFiles() throws Exception {
        Files.write(dir.resolve("a.txt"), new byte[3]);
        Files.write(dir.resolve("b.txt"), new byte[5]);
        List<FileListInfo> files = client.queryFileList(list(dir.toString(), "secret"));
        // The server sorts a folder's entries, so a.txt comes first, and each size is the file's
        // length, 3 and 5.
        assertEquals(2, files.size());
        assertEquals(dir.resolve("a.txt").toString(), files.get(0).getFileName());
        assertEquals(3, files.get(0).getFileSize());
        assertEquals(dir.resolve("b.txt").toString(), files.get(1).getFileName());
        assertEquals(5, files.get(1).getFileSize());
        assertTrue(files.get(1).isFile());
    }

    @Test
    void pathWithMarkupCharactersIsQueriedAsWritten() throws Exception {
        // The & and < in the folder name must be escaped in the XML request and reply, and the
        // path is expected back unchanged.
        Path folder = Files.createDirectory(dir.resolve("R&D <x>"));
        Files.write(folder.resolve("a.txt"), new byte[3]);
        assertEquals(folder.resolve("a.txt").toString(), client.queryFileList(list(folder.toString(), "secret")).get(0).getFileName());
    }

    @Test
    void queryControlCodeLooksUpItsControlType() {
        // Ties code 9002 to the file-exists control type, whose code the server compares with
        // TransCode.
        assertEquals(ControlType.CT_QUERY_FILE_EXIST, ControlType.fromCode(9002));
    }

    @Test
    void fileIsExistAnswersTrueOrFalse() throws Exception {
        File file = Files.write(dir.resolve("here.txt"), new byte[1]).toFile();
        FileIsExist query = new FileIsExist("oper01", "user01", "secret", "app01", "base", "127.0.0.1", stub.getManagePort(), file.getPath());
        assertTrue(client.fileIsExist(query));
        query.setFilePath(dir.resolve("gone.txt").toString());
        // The server answers a missing path with a not-found status, which fileIsExist is expected
        // to turn into false rather than an exception.
        assertFalse(client.fileIsExist(query));
    }

    @Test
    void wrongPasswordIsRefused() {
        AftSdkException e = assertThrows(AftSdkException.class, () -> client.queryFileList(list(dir.toString(), "wrong")));
        assertEquals(SdkError.SE_ACCESS_USER_OR_PASSWORD.getErrorCode(), e.getErrorCode());
    }

    @Test
    void emptyFolderIsAnEmptyQuery() {
        // The folder is empty, so the server sends zero records, which the client is expected to
        // report as SE_NOT_FOUND_QUERY.
        AftSdkException e = assertThrows(AftSdkException.class, () -> client.queryFileList(list(dir.toString(), "secret")));
        assertEquals(SdkError.SE_NOT_FOUND_QUERY.getErrorCode(), e.getErrorCode());
    }
}
