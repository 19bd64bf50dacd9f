/*
 * Holds one task's reported status and file details; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package cn.com.drabevia.aft4c.sdk.api.model.query;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaskInfo
  implements Serializable
{
  private static final long serialVersionUID = 6020346944768899555L;
  private int taskCount;
  private String taskID;
  private int subTaskID;
  private int taskStatus;
  private int taskProgress;
  private String localFilePath;
  private String remoteFilePath;
  private long fileSize;
}
