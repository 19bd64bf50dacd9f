/*
 * Carries the parameters of one file transfer task and moves them, and the file itself, over a
 * pair of streams. send serialises the local parameters into a request, receive checks the return
 * code in a reply head, and negotiate parses the peer's parameter message. negotiate keeps the
 * smaller of each limit and enables compression or encryption only when both sides ask for it.
 * store and retrieve then read those shared fields to stream the file as length-prefixed blocks,
 * each followed by a 16-byte MD5 digest of the bytes on the wire. retrieve finishes by calling
 * retrieveDone and then retrieveAllDone.
 */
package cn.com.drabevia.aft4c.sdk.common.message;

import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.CompressUtil;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import cn.com.drabevia.aft4c.sdk.common.util.FileUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transfer layer message
 */
@Data
@AllArgsConstructor
public class Transfer {
    
    /**
     * Static, so Lombok's generated all-args constructor and accessors leave it out; shared by all
     * instances.
     */
    private static final Logger log = LoggerFactory.getLogger(Transfer.class);
    
    /**
     * Written into the head by send and tested in negotiate, where MT_RETR adds the file size
     * check; the destination and route bytes that follow are only handed to
     * MessageUtil.packMessageHead.
     */
    MessageType messageIdentity;
    /**
     * Destination identifier
     */
    byte  destIdentity;
    /**
     * Route identity
     */
    byte routes;
    /**
     * Current route number
     */
    byte currentRoutes;
    
    /**
     * Negotiation Part 
     * Task Number
     */
    private String taskId;
    /**
     * Subtask number
     */
    private short taskIdSub;
    /**
     * Task segmentation number
     */
    private byte pieces;
    /**
     * state
     */
    private byte status;
    /**
     * Split information start
     */
    private byte[] start;
    /**
     * Split information end
     */
    private byte[] end;
    /**
     * Map block size
     */
    private int mapBlockSize;
    /**
     * File block size
     */
    private int fileBlockSize;    
    /**
     * File block sleep
     */
    private int fileBlockSleep;
    /**
     * Transfer rate limiting
     */
    private int bps;
    /**
     * No communication overtime
     */
    private short timeout;
    /**
     * Do you start compression
     */
    private byte enableCompress;
    /**
     * Do you start encryption
     */
    private byte enableEncrypt;
    /**
     * File name
     */
    private String fileName;
    /**
     * File size
     */
    private long fileSize;
    /**
     * Key
     */
    private byte[] keyBytes;
    /**
     * state start
     */
    private long[] startPiece;
    /**
     * state end
     */
    private long[] endPiece;
    
    /**
     * Negotiation parameters
     * 
     * @param message the whole received message
     * @return 0 on success
     */
    public int negotiate(byte[] message) {
        // Cursor into message; the first AFT4C_MSG_HEAD_LEN bytes are the head, whose first four
        // bytes hold the body length.
        int messageIndex = 0;
        byte[] bodyLengthBytes         = new byte[4]; 
        System.arraycopy(message, 0, bodyLengthBytes, 0, 4);
        // Expected total is body length plus head length; it is compared with the final cursor at
        // the end, so a message whose fields do not add up is rejected.
        int messageLength              = BytesUtil.bytes2Int(bodyLengthBytes) + ILength.AFT4C_MSG_HEAD_LEN ;
        messageIndex                   = messageIndex + ILength.AFT4C_MSG_HEAD_LEN; 
        // Length of the task id string that trails the fixed fields; it is only used in the final
        // length check.
        byte taskIDLength              = message[messageIndex];
        messageIndex                   = messageIndex + 1; 
        byte[] taskIdSubBytes          = new byte[2]; 
        System.arraycopy(message, messageIndex, taskIdSubBytes, 0, 2);
        messageIndex                   = messageIndex + 2;        
        // The message must carry the same sub task number this object already holds; a mismatch
        // throws before any field of this object is overwritten.
        if ( this.taskIdSub != BytesUtil.bytes2Short(taskIdSubBytes) ){
            throw new AftSdkException(SdkError.DEFAULT_ERROR, 
                    "Parameter negotiation error, sub task number is different");
        }
        
        //store not has this parameter, omitted before
        if ( this.messageIdentity == MessageType.MT_RETR ){
            byte[] fileSizeBytes       = new byte[8]; 
            System.arraycopy(message, messageIndex, fileSizeBytes, 0, 
                    8);
            long fileSize              = BytesUtil.bytes2Long(fileSizeBytes);
            // A local fileSize of -1 means the size is not yet known and the peer's value is
            // taken; otherwise both must match, so local 1048576 against remote 1048000 throws.
            if ( this.fileSize != -1 && this.fileSize != fileSize ){
                throw new AftSdkException(SdkError.DEFAULT_ERROR, 
                        "Parameter negotiation error, file size is different");
            }
            this.fileSize = fileSize;
        }
        // retrieve has a parameter not used
        messageIndex                   = messageIndex + 8; 
        // The eight file size bytes are skipped for every message type, so the cursor reaches
        // pieces at the same offset whether or not they were read.
        this.pieces                    = message[messageIndex];
        messageIndex                   = messageIndex + 1;
        this.status                    = message[messageIndex];
        messageIndex                   = messageIndex + 1;
        
        // start/end high and low words lie 20 bytes apart from each other
        int offset                      = 0;
        // The loop count is the length of startPiece, so that array and endPiece must already be
        // allocated; entry i takes its four words from columns spaced 20 bytes apart, starting 4*i
        // bytes after the base.
        for (int i = 0; i < this.startPiece.length; i++){
            byte[] startHighBytes      = new byte[4];
            byte[] startLowBytes       = new byte[4];
            byte[] endHighBytes        = new byte[4];
            byte[] endLowBytes         = new byte[4];
            // Each pass restarts from the column base, which moves by 4 per entry: entry 0 reads
            // base, base+20, base+40, base+60 and entry 1 reads base+4, base+24, base+44, base+64.
            offset                     = messageIndex;
            System.arraycopy(message, offset,startHighBytes,0,4);
            offset                     = offset + 20;
            System.arraycopy(message, offset, startLowBytes,0,4);
            offset                     = offset + 20;
            System.arraycopy(message, offset, endHighBytes, 0,4);
            offset                     = offset + 20;          
            System.arraycopy(message, offset, endLowBytes,  0,4);
            int startHigh              = BytesUtil.bytes2Int(startHighBytes);
            int startLow               = BytesUtil.bytes2Int(startLowBytes);
            int endHigh                = BytesUtil.bytes2Int(endHighBytes  );
            int endLow                 = BytesUtil.bytes2Int(endLowBytes   );
            // The low word is masked to unsigned before adding, otherwise a low word with its top
            // bit set would subtract from the high part; high 1 with low 0xFFFFFFFF gives
            // 0x1FFFFFFFF, or 8589934591.
            this.startPiece[i]            = (((long) startHigh) << 32) + (startLow & 0xFFFFFFFFL);
            this.endPiece[i]              = (((long)   endHigh) << 32) + (endLow & 0xFFFFFFFFL); 
            messageIndex               = messageIndex + 4;
        }
        // After the loop offset points at the last end-low word, so the cursor resumes 4 bytes
        // past it; with five entries that is base+76+4, the end of four 20-byte columns.
        messageIndex                   = offset + 4 ; 
        
        byte[] mapBlockSizeBytes       = new byte[4]; 
        System.arraycopy(message, messageIndex, mapBlockSizeBytes, 0, 
                4);
        int mapBlockSize               = BytesUtil.bytes2Int(mapBlockSizeBytes);
        // Each limit keeps the smaller of the peer's and the local value; a local 8388608 against
        // a peer 4194304 leaves 4194304 as the window size store maps.
        this.mapBlockSize              = mapBlockSize < this.mapBlockSize ? 
                                                      mapBlockSize : this.mapBlockSize;
        messageIndex                   = messageIndex + 4;
        
        byte[] fileBlockSizeBytes          = new byte[4]; 
        System.arraycopy(message, messageIndex, fileBlockSizeBytes, 0, 
                4);
        int fileBlockSize                  = BytesUtil.bytes2Int(fileBlockSizeBytes);
        // Same rule for the per-frame size that store uses to slice each window.
        this.fileBlockSize                 = fileBlockSize < this.fileBlockSize ? 
                                                         fileBlockSize : this.fileBlockSize;
        messageIndex                   = messageIndex + 4;
        
        byte[] fileBlockSleepBytes         = new byte[4]; 
        System.arraycopy(message, messageIndex, fileBlockSleepBytes, 0, 
                4);
        int fileBlockSleep                 = BytesUtil.bytes2Int(fileBlockSleepBytes);
        this.fileBlockSleep                = fileBlockSleep < this.fileBlockSleep ?
                                                          fileBlockSleep : this.fileBlockSleep;
        messageIndex                   = messageIndex + 4;
        
        byte[] bpsBytes                    = new byte[4]; 
        System.arraycopy(message, messageIndex, bpsBytes, 0, 
                4);
        int bps                            = BytesUtil.bytes2Int(bpsBytes);
        this.bps                           = bps < this.bps ? bps : this.bps;
        messageIndex                   = messageIndex + 4;
        
        byte[] timeoutBytes            = new byte[2]; 
        System.arraycopy(message, messageIndex, timeoutBytes, 0, 
                2);
        short timeout                  = BytesUtil.bytes2Short(timeoutBytes);
        // Timeout is compared as a signed short, the same way the int limits are compared as
        // signed ints.
        this.timeout                   = timeout < this.timeout ? timeout : this.timeout;
        messageIndex                   = messageIndex + 2;
        
        byte  enabledCompressByte      = message[messageIndex];
        // Compression stays on only when both the peer byte and the local flag are non-zero, and
        // is stored as exactly 1 because store and retrieve test for 1.
        if (enabledCompressByte != 0 && this.enableCompress != 0) {
            this.enableCompress            = 1;
        } else {
            this.enableCompress = 0;
        }
        messageIndex                   = messageIndex + 1;
        byte enabledEncryptionByte     = message[messageIndex];
        // Encryption follows the same both-sides rule and is also normalised to 1 or 0.
        if (enabledEncryptionByte !=0 && this.enableEncrypt != 0) {
            this.enableEncrypt             = 1;
        } else {
            this.enableEncrypt = 0;
        }
        messageIndex                   = messageIndex + 1;
        // What remains after the fixed fields must be the task id plus one terminator byte; with
        // the cursor at 120 and a 3-byte task id the head-plus-body length must be 124.
        if (messageLength != messageIndex + taskIDLength + 1) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, 
                    "Parameter negotiation error, Inconsistent length");
        }
        // Every failure is raised as an exception, so the return value is always 0.
        return 0;
    }
    
    /**
     * send the packet to the server
     * 
     * @param os output stream to the server
     * @return serialized message
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     */
    public byte[] send(OutputStream os) throws IOException, AftSdkException {
        int bodyIndex                  = 0;
        // Scratch body of the maximum packet size; only the first bodyIndex bytes are copied into
        // the outgoing message.
        byte[] body                    = new byte[ILength.AFT4C_MAX_PACKET_SIZE];
        // Leading byte is the encoded task id length without the terminator appended at the end,
        // the same count that negotiate's length check adds one to.
        body[bodyIndex]                = (byte)MessageUtil.getToBytesLength(this.taskId);
        bodyIndex                      = bodyIndex + 1;
        System.arraycopy(BytesUtil.toBytes(this.taskIdSub),0,
                body,bodyIndex,2);
        bodyIndex                      = bodyIndex + 2;
        // index of the last piece
        byte pieces                    = (byte)(this.pieces - 1) ;
        // pieces is a count, so pieces-1 is sent as an index and also selects the boundary entry
        // sent below; with pieces 3, startPiece[2] and endPiece[2] are written.
        body[bodyIndex]                = pieces;
        bodyIndex                      = bodyIndex + 1;
        // Each 64-bit boundary is split into a high word, shifted right by 32, and a low word,
        // where the int cast keeps the bottom 32 bits; negotiate rebuilds values from the same two
        // halves.
        System.arraycopy(BytesUtil.toBytes(
                        (int)(this.startPiece[pieces] >> 32)),0,
                    body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes((int)this.startPiece[pieces]),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes(
                            (int)(this.endPiece[pieces] >> 32)),0,
                    body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes((int)this.endPiece[pieces]),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        // Limits follow in the order negotiate reads them: map block, file block, sleep, bps,
        // timeout, then the compression and encryption flags.
        System.arraycopy(BytesUtil.toBytes(this.mapBlockSize),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes(this.fileBlockSize),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes(this.fileBlockSleep),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes(this.bps),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes(this.timeout),0,
                body,bodyIndex,2);
        bodyIndex                      = bodyIndex + 2;
        body[bodyIndex]                = this.enableCompress;
        bodyIndex                      = bodyIndex + 1;
        body[bodyIndex]                = this.enableEncrypt;
        bodyIndex                      = bodyIndex + 1;
        // The task id goes last with a '\0' terminator, and its encoded byte length, not its char
        // count, sets how many bytes are copied and how far bodyIndex moves.
        String tmpString               = this.taskId + '\0';
        int tmpStringLength            = MessageUtil.getToBytesLength(tmpString);
        System.arraycopy(BytesUtil.toBytes(tmpString),0,body,bodyIndex,tmpStringLength);
        bodyIndex = bodyIndex + tmpStringLength;
      
        // The head is packed with the body length actually used, plus the type, destination and
        // route bytes.
        byte[] head = MessageUtil.packMessageHead(
                bodyIndex, this.messageIdentity, this.destIdentity,this.routes,this.currentRoutes);
        byte[] message = new byte[head.length + bodyIndex];
        System.arraycopy(head, 0, message, 0, head.length);
        System.arraycopy(body, 0, message, head.length, bodyIndex);
       
        // The same bytes written to os are also returned.
        MessageUtil.sendDataToStream(os, message);
        return message;   
    }   

    /**
     * If the return code is not 0, server reported an error
     * @param is input stream from the server
     * @return message head
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     */
    public byte[] receive(InputStream is) throws IOException, AftSdkException {
        // Only the head is read here; a reply body, if any, is left on the stream.
        byte[] head                    = MessageUtil.receiveDataFromStream(is, 
                ILength.AFT4C_MSG_HEAD_LEN);
        byte[] codeBytes                 = new byte[2];
        // Head bytes 6 and 7 carry the return code.
        System.arraycopy(head, 6,
                codeBytes, 0, 2);
        int code                       = BytesUtil.bytes2Short(codeBytes);
        // The sign is dropped before mapping, so -5 and 5 map to the same AftError code.
        code                           = code > 0 ? code : - code ;
        if ( code != 0 ){
            // Any non-zero code becomes an AftSdkException carrying the mapped SDK error and the
            // code.
            throw new AftSdkException(SdkError.fromAft(AftError.fromCode(code)), 
                    "From remote code: " + code );
        }
        return head;
    }

    /**
     * Upload the file to the server
     * @param os output stream to the server
     * @param is input stream from the server
     * @return the error code
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    
    public int store(OutputStream os, InputStream is) throws IOException, AftSdkException, 
        NoSuchAlgorithmException {
        
        // Reused log buffer, emptied after each compression message.
        StringBuilder logInfo                     = new StringBuilder();
        int code                       = -1;
        long mappingPosition                 = 0;
        File file                      = new File(this.fileName);
        // Local countdown of bytes still to send, starting from the field, which itself is left
        // unchanged.
        long fileSize                  = this.fileSize;    
        
        // The outer loop maps the file window by window from offset 0; 10485760 bytes with
        // mapBlockSize 4194304 gives windows of 4194304, 4194304 and 2097152.
        while ( fileSize > 0 ){
            int transferBuffSize              = (int) ( fileSize < this.mapBlockSize ? 
                                                    fileSize : this.mapBlockSize );
            // A new channel and shared lock are taken for each window and released in the finally
            // block; tryLock returns null when another program holds an overlapping lock, and the
            // window is then read without one.
            FileChannel readOnlyChannel    = new RandomAccessFile(file, "r").getChannel();
            FileLock fileLock              = readOnlyChannel.tryLock(0L, Long.MAX_VALUE, true);
            try {
                // Only the current window is mapped, so mapBlockSize bounds how much of the file
                // is mapped at once.
                ByteBuffer readOnlyBuf         = readOnlyChannel.map(FileChannel.MapMode.READ_ONLY,
                        mappingPosition, transferBuffSize);
            
                int buffPosition               = 0;
                int actualTransfer             = transferBuffSize;              
                // The inner loop cuts the window into frames of at most fileBlockSize; a
                // 4194304-byte window with 1048576 yields four frames.
                while( actualTransfer > 0 ){
                    long startTime = System.currentTimeMillis();
                    int tempBuffSize              = actualTransfer < this.fileBlockSize ?
                                                      actualTransfer : this.fileBlockSize;
                    byte [] tempBytes             = new byte[tempBuffSize];
                    // Absolute get(i) reads without moving the buffer's position; buffPosition
                    // carries the offset from one frame to the next.
                    for(int i=buffPosition,j=0;j<tempBuffSize;i++,j++){
                        tempBytes[j] = readOnlyBuf.get(i);
                    }
                               
                    byte[] fileDataBytes;
                    // Compression runs before encryption, and retrieve undoes them in the reverse
                    // order.
                    if(this.enableCompress == 1){
                        fileDataBytes = CompressUtil.compress(tempBytes);
                        if (log.isInfoEnabled()){
                            logInfo.append("The file size before compression is: ");
                            logInfo.append(FileUtil.byteCountToDisplaySize(tempBytes.length));
                            logInfo.append("and the file size after compression is: ");
                            logInfo.append(FileUtil.byteCountToDisplaySize(fileDataBytes.length));
                            log.info(logInfo.toString());
                            logInfo.delete(0, logInfo.length());
                        }
                    }else {
                        fileDataBytes = tempBytes;
                    }  
                    if(this.enableEncrypt == 1){
                        fileDataBytes = EncryptUtil.encrypt(this.keyBytes,fileDataBytes);
                        if (log.isInfoEnabled()){
                            log.info("Encrypted file size is: "
                                    + FileUtil.byteCountToDisplaySize(fileDataBytes.length));
                        }
                    }
                    // Each frame on the wire is a 4-byte length of the transformed data, the data
                    // itself, then its MD5.
                    byte[] fileBlockSizeBytes         = new byte[4];
                    System.arraycopy(BytesUtil.toBytes(fileDataBytes.length), 0, 
                            fileBlockSizeBytes, 0,4);
                    if (log.isInfoEnabled()){
                        log.info("This time we will transfer the file size: " 
                                    + FileUtil.byteCountToDisplaySize(fileDataBytes.length));
                    }
                    // The length counts the compressed and encrypted bytes, not the raw slice, so
                    // the receiver reads exactly what follows.
                    os.write(fileBlockSizeBytes, 0, fileBlockSizeBytes.length);
                    os.flush();
                    os.write(fileDataBytes, 0, fileDataBytes.length);
                    os.flush();
                
                    // The digest covers the bytes as sent, so the receiver can check them before
                    // decrypting; MD5 always gives 16 bytes, the count retrieve reads back.
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(fileDataBytes);
                    byte [] digest =  md.digest();
                    os.write(digest, 0, digest.length);
                    os.flush();              
                
                    // Progress is counted in raw file bytes, so the size of the transformed frame
                    // never shifts the read position.
                    actualTransfer                -= tempBuffSize;
                    buffPosition                  += tempBuffSize;            
                    if (log.isDebugEnabled()){  
                        log.debug(FileUtil.displayRate(fileDataBytes, startTime,"Store file block data: "));
                    }
                }  
                // Window position and countdown advance by the raw window size.
                mappingPosition                += transferBuffSize;
                fileSize                       -= transferBuffSize; 
            } finally {
                if (fileLock != null) {
                    fileLock.release();
                }
                readOnlyChannel.close();
            }
        }  
     
        // After the last frame the reply head is read; its first four bytes give the body length
        // read afterwards.
        byte[] headBytes   = MessageUtil.receiveDataFromStream(is, ILength.AFT4C_MSG_HEAD_LEN);
        byte[] bodyLengthBytes             = new byte[4];
        System.arraycopy(headBytes, 0, bodyLengthBytes, 0, 4);
        int bodyLength    = BytesUtil.bytes2Int(bodyLengthBytes);
        byte[] respondCode           = new byte[2];
        System.arraycopy(headBytes, 6, 
                respondCode, 0, 2);
        code                           = BytesUtil.bytes2Int(respondCode);
        // The code in head bytes 6 and 7 is checked before the body is read, so on error the body
        // stays on the stream.
        if ( code != 0 ){
            code = code > 0 ? code : - code ;
            throw new AftSdkException(SdkError.fromAft(AftError.fromCode(code)), "From remote code: "
                    + code );
        }
        // The body is read only to take it off the stream; its content is not examined.
        byte[] bodyBytes          = MessageUtil.receiveDataFromStream(is, bodyLength);
        if (log.isInfoEnabled()){
            logInfo.append("End of transmission, receive response message: ");
            logInfo.append("head length: ");
            logInfo.append(FileUtil.byteCountToDisplaySize(headBytes.length));
            logInfo.append("body length: ");
            logInfo.append(FileUtil.byteCountToDisplaySize(bodyBytes.length));
        }
        
        // Reached only when code is 0, so 0 is the only value returned.
        return code;
    }
    
    /**
     * Download the file from server
     * @param os output stream to the server
     * @param is input stream from the server
     * @return the error code
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public int retrieve(OutputStream os, InputStream is) throws IOException, 
        AftSdkException, NoSuchAlgorithmException {
        
        StringBuilder logInfo                     = new StringBuilder();
        int code                       = -1;
        long mappingPosition                 = 0;
        File file                      = new File(this.fileName);
        // Countdown of bytes still expected, reduced by decoded block sizes.
        long fileSize                  = this.fileSize;    
        
        // Each pass reads one frame: 4-byte length, data, 16-byte MD5. With fileSize 0 or less no
        // frame is read and the file is not created here, so retrieveDone throws not found unless
        // it already exists.
        while ( fileSize > 0 ){
            byte[] fileBlockSizeBytes         = MessageUtil.receiveDataFromStream(is, 4);
            int transferBuffSize              = BytesUtil.bytes2Int(fileBlockSizeBytes);
            // A negative length or one above AFT4C_MAX_PACKET_SIZE throws before the data is read.
            if (transferBuffSize < 0 || transferBuffSize > ILength.AFT4C_MAX_PACKET_SIZE) {
                throw new AftSdkException(SdkError.DEFAULT_ERROR, 
                        "Invalid file block size: " + transferBuffSize);
            }
            if (log.isInfoEnabled()){
                log.info("This time we will transfer the file size:" 
                                + FileUtil.byteCountToDisplaySize(transferBuffSize));
            }
            long startTime                 = System.currentTimeMillis();
            byte[] fileDataBlockBytes      = MessageUtil.receiveDataFromStream(is, transferBuffSize);
            if (log.isDebugEnabled()) {
                log.debug(FileUtil.displayRate(fileDataBlockBytes,startTime,"Receive file block data: "));
            }
            // The digest is checked on the bytes as received, before decryption, matching store
            // which hashes after encryption.
            byte[] md5Bytes                = MessageUtil.receiveDataFromStream(is, 16);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(fileDataBlockBytes);
            byte [] digest =  md.digest();
            if (!BytesUtil.memcmp(md5Bytes, digest, 16)){
                throw new AftSdkException(SdkError.DEFAULT_ERROR, 
                        "MD5 digest check error, download file failed");
            } 
            if (log.isInfoEnabled()){
                log.info("Transfer file block check pass");
            }
            byte[] fileDataBytes;
            // Decrypt first, then decompress, reversing store's order.
            if(this.enableEncrypt == 1){
                fileDataBytes = EncryptUtil.decrypt(this.keyBytes,fileDataBlockBytes);
                if (log.isInfoEnabled()){
                    log.info("Decrypted file size is: " + FileUtil.byteCountToDisplaySize(fileDataBlockBytes.length));
                } 
            }else {
                fileDataBytes = fileDataBlockBytes;
            }
            if(this.enableCompress == 1){
                fileDataBytes = CompressUtil.decompress(fileDataBytes);
                if (log.isInfoEnabled()){
                    logInfo.append("The file size before decompression is: ");
                    logInfo.append(FileUtil.byteCountToDisplaySize(fileDataBlockBytes.length));
                    logInfo.append("and the file size after decompression is: ");
                    logInfo.append(FileUtil.byteCountToDisplaySize(fileDataBytes.length));
                    log.info(logInfo.toString());
                    logInfo.delete(0, logInfo.length());
                }
            }  
            // The file is created if missing, then opened read-write under an exclusive lock for
            // this one block; a null lock means another program holds one, and the write still
            // goes ahead.
            FileUtil.touch(file);          
            FileChannel rwChannel          = new RandomAccessFile(file, "rw").getChannel();
            FileLock fileLock              = rwChannel.tryLock();
            try {
                // truncate only shrinks: a file longer than the expected size is cut to it, and a
                // shorter one is left as it is.
                rwChannel.truncate(this.fileSize);
                // A READ_WRITE mapping past the current end enlarges the file, so blocks extend it
                // in order; a second block of 1048576 bytes after a first of the same size covers
                // offsets 1048576 to 2097151.
                ByteBuffer rw                  = rwChannel.map(FileChannel.MapMode.READ_WRITE,
                        mappingPosition, fileDataBytes.length);
                for(int i=0;i< fileDataBytes.length;i++){
                    rw.put(i, fileDataBytes[i]);
                } 
                // Position and countdown move by the decoded length, since the file holds the
                // plain data.
                mappingPosition                += fileDataBytes.length;
                fileSize                       -= fileDataBytes.length;
            } finally {
                if (fileLock != null) {
                    fileLock.release();
                }
                rwChannel.close();
            }
        }
        //send the 'Retrieve done' to AFT
        log.info("Send Retrieve done message to AFT");
        // Both completion messages go out after the last block, Retrieve done first.
        byte[] sndMessage              = retrieveDone(os);
        MessageUtil.bytes2debugLog(sndMessage);
        //send the 'Retrieve all done' to AFT
        log.info("Send Retrieve all done message to AFT");
        sndMessage                     = retrieveAllDone(os);
        MessageUtil.bytes2debugLog(sndMessage);
        
        // Success is judged by comparing the local file length with the negotiated size; a
        // mismatch leaves the return value at -1.
        if ( FileUtil.getLocalFileSize(file) == this.fileSize ){
            code =  0 ;
        }
        return code;
    }
    
    /**
     * Send 'Retrieve done' message on the underlying
     * @param os output stream to the server
     * @return serialized message
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     */
    public byte[] retrieveDone(OutputStream os) throws IOException, AftSdkException {
        int bodyIndex                  = 0;
        // Body layout: task id length, sub task, three bytes set to 1, then the task id with its
        // '\0' terminator.
        byte[] body                    = new byte[ILength.AFT4C_MAX_PACKET_SIZE];
        body[bodyIndex]                = (byte)MessageUtil.getToBytesLength(this.taskId);
        bodyIndex                      = bodyIndex + 1;
        System.arraycopy(BytesUtil.toBytes(this.taskIdSub),0,
                body,bodyIndex,2);
        bodyIndex                      = bodyIndex + 2;
        body[bodyIndex]                = 1;
        bodyIndex                      = bodyIndex + 1; 
        body[bodyIndex]                = 1;
        bodyIndex                      = bodyIndex + 1; 
        body[bodyIndex]                = 1;
        bodyIndex                      = bodyIndex + 1; 
        String tmpString               = this.taskId + '\0';
        int tmpStringLength            = MessageUtil.getToBytesLength(tmpString);
        System.arraycopy(BytesUtil.toBytes(tmpString),0,
                body,bodyIndex,tmpStringLength);
        bodyIndex                      = bodyIndex + tmpStringLength;
        
        byte[] head                    = new byte[ILength.AFT4C_MSG_HEAD_LEN];
        byte[] message                 = new byte[head.length + bodyIndex];        
        // The head is filled by hand: its first four bytes are the body length, 1+2+3 fixed bytes
        // plus the task id plus the terminator, so 7 plus the id length, giving 10 for a 3-byte
        // id; bytes 4 to 7 and the rest of the head stay zero.
        System.arraycopy(BytesUtil.toBytes(7 + MessageUtil.getToBytesLength(this.taskId)),
                0, head, 0, 4);
        System.arraycopy(BytesUtil.toBytes(0),
                0, head, 4, 4);
        System.arraycopy(head, 0, message, 0, head.length);
        System.arraycopy(body, 0, message, head.length, bodyIndex);
        // The message is sent before the file check, so a missing file raises
        // SE_NOT_FOUND_FILE_OR_DIRECTORY after the peer has already received it.
        MessageUtil.sendDataToStream(os, message);
        
        if ( ! new File(this.fileName).exists() ){
            throw new AftSdkException(SdkError.SE_NOT_FOUND_FILE_OR_DIRECTORY,
                    "File '" + this.fileName + "' not found");
        }
        return message;
    }

    /**
     * Send 'Retrieve all done' message on the underlying
     * @param os output stream to the server
     * @return serialized message
     * @throws IOException IOException
     * @throws AftSdkException AftSdkException
     */
    public byte[] retrieveAllDone(OutputStream os) throws IOException, AftSdkException {
        int bodyIndex                  = 0;
        byte[] body                    = new byte[ILength.AFT4C_MAX_PACKET_SIZE];       
        // The body is the current epoch time in milliseconds as two 4-byte words, high then low, 8
        // bytes in all.
        long time                      = System.currentTimeMillis(); 
        System.arraycopy(BytesUtil.toBytes((int) (time >> 32)),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        System.arraycopy(BytesUtil.toBytes((int) time),0,
                body,bodyIndex,4);
        bodyIndex                      = bodyIndex + 4;
        byte[] head                    = new byte[ILength.AFT4C_MSG_HEAD_LEN];
        // Head length field is 8; bytes 4-5 and 6-7 get the first two bytes of an encoded zero,
        // which are zero in any byte order, and the rest of the head stays zero.
        System.arraycopy(BytesUtil.toBytes(bodyIndex), 0, head, 0, 4);
        System.arraycopy(BytesUtil.toBytes(0), 0, head, 
                4, 2);
        System.arraycopy(BytesUtil.toBytes(0), 0, head, 
                6, 2);
        byte[] message                 = new byte[head.length + bodyIndex];        
        System.arraycopy(head, 0, message, 0, head.length);
        System.arraycopy(body, 0, message, head.length, bodyIndex);
        
        // Head and body are written as one block and the same bytes are returned.
        MessageUtil.sendDataToStream(os, message);
        return message;
    }    
    
    
}
