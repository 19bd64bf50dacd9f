/*
 * Helpers for file paths, sizes and rate text. getFinalReceiveFilePath and getStoreFilePath
 * together decide where each transferred file is stored. getFileName serves both, and
 * byteCountToDisplaySize formats the numbers used by displayRate. touch and getLocalFileSize turn
 * file-system failures into AftSdkException.
 */
package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public FileUtil() {
        // The constructor always throws, so the class is used only through its static methods.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 计算接收端最终存放路径：只传一个文件且存放路径以分隔符结尾时，为存放路径加该文件名，否则为存放路径本身
     *
     * @param filePaths       待传输文件路径集合
     * @param receiveFilePath 存放路径
     * @return 最终存放路径
     */
    public static String getFinalReceiveFilePath(List<String> filePaths, String receiveFilePath) {
        // Example: ["/a/b.txt"] with "/in/" gives "/in/b.txt". Two files, a null list, or "/in"
        // without a trailing separator return the receive path unchanged.
        if (filePaths == null || filePaths.size() != 1 || receiveFilePath == null
                || !(receiveFilePath.endsWith("/") || receiveFilePath.endsWith("\\"))) {
            return receiveFilePath;
        }
        return receiveFilePath + getFileName(filePaths.get(0));
    }

    /**
     * 某个文件的存放路径：所列唯一路径本身即该文件时为最终存放路径，否则为最终存放路径下的同名文件
     *
     * @param filePaths     所列路径集合
     * @param finalFilePath 最终存放路径，见 getFinalReceiveFilePath
     * @param filePath      该文件路径
     * @return 存放路径
     */
    public static String getStoreFilePath(List<String> filePaths, String finalFilePath, String filePath) {
        // When the one listed path is the file itself, the final path already names the target
        // file and is used unchanged.
        if (filePaths.size() == 1 && filePaths.get(0).equals(filePath)) {
            return finalFilePath;
        }
        // A separator is added only when none ends the path, so "/tmp" and "/tmp/" both give
        // "/tmp/a.txt".
        String separator = finalFilePath.endsWith("/") || finalFilePath.endsWith("\\") ? "" : "/";
        return finalFilePath + separator + getFileName(filePath);
    }

    /**
     * 路径中最后一个分隔符之后的文件名
     *
     * @param filePath 路径
     * @return 文件名
     */
    public static String getFileName(String filePath) {
        // Both separator styles are checked, so "C:\\d/a.txt" gives "a.txt". A path without a
        // separator has index -1 and is returned whole.
        return filePath.substring(Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')) + 1);
    }

    /**
     * 字节数转为便于阅读的大小，如 "1.50 MB"
     *
     * @param size 字节数
     * @return 大小描述
     */
    public static String byteCountToDisplaySize(long size) {
        String[] units = {"bytes", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Example: 1536 divides once to 1.5 and prints "1.50 KB", while 1023 stays at unit 0 and
        // prints "1023 bytes". TB is the largest unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " bytes" : String.format("%.2f %s", value, units[unit]);
    }

    /**
     * 本次传输的数据量、耗时与速率描述
     *
     * @param data      本次传输的数据
     * @param startTime 开始时间(毫秒)
     * @param prefix    描述前缀
     * @return 速率描述
     */
    public static String displayRate(byte[] data, long startTime, String prefix) {
        // A minimum of 1 ms avoids dividing by zero when the transfer finishes within the same
        // millisecond.
        long millis = Math.max(System.currentTimeMillis() - startTime, 1);
        return prefix + byteCountToDisplaySize(data.length) + " in " + millis + " ms, "
                + byteCountToDisplaySize(data.length * 1000L / millis) + "/s";
    }

    /**
     * 文件不存在时创建该文件及缺少的父文件夹
     *
     * @param file 文件
     * @throws IOException 创建失败
     */
    public static void touch(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // Missing parent folders are created first, because createNewFile fails when the parent
        // does not exist.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new AftSdkException(SdkError.SE_NOT_CREATE_FILE_OR_DIRECTORY, "Unable to create directory '" + parent + "'");
        }
        // An existing file is left untouched, so calling touch twice is harmless.
        if (!file.exists() && !file.createNewFile()) {
            throw new AftSdkException(SdkError.SE_NOT_CREATE_FILE_OR_DIRECTORY, "Unable to create file '" + file + "'");
        }
    }

    /**
     * 本地文件大小
     *
     * @param file 文件
     * @return 字节数
     * @throws AftSdkException 文件不存在
     */
    public static long getLocalFileSize(File file) throws AftSdkException {
        // isFile is false for folders as well as missing paths, so both are reported as not found
        // instead of returning a folder's length.
        if (!file.isFile()) {
            throw new AftSdkException(SdkError.SE_NOT_FOUND_FILE_OR_DIRECTORY, "File '" + file + "' not found");
        }
        return file.length();
    }

}
