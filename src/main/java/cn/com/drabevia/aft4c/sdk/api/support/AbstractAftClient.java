package cn.com.drabevia.aft4c.sdk.api.support;

import cn.com.drabevia.aft4c.sdk.api.IAftClient;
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
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;
import cn.com.drabevia.aft4c.sdk.common.util.CheckUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function:  Aft Sdk 抽象实现，继承此类，你只需要修改对应传输实现即可,两个前置抽象实现为prepareUpload prepareDownload<br>
 * 本地回调内部接口可直接修改doUpload doDownload<br>
 * 主机回调内部接口可直接修改doHostTransfer<br>
 * 查询信息回调内部接口可直接重写 doQueryTask doQueryFileList,但不建议<br>
 * 判断文件是否存在回调内部接口可直接重写 doFileIsExist,同样不建议
 */
public class AbstractAftClient implements IAftClient {

    private static final Logger log = LoggerFactory.getLogger(AbstractAftClient.class);

    /**
     * 普通消息校验
     *
     * @param type              类型
     * @param connectIP         ip
     * @param connectPort       port
     * @param operator          交易码
     * @param userName          用户名
     * @param userPassWord      密码
     * @param applicationSystem 系统
     */
    private void checkParam(String type, String connectIP, int connectPort, String operator, String userName,
                            String userPassWord, String applicationSystem) {
        // Shared by local transfers and queries. Each check receives type so that it is associated
        // with the operation being checked.
        CheckUtil.checkIp(type, connectIP);
        CheckUtil.checkPort(type, connectPort);
        CheckUtil.checkOperator(type, operator);
        CheckUtil.checkUserName(type, userName);
        CheckUtil.checkUsrPassword(type, userPassWord);
        CheckUtil.checkApplicationSystem(type, applicationSystem);
    }

    /**
     * 查询消息校验
     *
     * @param type                    类型描述
     * @param connectIP               ip
     * @param connectPort             port
     * @param operator                交易码
     * @param userName                用户名
     * @param userPassWord            密码
     * @param applicationSystem       系统
     * @param filePath                路径
     * @param remoteApplicationSystem 查询系统
     */
    private void checkParam(String type, String connectIP, int connectPort, String operator, String userName,
                            String userPassWord, String applicationSystem, String filePath, String remoteApplicationSystem) {
        // The file path is checked before the connection fields. remoteApplicationSystem goes through
        // the same application-system check as applicationSystem, under the same label type.
        CheckUtil.checkFilePath(type, filePath);
        checkParam(type, connectIP, connectPort, operator, userName, userPassWord, applicationSystem);
        CheckUtil.checkApplicationSystem(type, remoteApplicationSystem);
    }

    /**
     * host 参数校验
     *
     * @param model 参数
     * @param args  参数
     * @throws AftSdkException e
     */
    private void checkParam(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        // The type is checked first because every later label is built from it, e.g. "HostUpload
        // receive" for the receive path, IP and port.
        CheckUtil.checkType("Host", args.getTaskType());

        CheckUtil.checkFilePath(args.getTaskType() + " receive", model.getReceiveFilePath());
        CheckUtil.checkFilePaths(args.getTaskType() + " transfer", model.getTransferFilePaths());

        CheckUtil.checkIp(args.getTaskType() + " transfer", model.getTransferServiceIP());
        CheckUtil.checkPort(args.getTaskType() + " transfer", model.getTransferServicePort());

        CheckUtil.checkIp(args.getTaskType() + " receive", model.getReceiveServiceIP());
        CheckUtil.checkPort(args.getTaskType() + " receive", model.getReceiveServicePort());

        CheckUtil.checkOperator(args.getTaskType(), args.getOperator());
        CheckUtil.checkUserName(args.getTaskType(), args.getUserName());
        CheckUtil.checkUsrPassword(args.getTaskType(), args.getUserPassWord());
        CheckUtil.checkApplicationSystem(args.getTaskType(), args.getApplicationSystem());
    }

    /**
     * 文件重复消除
     *
     * @param stringList 文件路径信息
     * @return 文件路径
     */
    private List<String> removeStringListDuplicate(List<String> stringList) {
        // LinkedHashSet keeps the first occurrence of each path in its original order, so [a, b,
        // a, c] becomes [a, b, c]. The result is a new list, so the caller's list is left as it
        // is and may be fixed-size or unmodifiable. A null list fails here with
        // NullPointerException.
        Set<String> stringSet = new LinkedHashSet<>(stringList);
        return new ArrayList<>(stringSet);
    }

    /**
     * 上传前置操作
     *
     * @param model 上传文件信息
     * @param args  参数
     * @return info
     * @throws AftSdkException e
     */
    protected String prepareUpload(UploadFile model, TransferArgs args) throws AftSdkException {
        // The class is concrete, so it can be instantiated, but every hook throws until a subclass
        // overrides it. This makes a missing implementation fail at call time instead of returning
        // nothing.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 下载前置操作
     *
     * @param model 下载文件信息
     * @param args  参数
     * @return info
     * @throws AftSdkException e
     */
    protected String prepareDownload(DownloadFile model, TransferArgs args) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 上传回调
     *
     * @param model     上传文件实体
     * @param args      参数
     * @param file      某个上传文件
     * @param fileSize  某个上传文件size
     * @param taskCount 任务总数
     * @param taskIndex 当前任务序号
     */
    protected String doUpload(UploadFile model, TransferArgs args, String file, long fileSize, int taskCount, int taskIndex) throws AftSdkException {
        // This class never calls this hook. Its arguments describe one file of a batch: file and
        // fileSize for that file, taskIndex for its position among taskCount tasks.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 下载回调
     *
     * @param model     下载文件实体
     * @param args      参数
     * @param file      某个下载文件
     * @param fileSize  某个下载文件size
     * @param taskCount 任务总数
     * @param taskIndex 当前任务序号
     */
    protected String doDownload(DownloadFile model, TransferArgs args, String file, long fileSize, int taskCount, int taskIndex) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * host传输回调
     *
     * @param model 文件传输实体
     * @param args  传输参数
     * @throws AftSdkException e
     */
    protected String doHostTransfer(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 查询任务执行状态回调
     *
     * @param model 查询任务 实体
     * @return list
     * @throws AftSdkException e
     */
    protected List<TaskInfo> doQueryTask(QueryTask model) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 查询文件列表回调
     *
     * @param model 查询文件列表 实体
     * @return list
     * @throws AftSdkException e
     */
    protected List<FileListInfo> doQueryFileList(QueryFileList model) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * 判断文件是否存在回调
     *
     * @param model 查询文件是否存在实体
     * @return 是否存在
     * @throws AftSdkException e
     */
    protected boolean doFileIsExist(FileIsExist model) throws AftSdkException {
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Please choose the appropriate implementation");
    }

    /**
     * AFT本地文件上传至远程机功能
     *
     * @param model 文件实体
     * @param args  传输参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    public String upload(UploadFile model, TransferArgs args) throws AftSdkException {
        //参数校验
        CheckUtil.checkNull(model, "uploadFile is null");
        CheckUtil.checkNull(args, "transferArgs is null");
        CheckUtil.checkType("local", model.getTaskType());
        // The checked local type is copied into args so that prepareUpload sees the same type on
        // both objects. Because it is copied only after checkType, an unchecked value never
        // reaches args.
        args.setTaskType(model.getTaskType());
        CheckUtil.checkFilePath(model.getTaskType() + " receive", model.getReceiveFilePath());
        // The path list is checked before duplicates are removed, so the check sees the list
        // exactly as the caller passed it.
        CheckUtil.checkFilePaths(model.getTaskType(), model.getUploadFilePaths());
        //文件去重
        model.setUploadFilePaths(removeStringListDuplicate(model.getUploadFilePaths()));
        //公共校验
        checkParam(model.getTaskType(), model.getConnectIP(),
                model.getConnectPort(), args.getOperator(),
                args.getUserName(), args.getUserPassWord(), args.getApplicationSystem());
        // The guard avoids building both toString results when trace logging is off.
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
            log.trace(args.toString());
        }
        //子类重写此方法以实现自定义功能
        return prepareUpload(model, args);
    }

    /**
     * AFT远程文件下载至本地机功能
     *
     * @param model 文件实体
     * @param args  传输参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    public String download(DownloadFile model, TransferArgs args) throws AftSdkException {
        //参数校验
        CheckUtil.checkNull(model, "downloadFile is null");
        CheckUtil.checkNull(args, "transferArgs is null");
        CheckUtil.checkType("local", model.getTaskType());
        // As in upload, the type is copied into args only after it has been checked.
        args.setTaskType(model.getTaskType());
        CheckUtil.checkFilePath(model.getTaskType() + " receive", model.getReceiveFilePath());
        CheckUtil.checkFilePaths(model.getTaskType(), model.getDownloadFilePaths());
        //文件去重
        model.setDownloadFilePaths(removeStringListDuplicate(model.getDownloadFilePaths()));
        //公共校验
        checkParam(model.getTaskType(), model.getConnectIP(),
                model.getConnectPort(), args.getOperator(),
                args.getUserName(), args.getUserPassWord(), args.getApplicationSystem());
        //特殊checkout
        CheckUtil.checkPort(model.getTaskType(), model.getQueryPort());
        CheckUtil.checkApplicationSystem(model.getTaskType(), model.getRemoteApplicationSystem());
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
            log.trace(args.toString());
        }
        //子类重写此方法以实现自定义功能
        return prepareDownload(model, args);
    }

    /**
     * AFT远程文件上传至主机功能
     *
     * @param model 文件实体
     * @param args  传输参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    public String hostUpload(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        //参数校验
        CheckUtil.checkNull(model, "hostTransferFile is null");
        CheckUtil.checkNull(args, "hostTransferArgs is null");
        // The task type is forced here, replacing any value the caller set, before checkParam
        // builds its labels from it. hostDownload sets "HostDownload", and both end in
        // doHostTransfer, which can only tell them apart by args.getTaskType().
        args.setTaskType("HostUpload");
        //公共校验
        checkParam(model, args);
        //文件去重
        model.setTransferFilePaths(removeStringListDuplicate(model.getTransferFilePaths()));
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
            log.trace(args.toString());
        }
        //子类重写此方法以实现自定义功能
        return doHostTransfer(model, args);
    }

    /**
     * AFT远程文件下载至主机功能
     *
     * @param model 文件实体
     * @param args  传输参数
     * @return 任务id
     * @throws AftSdkException e
     */
    @Override
    public String hostDownload(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        //参数校验
        CheckUtil.checkNull(model, "hostTransferFile is null");
        CheckUtil.checkNull(args, "hostTransferArgs is null");
        args.setTaskType("HostDownload");
        //公共校验
        checkParam(model, args);
        //文件去重
        model.setTransferFilePaths(removeStringListDuplicate(model.getTransferFilePaths()));
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
            log.trace(args.toString());
        }
        //子类重写此方法以实现自定义功能
        return doHostTransfer(model, args);
    }

    /**
     * 同步主机上传，暂不可用，请使用hostUpload
     *
     * @param model 文件实体
     * @param args  传输参数
     * @throws AftSdkException 始终抛出
     */
    @Override
    public String synHostUpload(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        // This always throws. Callers are pointed to the asynchronous hostUpload instead.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Currently not available, it is recommended to use hostUpload");
    }

    /**
     * 同步主机下载，暂不可用，请使用hostDownload
     *
     * @param model 文件实体
     * @param args  传输参数
     * @throws AftSdkException 始终抛出
     */
    @Override
    public String synHostDownload(HostTransferFile model, HostTransferArgs args) throws AftSdkException {
        // This always throws. Callers are pointed to hostDownload instead.
        throw new AftSdkException(SdkError.DEFAULT_ERROR, "Currently not available, it is recommended to use hostDownload");
    }

    /**
     * 任务执行状态查询
     *
     * @throws AftSdkException e
     */
    @Override
    public List<TaskInfo> queryTask(QueryTask model) throws AftSdkException {
        //参数校验
        CheckUtil.checkNull(model, "queryTask is null");
        // The info type is checked first because it becomes the label for every check that
        // follows.
        CheckUtil.checkType("query task", model.getInfoType());
        CheckUtil.checkTaskID(model.getInfoType(), model.getTaskID());
        checkParam(model.getInfoType(), model.getConnectIP(),
                model.getConnectPort(), model.getOperator(),
                model.getUserName(), model.getUserPassWord(), model.getApplicationSystem());
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
        }
        //子类重写此方法以实现自定义功能
        return doQueryTask(model);
    }

    /**
     * 查询模版对应文件列表
     *
     * @param model 查询文件列表实体
     * @return list
     * @throws AftSdkException e
     */
    @Override
    public List<FileListInfo> queryFileList(QueryFileList model) throws AftSdkException {
        CheckUtil.checkNull(model, "queryFileList is null");
        CheckUtil.checkType("query file list", model.getInfoType());
        // The path is also checked again inside the nine-argument checkParam.
        CheckUtil.checkFilePath(model.getInfoType(), model.getFilePath());
        checkParam(model.getInfoType(), model.getConnectIP(),
                model.getConnectPort(), model.getOperator(),
                model.getUserName(), model.getUserPassWord(), model.getApplicationSystem(),
                model.getFilePath(), model.getRemoteApplicationSystem());
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
        }
        //子类重写此方法以实现自定义功能
        return doQueryFileList(model);
    }

    /**
     * 判断文件是否存在
     *
     * @param model 判断文件是否存在实体
     * @return 是否存在
     * @throws AftSdkException e
     */
    @Override
    public boolean fileIsExist(FileIsExist model) throws AftSdkException {
        CheckUtil.checkNull(model, "fileIsExist is null");
        CheckUtil.checkType("query file is exist", model.getInfoType());
        // There is no separate path check here; the path is checked only inside checkParam.
        checkParam(model.getInfoType(), model.getConnectIP(),
                model.getConnectPort(), model.getOperator(),
                model.getUserName(), model.getUserPassWord(), model.getApplicationSystem(),
                model.getFilePath(), model.getRemoteApplicationSystem());
        if (log.isTraceEnabled()) {
            log.trace(model.toString());
        }
        // Not every public entry point goes through a hook that subclasses are told to change, but
        // this one can be overridden like the others.
        return doFileIsExist(model);
    }
}
