/*
 * Implements the AFT4C client calls over plain TCP sockets, one connection per request or per
 * file. Uploads and downloads run file by file under one task id, with the file index as sub-task
 * number. prepareTransfer exchanges a prepare message, passes its reply to the transfer message,
 * and only then does the data move. Host transfers send a single request asking the transfer
 * service to move files to a receiving service. Task and file queries decode binary or XML replies
 * into models. Every socket comes from connect, and IOExceptions are rethrown as AftSdkException
 * with SE_NETWORK_ANOMALY.
 */
package cn.com.drabevia.aft4c.sdk.api.support;

import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferFile;
import cn.com.drabevia.aft4c.sdk.api.model.local.DownloadFile;
import cn.com.drabevia.aft4c.sdk.api.model.local.TransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.local.UploadFile;
import cn.com.drabevia.aft4c.sdk.api.model.query.FileIsExist;
import cn.com.drabevia.aft4c.sdk.api.model.query.FileListInfo;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryFileList;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryTask;
import cn.com.drabevia.aft4c.sdk.api.model.query.TaskInfo;
import cn.com.drabevia.aft4c.sdk.api.util.XmlUtil;
import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.IType;
import cn.com.drabevia.aft4c.sdk.common.IXml;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.control.QueryFile;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.message.HostTransfer;
import cn.com.drabevia.aft4c.sdk.common.message.Info;
import cn.com.drabevia.aft4c.sdk.common.message.Prepare;
import cn.com.drabevia.aft4c.sdk.common.message.Transfer;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.CheckUtil;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import cn.com.drabevia.aft4c.sdk.common.util.FileUtil;
import cn.com.drabevia.aft4c.sdk.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function:  Aft Sdk 客户端实现，通过 AFT4C 服务端的服务端口传输文件、查询任务，通过管理端口查询文件
 */
public class AftClient extends AbstractAftClient {

    private static final Logger log = LoggerFactory.getLogger(AftClient.class);

    public AftClient() {
    }

    /**
     * 逐个上传本地文件
     *
     * @param model 上传文件信息
     * @param args  参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    protected String prepareUpload(UploadFile model, TransferArgs args) throws AftSdkException {
        // getLocalFileSize throws when a path is not a regular file, so a folder or missing path
        // stops the loop, and earlier files stay uploaded.
        List<String> files = model.getUploadFilePaths();
        for (int i = 0; i < files.size(); i++) {
            // The loop index is sent as the sub-task number, so file i of n becomes sub-task i
            // under the shared task id.
            doUpload(model, args, files.get(i), FileUtil.getLocalFileSize(new File(files.get(i))), files.size(), i);
        }
        return args.getTaskID();
    }

    /**
     * 列出各下载路径下的文件，逐个下载
     *
     * @param model 下载文件信息
     * @param args  参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    protected String prepareDownload(DownloadFile model, TransferArgs args) throws AftSdkException {
        List<FileListInfo> files = new ArrayList<>();
        // Every path is listed before any download starts, so a failing query aborts before
        // anything is fetched. Entries whose isFile is false, which are folders, are dropped.
        for (String path : model.getDownloadFilePaths()) {
            // args.getUserPassWord() 已是 MD5 值
            QueryFileList query = new QueryFileList(args.getOperator(), args.getUserName(), args.getUserPassWord(),
                    args.getApplicationSystem(), model.getRemoteApplicationSystem(), model.getConnectIP(),
                    model.getQueryPort(), path, true);
            for (FileListInfo info : queryFileList(query)) {
                if (info.isFile()) {
                    files.add(info);
                }
            }
        }
        for (int i = 0; i < files.size(); i++) {
            // The size reported by the listing is passed on and appears in the error text if
            // retrieve reports a mismatch.
            doDownload(model, args, files.get(i).getFileName(), files.get(i).getFileSize(), files.size(), i);
        }
        return args.getTaskID();
    }

    /**
     * 上传一个文件：准备上传、协商参数、传输文件分片
     */
    @Override
    protected String doUpload(UploadFile model, TransferArgs args, String file, long fileSize, int taskCount, int taskIndex) throws AftSdkException {
        // Example: listed paths ["/data/in"], file "/data/in/a.txt" and receive path "/tmp" give
        // "/tmp/a.txt", because the single listed path is not the file itself.
        String storeFile = FileUtil.getStoreFilePath(model.getUploadFilePaths(), model.getReceiveFilePath(), file);
        // Each file gets its own connection, which try-with-resources closes on success and on
        // failure.
        try (Socket socket = connect(model.getConnectIP(), model.getConnectPort(), args.getTimeout())) {
            Transfer transfer = prepareTransfer(socket, MessageType.MT_PRE_STOR, MessageType.MT_STOR, args, taskIndex, file, storeFile, fileSize);
            transfer.store(socket.getOutputStream(), socket.getInputStream());
        } catch (IOException | NoSuchAlgorithmException e) {
            // AftSdkException is unchecked, since prepareTransfer calls address without declaring
            // it. Checks that fail inside the try therefore pass through this catch without being
            // rewrapped.
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, "Upload '" + file + "'", e);
        }
        return args.getTaskID();
    }

    /**
     * 下载一个文件：准备下载、协商参数、接收文件分片
     */
    @Override
    protected String doDownload(DownloadFile model, TransferArgs args, String file, long fileSize, int taskCount, int taskIndex) throws AftSdkException {
        String storeFile = FileUtil.getStoreFilePath(model.getDownloadFilePaths(), model.getReceiveFilePath(), file);
        try (Socket socket = connect(model.getConnectIP(), model.getConnectPort(), args.getTimeout())) {
            Transfer transfer = prepareTransfer(socket, MessageType.MT_PRE_RETR, MessageType.MT_RETR, args, taskIndex, file, storeFile, fileSize);
            // A non-zero result from retrieve means the received size differs. The exception
            // thrown here is not an IOException, so the catch below leaves it alone.
            if (transfer.retrieve(socket.getOutputStream(), socket.getInputStream()) != 0) {
                throw new AftSdkException(SdkError.DEFAULT_ERROR, "Download '" + file + "'", "received size differs from " + fileSize);
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, "Download '" + file + "'", e);
        }
        return args.getTaskID();
    }

    /**
     * 主机传输：请求传输服务所在主机把所列文件传给接收服务所在主机
     *
     * @param model 文件传输实体
     * @param args  传输参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    protected String doHostTransfer(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        String type = args.getTaskType();
        // Example: ["/a/x", "/a/y"] become one field, "/a/x", the separator character and "/a/y",
        // and its total length is what checkFilePathLength checks.
        String files = String.join(String.valueOf(IContext.AFT4C_SP_FILES_CHAR), model.getTransferFilePaths());
        // All argument checks run before any socket is opened, so invalid input never reaches the
        // server.
        CheckUtil.checkFilePathLength(files);
        CheckUtil.checkTime2Do(type, args.getTime2do());
        CheckUtil.checkRegular(type, args.getFileNameRegularFilter());
        CheckUtil.checkRegular(type, args.getFileSizeRegularFilter());
        CheckUtil.checkRegular(type, args.getFileCreateTimeRegularFilter());
        CheckUtil.checkProgram(type, args.getRemotePrg());
        CheckUtil.checkProgram(type, args.getLocalPrg());
        // The receiving endpoint and path are packed into one string: the receive IP, the IP-port
        // separator, the port, the routes separator, then the receive path.
        String storeFile = model.getReceiveServiceIP() + IContext.AFT4C_SP_IP_PORT_CHAR + model.getReceiveServicePort()
                + IContext.AFT4C_SP_ROUTES_CHAR + model.getReceiveFilePath();
        // Only the host-upload task type selects MT_HOST_STOR, and any other type, including null,
        // selects MT_HOST_RETR. Notify ports are cast to short, which keeps their low 16 bits, so
        // ports above 32767 are still sent intact.
        HostTransfer hostTransfer = new HostTransfer(
                IType.AFT4C_TASK_TYPE_HOST_UPLOAD.equals(type) ? MessageType.MT_HOST_STOR : MessageType.MT_HOST_RETR,
                IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO,
                args.getTaskID(), args.getOperator(), args.getApplicationSystem(), args.getTime2do(), files, storeFile,
                level(args.getTaskGroup(), IContext.AFT4C_GROUP_EXPEDITED, IContext.AFT4C_GROUP_IDLE),
                level(args.getTaskPriority(), IContext.AFT4C_PRI_HIGH, IContext.AFT4C_PRI_LOW), IContext.AFT_BYTE_ZERO,
                args.getNMask(), address(args.getLocalNotifyAddress()), address(args.getRemoteNotifyAddress()),
                (short) args.getLocalNotifyPort(), (short) args.getRemoteNotifyPort(), args.getRemotePrg(), args.getLocalPrg(),
                args.getFileNameRegularFilter(), args.getFileCreateTimeRegularFilter(), args.getFileSizeRegularFilter());
        // The request goes to the transfer service, not the receiving one, and the reply is read
        // on the same connection.
        try (Socket socket = connect(model.getTransferServiceIP(), model.getTransferServicePort(), args.getTimeout())) {
            hostTransfer.send(socket.getOutputStream());
            hostTransfer.receive(socket.getInputStream());
        } catch (IOException e) {
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, type + " '" + files + "'", e);
        }
        return args.getTaskID();
    }

    /**
     * 查询任务各子任务的执行状态，同一连接上逐个发送子任务查询，直到没有该记录或达到子任务数
     *
     * @param model 查询任务 实体
     * @return list
     * @throws AftSdkException e
     */
    @Override
    protected List<TaskInfo> doQueryTask(QueryTask model) throws AftSdkException {
        List<TaskInfo> taskInfos = new ArrayList<>();
        // The query uses the default timeout, because QueryTask carries no timeout of its own.
        try (Socket socket = connect(model.getConnectIP(), model.getConnectPort(), IContext.AFT4C_DEFAULT_TIMEOUT)) {
            // A sub-task count of zero or less removes the count bound. Example: start 0 and count
            // -1 keep requesting 0, 1, 2, … until an empty reply. Start 0 and count 3 stop after
            // three records, or earlier on an empty reply.
            for (int sub = model.getSubTaskID(); model.getSubTaskCount() <= 0 || taskInfos.size() < model.getSubTaskCount(); sub++) {
                Info info = new Info(MessageType.MT_INFO, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO,
                        model.getTaskID(), (short) sub, model.getSubTaskCount(), model.getApplicationSystem());
                info.send(socket.getOutputStream());
                byte[] reply = info.receive(socket.getInputStream());
                // An empty reply means no record exists for this sub-task number, so the records
                // collected so far are returned.
                if (reply.length == 0) {
                    break;
                }
                taskInfos.add(toTaskInfo(reply));
            }
        } catch (IOException e) {
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, "Query task '" + model.getTaskID() + "'", e);
        }
        return taskInfos;
    }

    /**
     * 查询文件列表
     *
     * @param model 查询文件列表 实体
     * @return list
     * @throws AftSdkException e
     */
    @Override
    protected List<FileListInfo> doQueryFileList(QueryFileList model) throws AftSdkException {
        HashMap xmlMap = queryFile(ControlType.CT_QUERY_FILE_LIST, model.getConnectIP(), model.getConnectPort(),
                model.getUserName(), model.getUserPassWord(), model.getRemoteApplicationSystem(), model.getFilePath());
        // A non-success status throws here, so the XML is parsed into FileListInfo only for a
        // successful reply.
        checkStatus(status(xmlMap));
        return XmlUtil.xmlMap2FileListInfoModels(xmlMap);
    }

    /**
     * 判断文件是否存在，文件或目录不存在时返回 false
     *
     * @param model 查询文件是否存在实体
     * @return 是否存在
     * @throws AftSdkException e
     */
    @Override
    protected boolean doFileIsExist(FileIsExist model) throws AftSdkException {
        HashMap xmlMap = queryFile(ControlType.CT_QUERY_FILE_EXIST, model.getConnectIP(), model.getConnectPort(),
                model.getUserName(), model.getUserPassWord(), model.getRemoteApplicationSystem(), model.getFilePath());
        AftError status = status(xmlMap);
        // The two not-found codes give false before checkStatus runs, and every other non-success
        // code still throws.
        if (status == AftError.AE_FILE_NOT_FOUND || status == AftError.AE_DIR_NOT_FOUND) {
            return false;
        }
        checkStatus(status);
        return true;
    }

    /**
     * 在已建立的连接上发送准备消息，按应答协商传输参数，发送传输消息并接收其应答
     */
    private Transfer prepareTransfer(Socket socket, MessageType prepareType, MessageType transferType, TransferArgs args,
                                     int taskIndex, String file, String storeFile, long fileSize) throws IOException {
        // The label given to the program checks names the task type, for example a type "upload"
        // is reported as "upload program".
        String program = args.getTaskType() + " program";
        CheckUtil.checkProgram(program, args.getRemotePrg());
        CheckUtil.checkProgram(program, args.getLocalPrg());
        OutputStream os = socket.getOutputStream();
        InputStream is = socket.getInputStream();
        String taskId = args.getTaskID();
        Prepare prepare = new Prepare(prepareType, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO,
                taskId, (short) taskIndex, args.getOperator(), args.getApplicationSystem(), file, storeFile, fileSize,
                level(args.getTaskGroup(), IContext.AFT4C_GROUP_EXPEDITED, IContext.AFT4C_GROUP_IDLE),
                level(args.getTaskPriority(), IContext.AFT4C_PRI_HIGH, IContext.AFT4C_PRI_LOW), IContext.AFT_BYTE_ZERO,
                args.getNMask(), address(args.getLocalNotifyAddress()), address(args.getRemoteNotifyAddress()),
                (short) args.getLocalNotifyPort(), (short) args.getRemoteNotifyPort(), args.getRemotePrg(), args.getLocalPrg());
        prepare.send(os);
        // The prepare reply is kept and applied to the Transfer through negotiate, after the
        // Transfer is built.
        byte[] negotiation = prepare.receive(is);
        // 上传时 fileName 为本地待读文件，下载时为本地存放文件
        String localFile = prepareType == MessageType.MT_PRE_STOR ? file : storeFile;
        // The last identifier field holds the bytes of EncryptUtil.getMD5(taskId), cut or
        // zero-padded by Arrays.copyOf to exactly 24 bytes. The timeout is cast to short.
        Transfer transfer = new Transfer(transferType, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO,
                taskId, (short) taskIndex, IContext.AFT_BYTE_ZERO, IContext.AFT_BYTE_ZERO, null, null,
                args.getMapBlockSize(), args.getFileBlockSize(), args.getFileBlockSleep(), args.getBps(), (short) args.getTimeout(),
                args.isEnableCompress() ? IContext.AFT_BYTE_ONE : IContext.AFT_BYTE_ZERO,
                args.isEnableEncrypt() ? IContext.AFT_BYTE_ONE : IContext.AFT_BYTE_ZERO,
                localFile, fileSize, Arrays.copyOf(BytesUtil.toBytes(EncryptUtil.getMD5(taskId)), 24),
                new long[5], new long[5]);
        // negotiate runs before send, so the negotiated values are in place when the transfer
        // message goes out. The transfer reply is read before the caller starts moving data.
        transfer.negotiate(negotiation);
        transfer.send(os);
        transfer.receive(is);
        return transfer;
    }

    /**
     * 任务组、优先级的报文取值：加急/高为 0，普通为 1，空闲/低为 2
     */
    private static byte level(String value, String first, String last) {
        // Example: with first "expedited" and last "idle", "expedited" gives 0, "idle" gives 2,
        // and any other value, including null, gives 1, because first.equals(null) is false.
        if (first.equals(value)) {
            return 0;
        }
        return (byte) (last.equals(value) ? 2 : 1);
    }

    /**
     * 通知地址的 4 个字节，未设置时为 0
     */
    private static byte[] address(String ip) throws AftSdkException {
        if (StringUtil.isBlank(ip)) {
            // toBytes(int) of 0 gives four zero bytes, the same width as an IPv4 address.
            return BytesUtil.toBytes(0);
        }
        try {
            // getByName looks up host names as well as literal addresses. An IPv6 result gives 16
            // bytes instead of 4.
            return InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            throw new AftSdkException(SdkError.SE_INVALID_ARGUMENT, "Notify address '" + ip + "'", e);
        }
    }

    /**
     * 任务信息应答：taskId 长度(1) 子任务数(2) 子任务号(2) 状态(1) 进度(1) 文件大小(8) 本地文件长度(2) 远端文件长度(2)，
     * 其后为 taskId、本地文件、远端文件，各以 NUL 结尾
     */
    private static TaskInfo toTaskInfo(byte[] reply) {
        // Wrapping at the header length makes the first get read the first body byte. ByteBuffer
        // reads big-endian by default, which matches BytesUtil's byte order.
        ByteBuffer body = ByteBuffer.wrap(reply, ILength.AFT4C_MSG_HEAD_LEN, reply.length - ILength.AFT4C_MSG_HEAD_LEN);
        // The length is masked to 0–255, so a byte such as 0xC8 gives 200 and not -56.
        int taskIdLength = body.get() & 0xFF;
        Map<String, Object> map = new HashMap<>();
        // The count and sub-task number are read as signed shorts, while the string lengths below
        // are masked to 0–65535.
        map.put("taskCount", (int) body.getShort());
        map.put("subTaskID", (int) body.getShort());
        map.put("taskStatus", (int) body.get());
        map.put("taskProgress", (int) body.get());
        map.put("fileSize", body.getLong());
        int localLength = body.getShort() & 0xFFFF;
        int remoteLength = body.getShort() & 0xFFFF;
        // The strings follow the 19 fixed bytes in this order. Example: lengths 8, 10 and 12 make
        // the body 19 + 9 + 11 + 13 = 52 bytes.
        map.put("taskID", string(body, taskIdLength));
        map.put("localFilePath", string(body, localLength));
        map.put("remoteFilePath", string(body, remoteLength));
        return (TaskInfo) XmlUtil.map2Object(map, TaskInfo.class);
    }

    /**
     * 读取 length 个字节的 GBK 字符串及其后的 NUL
     */
    private static String string(ByteBuffer body, int length) {
        byte[] bytes = new byte[length];
        body.get(bytes);
        // Skips the NUL that ends each string. A short reply throws BufferUnderflowException from
        // ByteBuffer.
        body.get();
        return BytesUtil.fromGBK(bytes);
    }

    /**
     * 向管理端口发送一次文件查询，返回解析后的应答
     */
    private HashMap queryFile(ControlType type, String ip, int port, String userName, String userPassWord,
                              String remoteApplicationSystem, String filePath) throws AftSdkException {
        try (Socket socket = connect(ip, port, IContext.AFT4C_DEFAULT_TIMEOUT)) {
            QueryFile queryFile = new QueryFile(type, userName, userPassWord, remoteApplicationSystem, filePath);
            queryFile.send(socket.getOutputStream());
            // The reply bytes are decoded as GBK before the XML is parsed into nested maps.
            return XmlUtil.xmlToMap(BytesUtil.fromGBK(queryFile.receive(socket.getInputStream())));
        } catch (IOException e) {
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, type.getMessageTypeMessage(), e);
        }
    }

    /**
     * 应答头中的状态码，"0000" 为成功
     */
    private static AftError status(HashMap xmlMap) {
        // The status comes from the head map of the reply and is trimmed of padding spaces.
        String code = String.valueOf(((HashMap) xmlMap.get(IXml.XML_RESPONSE_MESSAGE_HEAD)).get(IXml.XML_RESPONSE_SUCCESS_STATUS)).trim();
        if (IXml.XML_RESPONSE_SUCCESS_CODE.equals(code)) {
            return AftError.SUCCESS;
        }
        // Example: "0012" matches and parses to 12 for fromCode. "E12", or any run of ten or more
        // digits that could overflow parseInt, gives DEFAULT_ERROR.
        return code.matches("\\d{1,9}") ? AftError.fromCode(Integer.parseInt(code)) : AftError.DEFAULT_ERROR;
    }

    /**
     * 应答不成功时抛出对应的 SDK 异常
     */
    private static void checkStatus(AftError status) throws AftSdkException {
        if (status != AftError.SUCCESS) {
            throw new AftSdkException(SdkError.fromAft(status), "From remote code: " + status.getErrorCode());
        }
    }

    /**
     * 建立连接，连接与读取超时均为 timeout 秒
     */
    private static Socket connect(String ip, int port, int timeout) throws IOException {
        Socket socket = new Socket();
        try {
            // The timeout is given in seconds, so 30 becomes 30000 ms for both the connect and
            // each read. By the Socket API, 0 means no limit.
            socket.connect(new InetSocketAddress(ip, port), timeout * 1000);
            socket.setSoTimeout(timeout * 1000);
            return socket;
        } catch (IOException e) {
            // The socket is closed here because callers only get a socket to close through
            // try-with-resources when connect returns one.
            socket.close();
            throw e;
        }
    }
}
