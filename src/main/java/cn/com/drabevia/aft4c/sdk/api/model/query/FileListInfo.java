package cn.com.drabevia.aft4c.sdk.api.model.query;

import java.io.Serializable;

import lombok.Data;

/**
 * 文件列表查询结果
 */
@Data
public class FileListInfo
  implements Serializable
{
  private static final long serialVersionUID = -2793470524571865236L;
  /**文件名(服务端全路径)*/
  private String fileName;
  /**文件大小*/
  private long fileSize;
  /**创建时间*/
  private String createTime;
  /**true 文件, false 文件夹*/
  private boolean file;
}
