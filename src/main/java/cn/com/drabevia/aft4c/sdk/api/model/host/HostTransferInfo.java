/*
 * Serializable Lombok data object carrying a message type, the sender and receiver addresses and
 * ports, the file names and the receiver's pre-unboxing path.
 */
package cn.com.drabevia.aft4c.sdk.api.model.host;

import cn.com.drabevia.aft4c.sdk.common.MessageType;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

/**
 * Only the all-arguments constructor exists, so every field, including the package-private message
 * type, is set at creation.
 */
@Data
@AllArgsConstructor
public class HostTransferInfo implements Serializable {

    private static final long serialVersionUID = -4330183029789689994L;

    MessageType messageIdentity;
    /**
     * 发送端服务器IP
     */
    private String connectIP;
    /**
     * 发送端服务器端口号
     */
    private int connectPort;
    /**
     * 接收端服务器IP
     */
    private String remoteConnectIP;
    /**
     * 接收端服务器端口号
     */
    private int remoteConnectPort;
    /**
     * 待传输的文件名
     */
    private String files;

    /**
     * 接收端未拆箱前原路径(若多个文件则传输父级文件夹),针对文件/文件夹单选请求下传
     */
    private String storeFilePath;
}
