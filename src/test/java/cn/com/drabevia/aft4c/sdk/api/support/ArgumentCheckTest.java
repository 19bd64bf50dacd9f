/*
 * Checks that the client refuses malformed upload and file-list arguments with
 * SE_INVALID_ARGUMENT, and that well-formed ones get past the checks. Each upload case starts from
 * one valid file and argument pair and breaks a single field, so a refusal can be blamed on that
 * field alone.
 */
package cn.com.drabevia.aft4c.sdk.api.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.drabevia.aft4c.sdk.api.model.local.TransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.local.UploadFile;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryFileList;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ArgumentCheckTest {

    /**
     * No server is started for this class, so every call here is expected to end in an exception.
     */
    private final AbstractAftClient client = new AbstractAftClient();

    private static void assertInvalid(Executable call) {
        AftSdkException e = assertThrows(AftSdkException.class, call);
        // The exception's message is used as the assertion message, so a wrong code shows why the
        // call failed.
        assertEquals(SdkError.SE_INVALID_ARGUMENT.getErrorCode(), e.getErrorCode(), e.getMessage());
    }

    private void assertUploadInvalid(Consumer<UploadFile> fileChange, Consumer<TransferArgs> argsChange) {
        UploadFile file = new UploadFile("127.0.0.1", 10066, new ArrayList<>(Collections.singletonList("/tmp/a.txt")), "/tmp/in/");
        TransferArgs args = new TransferArgs("oper01", "user01", "secret", "base");
        fileChange.accept(file);
        argsChange.accept(args);
        assertInvalid(() -> client.upload(file, args));
    }

    @Test
    void uploadRefusesEachBadArgument() {
        // 256 exceeds an IPv4 octet, and a host name is not a dotted address, so both are expected
        // to be refused.
        assertUploadInvalid(f -> f.setConnectIP("256.1.1.1"), a -> { });
        assertUploadInvalid(f -> f.setConnectIP("localhost"), a -> { });
        // Ports 80 and 65536 are expected to fall outside the accepted range, while the baseline
        // 10066 passes.
        assertUploadInvalid(f -> f.setConnectPort(80), a -> { });
        assertUploadInvalid(f -> f.setConnectPort(65536), a -> { });
        // A one-character operator, an operator with a space, a three-character user name, a
        // whitespace-only password and a one-character application system are each expected to be
        // refused.
        assertUploadInvalid(f -> { }, a -> a.setOperator("o"));
        assertUploadInvalid(f -> { }, a -> a.setOperator("bad operator"));
        assertUploadInvalid(f -> { }, a -> a.setUserName("usr"));
        assertUploadInvalid(f -> { }, a -> a.setUserPassWord(" "));
        assertUploadInvalid(f -> { }, a -> a.setApplicationSystem("b"));
        assertUploadInvalid(f -> f.setUploadFilePaths(new ArrayList<>()), a -> { });
        assertUploadInvalid(f -> f.setReceiveFilePath(""), a -> { });
    }

    @Test
    void queryFileListRefusesBadPathAndRemoteSystem() {
        // First refused for its empty path, then, with a valid path, for a remote application
        // system that holds a slash.
        QueryFileList query = new QueryFileList("oper01", "user01", "secret", "base", "base", "127.0.0.1", 7966, "");
        assertInvalid(() -> client.queryFileList(query));
        query.setFilePath("/tmp");
        query.setRemoteApplicationSystem("no/such");
        assertInvalid(() -> client.queryFileList(query));
    }

    @Test
    void validArgumentsReachTheHook() {
        UploadFile file = new UploadFile("127.0.0.1", 10066, new ArrayList<>(Collections.singletonList("/tmp/a.txt")), "/tmp/in/");
        AftSdkException e = assertThrows(AftSdkException.class,
                () -> client.upload(file, new TransferArgs("oper01", "user01", "secret", "base")));
        // DEFAULT_ERROR rather than SE_INVALID_ARGUMENT shows that every check passed and the call
        // went on to the step after them.
        assertEquals(SdkError.DEFAULT_ERROR.getErrorCode(), e.getErrorCode());
    }
}
