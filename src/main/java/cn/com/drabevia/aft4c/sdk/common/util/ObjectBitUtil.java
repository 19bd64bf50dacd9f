/*
 * Maps a boxed value to the byte size of its primitive type, and returns 1 for anything else. It
 * tests the wrapper types in turn and returns at the first match.
 */
package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象占用字节工具类
 */
public class ObjectBitUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(ObjectBitUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public ObjectBitUtil() {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 得到该对象长度
     *
     * @param object 对象
     * @return 对应字节长度，若未匹配则为1
     */
    public static int getObjectLength(Object object) {
        // instanceof is false for null, so null falls through every branch and gets 1.
        if (object instanceof Short) {
            return 2;
        } else if (object instanceof Integer) {
            return 4;
        } else if (object instanceof Long) {
            return 8;
        } else if (object instanceof Float) {
            return 4;
        } else if (object instanceof Double) {
            return 8;
        } else if (object instanceof Character) {
            // A Java char takes 2 bytes, one UTF-16 code unit.
            return 2;
        }
        // This is the default for Byte, Boolean, null and any other type; a String also gets 1
        // regardless of its length.
        return 1;
    }

}
