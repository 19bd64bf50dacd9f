/*
 * Compresses and decompresses byte arrays entirely in memory with java.util.zip, draining output
 * in 8 KB chunks, and turns corrupt or truncated input into AftSdkException.
 */
package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 压缩工具类(zlib)
 */
public class CompressUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(CompressUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public CompressUtil() {
        // The constructor always throws, so the class is used only through its static methods.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 压缩
     *
     * @param data 待压缩数据
     * @return 压缩后的数据
     */
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The initial capacity only guesses the output size, and the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
        byte[] buffer = new byte[8192];
        // deflate may fill the 8 KB buffer many times, so it loops until finished. end releases
        // the Deflater's native memory.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * 解压
     *
     * @param data 待解压数据
     * @return 解压后的数据
     */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int length = inflater.inflate(buffer);
                // No output while the Inflater needs more input or a dictionary means the data
                // ends early, and without this check the loop would never finish.
                if (length == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new AftSdkException(SdkError.DEFAULT_ERROR, "Decompressed data error, the data is incomplete");
                }
                out.write(buffer, 0, length);
            }
        } catch (DataFormatException e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Decompressed data error", e);
        } finally {
            // end runs in finally, so native memory is released even when decompression throws.
            inflater.end();
        }
        return out.toByteArray();
    }

}
