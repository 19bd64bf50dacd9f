/*
 * Enumerates the message kinds exchanged over the transfer channel, codes 0 through 23, each with
 * a short flag and English and Chinese descriptions. A read-only map built from values() when the
 * class loads turns a numeric code back into its constant, and fromCode never returns null because
 * any code not in the map falls back to MT_BLANK.
 */
package cn.com.drabevia.aft4c.sdk.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 传送通道消息类型定义 .
 */
public enum MessageType {

	/**
	 * Code 0 doubles as the fallback result of fromCode for unrecognized codes.
	 */
	MT_BLANK(0, "BLANK", "Blank position", "空位置"),

	MT_PRE_STOR(1, "PRESTOR", "Prepare to upload", "准备上传"),

	MT_PRE_RETR(2, "PRERETR", "Prepare to download", "准备下载"),

	MT_AGENT_STOR(3, "AGENTSTOR", "Agent to upload", "代理上传"),

	MT_STOR(4, "STOR", "Upload file fragmentation", "上传文件分片"),

	MT_RETR(5, "RETR", "Download file fragmentation", "下载文件分片"),

	MT_INFO(6, "INFO", "Get task information", "获取任务信息"),

	MT_CONTROL(7, "CONTROL", "Operation tasks: cancel, pause, resume", "操作任务: 取消, 暂停, 恢复"),

	MT_HOST_STOR(8, "HOSTSTOR", "Host upload", "主机上传 --- 主机及目的服务器均创建上传任务"),

	MT_HOST_RETR(9, "HOSTRETR", "Host download", "主机下载 --- 主机及目的服务器均创建下载任务"),

	MT_DNS(10, "DNS", "Parsing routing information", "解析路由信息"),

	MT_ANALISIS_DNS(11, "ANALISISDNS", "Request to analysis routing information", "请求解析路由信息"),

	MT_NOTIFY(12, "NOTIFY", "Notification transmission result", "通知传输结果: 缓存传输时最终目的主机收到文件后向发起主机通知传输结果"),

	MT_GET_DIR(13, "GETDIR", "Get all file information in the directory", "获取目录所有文件信息"),

	MT_NOTIFY_STATUS(14, "NOTIFYSTATUS", "State change notification", "状态变化通知"),

	MT_ECHO(15, "ECHO", "Loop test", "环路测试"),

	MT_HOST_ECHO(16, "HOSTECHO", "Multi-master loop test", "多主机环路测试"),

	MT_WEB_MANAGER_AGENT(17, "WEBMANAGERAGENT", "WEB MANAGER proxy message", "WEB MANAGER代理消息"),

	MT_CRONTAB_ADD(18, "CRONTABADD", "Increase timing scheduling tasks", "增加定时调度任务"),

	MT_CRONTAB_GET(19, "CRONTABGET", "Query scheduled task", "查询定时调度任务"),

	MT_CRONTAB_DEL(20, "CRONTABDEL", "Delete scheduled tasks", "删除定时调度任务"),

	MT_CRONTAB_UPDATE(21, "CRONTABUPDATE", "Change scheduled task", "变更定时调度任务"),

	MT_MULTI_INFO(22, "MULTIINFO", "Get multiple task information", "获取多个任务信息"),

	MT_COLLECT(23, "COLLECT", "Collecting task information", "搜集任务信息");

	private static final Map<Integer, MessageType> CODE_MAP;

	static {
		Map<Integer, MessageType> map = new HashMap<Integer, MessageType>();
		// Codes are keys, so each constant needs a distinct code; a repeated code would make the
		// later constant hide the earlier one.
		for (MessageType code : MessageType.values()) {
			map.put(code.getMessageTypeCode(), code);
		}
		CODE_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * These defaults are overwritten by the constructor for every constant.
	 */
	private int messageTypeCode = 0;

	private String messageTypeFlag = null;

	private String messageTypeMessage = null;

	private String messageTypeMessageCN = null;

	private MessageType(int messageTypeCode, String messageTypeFlag, String messageTypeMessage, String messageTypeMessageCN) {
		this.messageTypeCode = messageTypeCode;
		this.messageTypeFlag = messageTypeFlag;
		this.messageTypeMessage = messageTypeMessage;
		this.messageTypeMessageCN = messageTypeMessageCN;
	}

	/**
	 * Example: fromCode(8) gives MT_HOST_STOR, while fromCode(24) or fromCode(-1) gives MT_BLANK;
	 * a caller therefore cannot tell a real code 0 from an unknown code by the result alone.
	 */
	public static MessageType fromCode(int code) {
		MessageType messageType = CODE_MAP.get(code);
		if (messageType == null) {
			return MessageType.MT_BLANK;
		}
		return messageType;
	}

	/**
	 * @return the messageTypeCode
	 */
	public int getMessageTypeCode() {
		return messageTypeCode;
	}

	/**
	 * @return the messageTypeFlag
	 */
	public String getMessageTypeFlag() {
		return messageTypeFlag;
	}

	/**
	 * @return the messageTypeMessage
	 */
	public String getMessageTypeMessage() {
		return messageTypeMessage;
	}

	/**
	 * @return the messageTypeMessageCN
	 */
	public String getMessageTypeMessageCN() {
		return messageTypeMessageCN;
	}

	/**
	 * @return the messageTypeMessageAll
	 */
	public String getMessageTypeMessageAll() {
		// Joins the English text with the Chinese text in parentheses; toString prefixes this with
		// the code and flag, so MT_ECHO prints as [15]->[ECHO] Loop test (环路测试).
		return getMessageTypeMessage() + " (" + getMessageTypeMessageCN() + ")";
	}

	@Override
	public String toString() {
		return "[" + getMessageTypeCode() + "]->[" + getMessageTypeFlag() + "] " + getMessageTypeMessageAll();
	}

}
