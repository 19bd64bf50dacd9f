/*
 * Lists the SDK's error codes, each with an English and a Chinese message, and resolves them from
 * two sources. A numeric code is looked up in a read-only map built from all constants, and an
 * AftError is looked up in a table filled in the static block. Both lookups fall back to
 * DEFAULT_ERROR when nothing matches. Several AftError values map onto the same SdkError, so the
 * AftError mapping cannot be reversed.
 */
package cn.com.drabevia.aft4c.sdk.common.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum SdkError {
    DEFAULT_ERROR(9999, "system error", "系统错误"),
    SUCCESS(0, "Success", "成功"),
    SE_PERM(2001, "Operation not permitted", "操作不允许"),
    SE_INVALID_ARGUMENT(2002, "Invalid argument", "无效的参数"),
    SE_NETWORK_ANOMALY(2003, "Network anomaly", "网络异常，链接失败/超时/断开"),
    SE_ACCESS(2004, "Permission denied", "权限拒绝"),
    SE_ACCESS_USER_OR_PASSWORD(2005, "User does not exist or password is incorrect", "用户不存在或者密码错误"),
    SE_ACCESS_FILE_OR_DIRECTORY(2006, "No permissions for this file or directory", "没有此文件或者目录的权限，读/写/执行"),
    SE_ACCESS_FILE_SIZE(2007, "No permissions for this file's size", "此文件的大小超出权限"),

    SE_NOT_FOUND_QUERY(2008, "The query result is empty", "查询结果为空"),
    SE_NOT_FOUND_FILE_OR_DIRECTORY(2009, "File or directory not found", "找不到文件或目录"),
    SE_NOT_CREATE_FILE_OR_DIRECTORY(2010, "Unable to create file or directory","无法创建文件或目录");

    /**
     * Static fields are initialised after the enum constants, so values() already holds every
     * constant here. Each code is distinct, so no entry is overwritten; if two constants shared a
     * code, the later one would win.
     */
    private static final Map<Integer, SdkError> CODE_MAP = Collections.unmodifiableMap(initializeMapping());
    /**
     * Mutable, but it is written only in the static block below and read through fromAft.
     */
    private static final Map<AftError, SdkError> AFT_CODE_MAP = new HashMap<>();

    private int errorCode;
    private String errorMessage;
    private String errorMessageCN;

    SdkError(int errorCode, String errorMessage, String errorMessageCN) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorMessageCN = errorMessageCN;
    }

    static {
        // Mappings group by meaning: the permission, user, path and size errors each get a
        // specific code, while packing, unpacking and protocol-version failures collapse to
        // DEFAULT_ERROR.
        AFT_CODE_MAP.put(AftError.EPERM, SE_PERM);
        AFT_CODE_MAP.put(AftError.EINVAL, SE_INVALID_ARGUMENT);
        AFT_CODE_MAP.put(AftError.ENOENT, SE_NOT_FOUND_FILE_OR_DIRECTORY);
        AFT_CODE_MAP.put(AftError.EACCES, SE_ACCESS);
        AFT_CODE_MAP.put(AftError.AE_INVALID_PERMISSION, SE_ACCESS);
        AFT_CODE_MAP.put(AftError.AE_OPER_NO_PERMISSION, SE_ACCESS);
        AFT_CODE_MAP.put(AftError.AE_USR_NOT_FOUND, SE_ACCESS_USER_OR_PASSWORD);
        AFT_CODE_MAP.put(AftError.AE_PASSWORD_ERROR, SE_ACCESS_USER_OR_PASSWORD);
        AFT_CODE_MAP.put(AftError.AE_DIR_NO_PERMISSION, SE_ACCESS_FILE_OR_DIRECTORY);
        AFT_CODE_MAP.put(AftError.AE_FILE_SIZE_ERROR, SE_ACCESS_FILE_SIZE);
        AFT_CODE_MAP.put(AftError.AE_PACK_REQ, DEFAULT_ERROR);
        AFT_CODE_MAP.put(AftError.AE_UNPACK_REP, DEFAULT_ERROR);
        AFT_CODE_MAP.put(AftError.AE_PACK_RSP, DEFAULT_ERROR);
        AFT_CODE_MAP.put(AftError.AE_UNPACK_RSP, DEFAULT_ERROR);
        AFT_CODE_MAP.put(AftError.AE_CONNECT_SERVER, SE_NETWORK_ANOMALY);
        AFT_CODE_MAP.put(AftError.AE_RCD_NOT_FOUND, SE_NOT_FOUND_QUERY);
        AFT_CODE_MAP.put(AftError.AE_FILE_NOT_FOUND, SE_NOT_FOUND_FILE_OR_DIRECTORY);
        AFT_CODE_MAP.put(AftError.AE_DIR_NOT_FOUND, SE_NOT_FOUND_FILE_OR_DIRECTORY);
        AFT_CODE_MAP.put(AftError.AE_INVALID_FILES, SE_NOT_FOUND_FILE_OR_DIRECTORY);
        AFT_CODE_MAP.put(AftError.AE_INVALID_ROUTE_FILES, SE_INVALID_ARGUMENT);
        AFT_CODE_MAP.put(AftError.AE_PROT_VER_ERROR, DEFAULT_ERROR);
    }

    private static Map<Integer, SdkError> initializeMapping() {
        Map<Integer, SdkError> map = new HashMap<>();
        for (SdkError code : SdkError.values()) {
            map.put(code.getErrorCode(), code);
        }
        return map;
    }

    /**
     * For example, fromCode(2005) returns SE_ACCESS_USER_OR_PASSWORD, while an unlisted code such
     * as 1234 returns DEFAULT_ERROR (9999).
     */
    public static SdkError fromCode(int code) {
        SdkError sdkError = CODE_MAP.get(code);
        return sdkError == null ? DEFAULT_ERROR : sdkError;
    }

    /**
     * A null argument or any AftError missing from the table yields DEFAULT_ERROR, because
     * HashMap.get returns null for both.
     */
    public static SdkError fromAft(AftError code) {
        SdkError sdkError = AFT_CODE_MAP.get(code);
        return sdkError == null ? DEFAULT_ERROR : sdkError;
    }

    public String getErrorMessageAll() {
        return getErrorMessage() + " (" + getErrorMessageCN() + ")";
    }

    @Override
    public String toString() {
        // For SE_PERM this gives "[2001] Operation not permitted (操作不允许)".
        return "[" + getErrorCode() + "] " + getErrorMessageAll();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorMessageCN() {
        return errorMessageCN;
    }
}
