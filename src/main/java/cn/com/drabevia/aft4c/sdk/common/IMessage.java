/*
 * Holds single-byte message type codes that match the INFO, HOSTSTOR and HOSTRETR codes in
 * MessageType.
 */
package cn.com.drabevia.aft4c.sdk.common;

/**
 * 传送通道消息定义
 */
public interface IMessage {

	public static final byte AFT_INFO_MESSAGE = 0x06;

	public static final byte AFT_HOST_STOR_MESSAGE = 0x08; // 主机上传任务消息
	public static final byte AFT_HOST_RETR_MESSAGE = 0x09; // 主机下载任务消息

}
