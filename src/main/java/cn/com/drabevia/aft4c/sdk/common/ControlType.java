/*
 * Enumerates the control request kinds, each with a numeric code, a short flag and English and
 * Chinese descriptions, and resolves a code back to its constant through a read-only map filled
 * once from values() when the enum class loads.
 */
package cn.com.drabevia.aft4c.sdk.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum ControlType {

	CT_QUERY_FILE_LIST(9001, "QUERYFILELIST", "Query file list", "查询文件列表"),

	CT_QUERY_FILE_EXIST(9002, "QUERYFILEEXIST", "Query file is exist", "查询文件是否存在");

	private static final Map<Integer, ControlType> CODE_MAP;

	static {
		Map<Integer, ControlType> map = new HashMap<Integer, ControlType>();
		// Each constant is keyed by its code; if two constants shared a code, the later one in
		// declaration order would replace the earlier in the map, so codes must stay distinct.
		for (ControlType code : ControlType.values()) {
			map.put(code.getMessageTypeCode(), code);
		}
		CODE_MAP = Collections.unmodifiableMap(map);
	}

	private int messageTypeCode = 0;

	private String messageTypeFlag = null;

	private String messageTypeMessage = null;

	private String messageTypeMessageCN = null;

	private ControlType(int messageTypeCode, String messageTypeFlag, String messageTypeMessage, String messageTypeMessageCN) {
		this.messageTypeCode = messageTypeCode;
		this.messageTypeFlag = messageTypeFlag;
		this.messageTypeMessage = messageTypeMessage;
		this.messageTypeMessageCN = messageTypeMessageCN;
	}

	/**
	 * There is no blank control type, so an unknown code gives null.
	 */
	public static ControlType fromCode(int code) {
		return CODE_MAP.get(code);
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
		return getMessageTypeMessage() + " (" + getMessageTypeMessageCN() + ")";
	}

	@Override
	public String toString() {
		// For example CT_QUERY_FILE_EXIST gives [9002]->[QUERYFILEEXIST] Query file is exist
		// (查询文件是否存在).
		return "[" + getMessageTypeCode() + "]->[" + getMessageTypeFlag() + "] " + getMessageTypeMessageAll();
	}

}
