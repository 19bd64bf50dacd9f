/*
 * Validates SDK inputs and throws AftSdkException with SdkError.SE_INVALID_ARGUMENT on any
 * failure. It covers null and empty checks for objects, byte arrays and character sequences,
 * digit-only and blank checks, and field rules for task IDs, operators, user names, passwords,
 * application systems, file paths, IPs and ports. Each method returns normally when the value
 * passes, so callers chain checks without testing results. Most field checks call checkBlank
 * first, which guarantees a non-null string before their length and pattern tests against ILength,
 * IContext and IPattern run. The overloads that take a message differ only in passing that text
 * into the exception.
 */
package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.IPattern;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字符、数字、集合检验工具类
 */
public class CheckUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(CheckUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public CheckUtil() {
        // Any call to this public constructor throws at once with SdkError.DEFAULT_ERROR, so no
        // instance can be created and the methods are used only statically.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 检查该对象是否为空
     *
     * @param input 对象
     * @return 是否为空
     */
    public static boolean isNull(Object input) {
        // A plain reference test that never throws; the checkNull overloads are the throwing
        // counterparts.
        return input == null;
    }

    /**
     * 检查该对象是否非空
     *
     * @param input 对象
     * @return 是否非空
     */
    public static boolean isNotNull(Object input) {
        return input != null;
    }

    /**
     * 检查该Object对象是否为空
     *
     * @param object Object对象
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkNull(Object object) throws AftSdkException {
        // Only null fails here, so empty strings or collections pass; an argument statically typed
        // as byte[] binds to the byte[] overload instead, which also rejects length zero.
        if (object == null) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
        }
    }

    /**
     * 检查该Object对象是否为空
     *
     * @param object  Object对象
     * @param message 自定义异常内容
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkNull(Object object, String message) throws AftSdkException {
        // Same rule as checkNull(Object), with the caller's message carried in the exception;
        // checkFilePaths uses it to reject a null list.
        if (object == null) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
        }
    }

    /**
     * 检查该字节数组是否为空
     *
     * @param bytes 字节数组
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkNull(byte[] bytes) throws AftSdkException {
        // A zero-length array fails as well as null, so new byte[0] throws while a one-byte array
        // holding 0 passes.
        if (bytes == null || bytes.length == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
        }
    }

    /**
     * 检查该字节数组是否为空
     *
     * @param bytes   字节数组
     * @param message 自定义异常内容
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkNull(byte[] bytes, String message) throws AftSdkException {
        // Same null-or-empty rule as checkNull(byte[]), with the caller's message in the
        // exception.
        if (bytes == null || bytes.length == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
        }
    }

    /**
     * 检查字符创是否都是数字
     *
     * @param cs 字符串
     * @throws AftSdkException 若不都是数字则抛出异常
     */
    public static void checkNotNumeric(CharSequence cs) throws AftSdkException {
        // Null and empty input throw before the loop, so a passing value has at least one
        // character and every character is a digit.
        if (cs == null || cs.length() == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
        } else {
            for (int i = 0; i < cs.length(); ++i) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9; for
                // "12a" the loop passes i=0 and i=1 and throws at i=2.
                if (!Character.isDigit(cs.charAt(i))) {
                    throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
                }
            }

        }
    }

    /**
     * 检查字符创是否都是数字
     *
     * @param cs      字符串
     * @param message 自定义异常内容
     * @throws AftSdkException 若不都是数字则抛出异常
     */
    public static void checkNotNumeric(CharSequence cs, String message) throws AftSdkException {
        // Same rule as the one-argument overload, with the caller's message attached to both the
        // empty failure and the non-digit failure.
        if (cs == null || cs.length() == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
        } else {
            for (int i = 0; i < cs.length(); ++i) {
                if (!Character.isDigit(cs.charAt(i))) {
                    throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
                }
            }

        }
    }

    /**
     * 检查该字符串是否为空或长度为0
     *
     * @param str 字符串
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkEmpty(CharSequence str) throws AftSdkException {
        // Only null and length zero fail; a string of spaces such as "  " passes here, unlike
        // checkBlank.
        if (str == null || str.length() == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
        }
    }

    /**
     * 检查该字符串是否为空或长度为0
     *
     * @param str     字符串
     * @param message 自定义异常内容
     * @throws AftSdkException 若为空则抛出异常
     */
    public static void checkEmpty(CharSequence str, String message) throws AftSdkException {
        // Same rule as checkEmpty(CharSequence), with the caller's message in the exception.
        if (str == null || str.length() == 0) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
        }
    }

    /**
     * 检查该字符串是否为null、空字符串或空格字符串
     * <p>比checkEmpty更宽泛</p>
     *
     * @param str 字符串
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkBlank(CharSequence str) throws AftSdkException {
        // Null and empty skip the loop and fall through to the throw; a non-empty value passes as
        // soon as one character is not whitespace per Character.isWhitespace.
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); ++i) {
                //只要有一个字符不是空格，则不抛出异常
                if (!Character.isWhitespace(str.charAt(i))) {
                    return;
                }
            }
        }
        // Reached for null, empty or all-whitespace input: "   " runs the loop to the end without
        // returning, while " a" returns at i=1.
        throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT);
    }

    /**
     * 检查该字符串是否为null、空字符串或空格字符串
     * <p>比checkEmpty更宽泛</p>
     *
     * @param str     字符串
     * @param message 自定义异常内容
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkBlank(CharSequence str, String message) throws AftSdkException {
        // Same scan as checkBlank(CharSequence); the field checks below call this overload so the
        // message names the field that failed.
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); ++i) {
                //只要有一个字符不是空格，则不抛出异常
                if (!Character.isWhitespace(str.charAt(i))) {
                    return;
                }
            }
        }
        // Reached only when no non-whitespace character was found, as in the one-argument
        // overload.
        throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, message);
    }

    /**
     * 检查该类型名是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param type       类型名称
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkType(String preMessage, String type) throws AftSdkException {
        // A type name only has to be non-blank; no length or pattern limit applies.
        checkBlank(type, preMessage + " type is null, empty or blank");
    }

    /**
     * 检查任务Id是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param taskID     任务Id名称
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkTaskID(String preMessage, String taskID) throws AftSdkException {
        // This check also rejects null, so the length call on the next line never dereferences a
        // null reference.
        checkBlank(taskID, preMessage + " task ID is null, empty or blank");
        // The limit counts UTF-16 chars via String.length, not encoded bytes; a value exactly
        // AFT4C_MAX_TASK_ID_LEN long passes.
        if (taskID.length() > ILength.AFT4C_MAX_TASK_ID_LEN) {
            // This constructor form passes preMessage separately from the detail text, whereas the
            // blank check concatenates preMessage into a single message.
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Task ID '" + taskID + "' length is longer than " + ILength.AFT4C_MAX_TASK_ID_LEN);
        }
    }

    /**
     * 检查operator是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param operator   该操作名称
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkOperator(String preMessage, String operator) throws AftSdkException {
        // The order is blank, then length, then pattern, so an over-long operator is reported with
        // the length message before the pattern is tried.
        checkBlank(operator, preMessage + " operator is null, empty or blank");
        if (operator.length() > ILength.AFT4C_MAX_OPERATOR_LEN) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Operator '" + operator + "' length is longer than " + ILength.AFT4C_MAX_OPERATOR_LEN);
        }
        // matches() requires the whole operator to fit AFT4C_PATTERN_OPERATOR_NAME, not just a
        // substring of it.
        Matcher m = IPattern.AFT4C_PATTERN_OPERATOR_NAME.matcher(operator);
        if (!m.matches()) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Operator consists of letters, numbers, horizontal lines, underscores, length 2 - 16 digits");
        }
    }

    /**
     * 检查该用户名是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param userName   用户名称
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkUserName(String preMessage, String userName) throws AftSdkException {
        // Same three-stage order as checkOperator: blank, length against AFT4C_MAX_USER_NAME_LEN,
        // then a full match of AFT4C_PATTERN_USER_NAME.
        checkBlank(userName, preMessage + " user name is null, empty or blank");
        if (userName.length() > ILength.AFT4C_MAX_USER_NAME_LEN) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "User name '" + userName + "' length is longer than " + ILength.AFT4C_MAX_USER_NAME_LEN);
        }
        Matcher m = IPattern.AFT4C_PATTERN_USER_NAME.matcher(userName);
        if (!m.matches()) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "User name consists of letters, numbers, horizontal lines, underscores, length 4 - 16 digits");
        }
    }

    /**
     * 检查该用户密码是否符合要求
     *
     * @param preMessage   前置异常内容
     * @param userPassword 用户密码
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkUsrPassword(String preMessage, String userPassword) throws AftSdkException {
        // Passwords get only blank and length checks, with no pattern, so any characters are
        // allowed.
        checkBlank(userPassword, preMessage + " user password is null, empty or blank");
        if (userPassword.length() > ILength.AFT4C_MAX_USER_PASSWORD_LEN) {
            // The message states the limit but leaves the password value out, unlike the other
            // field checks, which echo the rejected value.
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "User password length is longer than " + ILength.AFT4C_MAX_USER_PASSWORD_LEN);
        }
    }

    /**
     * 检查该应用系统名是否符合要求
     *
     * @param preMessage        前置异常内容
     * @param applicationSystem 应用系统名
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkApplicationSystem(String preMessage, String applicationSystem)
            throws AftSdkException {
        // Same blank, length and full-pattern sequence as checkOperator, using
        // AFT4C_MAX_APPLICATION_LEN and AFT4C_PATTERN_APP_NAME.
        checkBlank(applicationSystem, preMessage + " applicationSystem System is null, empty or blank");
        if (applicationSystem.length() > ILength.AFT4C_MAX_APPLICATION_LEN) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Application system '" + applicationSystem + "' length is longer than " + ILength.AFT4C_MAX_APPLICATION_LEN);
        }
        Matcher m = IPattern.AFT4C_PATTERN_APP_NAME.matcher(applicationSystem);
        if (!m.matches()) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Application System consists of letters, numbers, horizontal lines, underscores, length 2 - 16 digits");
        }
    }

    /**
     * 检查该任务执行时间是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param time2Do    任务执行时间
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkTime2Do(String preMessage, String time2Do) throws AftSdkException {
        // A null or empty time2Do is accepted without error; only a value that is present is
        // limited in length.
        if (time2Do != null && time2Do.length() > 0) {
            if (time2Do.length() > ILength.AFT4C_MAX_TIME_TO_DO_LEN) {
                throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                        preMessage, "Task time to do '" + time2Do + "' length is longer than " + ILength.AFT4C_MAX_TIME_TO_DO_LEN);
            }
        }
    }

    /**
     * 检查该正则表达式是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param regular    正则表达式
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkRegular(String preMessage, String regular) throws AftSdkException {
        // Like checkTime2Do, an absent value passes; the string is only measured, never compiled
        // as a regex.
        if (regular != null && regular.length() > 0) {
            if (regular.length() > ILength.AFT4C_MAX_REGULAR_LEN) {
                throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                        preMessage, "Regular string '" + regular + "' length is longer than " + ILength.AFT4C_MAX_REGULAR_LEN);
            }
        }
    }

    /**
     * 检查该执行程序是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param program    执行程序
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkProgram(String preMessage, String program) throws AftSdkException {
        // Program is optional in the same way: null or empty passes and only its length is
        // enforced.
        if (program != null && program.length() > 0) {
            if (program.length() > ILength.AFT4C_MAX_PROGRAM_LEN) {
                throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                        preMessage, "Program '" + program + "' length is longer than " + ILength.AFT4C_MAX_PROGRAM_LEN);
            }
        }
    }

    /**
     * 检查该路径是否符合要求
     *
     * @param preMessage 前置异常内容
     * @param filePath   路径
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkFilePath(String preMessage, String filePath) throws AftSdkException {
        // Unlike the optional fields above, a file path must be non-blank; its length is then held
        // to AFT4C_MAX_FILE_LEN.
        checkBlank(filePath, preMessage + " filePath is null, empty or blank");
        if (filePath.length() > ILength.AFT4C_MAX_FILE_LEN) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "File path '" + filePath + "' length is longer than " + ILength.AFT4C_MAX_FILE_LEN);
        }
    }

    /**
     * 检查该路径List是否符合要求
     * <P>检测所有路径，检测列表长度，如果过长，提醒使用者给定目录</P>
     *
     * @param preMessage 前置异常内容
     * @param filePaths  路径
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkFilePaths(String preMessage, List<String> filePaths) throws AftSdkException {
        // Four stages run in order: null list, empty list, list size above AFT4C_MAX_FILE_NUM,
        // then each entry; the first failure stops the check.
        checkNull(filePaths, preMessage + " file list is null");
        if (filePaths.isEmpty()) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, preMessage, "File list is empty");
        }
        // The size limit is tested before any entry, so an over-long list fails even if every path
        // in it is valid.
        if (filePaths.size() > ILength.AFT4C_MAX_FILE_NUM) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "File list size '" + filePaths.size() + "' bigger than " + ILength.AFT4C_MAX_FILE_NUM + ", You'd better use directory");
        }
        for (String filePath : filePaths) {
            // Each entry goes through checkFilePath, so a null, blank or over-long entry fails the
            // whole list; preMessage is extended so the exception marks the entry as coming from
            // the list.
            CheckUtil.checkFilePath(preMessage + "File list: ", filePath);
        }
    }

    /**
     * 检查该路径是否超过给定大小
     * <P>长度在65535以内</P>
     *
     * @param filePath 路径
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkFilePathLength(String filePath) throws AftSdkException {
        // This check takes no preMessage, and its limit is AFT4C_MAX_FILE_PATH_LEN, a separate
        // constant from the per-path AFT4C_MAX_FILE_LEN used by checkFilePath.
        checkBlank(filePath, "File Path  is null, empty or blank");
        if (filePath.length() > ILength.AFT4C_MAX_FILE_PATH_LEN) {
            // The message echoes both the path and its measured length alongside the limit.
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    "File path '" + filePath + "' length '" + filePath.length() + "' is longer than " + ILength.AFT4C_MAX_FILE_PATH_LEN + ", Maybe your file list is too long");
        }
    }

    /**
     * 检查该IP是否合法
     *
     * @param preMessage 前置异常内容
     * @param ip         IP
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkIp(String preMessage, String ip) throws AftSdkException {
        // The blank check runs first so the matcher never receives null; the whole string must
        // then match AFT4C_PATTERN_IP.
        checkBlank(ip, preMessage + " ip is null, empty or blank");
        Matcher m = IPattern.AFT4C_PATTERN_IP.matcher(ip);
        if (!m.matches()) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, preMessage, "Address '" + ip + "' is illegal");
        }
    }

    /**
     * 检查该端口是否合法
     *
     * @param preMessage 前置异常内容
     * @param port       端口
     * @throws AftSdkException 若不满足条件则抛出异常
     */
    public static void checkPort(String preMessage, int port) throws AftSdkException {
        checkNull(port, preMessage + " port is null, empty or blank");
        // Both bounds are inclusive: a port equal to AFT4C_MIN_PORT or AFT4C_MAX_PORT passes, and
        // any port below or above them throws.
        if (port < IContext.AFT4C_MIN_PORT || port > IContext.AFT4C_MAX_PORT) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT,
                    preMessage, "Port '" + port + "' needs to be greater than " + IContext.AFT4C_MIN_PORT + " and less than " + IContext.AFT4C_MAX_PORT);
        }
    }

}
