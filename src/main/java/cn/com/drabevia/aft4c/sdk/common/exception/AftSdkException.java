/*
 * Unchecked exception that carries a numeric error code and a readable error message alongside the
 * standard Throwable message. Each constructor fills both fields, taking code and text from an
 * SdkError when one is given and falling back to code 9999 otherwise. It then writes the error
 * message to the log at error level and, when trace is enabled, the stack captured at
 * construction. The details forms append " -- details{ ... }" to the SdkError text, so callers get
 * one string joining the catalogued error with its context.
 */
package cn.com.drabevia.aft4c.sdk.common.exception;

import cn.com.drabevia.aft4c.sdk.common.error.SdkError;

import java.util.Arrays;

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
public class AftSdkException extends RuntimeException {
	private static final Logger log = LoggerFactory.getLogger(AftSdkException.class);

	private static final long serialVersionUID = 3271179942492260040L;

	/**
	 * Read from SdkError.getErrorCode() when an SdkError is passed, otherwise set to 9999.
	 */
	private int errorCode;

	/**
	 * Text sent to the log; for SdkError forms it uses getErrorMessageAll(), while getMessage() is
	 * built from error.toString(), so the two strings can differ.
	 */
	private String errorMessage;

	public AftSdkException() {
		super();
		this.errorCode = 9999;
		this.errorMessage = "System error, Please contact the administrator";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		// The Throwable super constructor has already filled in the stack trace, so this line
		// records where the exception was created, not where it is thrown.
		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(String message) {
		super(message);
		this.errorCode = 9999;
		this.errorMessage = message;

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(Throwable cause) {
		super(cause);
		this.errorCode = 9999;
		this.errorMessage = cause.toString();

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(SdkError error) {
		super(error.toString());
		this.errorCode = error.getErrorCode();
		this.errorMessage = error.getErrorMessageAll();

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = 9999;
		// Example: message "read failed" with a cause whose toString() is "java.io.IOException:
		// timeout" gives "read failed(java.io.IOException: timeout)".
		this.errorMessage = message + "(" + cause.toString() + ")";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(SdkError error, String message) {
		super(error.toString() + " -- details{ " + message + " }");
		this.errorCode = error.getErrorCode();
		this.errorMessage = error.getErrorMessageAll() + " -- details{ " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(SdkError error, String message, Throwable cause) {
		super(error.toString() + " -- details{ " + message + " }", cause);
		this.errorCode = error.getErrorCode();
		// The cause's text goes inside the details braces only in errorMessage; getMessage()
		// leaves it out and keeps the cause only as the chained Throwable.
		this.errorMessage = error.getErrorMessageAll() + " -- details{ " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	/**
	 * type labels the detail, giving "<error> -- details{ type: message }" in both the Throwable
	 * message and errorMessage.
	 */
	public AftSdkException(SdkError error, String type, String message) {
		super(error.toString() + " -- details{ " + type + ": " + message + " }");
		this.errorCode = error.getErrorCode();
		this.errorMessage = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + " }";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

	public AftSdkException(SdkError error, String type, String message, Throwable cause) {
		super(error.toString() + " -- details{ " + type + ": " + message + " }", cause);
		this.errorCode = error.getErrorCode();
		this.errorMessage = error.getErrorMessageAll() + " -- details{ " + type + ": " + message + "(" + cause.toString() + ") }";

		if (log.isErrorEnabled())
			log.error(this.getErrorMessage());

		if (log.isTraceEnabled())
			log.trace("Position: " + Arrays.toString(super.getStackTrace()));
	}

}
