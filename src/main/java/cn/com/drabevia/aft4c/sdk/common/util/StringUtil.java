/*
 * Whitespace checks on character sequences; the class holds only static methods, and its
 * constructor throws.
 */
package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(StringUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public StringUtil() {
        // Any call of this constructor ends in DEFAULT_ERROR, including the super call of a
        // subclass, so no instance can exist.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 字符串是否为null、空字符串或空格字符串
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isBlank(CharSequence str) {
        // Null skips the loop and falls through to true, and so does an empty sequence. For
        // example, " \t" gives true and " a" gives false at index 1. A non-breaking space is not
        // whitespace to Character.isWhitespace, so it counts as content.
        if (str != null) {
            for (int i = 0; i < str.length(); ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 字符串是否含有非空格字符
     *
     * @param str 字符串
     * @return 是否非空
     */
    public static boolean isNotBlank(CharSequence str) {
        // Null and empty input give false here.
        return !isBlank(str);
    }

}
