package cn.com.drabevia.aft4c.sdk.api.support;

import cn.com.drabevia.aft4c.sdk.api.model.query.FileIsExist;
import cn.com.drabevia.aft4c.sdk.api.model.query.FileListInfo;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryFileList;
import cn.com.drabevia.aft4c.sdk.api.util.XmlUtil;
import cn.com.drabevia.aft4c.sdk.common.ControlType;
import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.IXml;
import cn.com.drabevia.aft4c.sdk.common.control.QueryFile;
import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.BytesUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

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
        checkStatus(xmlMap);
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
        if (status == AftError.AE_FILE_NOT_FOUND || status == AftError.AE_DIR_NOT_FOUND) {
            return false;
        }
        checkStatus(xmlMap);
        return true;
    }

    /**
     * 向管理端口发送一次文件查询，返回解析后的应答
     */
    private HashMap queryFile(ControlType type, String ip, int port, String userName, String userPassWord,
                              String remoteApplicationSystem, String filePath) throws AftSdkException {
        try (Socket socket = connect(ip, port, IContext.AFT4C_DEFAULT_TIMEOUT)) {
            QueryFile queryFile = new QueryFile(type, userName, userPassWord, remoteApplicationSystem, filePath);
            queryFile.send(socket.getOutputStream());
            return XmlUtil.xmlToMap(BytesUtil.fromGBK(queryFile.receive(socket.getInputStream())));
        } catch (IOException e) {
            throw new AftSdkException(SdkError.SE_NETWORK_ANOMALY, type.getMessageTypeMessage(), e);
        }
    }

    /**
     * 应答头中的状态码，"0000" 为成功
     */
    private static AftError status(HashMap xmlMap) {
        String code = String.valueOf(((HashMap) xmlMap.get(IXml.XML_RESPONSE_MESSAGE_HEAD)).get(IXml.XML_RESPONSE_SUCCESS_STATUS)).trim();
        if (IXml.XML_RESPONSE_SUCCESS_CODE.equals(code)) {
            return AftError.SUCCESS;
        }
        return code.matches("\\d{1,9}") ? AftError.fromCode(Integer.parseInt(code)) : AftError.DEFAULT_ERROR;
    }

    /**
     * 应答不成功时抛出对应的 SDK 异常
     */
    private static void checkStatus(HashMap xmlMap) throws AftSdkException {
        AftError status = status(xmlMap);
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
            socket.connect(new InetSocketAddress(ip, port), timeout * 1000);
            socket.setSoTimeout(timeout * 1000);
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }
}
