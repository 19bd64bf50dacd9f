/*
 * Sends a file-query request and reads back the raw reply over caller-supplied streams. send
 * builds an XML request whose header carries the transaction code, user, a password derived from
 * the current time, the remote system ID and that same time, with the file path in the body, then
 * writes it with an 8-digit length prefix. receive reads an 8-byte header, parses it as the body
 * length, reads that many bytes and returns header plus body. Lombok supplies accessors and an
 * all-arguments constructor, and the password is kept out of toString.
 */
package cn.com.drabevia.aft4c.sdk.common.control;

import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 查询文件
 *
 */
@Data
@AllArgsConstructor
public class QueryFile {
    private static final Logger log = LoggerFactory.getLogger(QueryFile.class);

    /**
     * 标识
     */
    ControlType identity;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户密码
     */
    @ToString.Exclude
    private String userPassWord;

    /**
     * 远端调用应用系统标识
     */
    private String remoteApplicationSystem;

    /**
     * 文件路径
     */
    private String filePath;

    public byte[] send(OutputStream outputStream) throws IOException, AftSdkException {
        // Captured once so the Passwd value and the Time element are derived from the same
        // timestamp.
        String time = System.currentTimeMillis() + "";
        String password = MessageUtil.conversionPassword(time, userPassWord);
        StringBuilder bodyString = new StringBuilder();
        bodyString.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
        bodyString.append("<aft><ReqHeader>")
                .append("<TransCode>").append(identity.getMessageTypeCode()).append("</TransCode>")
                .append("<User>").append(escape(userName)).append("</User>")
                .append("<Passwd>").append(password).append("</Passwd>")
                .append("<SvcID>").append(escape(remoteApplicationSystem)).append("</SvcID>")
                .append("<Time>").append(time).append("</Time>")
                .append("</ReqHeader>")
                .append("<ReqBody>")
                .append("<Path>").append(escape(filePath)).append("</Path>")
                .append("</ReqBody></aft>");

        String message = bodyString.toString();
        //8位报文长度前缀
        message = String.format("%08d", MessageUtil.getToBytesLength(message)) + message;

        byte[] reqBody = BytesUtil.toBytes(message);
        outputStream.write(reqBody);
        outputStream.flush();


        // Returns exactly the bytes written, prefix included.
        return reqBody;
    }

    /**
     * Caller text as XML element content: '&', '<' and '>' become entity references.
     */
    private static String escape(String text) {
        // A null argument becomes the text "null", and '&' is replaced first so the entities added
        // by the later replacements are not escaped a second time.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public byte[] receive(InputStream inputStream) throws IOException, AftSdkException {

        byte[] head = MessageUtil.receiveDataFromStream(inputStream, 8);
        // A header that is not digits makes parseInt throw NumberFormatException instead of an
        // AftSdkException.
        int length = Integer.parseInt(BytesUtil.fromGBK(head));
        if (length < 1) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Response packet error, the response packet length is invalid");
        }

        //获取响应报文
        byte[] body = MessageUtil.receiveDataFromStream(inputStream, length);
        // The result keeps the 8-byte length header in front of the body, in the same layout that
        // send writes.
        return MessageUtil.mergeBytes(head, body);
    }
}
