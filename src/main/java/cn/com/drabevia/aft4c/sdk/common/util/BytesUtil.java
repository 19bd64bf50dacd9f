package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字节数组转换工具类，数值均为大端序(网络字节序)，字符串为 GBK 编码
 */
public class BytesUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(BytesUtil.class);

    /**
     * 报文字符集
     */
    private static final Charset CHARSET = Charset.forName(IContext.AFT4C_CHART_SET_STR);

    /**
     * 此工具类不允许实例化
     */
    public BytesUtil() {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 字符串按 GBK 转为字节数组
     *
     * @param str 字符串
     * @return 字节数组
     */
    public static byte[] toBytes(String str) {
        return str.getBytes(CHARSET);
    }

    /**
     * short 转为 2 字节数组
     *
     * @param value 数值
     * @return 字节数组
     */
    public static byte[] toBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * int 转为 4 字节数组
     *
     * @param value 数值
     * @return 字节数组
     */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * int 转为 4 字节数组
     *
     * @param value 数值
     * @return 字节数组
     */
    public static byte[] int2Bytes(int value) {
        return toBytes(value);
    }

    /**
     * 前 2 个字节转为 short
     *
     * @param bytes 字节数组
     * @return 数值
     */
    public static short bytes2Short(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /**
     * 字节数组(至多 4 个字节)转为 int
     *
     * @param bytes 字节数组
     * @return 数值
     */
    public static int bytes2Int(byte[] bytes) {
        return (int) bytes2Long(bytes);
    }

    /**
     * 字节数组(至多 8 个字节)转为 long
     *
     * @param bytes 字节数组
     * @return 数值
     */
    public static long bytes2Long(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * GBK 字节数组转为字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    public static String fromGBK(byte[] bytes) {
        return new String(bytes, CHARSET);
    }

    /**
     * 字节数组转为十六进制文本
     *
     * @param bytes 字节数组
     * @return 十六进制文本
     */
    public static String bcd2Ascii(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /**
     * 比较两个字节数组的前 n 个字节
     *
     * @param a 字节数组
     * @param b 字节数组
     * @param n 比较长度
     * @return 是否相同
     */
    public static boolean memcmp(byte[] a, byte[] b, int n) {
        if (a.length < n || b.length < n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

}
