/*
 * A small working stand-in for the AFT4C server, which cannot be had here. It is not the server:
 * it serves the SDK's own wire formats on this machine (manage port: the file-list and
 * file-exists queries), writes and reads files at the absolute paths that requests name, and
 * keeps its records in memory until it is stopped.
 */
package aftstub;

import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import cn.com.drabevia.aft4c.sdk.common.util.MessageUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AftServerStub implements Closeable {

    private final String userName;
    private final String passWordMd5;
    private final String applicationSystem;
    private final ServerSocket manageSocket;

    public AftServerStub(int servicePort, int managePort, String userName, String passWord, String applicationSystem)
            throws IOException {
        this.userName = userName;
        this.passWordMd5 = EncryptUtil.getMD5(passWord);
        this.applicationSystem = applicationSystem;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        this.manageSocket = new ServerSocket(managePort, 50, local);
    }

    /** Starts serving both ports on threads of their own. */
    public AftServerStub start() {
        serve(manageSocket, this::handleQuery);
        return this;
    }

    public int getManagePort() {
        return manageSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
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
        System.out.println("aftstub: manage port " + stub.getManagePort() + ", user " + userName
                + ", application system " + applicationSystem + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
