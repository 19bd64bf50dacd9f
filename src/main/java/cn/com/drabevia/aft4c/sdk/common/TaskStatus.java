/*
 * Enumerates task lifecycle states, each with a status code and English and Chinese descriptions,
 * and maps codes back to states through a read-only map built once when the class loads, falling
 * back to TS_BLANK for unknown codes. Codes 0x00 to 0x04 run in sequence, while the later states
 * each use one distinct bit from 0x10 to 0x80.
 */
package cn.com.drabevia.aft4c.sdk.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum TaskStatus {

	TS_BLANK((byte) 0x00, "Blank position", "空位置"),

	TS_PENDING((byte) 0x01, "Task waiting for processing: Waiting for file transfer/notification", "任务等待处理: 等待进行文件传输/通知"),

	TS_DOING((byte) 0x02, "Task processing: File transfer/notification in progress", "任务处理中: 正在进行文件传输/通知"),

	TS_WAIT_RESULT((byte) 0x03, "Waiting for processing results: Tasks with asynchronous routing processing wait for final processing results", "等待处理结果: 有异步路由处理的任务等待最终处理结果"),

	TS_FAIL((byte) 0x04, "Task processing failed: The system will retry within the specified number of times (retransmission / re-notification)", "任务处理失败: 系统会在指定次数内重试 (重传/重新通知)"),

	TS_PAUSE((byte) 0x10, "Task pause: Task pause transmission: system trigger", "任务暂停: 任务暂停传输：系统触发"),

	TS_DONE((byte) 0x20, "Task transfer processing completed successfully", "任务传输处理成功完成"),

	TS_CANCEL((byte) 0x40, "User cancels the task: The system does not automatically retry unless the user resumes execution", "用户取消任务: 除非用户恢复执行, 否则系统不会自动重试"),

	TS_ABORT((byte) 0x80, "Task failure terminated: The system does not retry (system exception or number of failed retries)", "任务失败终止: 系统不会重试 (系统异常或超过失败重试次数)");

	private static final Map<Integer, TaskStatus> CODE_MAP;

	static {
		Map<Integer, TaskStatus> map = new HashMap<Integer, TaskStatus>();
		for (TaskStatus code : TaskStatus.values()) {
			map.put(code.getStatusCode(), code);
		}
		CODE_MAP = Collections.unmodifiableMap(map);
	}

	private int statusCode = 0;

	private String statusMessage = null;

	private String statusMessageCN = null;

	private TaskStatus(byte statusCode, String statusMessage, String statusMessageCN) {
		// The byte is sign-extended into the int field, so (byte) 0x80 becomes -128: TS_ABORT
		// reports -128 and is keyed under -128, while fromCode(128) returns TS_BLANK.
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.statusMessageCN = statusMessageCN;
	}

	/**
	 * Unknown codes give TS_BLANK rather than null, so code 0 and an unrecognized code look alike
	 * to the caller.
	 */
	public static TaskStatus fromCode(int code) {
		TaskStatus taskStatus = CODE_MAP.get(code);
		if (taskStatus == null) {
			return TS_BLANK;
		}
		return taskStatus;
	}

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @return the statusMessageCN
	 */
	public String getStatusMessageCN() {
		return statusMessageCN;
	}

	/**
	 * @return the statusMessageAll
	 */
	public String getStatusMessageAll() {
		return getStatusMessage() + " (" + getStatusMessageCN() + ")";
	}

	@Override
	public String toString() {
		// For example TS_DONE prints as [32] followed by its English text and its Chinese text in
		// parentheses.
		return "[" + getStatusCode() + "] " + getStatusMessageAll();
	}
}
