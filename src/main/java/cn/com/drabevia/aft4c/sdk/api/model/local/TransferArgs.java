/*
 * Holds the settings for one file-transfer task: credentials, local and remote notify endpoints,
 * file filters, block sizes, rate limits and the compress and encrypt flags. Lombok generates the
 * constructors, setters, equals/hashCode and a toString that leaves out the password, fileSize and
 * enableNoMd5. Two getters are written by hand, so callers reading the task ID or password get
 * derived values rather than the stored fields.
 */
package cn.com.drabevia.aft4c.sdk.api.model.local;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.UUID;

/**
 * Lombok skips generating getters that already exist, so getTaskID and getUserPassWord below are
 * the only way these fields are read through accessors.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransferArgs implements Serializable {

  /**
   * Fixed serial version, so Java serialization checks this constant instead of computing one from
   * the class shape.
   */
  private static final long serialVersionUID = 8008553177334273535L;

  /**
   * 任务类型
   */
  private String taskType;

  /**
   * 操作员
   */
  private String operator;

  /**
   * 用户名
   */
  private String userName;

  /**
   * 用户密码,getter 默认返回 MD5 格式
   */
  @ToString.Exclude
  private String userPassWord;

  /**
   * 应用系统
   */
  private String applicationSystem;

  /**
   * 是否循环任务
   */
  private boolean cycleTaskFlag = false;

  /**
   * 任务号,默认取随机 UUID 的前16位
   */
  private String taskID = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

  /**
   * 掩码方式
   */
  private int nMask = IContext.AFT4C_DEFAULT_N_MASK;

  /**
   * 任务分组名,默认 NormalG
   */
  private String taskGroup = "NormalG";

  /**
   * 任务优先级,默认 NormalP
   */
  private String taskPriority = "NormalP";

  /**
   * 计划执行的时间
   */
  private String time2do;

  /**
   * 文件名过滤器
   */
  private String fileNameRegularFilter;

  /**
   * 文件大小过滤器
   */
  private String fileSizeRegularFilter;

  /**
   * 文件创建时间过滤器
   */
  private String fileCreateTimeRegularFilter;

  /**
   * 远程文件
   */
  private String remotePrg;

  /**
   * 本地文件
   */
  private String localPrg;

  /**
   * 本地地址 IP
   */
  private String localNotifyAddress;

  /**
   * 本地端口号
   */
  private int localNotifyPort = IContext.AFT4C_DEFAULT_NOTIFY_PORT;

  /**
   * 远程地址 IP
   */
  private String remoteNotifyAddress;

  /**
   * 远程端口号
   */
  private int remoteNotifyPort = IContext.AFT4C_DEFAULT_NOTIFY_PORT;

  /**
   * 映射内存块大小 默认是8M长度
   */
  private int mapBlockSize = IContext.AFT4C_DEFAULT_MAP_BLOCK_SIZE;

  /**
   * 文件块大小,默认是4M长度
   */
  private int fileBlockSize = IContext.AFT4C_DEFAULT_FILE_BLOCK_SIZE;

  /**
   * 文件块传输间隔休息时间
   */
  private int fileBlockSleep = IContext.AFT4C_DEFAULT_FILE_BLOCK_SLEEP;

  /**
   * 限速bps,默认0
   */
  private int bps = IContext.AFT4C_DEFAULT_BPS;

  /**
   * 超时时间,默认30
   */
  private int timeout = IContext.AFT4C_DEFAULT_TIMEOUT;

  /**
   * 压缩标记
   */
  private boolean enableCompress = false;

  /**
   * 加密标记
   */
  private boolean enableEncrypt = false;

  /**
   * 循环遍历级数, 默认1
   */
  private int loopTraversalLevel = IContext.AFT4C_DEFAULT_LOOP_LEVEL;

  /**
   * 要传送的文件在本地目录的文件大小
   */
  @ToString.Exclude
  private long fileSize;

  /**
   * 是否不需要转换MD5码
   */
  @ToString.Exclude
  private boolean enableNoMd5;

  /**
   * Sets only the identity fields; everything else keeps its field default, including a fresh task
   * ID made of the first 16 of the 32 hex characters of a random UUID with hyphens removed.
   */
  public TransferArgs(String operator, String userName, String userPassWord, String applicationSystem) {
    this.operator = operator;
    this.userName = userName;
    this.userPassWord = userPassWord;
    this.applicationSystem = applicationSystem;
  }

  /**
   * Accepts every field except enableNoMd5 and forwards false for it, so objects built this way
   * return a hashed password.
   */
  public TransferArgs(String taskType, String operator, String userName, String userPassWord,
      String applicationSystem, boolean cycleTaskFlag, String taskID, int nMask, String taskGroup,
      String taskPriority, String time2do, String fileNameRegularFilter, String fileSizeRegularFilter,
      String fileCreateTimeRegularFilter, String remotePrg, String localPrg, String localNotifyAddress,
      int localNotifyPort, String remoteNotifyAddress, int remoteNotifyPort, int mapBlockSize, int fileBlockSize,
      int fileBlockSleep, int bps, int timeout, boolean enableCompress, boolean enableEncrypt,
      int loopTraversalLevel, long fileSize) {
    // Arguments must stay in field declaration order, because the Lombok all-args constructor
    // takes its parameters in that order.
    this(taskType, operator, userName, userPassWord, applicationSystem, cycleTaskFlag, taskID, nMask, taskGroup,
        taskPriority, time2do, fileNameRegularFilter, fileSizeRegularFilter, fileCreateTimeRegularFilter,
        remotePrg, localPrg, localNotifyAddress, localNotifyPort, remoteNotifyAddress, remoteNotifyPort,
        mapBlockSize, fileBlockSize, fileBlockSleep, bps, timeout, enableCompress, enableEncrypt,
        loopTraversalLevel, fileSize, false);
  }

  /**
   * 获取任务号,循环任务返回 任务号_????
   */
  public String getTaskID() {
    // The suffix is added on read only, so a stored "a1b2c3d4e5f6a7b8" reads as
    // "a1b2c3d4e5f6a7b8_????" while the flag is true and reverts once it is cleared.
    if (this.isCycleTaskFlag()) {
      return this.taskID + "_????";
    } else {
      return this.taskID;
    }
  }

  /**
   * Hashes on every call and keeps the stored value as it was set; a value that is already an MD5
   * needs enableNoMd5 set to true, or it is hashed a second time.
   */
  public String getUserPassWord() {
    if (enableNoMd5) {
      return this.userPassWord;
    }
    return EncryptUtil.getMD5(this.userPassWord);
  }

}
