/*
 * Precompiled patterns that check operator, user and application names and dotted-decimal IPv4
 * addresses.
 */
package cn.com.drabevia.aft4c.sdk.common;

import java.util.regex.Pattern;

/**
 * 参数校验正则定义
 */
public interface IPattern {

	/**
	 * 字母、数字、横线、下划线组成，长度 2 - 16
	 */
	public static final Pattern AFT4C_PATTERN_OPERATOR_NAME = Pattern.compile("^[A-Za-z0-9_-]{2,16}$"); // 操作员
	/**
	 * It allows the same characters as operator names, but a three-character name such as "abc"
	 * fails only here.
	 */
	public static final Pattern AFT4C_PATTERN_USER_NAME = Pattern.compile("^[A-Za-z0-9_-]{4,16}$"); // 用户名, 长度 4 - 16
	public static final Pattern AFT4C_PATTERN_APP_NAME = Pattern.compile("^[A-Za-z0-9_-]{2,16}$"); // 应用系统

	/**
	 * 点分十进制 IPv4 地址，每段 0 - 255
	 */
	public static final Pattern AFT4C_PATTERN_IP = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

}
