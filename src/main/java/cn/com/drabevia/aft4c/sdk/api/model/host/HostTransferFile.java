/*
 * Holds the serializable request parameters for sending unboxed files or folders from the AFT4C
 * service host to the SDK host. Both ports keep the shared default only when the no-argument
 * constructor is used.
 */
package cn.com.drabevia.aft4c.sdk.api.model.host;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.FileUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * SDK传输拆箱文件/文件夹信息请求参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HostTransferFile implements Serializable {

    private static final long serialVersionUID = 4082035248469464614L;

    /**
     * AFT4C服务器所在服务器IP
     */
    private String transferServiceIP;

    /**
     * AFT4C服务器服务端口号，默认10066
     */
    private int transferServicePort = IContext.AFT4C_DEFAULT_SERVICE_PORT;

    /**
     * SDK所在服务器IP
     */
    private String receiveServiceIP;

    /**
     * SDK文件传输服务要监听的端口，默认10066
     */
    private int receiveServicePort = IContext.AFT4C_DEFAULT_SERVICE_PORT;

    /**
     * 待传输的文件路径
     */
    private List<String> transferFilePaths;

    /**
     * SDK服务器接收到文件后的存储路径
     */
    private String receiveFilePath;

    /**
     * Replaces the Lombok getter, so readers get the path FileUtil derives from the transfer paths
     * and the stored receive path, not the raw field; the generated setter still stores the raw
     * value.
     */
    public String getReceiveFilePath() {
        return FileUtil.getFinalReceiveFilePath(this.transferFilePaths, this.receiveFilePath);
    }
    
}
