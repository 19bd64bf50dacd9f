/*
 * A small working stand-in for the AFT4C server, which cannot be had here. It is not the server:
 * it serves the SDK's own wire formats on this machine (service port: prepare, transfer, host
 * transfer and task information messages; manage port: the file-list and file-exists queries),
 * writes and reads files at the absolute paths that requests name, and keeps its task records in
 * memory until it is stopped. For host transfers it is a plain stand-in: both hosts are this
 * machine, and it copies the listed files to the store path itself.
 */
package aftstub;

import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.ILength;
import cn.com.drabevia.aft4c.sdk.common.MessageType;
import cn.com.drabevia.aft4c.sdk.common.TaskStatus;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.CompressUtil;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import cn.com.drabevia.aft4c.sdk.common.util.FileUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AftServerStub implements Closeable {

    private final String userName;
    private final String passWordMd5;
    private final String applicationSystem;
    private final ServerSocket serviceSocket;
    private final ServerSocket manageSocket;
    /** task ID -> sub-task number -> record of a sub-task that has run */
    private final Map<String, TreeMap<Integer, SubTask>> tasks = new HashMap<>();

    public AftServerStub(int servicePort, int managePort, String userName, String passWord, String applicationSystem)
            throws IOException {
        this.userName = userName;
        this.passWordMd5 = EncryptUtil.getMD5(passWord);
        this.applicationSystem = applicationSystem;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        this.serviceSocket = new ServerSocket(servicePort, 50, local);
        this.manageSocket = new ServerSocket(managePort, 50, local);
    }

    /** Starts serving both ports on threads of their own. */
    public AftServerStub start() {
        serve(serviceSocket, this::handleService);
        serve(manageSocket, this::handleQuery);
        return this;
    }

    public int getServicePort() {
        return serviceSocket.getLocalPort();
    }

    public int getManagePort() {
        return manageSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serviceSocket.close();
        manageSocket.close();
    }

    private interface Handler {
        void handle(Socket socket) throws IOException;
    }

    /** Serves the connections of one port one after another until the port is closed. */
    private static void serve(ServerSocket server, Handler handler) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(IContext.AFT4C_DEFAULT_TIMEOUT * 1000);
                    handler.handle(socket);
                } catch (IOException | RuntimeException e) {
                    if (!server.isClosed()) {
                        System.err.println("aftstub: " + e);
                    }
                }
            }
        }, "aftstub-" + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    // ---- service port: 8-byte head (body length, message type), then the body ----------------

    /** One sub-task that has run, as Info reports it. */
    private static final class SubTask {
        final String localFile;
        final String remoteFile;
        final long size;

        SubTask(String localFile, String remoteFile, long size) {
            this.localFile = localFile;
            this.remoteFile = remoteFile;
            this.size = size;
        }
    }

    /** The Prepare message that the next Transfer message on a connection carries out. */
    private static final class Prepared {
        MessageType type;
        short taskIdSub;
        String file;
        String storeFile;
        long size;
    }

    private void handleService(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        Prepared prepared = null;
        while (true) {
            byte[] head;
            try {
                head = MessageUtil.receiveDataFromStream(in, ILength.AFT4C_MSG_HEAD_LEN);
            } catch (EOFException e) {
                return;
            }
            ByteBuffer body = ByteBuffer.wrap(MessageUtil.receiveDataFromStream(in, BytesUtil.bytes2Int(Arrays.copyOf(head, 4))));
            MessageType type = MessageType.fromCode(head[4]);
            switch (type) {
                case MT_PRE_STOR:
                case MT_PRE_RETR:
                    prepared = prepare(type, body, out);
                    break;
                case MT_STOR:
                case MT_RETR:
                    if (prepared == null || prepared.type != (type == MessageType.MT_STOR ? MessageType.MT_PRE_STOR : MessageType.MT_PRE_RETR)) {
                        reply(out, AftError.AE_INVALID_MSG, new byte[0]);
                        return;
                    }
                    if (!transfer(prepared, body, in, out)) {
                        return;
                    }
                    prepared = null;
                    break;
                case MT_INFO:
                    info(body, out);
                    break;
                case MT_HOST_STOR:
                case MT_HOST_RETR:
                    hostTransfer(body, out);
                    break;
                default:
                    reply(out, AftError.AE_INVALID_MSG, new byte[0]);
                    return;
            }
        }
    }

    /** Parses a Prepare message and answers the negotiation message. */
    private Prepared prepare(MessageType type, ByteBuffer body, OutputStream out) throws IOException {
        Prepared prepared = new Prepared();
        prepared.type = type;
        int taskIdLength = body.get() & 0xFF;
        int operatorLength = body.get() & 0xFF;
        int applicationLength = body.get() & 0xFF;
        prepared.taskIdSub = body.getShort();
        if (type == MessageType.MT_PRE_STOR) {
            prepared.size = body.getLong();
        }
        int fileLength = body.getShort() & 0xFFFF;
        int storeFileLength = body.getShort() & 0xFFFF;
        // remote and local program lengths, nMask, notify addresses and ports, pieces, grp, pri
        body.position(body.position() + 2 + 2 + 4 + 4 + 4 + 2 + 2 + 1 + 1 + 1);
        String taskId = string(body, taskIdLength);
        string(body, operatorLength);
        string(body, applicationLength);
        prepared.file = string(body, fileLength);
        prepared.storeFile = string(body, storeFileLength);
        if (type == MessageType.MT_PRE_RETR) {
            File file = new File(prepared.file);
            if (!file.isFile()) {
                reply(out, AftError.AE_FILE_NOT_FOUND, new byte[0]);
                return null;
            }
            prepared.size = file.length();
        }
        byte[] taskIdBytes = BytesUtil.toBytes(taskId);
        ByteBuffer negotiation = ByteBuffer.allocate(113 + taskIdBytes.length + 1);
        negotiation.put((byte) taskIdBytes.length).putShort(prepared.taskIdSub).putLong(prepared.size);
        negotiation.put((byte) 1).put((byte) TaskStatus.TS_DOING.getStatusCode());
        // one piece, [0, size]: start high, start low, end high, end low, five ints each
        negotiation.position(negotiation.position() + 40);
        negotiation.putInt((int) (prepared.size >> 32)).position(negotiation.position() + 16);
        negotiation.putInt((int) prepared.size).position(negotiation.position() + 16);
        negotiation.putInt(IContext.AFT4C_DEFAULT_MAP_BLOCK_SIZE).putInt(IContext.AFT4C_DEFAULT_FILE_BLOCK_SIZE)
                .putInt(IContext.AFT4C_DEFAULT_FILE_BLOCK_SLEEP).putInt(IContext.AFT4C_DEFAULT_BPS)
                .putShort((short) IContext.AFT4C_DEFAULT_TIMEOUT).put((byte) 1).put((byte) 1);
        negotiation.put(taskIdBytes).put((byte) 0);
        reply(out, AftError.SUCCESS, negotiation.array());
        return prepared;
    }

    /**
     * Parses a Transfer message, answers its head, then takes or sends the file's blocks. False
     * when a stored file failed, since the rest of the connection is then out of step.
     */
    private boolean transfer(Prepared prepared, ByteBuffer body, InputStream in, OutputStream out) throws IOException {
        int taskIdLength = body.get() & 0xFF;
        // sub-task number, last piece index, its start and end, map block size
        body.position(body.position() + 2 + 1 + 8 + 8 + 4);
        int fileBlockSize = body.getInt();
        body.position(body.position() + 4 + 4 + 2);
        boolean compress = body.get() != 0;
        boolean encrypt = body.get() != 0;
        String taskId = string(body, taskIdLength);
        byte[] key = Arrays.copyOf(BytesUtil.toBytes(EncryptUtil.getMD5(taskId)), 24);
        reply(out, AftError.SUCCESS, new byte[0]);
        if (prepared.type == MessageType.MT_PRE_RETR) {
            retrieve(new File(prepared.file), fileBlockSize > 0 ? fileBlockSize : IContext.AFT4C_DEFAULT_FILE_BLOCK_SIZE,
                    compress, encrypt, key, in, out);
            record(taskId, prepared.taskIdSub, new SubTask(prepared.storeFile, prepared.file, prepared.size));
            return true;
        }
        AftError result = store(new File(prepared.storeFile), prepared.size, compress, encrypt, key, in);
        if (result == AftError.SUCCESS) {
            record(taskId, prepared.taskIdSub, new SubTask(prepared.file, prepared.storeFile, prepared.size));
        }
        reply(out, result, new byte[0]);
        return result == AftError.SUCCESS;
    }

    /**
     * Reads blocks (length, data, MD5 of the data as sent) until the file's size is taken, and
     * writes them unless the file's folder cannot be made.
     */
    private static AftError store(File file, long size, boolean compress, boolean encrypt, byte[] key, InputStream in)
            throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        boolean writable = parent.isDirectory() || parent.mkdirs();
        try (OutputStream fileOut = writable ? new FileOutputStream(file) : new ByteArrayOutputStream()) {
            long written = 0;
            while (written < size) {
                byte[] data = MessageUtil.receiveDataFromStream(in, BytesUtil.bytes2Int(MessageUtil.receiveDataFromStream(in, 4)));
                byte[] digest = MessageUtil.receiveDataFromStream(in, 16);
                if (!Arrays.equals(digest, md5(data))) {
                    return AftError.AE_INVALID_DIGEST;
                }
                if (encrypt) {
                    data = EncryptUtil.decrypt(key, data);
                }
                if (compress) {
                    data = CompressUtil.decompress(data);
                }
                fileOut.write(data);
                written += data.length;
            }
        }
        return writable ? AftError.SUCCESS : AftError.EACCES;
    }

    /** Sends the file's blocks, then reads the "retrieve done" and "retrieve all done" messages. */
    private static void retrieve(File file, int blockSize, boolean compress, boolean encrypt, byte[] key,
                                 InputStream in, OutputStream out) throws IOException {
        try (InputStream fileIn = new FileInputStream(file)) {
            byte[] buffer = new byte[blockSize];
            int length;
            while ((length = fileIn.read(buffer)) > 0) {
                byte[] data = Arrays.copyOf(buffer, length);
                if (compress) {
                    data = CompressUtil.compress(data);
                }
                if (encrypt) {
                    data = EncryptUtil.encrypt(key, data);
                }
                out.write(BytesUtil.toBytes(data.length));
                out.write(data);
                out.write(md5(data));
            }
            out.flush();
        }
        for (int i = 0; i < 2; i++) {
            byte[] head = MessageUtil.receiveDataFromStream(in, ILength.AFT4C_MSG_HEAD_LEN);
            MessageUtil.receiveDataFromStream(in, BytesUtil.bytes2Int(Arrays.copyOf(head, 4)));
        }
    }

    /** Parses a HostTransfer message and copies each listed file to its store path. */
    private void hostTransfer(ByteBuffer body, OutputStream out) throws IOException {
        int taskIdLength = body.get() & 0xFF;
        int operatorLength = body.get() & 0xFF;
        int applicationLength = body.get() & 0xFF;
        // pieces, grp, pri, time to do length
        body.position(body.position() + 4);
        int fileLength = body.getShort() & 0xFFFF;
        int storeFileLength = body.getShort() & 0xFFFF;
        // program and filter lengths, notify ports, nMask, notify addresses
        body.position(body.position() + 14 + 12);
        String taskId = string(body, taskIdLength);
        string(body, operatorLength);
        string(body, applicationLength);
        List<String> paths = Arrays.asList(string(body, fileLength).split(String.valueOf(IContext.AFT4C_SP_FILES_CHAR)));
        String storeFile = string(body, storeFileLength);
        String finalPath = storeFile.substring(storeFile.indexOf(IContext.AFT4C_SP_ROUTES_CHAR) + 1);
        // each file to copy, under the path that the store path rule takes for it
        List<String> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                reply(out, AftError.AE_FILE_NOT_FOUND, new byte[0]);
                return;
            }
            if (file.isFile()) {
                files.add(path);
                continue;
            }
            File[] entries = file.listFiles(File::isFile);
            Arrays.sort(entries);
            for (File entry : entries) {
                files.add(entry.getPath());
            }
        }
        for (int i = 0; i < files.size(); i++) {
            File from = new File(files.get(i));
            File to = new File(FileUtil.getStoreFilePath(paths, finalPath, files.get(i)));
            try {
                FileUtil.touch(to);
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                reply(out, AftError.EIO, new byte[0]);
                return;
            }
            record(taskId, i, new SubTask(from.getPath(), to.getPath(), from.length()));
        }
        reply(out, AftError.SUCCESS, BytesUtil.toBytes(taskId + '\0'));
    }

    /** Answers one Info request from the records of the sub-tasks that have run. */
    private void info(ByteBuffer body, OutputStream out) throws IOException {
        int taskIdLength = body.get() & 0xFF;
        body.get();
        int taskIdSub = body.getShort();
        body.getShort();
        String taskId = string(body, taskIdLength);
        SubTask subTask;
        int taskCount;
        synchronized (tasks) {
            TreeMap<Integer, SubTask> subTasks = tasks.get(taskId);
            subTask = subTasks == null ? null : subTasks.get(taskIdSub);
            taskCount = subTasks == null ? 0 : subTasks.size();
        }
        if (subTask == null) {
            reply(out, AftError.AE_RCD_NOT_FOUND, new byte[0]);
            return;
        }
        byte[] id = BytesUtil.toBytes(taskId);
        byte[] local = BytesUtil.toBytes(subTask.localFile);
        byte[] remote = BytesUtil.toBytes(subTask.remoteFile);
        ByteBuffer reply = ByteBuffer.allocate(19 + id.length + local.length + remote.length + 3);
        reply.put((byte) id.length).putShort((short) taskCount).putShort((short) taskIdSub);
        reply.put((byte) TaskStatus.TS_DONE.getStatusCode()).put((byte) 100).putLong(subTask.size);
        reply.putShort((short) local.length).putShort((short) remote.length);
        reply.put(id).put((byte) 0).put(local).put((byte) 0).put(remote).put((byte) 0);
        reply(out, AftError.SUCCESS, reply.array());
    }

    private void record(String taskId, int taskIdSub, SubTask subTask) {
        synchronized (tasks) {
            tasks.computeIfAbsent(taskId, id -> new TreeMap<>()).put(taskIdSub, subTask);
        }
    }

    /** Reply head: body length, two zero bytes, signed status code; then the body. */
    private static void reply(OutputStream out, AftError status, byte[] body) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(ILength.AFT4C_MSG_HEAD_LEN).putInt(body.length).putShort((short) 0).putShort((short) status.getErrorCode());
        MessageUtil.sendDataToStream(out, MessageUtil.mergeBytes(head.array(), body));
    }

    /** Reads a GBK string of the given length and the NUL after it. */
    private static String string(ByteBuffer body, int length) {
        byte[] bytes = new byte[length];
        body.get(bytes);
        body.get();
        return BytesUtil.fromGBK(bytes);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- manage port: 8 decimal digits of length, then GBK XML --------------------------------

    private void handleQuery(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        int length = Integer.parseInt(BytesUtil.fromGBK(MessageUtil.receiveDataFromStream(in, 8)));
        String xml = BytesUtil.fromGBK(MessageUtil.receiveDataFromStream(in, length));
        Document reply = DocumentHelper.createDocument();
        reply.setXMLEncoding(IContext.AFT4C_CHART_SET_STR);
        Element aft = reply.addElement("aft");
        Element status = aft.addElement("RspHeader").addElement("Status");
        Element body = aft.addElement("RspBody");
        AftError error;
        try {
            error = answerQuery(DocumentHelper.parseText(xml).getRootElement(), body);
        } catch (DocumentException e) {
            error = AftError.AE_UNPACK_REP;
        }
        status.setText(String.format("%04d", error.getErrorCode()));
        String text = reply.asXML();
        MessageUtil.sendDataToStream(socket.getOutputStream(),
                BytesUtil.toBytes(String.format("%08d", MessageUtil.getToBytesLength(text)) + text));
    }

    private AftError answerQuery(Element request, Element body) {
        Element header = request.element("ReqHeader");
        String time = header.elementText("Time");
        if (!userName.equals(header.elementText("User"))) {
            return AftError.AE_USR_NOT_FOUND;
        }
        if (!MessageUtil.conversionPassword(time, passWordMd5).equals(header.elementText("Passwd"))) {
            return AftError.AE_PASSWORD_ERROR;
        }
        if (!applicationSystem.equals(header.elementText("SvcID"))) {
            return AftError.AE_NO_APP;
        }
        String path = request.element("ReqBody").elementText("Path");
        File file = new File(path);
        if (!file.exists()) {
            return AftError.AE_FILE_NOT_FOUND;
        }
        String transCode = header.elementText("TransCode");
        if (String.valueOf(ControlType.CT_QUERY_FILE_EXIST.getMessageTypeCode()).equals(transCode)) {
            return AftError.SUCCESS;
        }
        if (!String.valueOf(ControlType.CT_QUERY_FILE_LIST.getMessageTypeCode()).equals(transCode)) {
            return AftError.AE_INVALID_MSG;
        }
        Element list = body.addElement("List");
        File[] entries = file.isDirectory() ? file.listFiles() : new File[]{file};
        Arrays.sort(entries);
        list.addElement("Records").setText(String.valueOf(entries.length));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (File entry : entries) {
            Element record = list.addElement("Record");
            // a file asked for by name is listed under the very path it was asked by
            record.addElement("FileName").setText(entry == file ? path : entry.getPath());
            record.addElement("FileSize").setText(String.valueOf(entry.isFile() ? entry.length() : 0));
            record.addElement("CreateDate").setText(format.format(new Date(entry.lastModified())));
            record.addElement("FileType").setText(entry.isFile() ? "1" : "0");
        }
        return AftError.SUCCESS;
    }

    /** Arguments: [servicePort [managePort [userName [passWord [applicationSystem]]]]]. */
    public static void main(String[] args) throws Exception {
        int servicePort = args.length > 0 ? Integer.parseInt(args[0]) : IContext.AFT4C_DEFAULT_SERVICE_PORT;
        int managePort = args.length > 1 ? Integer.parseInt(args[1]) : IContext.AFT4C_DEFAULT_MANAGE_PORT;
        String userName = args.length > 2 ? args[2] : "user01";
        String passWord = args.length > 3 ? args[3] : "secret";
        String applicationSystem = args.length > 4 ? args[4] : IContext.AFT4C_DEFAULT_SERVICE_NAME;
        AftServerStub stub = new AftServerStub(servicePort, managePort, userName, passWord, applicationSystem).start();
        System.out.println("aftstub: service port " + stub.getServicePort() + ", manage port " + stub.getManagePort() + ", user " + userName
                + ", application system " + applicationSystem + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
