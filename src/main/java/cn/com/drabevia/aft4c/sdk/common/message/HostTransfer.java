/*
 * Builds a host-transfer request frame, writes it to a stream, and reads the reply frame back.
 * send lays out the body in a fixed order: one-byte lengths and counters, then two-byte lengths
 * and ports, then a four-byte mask and two four-byte addresses, then NUL-terminated strings. It
 * then puts a header built from the message fields in front of the body and writes the whole
 * frame. receive reads a fixed-size header and checks a status code in it, and reads the body only
 * when that code is accepted. The two methods share no state beyond the instance fields.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;
import cn.com.drabevia.aft4c.sdk.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates accessors, equals, hashCode and toString, and a constructor taking every
 * instance field in declaration order; the static logger is excluded.
 */
@Data
@AllArgsConstructor
public class HostTransfer {
  private static final Logger log = LoggerFactory.getLogger(HostTransfer.class);
  MessageType messageIdentity;
  byte destIdentity;
  byte routes;
  byte currentRoutes;
  private String taskId;
  private String operator;
  private String applicationSystem;
  private String time2do;
  private String file;
  private String storeFile;
  private byte grp;
  private byte pri;
  private byte pieces;
  private int nMask;
  private byte[] localNotifyAddress;
  private byte[] remoteNotifyAddress;
  private short localNotifyPort;
  private short remoteNotifyPort;
  private String remoteProgram;
  private String localProgram;
  private String regularString;
  private String regularTime;
  private String regularFileSize;

  public byte[] send(OutputStream os) throws IOException, AftSdkException{
    int bodyIndex = 0;
    // The buffer is sized for the largest packet, but only the first bodyIndex bytes count as the
    // body; content that runs past it makes arraycopy throw IndexOutOfBoundsException.
    byte[] body = new byte[ILength.AFT4C_MAX_PACKET_SIZE];
    // Each single-byte length keeps only the low eight bits of the encoded length, so lengths
    // above 255 wrap.
    body[bodyIndex] = (byte) MessageUtil.getToBytesLength(taskId);
    bodyIndex++;
    body[bodyIndex] = (byte) MessageUtil.getToBytesLength(operator);
    bodyIndex++;
    body[bodyIndex] = (byte) MessageUtil.getToBytesLength(applicationSystem);
    bodyIndex++;
    body[bodyIndex] = pieces;
    bodyIndex++;
    body[bodyIndex] = grp;
    bodyIndex++;
    body[bodyIndex] = pri;
    bodyIndex++;
    body[bodyIndex] = (byte) MessageUtil.getToBytesLength(time2do);
    bodyIndex++;
    // From here the string lengths and ports take two bytes each, in whatever byte order
    // BytesUtil.toBytes produces.
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(file)), 0, body,
        bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(storeFile)), 0,
        body,
        bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(remoteProgram)), 0,
        body, bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(localProgram)), 0,
        body, bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes(localNotifyPort), 0, body, bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes(remoteNotifyPort), 0, body, bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(regularString)), 0,
        body,
        bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(regularTime)), 0,
        body,
        bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes((short) MessageUtil.getToBytesLength(regularFileSize)),
        0, body,
        bodyIndex, 2);
    bodyIndex = bodyIndex + 2;
    System.arraycopy(BytesUtil.toBytes(nMask), 0, body, bodyIndex, 4);
    bodyIndex = bodyIndex + 4;
    // Both address arrays must hold at least four bytes, because arraycopy copies exactly four
    // from each and throws when the array is shorter or null.
    System.arraycopy(localNotifyAddress, 0, body, bodyIndex, 4);
    bodyIndex = bodyIndex + 4;
    System.arraycopy(remoteNotifyAddress, 0, body, bodyIndex, 4);
    bodyIndex = bodyIndex + 4;
    // These five strings are always written, each followed by a NUL. A null field becomes the text
    // "null" through concatenation, so taskId "T1" and operator "op" start the block as T1, NUL,
    // op, NUL.
    String tmpString =
        taskId + (char) 0 + operator + (char) 0 + applicationSystem + (char) 0 + file + (char) 0
            + storeFile + (char) 0;
    int tmpStringLength = MessageUtil.getToBytesLength(tmpString);
    System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
    bodyIndex = bodyIndex + tmpStringLength;
    // The optional strings are appended only when not blank. Their order must match the order of
    // their length fields above: time2do, remoteProgram, localProgram, regularString, regularTime,
    // regularFileSize.
    if (StringUtil.isNotBlank(time2do)) {
      tmpString = time2do + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    if (StringUtil.isNotBlank(remoteProgram)) {
      tmpString = remoteProgram + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    if (StringUtil.isNotBlank(localProgram)) {
      tmpString = localProgram + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    if (StringUtil.isNotBlank(regularString)) {
      tmpString = regularString + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    if (StringUtil.isNotBlank(regularTime)) {
      tmpString = regularTime + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    if (StringUtil.isNotBlank(regularFileSize)) {
      tmpString = regularFileSize + (char) 0;
      tmpStringLength = MessageUtil.getToBytesLength(tmpString);
      System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
      bodyIndex = bodyIndex + tmpStringLength;
    }
    // The header receives bodyIndex, the count of body bytes actually filled, not the buffer
    // capacity.
    byte[] head =
        MessageUtil.packMessageHead(bodyIndex, messageIdentity, destIdentity, routes,
            currentRoutes);
    byte[] message = MessageUtil.mergeBytes(head, body, bodyIndex);
    // The frame written to the stream is also returned, so callers can log or inspect exactly what
    // was sent.
    MessageUtil.sendDataToStream(os, message);
    return message;
  }

  public byte[] receive(InputStream is) throws IOException, AftSdkException {
    byte[] head = MessageUtil.receiveDataFromStream(is, ILength.AFT4C_MSG_HEAD_LEN);
    byte[] codeBytes = new byte[2];
    // The status code sits in header bytes 6 and 7; the body length is read from bytes 0 to 3.
    System.arraycopy(head, 6, codeBytes, 0, 2);
    int code = BytesUtil.bytes2Short(codeBytes);
    // Taking the absolute value treats a negative code like its positive form, so -1 is accepted
    // just as 1 is.
    code = code > 0 ? code : -code;
    // Only codes 0 and 1 lead to reading a body; any other code is turned into an exception
    // through AftError.fromCode.
    if (code == 1 || code == 0) {
      final byte[] bodyLengthBytes = new byte[4];
      System.arraycopy(head, 0, bodyLengthBytes, 0, 4);
      final int bodyLength = BytesUtil.bytes2Int(bodyLengthBytes);
      // A zero or negative length is rejected before any body read, so the stream is not asked for
      // an impossible byte count.
      if (bodyLength < 1) {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Response packet error, the response packet length is invalid");
      }
      byte[] body = MessageUtil.receiveDataFromStream(is, bodyLength);
      // The result is the header followed by the body, in the same layout send produces.
      return MessageUtil.mergeBytes(head, body);
    } else {
      throw new AftSdkException(SdkError.fromAft(AftError.fromCode(code)),"From remote code: " + code);
    }
  }
}
