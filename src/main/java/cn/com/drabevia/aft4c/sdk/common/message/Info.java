package cn.com.drabevia.aft4c.sdk.common.message;

import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Data
@AllArgsConstructor
// Task information query message
// Sends a task ID and application system and receives the response for that task
public class Info {
    MessageType messageIdentity;
    byte destIdentity;
    byte routes;
    byte currentRoutes;
    private String taskId;
    private short taskIdSub;
    private short taskCount;
    private String applicationSystem;

    public Info() {
        messageIdentity = MessageType.MT_BLANK;
        destIdentity = 0;
        routes = 0;
        currentRoutes = 0;
        taskId = null;
        taskIdSub = 0;
        taskCount = 0;
        applicationSystem = null;
    }

    public byte[] send(OutputStream os) throws IOException, AftSdkException {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] body = new byte[ILength.AFT4C_MAX_PACKET_SIZE];
        String tmpString;
        int tmpStringLength;
        int bodyIndex = 0; // The position where the body is written to the byte stream

        body[bodyIndex] = (byte) MessageUtil.getToBytesLength(taskId);
        bodyIndex++;
        body[bodyIndex] = (byte) MessageUtil.getToBytesLength(applicationSystem);
        bodyIndex++;
        System.arraycopy(BytesUtil.toBytes(taskIdSub),
                0,
                body,
                bodyIndex,
                2);
        bodyIndex += 2;
        System.arraycopy(BytesUtil.toBytes(taskCount),
                0,
                body,
                bodyIndex,
                2);
        bodyIndex += 2;
        stringBuilder.append(taskId);
        stringBuilder.append('\u0000');
        stringBuilder.append(applicationSystem);
        stringBuilder.append('\u0000');
        tmpString = stringBuilder.toString();
        tmpStringLength = MessageUtil.getToBytesLength(tmpString);
        System.arraycopy(BytesUtil.toBytes(tmpString),
                0,
                body,
                bodyIndex,
                tmpStringLength);
        bodyIndex += tmpStringLength;

        byte[] head = MessageUtil.packMessageHead(
                bodyIndex,
                this.messageIdentity,
                this.destIdentity,
                this.routes,
                this.currentRoutes);
        byte[] message = MessageUtil.mergeBytes(head,
                body,
                bodyIndex);
        MessageUtil.sendDataToStream(os, message);
        return message;
    }

    public byte[] receive(InputStream is) throws IOException, AftSdkException {
        byte[] rspCode;
        byte[] body;
        byte[] rspBodyLength;
        int code;
        int bodyLength;

        // Receive the 8-byte response header
        byte[] head = MessageUtil.receiveDataFromStream(is, ILength.AFT4C_MSG_HEAD_LEN);
        //Parse the response code
        rspCode = new byte[2];
        // The response code should be an error code
        System.arraycopy(head,
                6,
                rspCode,
                0,
                2);
        code = BytesUtil.bytes2Short(rspCode);
        code = (code > 0) ? code : -code;
        // Determine the response code
        if (code == AftError.AE_RCD_NOT_FOUND.getErrorCode()) {
            // When the querying with all to the end, there is no such record
            log.info("at the end of the query, there is no such task");
            return new byte[0];
        } else if (code != 0) {
            // If the error code is not 0, an exception is thrown
            throw new AftSdkException(SdkError.fromAft(AftError.fromCode(code)), "From remote code: " + code);
        }
        //Receive the response package
        //Fetches the response package length
        rspBodyLength = new byte[4];
        System.arraycopy(head, 0, rspBodyLength, 0, 4);
        bodyLength = BytesUtil.bytes2Int(rspBodyLength);
        if (bodyLength < 1) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Response packet error, the response packet length is invalid");
        }
        //Receive the response body
        body = MessageUtil.receiveDataFromStream(is, bodyLength);
        //head: 8B body:bodyLength
        return MessageUtil.mergeBytes(head, body);
    }
}
