package cn.com.drabevia.aft4c.sdk.common.util;

import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信息处理工具类
 */
public class MessageUtil {

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(MessageUtil.class);

    /**
     * 此工具类不允许实例化
     */
    public MessageUtil() {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Utility class cannot be initialized");
    }

    /**
     * 得到支持返回该字符串变成字节数组后的字节数组长度
     *
     * @param str 字符串
     * @return 长度
     */
    public static int getToBytesLength(String str) {
        int length = 0;
        if (str != null) {
            byte[] tempBytes = BytesUtil.toBytes(str);
            length = tempBytes.length;
        }
        return length;
    }

    /**
     * 填充信息包头
     *
     * @param messageLength   信息包内信息长度
     * @param messageIdentity 信息操作标识
     * @param destIdentity    目的标识
     * @param routes          路由数
     * @param currentRoute    当前路由
     * @return 8个字节的头
     */
    public static byte[] packMessageHead(
            final int messageLength,
            final MessageType messageIdentity,
            final byte destIdentity,
            final byte routes,
            final byte currentRoute) {

        byte[] messageHead = new byte[ILength.AFT4C_MSG_HEAD_LEN];
        System.arraycopy(BytesUtil.int2Bytes(messageLength), 0, messageHead, 0, 4);
        messageHead[4] = (byte) messageIdentity.getMessageTypeCode();
        messageHead[5] = destIdentity;
        messageHead[6] = routes;
        messageHead[7] = currentRoute;

        return messageHead;
    }

    /**
     * 合并数组，合并后数组包头，包尾
     *
     * @param head 包头字节数组
     * @param body 包尾字节数组
     * @return 合并后的数组
     */
    public static byte[] mergeBytes(final byte[] head, final byte[] body) {
        return mergeBytes(head, head.length, body, body.length);
    }

    /**
     * 合并数组，合并后数组包头，包尾
     *
     * @param head       包头字节数组
     * @param body       包尾字节数组
     * @param lengthBody 合并body长度
     * @return 合并后的数组
     */
    public static byte[] mergeBytes(final byte[] head, final byte[] body, final int lengthBody) {
        return mergeBytes(head, head.length, body, lengthBody);
    }

    /**
     * 合并数组，合并后数组包头，包尾
     *
     * @param head       包头字节数组
     * @param lengthHead 合并head长度
     * @param body       包尾字节数组
     * @param lengthBody 合并body长度
     * @return 合并后的数组
     */
    public static byte[] mergeBytes(final byte[] head, final int lengthHead, final byte[] body, final int lengthBody) {
        byte[] data = new byte[lengthHead + lengthBody];
        System.arraycopy(head, 0, data, 0, lengthHead);
        System.arraycopy(body, 0, data, lengthHead, lengthBody);
        return data;
    }

    /**
     * 从输入流中读取内容
     *
     * @param is         输入流
     * @param dataLength 数据长度 比如4096
     * @return 读入输入流后填充的数据
     * @throws IOException IO异常
     */
    public static byte[] receiveDataFromStream(final InputStream is, final int dataLength) throws IOException {
        return receiveDataFromStream(is, dataLength, 1024);
    }

    /**
     * 从输入流中读取内容
     *
     * @param is               输入流
     * @param dataLength       数据长度 比如4096
     * @param bufferBytesLength 某次最大读入字节数组最大缓存长度，比如1024
     * @return 读入输入流后填充的数据
     * @throws IOException IO异常
     */
    public static byte[] receiveDataFromStream(final InputStream is, int dataLength, final int bufferBytesLength) throws IOException {
        byte[] data = new byte[dataLength];
        int buffPosition = 0;
        for (; dataLength > 0; ) {
            // 初始化缓存大小，创建最终合适的存储容器并保留
            int tempBuffSize = dataLength < bufferBytesLength ? dataLength : bufferBytesLength;
            byte[] tempBytes = new byte[tempBuffSize];
            // 读取到临时字节数组
            int readLength = is.read(tempBytes);
            // -1代表输入流已结束，剩余数据无法再读到
            if (readLength == -1) {
                if (log.isTraceEnabled()) {
                    log.trace("Receive data from stream is less than 0");
                }
                throw new EOFException("Stream ended before all data was received");
            }
            // 临时字节数组数据拷贝至指定字节数组，从buffPosition开始，为了下一次写入数据，计算buffPosition，计算剩余读入长度
            System.arraycopy(tempBytes, 0, data, buffPosition, readLength);
            buffPosition += readLength;
            dataLength -= readLength;
        }
        return data;
    }

    /**
     * 输出数据到输出流中
     *
     * @param os         输出流
     * @param data 数据
     * @return 发送字节长度
     * @throws IOException IO异常
     */
    public static int sendDataToStream(final OutputStream os, final byte[] data) throws IOException {
        return sendDataToStream(os, data, 1024);
    }

    /**
     * 输出数据到输出流中
     *
     * @param os            输出流
     * @param data 数据
     * @param bufferBytesLength 单次最大写入字节长度
     * @return 发送字节总长度
     * @throws IOException IO异常
     */
    public static int sendDataToStream(final OutputStream os, final byte[] data, final int bufferBytesLength) throws IOException {
        final int length = data.length;
        // 指定拷贝位置，起始位置为0
        int position = 0;
        int dataLength = length;
        for (; dataLength > 0; ) {
            // 初始化缓存大小，创建最终合适的存储容器并保留
            int tempBuffSize = dataLength < bufferBytesLength ? dataLength : bufferBytesLength;
            byte[] tempBytes = new byte[tempBuffSize];
            // 拷贝数据，从data的position开始
            System.arraycopy(data, position, tempBytes, 0, tempBuffSize);
            // 输出本次将要写入的长度
            if (log.isTraceEnabled()) {
                log.trace("This time will send " + tempBuffSize + " bytes data to stream");
            }
            os.write(tempBytes);
            // 当前数据位置，计算剩余拷贝长度
            position += tempBuffSize;
            dataLength -= tempBuffSize;
        }
        // 每次会将数据预期发送字节数量加到position中
        if (length == position) {
            os.flush();
            return position;
        }
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Send data to stream error");
    }

    /**
     * 去掉混淆串的后五位（长度不超过五位时使用整个混淆串），与登录口令拼接后取MD5摘要并转为小写
     *
     * @param confusion 混淆串
     * @param passWord  密码
     * @return 需要加密后的密码
     */
    public static String conversionPassword(String confusion, String passWord) {
        CheckUtil.checkBlank(confusion);
        CheckUtil.checkBlank(passWord);
        int confusionIndex = 5;

        int confusionLength = confusion.length();
        confusionLength = confusionLength > confusionIndex ? confusionLength - confusionIndex : confusionLength;
        return EncryptUtil.getMD5(confusion.substring(0, confusionLength) + passWord).toLowerCase();
    }

    /**
     * 以debug级别输出信息包的长度与内容
     *
     * @param message 信息包
     */
    public static void bytes2debugLog(byte[] message) {
        if (log.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("There are some message");
            builder.append("\n------------------------------------------------");
            builder.append("\nMessage length     --> ");
            builder.append(FileUtil.byteCountToDisplaySize(message.length));
            builder.append("\nMessage content    ↓↓↓ ");
            builder.append("\n").append(BytesUtil.bcd2Ascii(message));
            builder.append("\n------------------------------------------------");
            log.debug(builder.toString());
        }
    }

}
