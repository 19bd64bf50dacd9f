/*
 * Holds string constants for XML responses: element names for a header, a body and a list of
 * records, plus the success code 0000 and a status name.
 */
package cn.com.drabevia.aft4c.sdk.common;

public interface IXml {

	public static final String XML_RESPONSE_SUCCESS_CODE = "0000";
	public static final String XML_RESPONSE_SUCCESS_STATUS = "Status";

	public static final String XML_RESPONSE_MESSAGE_HEAD = "RspHeader";
	public static final String XML_RESPONSE_MESSAGE_BODY = "RspBody";
	public static final String XML_RESPONSE_MESSAGE_BODY_LIST = "List";
	public static final String XML_RESPONSE_MESSAGE_BODY_LIST_RECORD = "Record";
	public static final String XML_RESPONSE_MESSAGE_BODY_LIST_RECORDS = "Records";

}
