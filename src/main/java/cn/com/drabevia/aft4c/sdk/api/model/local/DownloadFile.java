/*
 * Holds the serializable parameters of a download request: next-hop server and ports, remote
 * application system, paths to fetch and where to store them. Field defaults apply only through
 * the no-argument constructor.
 */
package cn.com.drabevia.aft4c.sdk.api.model.local;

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
public class DownloadFile implements Serializable {

    private static final long serialVersionUID = -3881459543657514077L;

    /**
     * Final with an initializer, so Lombok adds a getter but no setter and leaves it out of the
     * all-arguments constructor.
     */
    private final String taskType = "Download";

    /**
     * 下一站服务器IP
     */
    private String connectIP;

    /**
     * 下一站服务器服务端口号，默认是10066
     */
    private int connectPort = IContext.AFT4C_DEFAULT_SERVICE_PORT;

    /**
     * AFT4C客户端监听端口，用于跟客户端的连接，默认7966
     */
    private int queryPort = IContext.AFT4C_DEFAULT_MANAGE_PORT;

    /**
     * 远程应用系统
     */
    private String remoteApplicationSystem = "base";

    /**
     * 待传输的文件路径
     */
    private List<String> downloadFilePaths;

    /**
     * 下站服务器接收文件后的存放路径
     */
    private String receiveFilePath;

    /**
     * Overrides the generated getter to return FileUtil's result for the download paths and stored
     * receive path.
     */
    public String getReceiveFilePath() {
        return FileUtil.getFinalReceiveFilePath(this.downloadFilePaths, this.receiveFilePath);
    }

}
