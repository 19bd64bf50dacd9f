package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加密工具类
 */
public class EncryptUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(EncryptUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public EncryptUtil() {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 加密
     *
     * @param key  加密密钥
     * @param data 待加密数据
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        return encrypt(key, data, "DESede");
    }

    /**
     * 加密
     *
     * @param key       加密密钥
     * @param data      待加密数据
     * @param algorithm 加密算法 加密方式 "DES"、 "AES"、 "DESede"等
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] key, byte[] data, String algorithm) {
        try {
            // 密钥处理
            SecretKey securekey = new SecretKeySpec(key, algorithm);
            // 获取并初始化Cipher
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // 加密并返回加密后的数据
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Encrypted data error", e);
        }
    }

    /**
     * 解密
     *
     * @param key  解密密钥
     * @param data 待解密数据
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        return decrypt(key, data, "DESede");
    }

    /**
     * 解密
     *
     * @param key       解密密钥
     * @param data      待解密数据
     * @param algorithm 解密算法 加密方式 "DES"、 "AES"、 "DESede"等
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] key, byte[] data, String algorithm) {
        try {
            // 密钥处理
            SecretKey securekey = new SecretKeySpec(key, algorithm);
            // 获取并初始化Cipher
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            // 解密并返回解密后的数据
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Decrypted data error", e);
        }
    }

    /**
     * 字符串加密MD5摘要
     *
     * @param data 原字符串
     * @return 加密后的结果
     */
    public static String getMD5(String data) {
        if (StringUtil.isBlank(data)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes());
            for (byte b : md5.digest()) {
                builder.append(String.format("%02X", b));
            }
        } catch (Exception e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Encrypt data with md5 error", e);
        }

        return builder.toString();
    }

}
