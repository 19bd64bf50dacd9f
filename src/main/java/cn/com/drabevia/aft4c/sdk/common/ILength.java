/*
 * Collects fixed protocol limits: the message head length, the longest allowed task id, operator,
 * user name, password, application, schedule, regular and program fields, and caps on file name
 * and path length, file count, routes, pieces and packet size.
 */
package cn.com.drabevia.aft4c.sdk.common;

public interface ILength {

	public static final int AFT4C_MSG_HEAD_LEN = 8;

	public static final int AFT4C_MAX_TASK_ID_LEN = 24; // 最大Task id长度[24]
	public static final int AFT4C_MAX_OPERATOR_LEN = 24; // 最大Operator长度[24]

	public static final int AFT4C_MAX_USER_NAME_LEN = 24; // 最大UserName长度[24]
	public static final int AFT4C_MAX_USER_PASSWORD_LEN = 32; // 最大Password长度[32]

	public static final int AFT4C_MAX_APPLICATION_LEN = 128; // 最大Application长度[128]
	public static final int AFT4C_MAX_TIME_TO_DO_LEN = 30; // 最大Todo长度[30]

	public static final int AFT4C_MAX_REGULAR_LEN = 64; // 最大Regular长度[64]
	public static final int AFT4C_MAX_PROGRAM_LEN = 255; // 最大Program长度[255]

	public static final int AFT4C_MAX_FILE_LEN = 128;
	public static final int AFT4C_MAX_FILE_PATH_LEN = 65535;

	public static final int AFT4C_MAX_FILE_NUM = 200; // 最大文件数量
	public static final int AFT4C_MAX_ROUTES = 16; // 最大路由数量
	public static final int AFT4C_MAX_PIECES = 255; // 最大Pieces数量

	/**
	 * 104857600 bytes is 100 × 1024 × 1024, so a packet may be at most 100 MiB.
	 */
	public static final int AFT4C_MAX_PACKET_SIZE = 104857600; // 最大报文大小

}
