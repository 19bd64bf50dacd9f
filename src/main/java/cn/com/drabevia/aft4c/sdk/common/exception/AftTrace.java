/*
 * Non-throwable counterpart of AftSdkException that only builds a traceInfo string and logs it at
 * error level when constructed. Constructors accept either an SdkError or an AftError, read
 * getErrorMessageAll() from it, and append an optional type, message and the cause's toString() in
 * the same " -- details{ ... }" layout. Without an error object, the text comes from the message,
 * the cause, or a fixed default, and no error code is kept.
 */
package cn.com.drabevia.aft4c.sdk.common.exception;

import cn.com.drabevia.aft4c.sdk.common.error.AftError;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
@EqualsAndHashCode
@Getter
@Setter
public class AftTrace {
	private static final Logger log = LoggerFactory.getLogger(AftTrace.class);

	/**
	 * The only instance state; the Lombok setter lets callers replace it later, but the log line
	 * records only the value the constructor built.
	 */
	private String traceInfo;

	public AftTrace() {
		this.traceInfo = "System error, Please contact the administrator";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(String message) {
		this.traceInfo = message;

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(Throwable cause) {
		this.traceInfo = cause.toString();

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(SdkError error) {
		this.traceInfo = error.getErrorMessageAll();

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(AftError error) {
		this.traceInfo = error.getErrorMessageAll();

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(String message, Throwable cause) {
		// Example: message "parse" and a cause whose toString() is "X: bad" give traceInfo
		// "parse(X: bad)".
		this.traceInfo = message + "(" + cause.toString() + ")";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(SdkError error, String message) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(AftError error, String message) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(SdkError error, String message, Throwable cause) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(AftError error, String message, Throwable cause) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(SdkError error, String type, String message) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	/**
	 * type comes before the message inside the braces: "<all> -- details{ type: message }".
	 */
	public AftTrace(AftError error, String type, String message) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	public AftTrace(SdkError error, String type, String message, Throwable cause) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

	/**
	 * The cause's text is appended in parentheses right after message, still inside the closing
	 * brace.
	 */
	public AftTrace(AftError error, String type, String message, Throwable cause) {
		this.traceInfo = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getTraceInfo());
	}

}
