/*
 * Holds the settings for one host upload or download task, with Lombok @Data generating the plain
 * getters and setters. Most fields start from IContext defaults or fixed strings. taskID starts as
 * the first 16 characters of a random UUID with its dashes removed, so each new instance gets its
 * own ID unless one is set. Two getters are written by hand, so Lombok does not generate them, and
 * callers get derived values instead of the stored ones: the task ID with a cycle suffix, and the
 * password usually as an MD5 digest. The password and enableNoMd5 are left out of toString.
 */
package cn.com.drabevia.aft4c.sdk.api.model.host;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.UUID;

@Data
public class HostTransferArgs implements Serializable {
    /**
     * Fixed so that serialized instances still match this class after its fields change; changing
     * the value makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -8657665636838894718L;
    /**
     * 传输类型
     */
    private String taskType ;
    /**
     * 操作人员名称
     */
    private String operator;
    /**
     * 传输账户用户名
     */
    private String userName ;
    /**
     * 传输账户用户密码
     */
    @ToString.Exclude
    private String userPassWord;
    /**
     * 所属应用系统
     */
    private String applicationSystem ;
    /**
     * 是否循环任务，为true时任务ID追加"_????"
     */
    private boolean cycleTaskFlag = false;
    /**
     * 任务ID
     */
    private String taskID = UUID.randomUUID().toString().replace("-", "").substring(0, 16) ;
    private int nMask = IContext.AFT4C_DEFAULT_N_MASK ;
    /**
     * 任务组，默认NormalG
     */
    private String taskGroup = "NormalG" ;
    /**
     * 优先级，默认NormalP
     */
    private String taskPriority = "NormalP";
    /**
     * 计划执行时间
     */
    private String time2do ;

    /**
     * 文件名过滤条件
     */
    private String fileNameRegularFilter ;

    /**
     * 文件大小过滤条件
     */
    private String fileSizeRegularFilter;

    /**
     * 文件创建时间过滤条件
     */
    private String fileCreateTimeRegularFilter ;

    /**
     * 远端执行程序
     */
    private String remotePrg;

    /**
     * 本地执行程序
     */
    private String localPrg;
    /**
     * 本地通知地址与端口
     */
    private String localNotifyAddress;
    /**
     * Local and remote notify ports share one IContext default, so only the addresses need setting
     * when the default port is right.
     */
    private int localNotifyPort = IContext.AFT4C_DEFAULT_NOTIFY_PORT;
    /**
     * 远端通知地址与端口
     */
    private String remoteNotifyAddress;
    private int remoteNotifyPort = IContext.AFT4C_DEFAULT_NOTIFY_PORT;
    /**
     * 映射块大小与文件块大小
     */
    private int mapBlockSize = 0;
    /**
     * mapBlockSize starts at a literal 0, while the file block size comes from the IContext
     * default.
     */
    private int fileBlockSize = IContext.AFT4C_DEFAULT_FILE_BLOCK_SIZE;
    /**
     * 分块文件读取休眠时间，默认0
     */
    private int fileBlockSleep = IContext.AFT4C_DEFAULT_FILE_BLOCK_SLEEP;
    /**
     * 传输带宽限速，0 表示不限速
     */
    private int bps = IContext.AFT4C_DEFAULT_BPS ;
    /**
     * 超时时间
     */
    private int timeout = IContext.AFT4C_DEFAULT_TIMEOUT;
    /**
     * 为true时密码不做MD5处理, false 时返回MD5值
     */
    @ToString.Exclude
    private boolean enableNoMd5;


    /**
     * Keeps every field initializer, including a fresh random taskID, so an instance can be filled
     * field by field through the setters.
     */
    public HostTransferArgs() {
    }

    /**
     * 最小构造
     */
    public HostTransferArgs(String operator,
                            String userName,
                            String userPassWord,
                            String applicationSystem) {

        // Only these four fields are set; the rest keep their initializer defaults, including the
        // random taskID and cycleTaskFlag false.
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
    }

    /**
     * enableNoMd5 is not a parameter here, so it stays false and getUserPassWord returns the MD5
     * digest of the given password. The taskID passed in replaces the random default, even when it
     * is null.
     */
    public HostTransferArgs(String taskType, String operator, String userName, String userPassWord, String applicationSystem, boolean cycleTaskFlag,
                            String taskID, int nMask, String taskGroup, String taskPriority, String time2do,
                            String fileNameRegularFilter, String fileSizeRegularFilter, String fileCreateTimeRegularFilter,
                            String remotePrg, String localPrg,
                            String localNotifyAddress, int localNotifyPort, String remoteNotifyAddress, int remoteNotifyPort,
                            int mapBlockSize, int fileBlockSize, int fileBlockSleep, int bps, int timeout) {
        this.taskType = taskType;
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
        this.cycleTaskFlag = cycleTaskFlag;
        this.taskID = taskID;
        this.nMask = nMask;
        this.taskGroup = taskGroup;
        this.taskPriority = taskPriority;
        this.time2do = time2do;
        this.fileNameRegularFilter = fileNameRegularFilter;
        this.fileSizeRegularFilter = fileSizeRegularFilter;
        this.fileCreateTimeRegularFilter = fileCreateTimeRegularFilter;
        this.remotePrg = remotePrg;
        this.localPrg = localPrg;
        this.localNotifyAddress = localNotifyAddress;
        this.localNotifyPort = localNotifyPort;
        this.remoteNotifyAddress = remoteNotifyAddress;
        this.remoteNotifyPort = remoteNotifyPort;
        this.mapBlockSize = mapBlockSize;
        this.fileBlockSize = fileBlockSize;
        this.fileBlockSleep = fileBlockSleep;
        this.bps = bps;
        this.timeout = timeout;
    }

    /**
     * Same as the constructor above, plus enableNoMd5, which decides whether getUserPassWord
     * returns the password as stored or its digest.
     */
    public HostTransferArgs(String taskType, String operator, String userName, String userPassWord, String applicationSystem, boolean cycleTaskFlag,
                            String taskID, int nMask, String taskGroup, String taskPriority, String time2do,
                            String fileNameRegularFilter, String fileSizeRegularFilter, String fileCreateTimeRegularFilter,
                            String remotePrg, String localPrg,
                            String localNotifyAddress, int localNotifyPort, String remoteNotifyAddress, int remoteNotifyPort,
                            int mapBlockSize, int fileBlockSize, int fileBlockSleep, int bps, int timeout, boolean enableNoMd5) {
        this.taskType = taskType;
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
        this.cycleTaskFlag = cycleTaskFlag;
        this.taskID = taskID;
        this.nMask = nMask;
        this.taskGroup = taskGroup;
        this.taskPriority = taskPriority;
        this.time2do = time2do;
        this.fileNameRegularFilter = fileNameRegularFilter;
        this.fileSizeRegularFilter = fileSizeRegularFilter;
        this.fileCreateTimeRegularFilter = fileCreateTimeRegularFilter;
        this.remotePrg = remotePrg;
        this.localPrg = localPrg;
        this.localNotifyAddress = localNotifyAddress;
        this.localNotifyPort = localNotifyPort;
        this.remoteNotifyAddress = remoteNotifyAddress;
        this.remoteNotifyPort = remoteNotifyPort;
        this.mapBlockSize = mapBlockSize;
        this.fileBlockSize = fileBlockSize;
        this.fileBlockSleep = fileBlockSleep;
        this.bps = bps;
        this.timeout = timeout;
        this.enableNoMd5 = enableNoMd5;
    }

    /**
     * The suffix is added on every read and the stored ID never changes, so repeated calls give
     * the same result. For example, with taskID "a1b2c3d4e5f60718" and the cycle flag set, the
     * result is "a1b2c3d4e5f60718_????". Passing this result back to setTaskID would make the next
     * read carry the suffix twice.
     */
    public String getTaskID() {
        if (isCycleTaskFlag()) {
            return taskID + "_????";
        } else {
            return taskID;
        }
    }

    /**
     * The stored password stays in plain text and is hashed on every read when enableNoMd5 is
     * false. A value already taken from this getter should not be passed back to setUserPassWord,
     * because the next read would hash it a second time.
     */
    public String getUserPassWord() {
        // 默认返回MD5值
        if (enableNoMd5) {
            return userPassWord;
        } else {
            return EncryptUtil.getMD5(userPassWord);
        }
    }
}
