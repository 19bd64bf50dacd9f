package cn.com.drabevia.aft4c.sdk.api;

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
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.util.List;

/**
 * Client for file transfer tasks. Local transfers take UploadFile or DownloadFile with
 * TransferArgs, and host transfers take HostTransferFile with HostTransferArgs. Every transfer
 * method returns a task ID string. The syn variants are documented to return a synchronous result.
 * AftSdkException is the only checked failure any method declares. The query methods return lists
 * of TaskInfo or FileListInfo, and in fileIsExist false means the file is absent.
 */
public interface IAftClient {

    /**
     * 上传文件
     * @param uploadFile 上传文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String upload(UploadFile uploadFile, TransferArgs transferArgs) throws AftSdkException;

    /**
     * 下载文件
     * @param downloadFile 下载文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String download(DownloadFile downloadFile, TransferArgs transferArgs) throws AftSdkException;

    /**
     * 上传文件
     * @param hostTransferFile 传输文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String hostUpload(HostTransferFile hostTransferFile, HostTransferArgs transferArgs) throws AftSdkException;

    /**
     * 下载文件
     * @param hostTransferFile 传输文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String hostDownload(HostTransferFile hostTransferFile, HostTransferArgs transferArgs) throws AftSdkException;

    /**
     * 上传文件
     * 同步返回结果
     * @param hostTransferFile 传输文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String synHostUpload(HostTransferFile hostTransferFile, HostTransferArgs transferArgs) throws AftSdkException;

    /**
     * 下载文件
     * 同步返回结果
     * @param hostTransferFile 传输文件
     * @param transferArgs 传输参数
     * @return 任务Id
     * @throws AftSdkException
     */
    public String synHostDownload(HostTransferFile hostTransferFile, HostTransferArgs transferArgs) throws AftSdkException;

    /**
     * 任务查询，多条件查询
     * @param queryTaskInfo 查询条件
     * @return 任务信息列表
     * @throws AftSdkException
     */
    public List<TaskInfo> queryTask(QueryTask queryTaskInfo) throws AftSdkException;

    /**
     * 文件列表查询
     * @param queryFileList 查询条件
     * @return 文件信息列表
     * @throws AftSdkException
     */
    public List<FileListInfo> queryFileList(QueryFileList queryFileList) throws AftSdkException;

    /**
     * 文件存在判断
     * @param queryFileInfo 查询条件
     * @return false 不存在
     * @throws AftSdkException
     */
    public boolean fileIsExist(FileIsExist queryFileInfo) throws AftSdkException;

}
