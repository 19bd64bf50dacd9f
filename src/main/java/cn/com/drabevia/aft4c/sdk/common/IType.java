/*
 * Holds the string names of task types and info request types: upload and download, each in plain,
 * host and synchronous host forms, plus requests for file lists, task info and file existence
 * checks.
 */
package cn.com.drabevia.aft4c.sdk.common;

public interface IType {

	public static final String AFT4C_TASK_TYPE_UPLOAD = "Upload";
	public static final String AFT4C_TASK_TYPE_HOST_UPLOAD = "HostUpload";
	public static final String AFT4C_TASK_TYPE_SYN_HOST_UPLOAD = "SynHostUpload";

	public static final String AFT4C_TASK_TYPE_DOWNLOAD = "Download";
	public static final String AFT4C_TASK_TYPE_HOST_DOWNLOAD = "HostDownload";
	public static final String AFT4C_TASK_TYPE_SYN_HOST_DOWNLOAD = "SynHostDownload";

	public static final String AFT4C_INFO_TYPE_GET_FILE_LISTS = "GetFileLists";
	public static final String AFT4C_INFO_TYPE_GET_TASK_INFO = "GetTaskInfo";
	public static final String AFT4C_INFO_TYPE_FILE_IS_EXIST = "FileIsExist";
}
