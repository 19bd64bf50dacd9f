/*
 * Builds and sends one binary preparation request for a store or retrieve task, then reads back
 * the head and body of the reply. Callers fill the fields through the setters or the all-fields
 * constructor and set messageIdentity to MT_PRE_STOR or MT_PRE_RETR. They then call send, and
 * afterwards receive on the matching streams. send lays out a body of lengths, numbers and
 * addresses followed by NUL-terminated strings, and has MessageUtil put a head in front carrying
 * the body length and the routing bytes. receive checks the error code and body length in the
 * reply head and returns head plus body as raw bytes, without touching any field.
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
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prepare {
    private static final Logger log = LoggerFactory.getLogger(Prepare.class);

    /**
     * Caps the reply body length that receive accepts and sizes the scratch buffer that send
     * fills, so a request body longer than this makes an arraycopy in send throw
     * IndexOutOfBoundsException.
     */
    private static final int MAX_BODY_LENGTH = ILength.AFT4C_MAX_PACKET_SIZE;

    /**
     * These four package-private values go only into the head built by
     * MessageUtil.packMessageHead, never into the body.
     */
    MessageType messageIdentity;
    byte destIdentity;
    byte routes;
    byte currentRoutes;

    /**
     * Its byte length goes into the single byte at body offset 0, and its text leads the string
     * section.
     */
    private String taskId;

    private short taskIdSub;

    private String operator;

    private String applicationSystem;

    private String file;

    private String storeFile;

    /**
     * Written into the body only for MT_PRE_STOR messages, as two 4-byte words.
     */
    private long size;

    private byte grp;

    private byte pri;

    private byte pieces;

    private int nMask;

    /**
     * Exactly the first 4 bytes are copied into the body, so any array set here must hold at least
     * 4 bytes. The getter and setter pass the same array reference, so later edits by the caller
     * change what send writes.
     */
    private byte[] localNotifyAddress;

    private byte[] remoteNotifyAddress;

    private short localNotifyPort;

    private short remoteNotifyPort;

    /**
     * The 2-byte lengths of both program strings are always written, but each NUL-terminated text
     * is appended only when StringUtil.isNotBlank holds for it.
     */
    private String remoteProgram;

    private String localProgram;
    
    /**
     * Starts as MT_BLANK, which send rejects, so setMessageIdentity must be called before sending.
     * grp and pri default to 1, and both notify addresses to BytesUtil.toBytes(0).
     */
    public Prepare() {
        this.messageIdentity = MessageType.MT_BLANK;
        this.destIdentity = 0;
        this.routes = 0;
        this.currentRoutes = 0;
        this.taskId = null;
        this.taskIdSub = 0;
        this.operator = null;
        this.applicationSystem = null;
        this.file = null;
        this.storeFile = null;
        this.size = 0L;
        this.grp = 1;
        this.pri = 1;
        this.pieces = 0;
        this.nMask = 0;
        this.localNotifyAddress = BytesUtil.toBytes(0);
        this.remoteNotifyAddress = BytesUtil.toBytes(0);
        this.localNotifyPort = 0;
        this.remoteNotifyPort = 0;
        this.remoteProgram = null;
        this.localProgram = null;
    }



    /**
     * Serializes the fields into a body, puts the head in front, writes the whole message to os
     * and returns the bytes written. The fixed part holds three 1-byte lengths, the 2-byte
     * taskIdSub, an 8-byte size for MT_PRE_STOR only, four 2-byte string lengths, the 4-byte
     * nMask, two 4-byte addresses, two 2-byte ports, and pieces, grp and pri. That is 40 bytes for
     * a store and 32 for a retrieve before the strings follow.
     */
    public byte[] send(OutputStream os) throws IOException, AftSdkException {
        int bodyIndex = 0;
        byte[] body = new byte[MAX_BODY_LENGTH];

        // Each of these three lengths is cast to a single byte, so only its low 8 bits reach the
        // body. The strings themselves are copied near the end.
        body[bodyIndex] = (byte)MessageUtil.getToBytesLength(this.taskId);
        bodyIndex++;
        body[bodyIndex] = (byte)MessageUtil.getToBytesLength(this.operator);
        bodyIndex++;
        body[bodyIndex] = (byte)MessageUtil.getToBytesLength(this.applicationSystem);
        bodyIndex++;

        System.arraycopy(BytesUtil.toBytes(this.taskIdSub), 0, body, bodyIndex, 2);
        bodyIndex += 2;

        // The file and storeFile lengths are computed here but written after the optional size
        // field, so their offsets depend on the message type.
        short fileLength = (short)MessageUtil.getToBytesLength(this.file);
        short storeFileLength = (short)MessageUtil.getToBytesLength(this.storeFile);

        // Store requests carry the size as its high 32 bits, then its low 32 bits. For example, a
        // size of 0x100000005 writes the words 1 and 5.
        if (this.messageIdentity == MessageType.MT_PRE_STOR) {

            System.arraycopy(BytesUtil.toBytes((int)(this.size >> 32)), 0, body, bodyIndex, 4);
            bodyIndex += 4;
            System.arraycopy(BytesUtil.toBytes((int)this.size), 0, body, bodyIndex, 4);
            bodyIndex += 4;

        } else if (this.messageIdentity != MessageType.MT_PRE_RETR) {

            // Any other type, including the default MT_BLANK, aborts before anything is written to
            // os.
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "unknown task message '" + this.messageIdentity + "'");
        }

        // Retrieve requests arrive here without the 8 size bytes, so these lengths start at offset
        // 5 instead of 13.
        System.arraycopy(BytesUtil.toBytes(fileLength), 0, body, bodyIndex, 2);
        bodyIndex += 2;
        System.arraycopy(BytesUtil.toBytes(storeFileLength), 0, body, bodyIndex, 2);
        bodyIndex += 2;

        // Program lengths are written even when the program strings are blank and are therefore
        // left out of the text section below.
        System.arraycopy(BytesUtil.toBytes((short)MessageUtil.getToBytesLength(this.remoteProgram)), 0, body, bodyIndex, 2);

        bodyIndex += 2;
        System.arraycopy(BytesUtil.toBytes((short)MessageUtil.getToBytesLength(this.localProgram)), 0, body, bodyIndex, 2);
        bodyIndex += 2;

        // nMask, the two notify addresses and the two ports follow in this fixed order. Moving any
        // step shifts every later offset.
        System.arraycopy(BytesUtil.toBytes(this.nMask), 0, body, bodyIndex, 4);
        bodyIndex += 4;
        System.arraycopy(this.localNotifyAddress, 0, body, bodyIndex, 4);
        bodyIndex += 4;
        System.arraycopy(this.remoteNotifyAddress, 0, body, bodyIndex, 4);
        bodyIndex += 4;
        System.arraycopy(BytesUtil.toBytes(this.localNotifyPort), 0, body, bodyIndex, 2);
        bodyIndex += 2;
        System.arraycopy(BytesUtil.toBytes(this.remoteNotifyPort), 0, body, bodyIndex, 2);
        bodyIndex += 2;
        // pieces, grp and pri close the fixed part at one byte each, right before the string
        // section.
        body[bodyIndex] = this.pieces;
        bodyIndex++;
        body[bodyIndex] = this.grp;
        bodyIndex++;
        body[bodyIndex] = this.pri;
        bodyIndex++;

        // The three strings are joined with NUL terminators and copied as one block. With taskId
        // "T1", operator "op", applicationSystem "sys" and one byte per character, this adds 10
        // bytes.
        String tmpString = this.taskId + '\000' + this.operator + '\000' + this.applicationSystem + '\000';

        int tmpStringLength = MessageUtil.getToBytesLength(tmpString);
        System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
        bodyIndex += tmpStringLength;
        // file and storeFile follow as a second NUL-terminated pair, in the same order as their
        // length fields.
        tmpString = this.file + '\000' + this.storeFile + '\000';
        tmpStringLength = MessageUtil.getToBytesLength(tmpString);
        System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
        bodyIndex += tmpStringLength;

        // A blank remoteProgram leaves only its earlier length field in the body.
        if (StringUtil.isNotBlank(this.remoteProgram)) {


            tmpString = this.remoteProgram + '\000';
            tmpStringLength = MessageUtil.getToBytesLength(tmpString);
            System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
            bodyIndex += tmpStringLength;
        }

        // Because localProgram comes after remoteProgram, its text moves up to where remoteProgram
        // would have been when remoteProgram is blank.
        if (StringUtil.isNotBlank(this.localProgram)) {


            tmpString = this.localProgram + '\000';
            tmpStringLength = MessageUtil.getToBytesLength(tmpString);
            System.arraycopy(BytesUtil.toBytes(tmpString), 0, body, bodyIndex, tmpStringLength);
            bodyIndex += tmpStringLength;
        }

        // bodyIndex now equals the number of body bytes filled, and it is passed as the body
        // length to both the head and the merge.
        byte[] head = MessageUtil.packMessageHead(bodyIndex, this.messageIdentity, this.destIdentity, this.routes, this.currentRoutes);
        byte[] message = MessageUtil.mergeBytes(head, body, bodyIndex);
        // The returned array is the same message handed to sendDataToStream, so callers can log or
        // inspect exactly what went out.
        MessageUtil.sendDataToStream(os, message);

        return message;
    }

    /**
     * Reads one reply from is: a head of AFT4C_MSG_HEAD_LEN bytes, then exactly as many body bytes
     * as the head states, and returns both joined. No field of this object is changed.
     */
    public byte[] receive(InputStream is) throws IOException, AftSdkException {
        byte[] head = MessageUtil.receiveDataFromStream(is, ILength.AFT4C_MSG_HEAD_LEN);
        byte[] codeBytes = new byte[2];
        // Bytes 6 and 7 of the head hold a signed 16-bit code, and its absolute value is used, so
        // -3 and 3 both map to AftError code 3. Any non-zero code throws before the body is read,
        // leaving that body unread on the stream.
        System.arraycopy(head, 6, codeBytes, 0, 2);
        int code = BytesUtil.bytes2Short(codeBytes);
        code = (code > 0) ? code : -code;
        if (code != 0) {
            throw new AftSdkException(SdkError.fromAft(AftError.fromCode(code)), "the response message returned an error, error code: " + code);
        }

        // Bytes 0 to 3 of the head give the body length. Zero, a negative value or anything over
        // MAX_BODY_LENGTH is rejected, so a reply without a body counts as an error.
        byte[] bodyLengthBytes = new byte[4];
        System.arraycopy(head, 0, bodyLengthBytes, 0, 4);
        int bodyLength = BytesUtil.bytes2Int(bodyLengthBytes);
        if (bodyLength < 1 || bodyLength > MAX_BODY_LENGTH) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Response packet error, the response packet length is invalid");
        }

        // Blocks until the stated number of body bytes has been read, as far as
        // MessageUtil.receiveDataFromStream does so.
        byte[] body = MessageUtil.receiveDataFromStream(is, bodyLength);
        return MessageUtil.mergeBytes(head, body);
    }

    public MessageType getMessageIdentity() {
        return messageIdentity;
    }

    public byte getDestIdentity() {
        return destIdentity;
    }

    public byte getRoutes() {
        return routes;
    }

    public byte getCurrentRoutes() {
        return currentRoutes;
    }

    public String getTaskId() {
        return taskId;
    }

    public short getTaskIdSub() {
        return taskIdSub;
    }

    public String getOperator() {
        return operator;
    }

    public String getApplicationSystem() {
        return applicationSystem;
    }

    public String getFile() {
        return file;
    }

    public String getStoreFile() {
        return storeFile;
    }

    public long getSize() {
        return size;
    }

    public byte getGrp() {
        return grp;
    }

    public byte getPri() {
        return pri;
    }

    public byte getPieces() {
        return pieces;
    }

    public int getNMask() {
        return nMask;
    }

    /**
     * Returns the stored array itself, so writing into it changes both what send copies and what
     * equals and hashCode see.
     */
    public byte[] getLocalNotifyAddress() {
        return localNotifyAddress;
    }

    public byte[] getRemoteNotifyAddress() {
        return remoteNotifyAddress;
    }

    public short getLocalNotifyPort() {
        return localNotifyPort;
    }

    public short getRemoteNotifyPort() {
        return remoteNotifyPort;
    }

    public String getRemoteProgram() {
        return remoteProgram;
    }

    public String getLocalProgram() {
        return localProgram;
    }

    public void setMessageIdentity(MessageType messageIdentity) {
        this.messageIdentity = messageIdentity;
    }

    public void setDestIdentity(byte destIdentity) {
        this.destIdentity = destIdentity;
    }

    public void setRoutes(byte routes) {
        this.routes = routes;
    }

    public void setCurrentRoutes(byte currentRoutes) {
        this.currentRoutes = currentRoutes;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskIdSub(short taskIdSub) {
        this.taskIdSub = taskIdSub;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setApplicationSystem(String applicationSystem) {
        this.applicationSystem = applicationSystem;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setStoreFile(String storeFile) {
        this.storeFile = storeFile;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setGrp(byte grp) {
        this.grp = grp;
    }

    public void setPri(byte pri) {
        this.pri = pri;
    }

    public void setPieces(byte pieces) {
        this.pieces = pieces;
    }

    public void setNMask(int nMask) {
        this.nMask = nMask;
    }

    public void setLocalNotifyAddress(byte[] localNotifyAddress) {
        this.localNotifyAddress = localNotifyAddress;
    }

    public void setRemoteNotifyAddress(byte[] remoteNotifyAddress) {
        this.remoteNotifyAddress = remoteNotifyAddress;
    }

    public void setLocalNotifyPort(short localNotifyPort) {
        this.localNotifyPort = localNotifyPort;
    }

    public void setRemoteNotifyPort(short remoteNotifyPort) {
        this.remoteNotifyPort = remoteNotifyPort;
    }

    public void setRemoteProgram(String remoteProgram) {
        this.remoteProgram = remoteProgram;
    }

    public void setLocalProgram(String localProgram) {
        this.localProgram = localProgram;
    }

    /**
     * Compares all 21 instance fields in declaration order. The message type and strings are
     * compared with equals, where null matches only null, and the notify addresses are compared by
     * content. Two objects holding different arrays with the same bytes are therefore equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Prepare)) {
            return false;
        } else {
            Prepare other = (Prepare)o;
            // Asking the other object through canEqual lets a subclass that overrides it refuse
            // equality in both directions, keeping equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$messageIdentity = this.getMessageIdentity();
                Object other$messageIdentity = other.getMessageIdentity();
                if (this$messageIdentity == null) {
                    if (other$messageIdentity != null) {
                        return false;
                    }
                } else if (!this$messageIdentity.equals(other$messageIdentity)) {
                    return false;
                }

                if (this.getDestIdentity() != other.getDestIdentity()) {
                    return false;
                } else if (this.getRoutes() != other.getRoutes()) {
                    return false;
                } else if (this.getCurrentRoutes() != other.getCurrentRoutes()) {
                    return false;
                } else {
                    Object this$taskId = this.getTaskId();
                    Object other$taskId = other.getTaskId();
                    if (this$taskId == null) {
                        if (other$taskId != null) {
                            return false;
                        }
                    } else if (!this$taskId.equals(other$taskId)) {
                        return false;
                    }


                    if (this.getTaskIdSub() != other.getTaskIdSub()) {
                        return false;
                    } else {

                        Object this$operator = this.getOperator();
                        Object other$operator = other.getOperator();
                        if (this$operator == null) {
                            if (other$operator != null) {
                                return false;
                            }
                        } else if (!this$operator.equals(other$operator)) {
                            return false;
                        }

                        Object this$applicationSystem = this.getApplicationSystem();
                        Object other$applicationSystem = other.getApplicationSystem();
                        if (this$applicationSystem == null) {
                            if (other$applicationSystem != null) {
                                return false;
                            }
                        } else if (!this$applicationSystem.equals(other$applicationSystem)) {
                            return false;
                        }

                        Object this$file = this.getFile();
                        Object other$file = other.getFile();
                        if (this$file == null) {
                            if (other$file != null) {
                                return false;
                            }
                        } else if (!this$file.equals(other$file)) {
                            return false;
                        }

                        Object this$storeFile = this.getStoreFile();
                        Object other$storeFile = other.getStoreFile();
                        if (this$storeFile == null) {
                            if (other$storeFile != null) {
                                return false;
                            }
                        } else if (!this$storeFile.equals(other$storeFile)) {
                            return false;
                        }

                        if (this.getSize() != other.getSize()) {
                            return false;
                        } else if (this.getGrp() != other.getGrp()) {
                            return false;
                        } else if (this.getPri() != other.getPri()) {
                            return false;
                        } else if (this.getPieces() != other.getPieces()) {
                            return false;
                        } else if (this.getNMask() != other.getNMask()) {
                            return false;
                        } else if (!Arrays.equals(this.getLocalNotifyAddress(), other.getLocalNotifyAddress())) {
                            return false;
                        } else if (!Arrays.equals(this.getRemoteNotifyAddress(), other.getRemoteNotifyAddress())) {
                            return false;
                        } else if (this.getLocalNotifyPort() != other.getLocalNotifyPort()) {
                            return false;
                        } else if (this.getRemoteNotifyPort() != other.getRemoteNotifyPort()) {
                            return false;
                        } else {
                            Object this$remoteProgram = this.getRemoteProgram();
                            Object other$remoteProgram = other.getRemoteProgram();
                            if (this$remoteProgram == null) {
                                if (other$remoteProgram != null) {
                                    return false;
                                }
                            } else if (!this$remoteProgram.equals(other$remoteProgram)) {
                                return false;
                            }

                            Object this$localProgram = this.getLocalProgram();
                            Object other$localProgram = other.getLocalProgram();
                            if (this$localProgram == null) {
                                if (other$localProgram != null) {
                                    return false;
                                }
                            } else if (!this$localProgram.equals(other$localProgram)) {
                                return false;
                            }


                            return true;
                        }
                    }
                }
            }
        }
    }

    /**
     * A subclass that adds fields would override this to accept only its own type, so that a plain
     * Prepare never equals it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Prepare;
    }

    /**
     * Folds the same fields as equals, starting at 1 and multiplying by 59 before each step, with
     * 43 standing in for a null reference, so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Object $messageIdentity = this.getMessageIdentity();
        result = result * 59 + ($messageIdentity == null ? 43:$messageIdentity.hashCode());
        result = result * 59 + this.getDestIdentity();
        result = result * 59 + this.getRoutes();
        result = result * 59 + this.getCurrentRoutes();
        Object $taskId = this.getTaskId();
        result = result * 59 + ($taskId == null ? 43 : $taskId.hashCode());

        result = result * 59 + this.getTaskIdSub();


        Object $operator = this.getOperator();
        result = result * 59 + ($operator == null ? 43 : $operator.hashCode());
        Object $applicationSystem = this.getApplicationSystem();
        result = result * 59 + ($applicationSystem == null ? 43 : $applicationSystem.hashCode());
        Object $file = this.getFile();
        result = result * 59 + ($file == null ? 43 : $file.hashCode());
        Object $storeFile = this.getStoreFile();
        result = result * 59 + ($storeFile == null ? 43 : $storeFile.hashCode());
        long $size = this.getSize();
        // The long is folded as its high word XOR its low word: 0x100000005 contributes 1 ^ 5 = 4.
        result = result * 59 + (int)($size >>> 32 ^ $size);
        result = result * 59 + this.getGrp();
        result = result * 59 + this.getPri();
        result = result * 59 + this.getPieces();
        result = result * 59 + this.getNMask();
        // Arrays.hashCode works by content, matching Arrays.equals above. Changing a stored
        // address array after using the object as a hash key therefore changes its hash.
        result = result * 59 + Arrays.hashCode(this.getLocalNotifyAddress());
        result = result * 59 + Arrays.hashCode(this.getRemoteNotifyAddress());
        result = result * 59 + this.getLocalNotifyPort();
        result = result * 59 + this.getRemoteNotifyPort();
        Object $remoteProgram = this.getRemoteProgram();
        result = result * 59 + ($remoteProgram == null ? 43 : $remoteProgram.hashCode());
        Object $localProgram = this.getLocalProgram();
        result = result * 59 + ($localProgram == null ? 43 : $localProgram.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, showing the address arrays as byte values
        // through Arrays.toString.
        return "Prepare(messageIdentity=" + this.getMessageIdentity() + ", destIdentity=" + this.getDestIdentity() + ", routes=" + this.getRoutes() + ", currentRoutes=" + this.getCurrentRoutes() + ", taskId=" + this.getTaskId() + ", taskIdSub=" + this.getTaskIdSub() + ", operator=" + this.getOperator() + ", applicationSystem=" + this.getApplicationSystem() + ", file=" + this.getFile() + ", storeFile=" + this.getStoreFile() + ", size=" + this.getSize() + ", grp=" + this.getGrp() + ", pri=" + this.getPri() + ", pieces=" + this.getPieces() + ", nMask=" + this.getNMask() + ", localNotifyAddress=" + Arrays.toString(this.getLocalNotifyAddress()) + ", remoteNotifyAddress=" + Arrays.toString(this.getRemoteNotifyAddress()) + ", localNotifyPort=" + this.getLocalNotifyPort() + ", remoteNotifyPort=" + this.getRemoteNotifyPort() + ", remoteProgram=" + this.getRemoteProgram() + ", localProgram=" + this.getLocalProgram() + ")";
    }

    /**
     * Sets every field directly with no checks and stores the arrays by reference. messageIdentity
     * must still be MT_PRE_STOR or MT_PRE_RETR for send to succeed.
     */
    public Prepare(MessageType messageIdentity, byte destIdentity, byte routes, byte currentRoutes, String taskId, short taskIdSub, String operator, String applicationSystem, String file, String storeFile, long size, byte grp, byte pri, byte pieces, int nMask, byte[] localNotifyAddress, byte[] remoteNotifyAddress, short localNotifyPort, short remoteNotifyPort, String remoteProgram, String localProgram) {
        this.messageIdentity = messageIdentity;
        this.destIdentity = destIdentity;
        this.routes = routes;
        this.currentRoutes = currentRoutes;
        this.taskId = taskId;
        this.taskIdSub = taskIdSub;
        this.operator = operator;
        this.applicationSystem = applicationSystem;
        this.file = file;
        this.storeFile = storeFile;
        this.size = size;
        this.grp = grp;
        this.pri = pri;
        this.pieces = pieces;
        this.nMask = nMask;
        this.localNotifyAddress = localNotifyAddress;
        this.remoteNotifyAddress = remoteNotifyAddress;
        this.localNotifyPort = localNotifyPort;
        this.remoteNotifyPort = remoteNotifyPort;
        this.remoteProgram = remoteProgram;
        this.localProgram = localProgram;
    }
}
