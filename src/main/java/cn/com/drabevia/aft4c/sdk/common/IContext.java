package cn.com.drabevia.aft4c.sdk.common;

/**
 * 传送通道控制上下文定义
 */
public interface IContext {

	public static final byte AFT_BYTE_ZERO = 0x00;
	public static final byte AFT_BYTE_ONE = 0x01;
	public static final byte AFT_BYTE_TWO = 0x02;

	/**
	 * A configured port should lie in 1024..65535. Ports below 1024 are excluded.
	 */
	public static final int AFT4C_MIN_PORT = 1024; // 可使用的最小端口
	public static final int AFT4C_MAX_PORT = 65535; // 可使用的最大端口

	public static final int AFT4C_DEFAULT_N_MASK = 0; // Normal Mask 0x00
	/**
	 * 8192000 = 8 * 1024 * 1000, which is twice the file block size below.
	 */
	public static final int AFT4C_DEFAULT_MAP_BLOCK_SIZE = 8192000; // Map Block Size (8*1024*1000)B
	public static final int AFT4C_DEFAULT_FILE_BLOCK_SIZE = 4096000; // File Block Size (4*1024*1000)B
	public static final int AFT4C_DEFAULT_FILE_BLOCK_SLEEP = 0; // File Block Sleep Time (0)s
	/**
	 * A value of 0 matches the other zero defaults in this interface.
	 */
	public static final int AFT4C_DEFAULT_BPS = 0; // Default Bit-Per-Second (0)B
	public static final int AFT4C_DEFAULT_TIMEOUT = 30; // Default Time Out (30)s

	/**
	 * The notify port default of 0 lies below AFT4C_MIN_PORT, so it is not itself a usable port.
	 */
	public static final int AFT4C_DEFAULT_NOTIFY_PORT = 0; // Default Notify Port (0)
	public static final int AFT4C_DEFAULT_SERVICE_PORT = 10066; // Default Service Port
	public static final int AFT4C_DEFAULT_MANAGE_PORT = 7966; //Default Manage Web Service Port

	public static final boolean AFT4C_DEFAULT_CYCLE_TASK = false; // Default CycleTask (false)
	public static final boolean AFT4C_DEFAULT_ENABLE_COMPRESS = false; // Default EnableCompress (false)
	public static final boolean AFT4C_DEFAULT_ENABLE_ENCRYPT = false; // Default Enable Encrypt (false)
	public static final String AFT4C_DEFAULT_SERVICE_NAME = "base"; // Default Service Name (base)
	public static final int AFT4C_DEFAULT_LOOP_LEVEL = 1; // Default loop level (1)

	/**
	 * The encoding name is passed as a string, so it must stay a charset name the JVM recognizes.
	 */
	public static final String AFT4C_CHART_SET_STR = "GBK"; // AFTConfig 使用编码

	public static final char AFT4C_SP_FILES_CHAR = ';'; // Files分隔符';'
	public static final char AFT4C_SP_ROUTES_CHAR = '|'; // Routes分隔符'|'
	public static final char AFT4C_SP_IP_PORT_CHAR = ':'; // IP PORT分隔符':'

	public static final String AFT4C_PRI_HIGH = "High"; // 优先级[高]
	/**
	 * The "P" and "G" suffixes keep the normal priority and the normal group as different strings.
	 */
	public static final String AFT4C_PRI_NORMAL = "NormalP"; // 优先级[普通]
	public static final String AFT4C_PRI_LOW = "Low"; // 优先级[低]

	public static final String AFT4C_GROUP_EXPEDITED = "Exclusive"; // 加急组
	public static final String AFT4C_GROUP_NORMAL = "NormalG"; // 普通组
	public static final String AFT4C_GROUP_IDLE = "Dodge"; // 空闲组

}
