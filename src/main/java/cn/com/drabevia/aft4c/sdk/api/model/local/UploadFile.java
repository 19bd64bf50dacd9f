/*
 * Holds the settings for one upload task: the peer address and port, the local files to send and
 * the target path on the receiving side, all tagged with the fixed task type "Upload". Values come
 * in through the constructors or the setters. getReceiveFilePath does not return the stored path;
 * it passes that path and the file list to FileUtil on every call. equals, hashCode and toString
 * all read this derived value, not the raw field.
 */
package cn.com.drabevia.aft4c.sdk.api.model.local;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.FileUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 上传文件
 */
public class UploadFile implements Serializable {

    private static final long serialVersionUID = 4697678163370093937L;

    /**
     * Final and set by its initializer, so every instance reports the same task type. It still
     * takes part in equals and hashCode, but it can never tell two instances apart.
     */
    private final String taskType = "Upload";

    /**被连接方*/
    private String connectIP;

    /**端口号，默认10066*/
    private int connectPort = IContext.AFT4C_DEFAULT_SERVICE_PORT;

    /**上传文件绝对路径集合*/
    private List<String> uploadFilePaths;

    /**接收端存放文件绝对路径*/
    private String receiveFilePath;

    /**
     * 根据上传文件集合计算接收端最终存放路径
     */
    public String getReceiveFilePath() {
    	// Computed again on each call from the current file list and stored path, so a setter
    	// change to either one changes the result. The raw field has no getter of its own.
    	return FileUtil.getFinalReceiveFilePath(uploadFilePaths, this.receiveFilePath);
    }

    public String getTaskType() {
        return taskType;
    }

    public String getConnectIP() {
        return connectIP;
    }

    public int getConnectPort() {
        return connectPort;
    }

    public List<String> getUploadFilePaths() {
        return uploadFilePaths;
    }

    public void setConnectIP(String connectIP) {
        this.connectIP = connectIP;
    }

    public void setConnectPort(int connectPort) {
        this.connectPort = connectPort;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list show up in this object,
     * including in equals, hashCode and the derived receive path.
     */
    public void setUploadFilePaths(List<String> uploadFilePaths) {
        this.uploadFilePaths = uploadFilePaths;
    }

    public void setReceiveFilePath(String receiveFilePath) {
        this.receiveFilePath = receiveFilePath;
    }

    /**
     * Compares the task type, address, port, file list and derived receive path in that order, and
     * returns false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UploadFile)) return false;
        final UploadFile other = (UploadFile) o;
        // canEqual is asked of the other object, so a subclass that overrides it keeps equality
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$taskType = this.getTaskType();
        final Object other$taskType = other.getTaskType();
        if (this$taskType == null ? other$taskType != null : !this$taskType.equals(other$taskType)) return false;
        final Object this$connectIP = this.getConnectIP();
        final Object other$connectIP = other.getConnectIP();
        if (this$connectIP == null ? other$connectIP != null : !this$connectIP.equals(other$connectIP)) return false;
        if (this.getConnectPort() != other.getConnectPort()) return false;
        final Object this$uploadFilePaths = this.getUploadFilePaths();
        final Object other$uploadFilePaths = other.getUploadFilePaths();
        if (this$uploadFilePaths == null ? other$uploadFilePaths != null : !this$uploadFilePaths.equals(other$uploadFilePaths))
            return false;
        final Object this$receiveFilePath = this.getReceiveFilePath();
        final Object other$receiveFilePath = other.getReceiveFilePath();
        if (this$receiveFilePath == null ? other$receiveFilePath != null : !this$receiveFilePath.equals(other$receiveFilePath))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UploadFile;
    }

    /**
     * Starts at 1 and, for each field, multiplies the running value by 59 and adds the field's
     * hash, or 43 for null. For example, a first step giving h followed by a null address gives
     * h*59+43. The fields match those in equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $taskType = this.getTaskType();
        result = result * PRIME + ($taskType == null ? 43 : $taskType.hashCode());
        final Object $connectIP = this.getConnectIP();
        result = result * PRIME + ($connectIP == null ? 43 : $connectIP.hashCode());
        result = result * PRIME + this.getConnectPort();
        final Object $uploadFilePaths = this.getUploadFilePaths();
        result = result * PRIME + ($uploadFilePaths == null ? 43 : $uploadFilePaths.hashCode());
        final Object $receiveFilePath = this.getReceiveFilePath();
        result = result * PRIME + ($receiveFilePath == null ? 43 : $receiveFilePath.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UploadFile(taskType=" + this.getTaskType() + ", connectIP=" + this.getConnectIP() + ", connectPort=" + this.getConnectPort() + ", uploadFilePaths=" + this.getUploadFilePaths() + ", receiveFilePath=" + this.getReceiveFilePath() + ")";
    }

    /**
     * Leaves the address, file list and receive path null and the port at the IContext default.
     * Until the setters run, the path getter passes null inputs to FileUtil.
     */
    public UploadFile() {
    }

    /**
     * Sets the port from the argument, so the IContext default applies only through the
     * no-argument constructor.
     */
    public UploadFile(final String connectIP, final int connectPort, final List<String> uploadFilePaths, final String receiveFilePath) {
        this.connectIP = connectIP;
        this.connectPort = connectPort;
        this.uploadFilePaths = uploadFilePaths;
        this.receiveFilePath = receiveFilePath;
    }
}
