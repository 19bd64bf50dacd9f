/*
 * Carries a task-info query: credentials, application system, server address and port, task ID and
 * sub-task range. Lombok generates the accessors, equality and a toString that leaves out the
 * password and its flag. The hand-written password getter returns an MD5 digest of the stored text
 * unless enableNoMd5 is set.
 */
package cn.com.drabevia.aft4c.sdk.api.model.query;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString(exclude = {"userPassWord", "enableNoMd5"})
public class QueryTask
  implements Serializable
{
  private static final long serialVersionUID = -6260445953462120971L;
  // getInfoType returns the same literal; because this field is final and initialised, Lombok's
  // all-args constructor does not take it.
  private final String infoType = "GetTaskInfo";
  private String operator;
  private String userName;
  private String userPassWord;
  private String applicationSystem;
  private String connectIP;
  private int connectPort = IContext.AFT4C_DEFAULT_SERVICE_PORT;
  private String taskID;
  private short subTaskID = 0;
  private short subTaskCount = -1;
  private boolean enableNoMd5;
  
  // Address, port, task ID and sub-task fields keep their field defaults.
  public QueryTask(String operator, String userName, String userPassWord, String applicationSystem)
  {
    this.operator = operator;
    this.userName = userName;
    this.userPassWord = userPassWord;
    this.applicationSystem = applicationSystem;
  }
  
  public QueryTask(String operator, String userName, String userPassWord, String applicationSystem, String connectIP,
      int connectPort, String taskID, short subTaskID, short subTaskCount)
  {
    this.operator = operator;
    this.userName = userName;
    this.userPassWord = userPassWord;
    this.applicationSystem = applicationSystem;
    this.connectIP = connectIP;
    this.connectPort = connectPort;
    this.taskID = taskID;
    this.subTaskID = subTaskID;
    this.subTaskCount = subTaskCount;
  }
  
  public String getUserPassWord()
  {
    // The field keeps the text as set, and the digest is recomputed on every call.
    return this.enableNoMd5 ? this.userPassWord : EncryptUtil.getMD5(this.userPassWord);
  }
  
  public String getInfoType()
  {
    return "GetTaskInfo";
  }
}
