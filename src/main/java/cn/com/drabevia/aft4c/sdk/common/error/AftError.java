/*
 * Defines a fixed catalogue of error constants, each carrying an integer code, an English message
 * and a Chinese message, and offers a reverse lookup from an integer code back to its constant.
 * All constants are created first, then a static initializer walks values() once to fill a
 * code-keyed map that is wrapped read-only. fromCode reads only that map and substitutes
 * DEFAULT_ERROR for any code with no entry, while getErrorMessageAll and toString combine the
 * stored fields into display text. The map is only written during class initialization, so the
 * lookup needs no call order beyond loading the enum.
 */
package cn.com.drabevia.aft4c.sdk.common.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * AFT 全系统错误码枚举
 */
public enum AftError {
    // 1-133 兼容 Linux 标准错误码
    DEFAULT_ERROR(9999, "system error", "系统错误"),
    /**
     * Constants are listed with DEFAULT_ERROR first, so ordinal() does not match the stored code:
     * DEFAULT_ERROR has ordinal 0 but code 9999, and SUCCESS has ordinal 1 but code 0. Code that
     * stores or sends an error should use getErrorCode rather than ordinal(). Inserting or
     * reordering constants shifts every later ordinal without changing any code.
     */
    SUCCESS(0, "Success", "成功"),
    /**
     * Codes 1 through 133 run consecutively with no gaps, so fromCode returns a real constant for
     * each value in that range; for example fromCode(13) returns EACCES.
     */
    EPERM(1, "Operation not permitted", "操作不允许"),
    ENOENT(2, "No such file or directory", "没有这样的文件或目录"),
    ESRCH(3, "No such process", "没有这样的过程"),
    EINTR(4, "Interrupted system call", "系统调用被中断"),
    EIO(5, "I/O error", "输入/输出错误"),
    ENXIO(6, "No such device or address", "没有这样的设备或地址"),
    E2BIG(7, "Argument list too long", "参数列表太长"),
    ENOEXEC(8, "Exec format error", "执行格式错误"),
    EBADF(9, "Bad file number", "坏的文件描述符"),
    ECHILD(10, "No child processes", "没有子进程"),
    EAGAIN(11, "Try again", "再试一次，资源暂时不可用"),
    ENOMEM(12, "Out of memory", "内存溢出"),
    EACCES(13, "Permission denied", "权限拒绝"),
    EFAULT(14, "Bad address", "错误的地址"),
    ENOTBLK(15, "Block device required", "块设备请求"),
    EBUSY(16, "Device or resource busy", "设备或资源繁忙"),
    EEXIST(17, "File exists", "文件存在"),
    EXDEV(18, "Cross-device link", "无效的交叉链接"),
    ENODEV(19, "No such device", "设备不存在"),
    ENOTDIR(20, "Not a directory", "不是一个目录"),
    EISDIR(21, "Is a directory", "是一个目录"),
    EINVAL(22, "Invalid argument", "无效的参数"),
    ENFILE(23, "File table overflow", "文件表溢出"),
    EMFILE(24, "Too many open files", "太多打开的文件"),
    ENOTTY(25, "Not a typewriter", "不是 tty 设备"),
    ETXTBSY(26, "Text file busy", "文本文件繁忙"),
    EFBIG(27, "File too large", "文件太大"),
    ENOSPC(28, "No space left on device", "设备上没有剩余空间"),
    ESPIPE(29, "Illegal seek", "非法移位"),
    EROFS(30, "Read-only file system", "只读文件系统"),
    EMLINK(31, "Too many links", "太多链接"),
    EPIPE(32, "Broken pipe", "管道破裂"),
    EDOM(33, "Math argument out of domain of func", "数值结果超出范围"),
    ERANGE(34, "Math result not representable", "数值结果不具代表性"),
    /**
     * EDEADLK here and EDEADLOCK further down carry the same English message under different codes
     * (35 and 58), so message text cannot be used to tell constants apart; compare constants or
     * codes instead.
     */
    EDEADLK(35, "Resource deadlock would occur", "资源死锁发生"),
    ENAMETOOLONG(36, "File name too long", "文件名太长"),
    ENOLCK(37, "No record locks available", "没有可用锁"),
    ENOSYS(38, "Invalid system call number", "无效的系统调用码"),
    ENOTEMPTY(39, "Directory not empty", "目录不为空"),
    ELOOP(40, "Too many symbolic links encountered", "符号链接层次太多"),
    EWOULDBLOCK(41, "Operation would block", "操作会阻止"),
    ENOMSG(42, "No message of desired type", "没有所需类型的消息"),
    EIDRM(43, "Identifier removed", "标识符已删除"),
    ECHRNG(44, "Channel number out of range", "频道数目超出范围"),
    EL2NSYNC(45, "Level 2 not synchronized", "2 级未同步"),
    EL3HLT(46, "Level 3 halted", "3 级中断"),
    EL3RST(47, "Level 3 reset", "3 级重置"),
    ELNRNG(48, "Link number out of range", "链接数超出范围"),
    EUNATCH(49, "Protocol driver not attached", "协议驱动程序未附加"),
    ENOCSI(50, "No CSI structure available", "没有 CSI 结构可用"),
    EL2HLT(51, "Level 2 halted", "2 级中断"),
    EBADE(52, "Invalid exchange", "无效交换"),
    EBADR(53, "Invalid request descriptor", "无效的请求描述符"),
    EXFULL(54, "Exchange full", "交换满"),
    ENOANO(55, "No anode", "没有阳极"),
    EBADRQC(56, "Invalid request code", "无效的请求代码"),
    EBADSLT(57, "Invalid slot", "无效的插槽"),
    EDEADLOCK(58, "Resource deadlock would occur", "资源死锁会发生"),
    EBFONT(59, "Bad font file format", "字体文件格式错误"),
    ENOSTR(60, "Device not a stream", "设备不是流"),
    ENODATA(61, "No data available", "无数据可用"),
    ETIME(62, "Timer expired", "计时器已过期"),
    ENOSR(63, "Out of streams resources", "流资源溢出"),
    ENONET(64, "Machine is not on the network", "机器不在网络上"),
    ENOPKG(65, "Package not installed", "没有安装软件包"),
    EREMOTE(66, "Object is remote", "对象是远端的"),
    ENOLINK(67, "Link has been severed", "链接被切断"),
    EADV(68, "Advertise error", "广播错误"),
    ESRMNT(69, "Srmount error", "srmount 错误"),
    ECOMM(70, "Communication error on send", "发送时的通讯错误"),
    EPROTO(71, "Protocol error", "协议错误"),
    EMULTIHOP(72, "Multihop attempted", "多跳尝试"),
    EDOTDOT(73, "RFS specific error", "RFS特定的错误"),
    EBADMSG(74, "Not a data message", "非数据消息"),
    EOVERFLOW(75, "Value too large for defined data type", "值太大,对于定义数据类型"),
    ENOTUNIQ(76, "Name not unique on network", "网络名称不唯一"),
    EBADFD(77, "File descriptor in bad state", "处于错误状态的文件描述符"),
    EREMCHG(78, "Remote address changed", "远程地址已更改"),
    ELIBACC(79, "Can not access a needed shared library", "无法访问所需的共享库"),
    ELIBBAD(80, "Accessing a corrupted shared library", "访问损坏的共享库"),
    ELIBSCN(81, ".lib section in a.out corrupted", "库段 .out 损坏"),
    ELIBMAX(82, "Attempting to link in too many shared libraries", "试图链接太多共享库"),
    ELIBEXEC(83, "Cannot exec a shared library directly", "不能直接执行共享库"),
    EILSEQ(84, "Illegal byte sequence", "非法字节序列"),
    ERESTART(85, "Interrupted system call should be restarted", "应该重新启动中断的系统调用"),
    ESTRPIPE(86, "Streams pipe error", "流管错误"),
    EUSERS(87, "Too many users", "用户太多"),
    ENOTSOCK(88, "Socket operation on non-socket", "套接字操作在非套接字上"),
    EDESTADDRREQ(89, "Destination address required", "需要目标地址"),
    EMSGSIZE(90, "Message too long", "消息太长"),
    EPROTOTYPE(91, "Protocol wrong type for socket", "socket协议类型错误"),
    ENOPROTOOPT(92, "Protocol not available", "协议不可用"),
    EPROTONOSUPPORT(93, "Protocol not supported", "不支持的协议"),
    ESOCKTNOSUPPORT(94, "Socket type not supported", "套接字类型不受支持"),
    EOPNOTSUPP(95, "Operation not supported on transport endpoint", "不支持的操作"),
    EPFNOSUPPORT(96, "Protocol family not supported", "不支持的协议族"),
    EAFNOSUPPORT(97, "Address family not supported by protocol", "协议不支持的地址"),
    EADDRINUSE(98, "Address already in use", "地址已在使用"),
    EADDRNOTAVAIL(99, "Cannot assign requested address", "无法分配请求的地址"),
    ENETDOWN(100, "Network is down", "网络瘫痪"),
    ENETUNREACH(101, "Network is unreachable", "网络不可达"),
    ENETRESET(102, "Network dropped connection because of reset", "网络连接丢失"),
    ECONNABORTED(103, "Software caused connection abort", "软件导致连接中断"),
    ECONNRESET(104, "Connection reset by peer", "连接被重置"),
    ENOBUFS(105, "No buffer space available", "没有可用的缓冲空间"),
    EISCONN(106, "Transport endpoint is already connected", "传输端点已经连接"),
    ENOTCONN(107, "Transport endpoint is not connected", "传输终点没有连接"),
    ESHUTDOWN(108, "Cannot send after transport endpoint shutdown", "传输后无法发送"),
    ETOOMANYREFS(109, "Too many references: cannot splice", "太多引用: 不能拼接"),
    ETIMEDOUT(110, "Connection timed out", "连接超时"),
    ECONNREFUSED(111, "Connection refused", "拒绝连接"),
    EHOSTDOWN(112, "Host is down", "主机已关闭"),
    EHOSTUNREACH(113, "No route to host", "没有主机的路由"),
    EALREADY(114, "Operation already in progress", "已运行"),
    EINPROGRESS(115, "Operation now in progress", "正在运行"),
    ESTALE(116, "Stale file handle", "陈旧文件句柄"),
    EUCLEAN(117, "Structure needs cleaning", "结构需要清理"),
    ENOTNAM(118, "Not a XENIX named type file", "不是 XENIX 命名类型文件"),
    ENAVAIL(119, "No XENIX semaphores available", "没有 XENIX 信号量可用"),
    EISNAM(120, "Is a named type file", "是一个命名类型文件"),
    EREMOTEIO(121, "Remote I/O error", "远程输入/输出错误"),
    EDQUOT(122, "Quota exceeded", "超出配额"),
    ENOMEDIUM(123, "No medium found", "介质没有找到"),
    EMEDIUMTYPE(124, "Wrong medium type", "错误的介质类型"),
    ECANCELED(125, "Operation Canceled", "取消操作"),
    ENOKEY(126, "Required key not available", "必需的密钥不可用"),
    EKEYEXPIRED(127, "Key has expired", "Key 已过期"),
    EKEYREVOKED(128, "Key has been revoked", "Key 已被撤销"),
    EKEYREJECTED(129, "Key was rejected by service", "Key 被服务拒绝"),
    EOWNERDEAD(130, "Owner died", "拥有者死亡"),
    ENOTRECOVERABLE(131, "State not recoverable", "状态不可恢复"),
    ERFKILL(132, "Operation not possible due to RF-kill", "由于RF杀死而无法进行操作"),
    EHWPOISON(133, "Memory page has hardware error", "内存页面有硬件错误"),


    // 200-250 为 XML 错误码
    XML_ESYSTEM(200, "system error", "系统错误"),   //系统错误
    /**
     * The XML block is not contiguous: codes 212 to 220 and 244 to 249 have no constant, so
     * fromCode maps them to DEFAULT_ERROR. For example, fromCode(215) yields the constant with
     * code 9999.
     */
    XML_ENOROOT(201, "No root data", "无根节点数据"),  // 无根节点数据
    XML_EINVNODENAME(202, "Invalid node name", "无效节点名称字串"),   // 无效节点名称字串
    XML_ENONODE(203, "No such node", "不存在该节点"),    // 不存在该节点
    XML_ENOTDATANODE(204, "Not data node", "不是数据节点"),  // 不是数据节点
    XML_EDATANODE(205, "Is data node", "是数据节点"),   // 是数据节点
    XML_ENOATTR(206, "No such attribute", "不存在该属性"),   // 不存在该属性
    XML_EATTREXIST(207, "Attribute exist already", "该属性已存在"), // 该属性已存在
    XML_EINVDATAPOS(208, "Invalid data position", "无效的数据位置"), // 无效的数据位置
    XML_EXMLSYNTAX(209, "Xml string syntax error", "XML字串语法错误"),   // XML字串语法错误
    XML_EXMLMAXLEV(210, "Xml string max lev error", "XML字串超过最大层数限制"),  // XML字串超过最大层数限制
    XML_EXMLNONODE(211, "Xml string special node not exist", "XML字串中不存在进行替换的节点"),   // XML字串中不存在进行替换的节点
    XML_EOPENMAPFILE(221, "Open map file error", "打开DSR映射文件错误"),            // 打开DSR映射文件错误
    XML_EFILENOTEXIST(222, "Map file not exists", " 映射文件不存在"),              // 映射文件不存在
    XML_EFILENOTREAD(223, "Map file can not read", " 映射文件不可读"),             // 映射文件不可读
    XML_EFILECONT(224, "Map file content error", "映射文件内容错误"),             // 映射文件内容错误
    XML_EFILECONT_FOR(225, "Map file content loop error", "映射文件内容循环不匹配"), // 映射文件内容循环不匹配
    /**
     * This constant and its neighbours at 225 and 227 share the English text "Map file content
     * loop error", so only the code and the Chinese text distinguish them in toString output.
     */
    XML_EFILECONT_FORLVL(226, "Map file content loop error", "映射文件内容不支持多重循环"), // 映射文件内容不支持多重循环
    XML_EFILECONT_FORCOMM(227, "Map file content loop error", "DSR映射文件内容循环中不支持多重通讯区"), // DSR映射文件内容循环中不支持多重通讯区
    XML_EFILECONT_FORNUM(228, "Map file content loop num error", "映射文件内容循环次数错误"),  // 映射文件内容循环次数错误
    XML_EFILENOTENG(229, "Map file and DSR content error", "映射文件内容与DSR数据内容不符"), // 映射文件内容与DSR数据内容不符
    XML_EFILECONT_XMLNODE(230, "Map file XML node name too long", "映射文件内容XML节点名超长"), // 映射文件内容XML节点名超长
    XML_EFILEMULDSR(231, "Map file dsr file too much", "DSR映射文件内容中设置了多个DSR文件"),                // DSR映射文件内容中设置多个DSR文件
    XML_EFILENODSR(232, "Map file need dsr file", "DSR映射文件内容中缺少DSR文件设置"), // DSR映射文件内容中缺少DSR文件设置
    XML_EDSRSTRERR(233, "Dsr content error", "DSR字串错误"),  // DSR字串错误
    XML_ELOGFILENOTEXIST(234, "TRACE config file not exists", "TRACE配置文件不存在"),    // TRACE配置文件不存在
    XML_ELOGFILENOTREAD(235, "TRACE config file can not read", "TRACE配置文件不可读"),   // TRACE配置文件不可读
    XML_EBUILDTRACE(236, "Build Trace fail, please check trace file or bak directory", "建立TRACE失败，请检查TRACE文件及备份目录权限"),    // 建立TRACE失败，请检查TRACE文件及备份目录权限
    XML_EDATA_NOTENOUGTH(237, "import data not enough", "引入数据长度不足"),  // 引入数据长度不足
    XML_EIOTYPE(238, "unknown map file type", "不解的映射文件类型 "),  // 不解的映射文件类型
    XML_EFILE_TYPEFIELD(239, "Map file datatype field content error", "映射文件数据类型域字串错误"),  // 映射文件数据类型域字串错误
    XML_EFILE_ATTRFIELD(240, "Map file attribute field content error", "映射文件属性域字串错误"),  // 映射文件属性域字串错误
    XML_E8583NOTEXIST(241, "Special 8583 Field not exist", "不存在指定的8583域"),  // 不存在指定的8583域
    XML_E8583HEAD(242, "8583 head data error", "8583头部数据不匹配"),  // 8583头部数据不匹配
    XML_E8583POS(243, "8583 field error", "8583数据域不匹配"),  // 8583数据域不匹配
    XML_EDATABASE(250, "database error", "数据库操作错误"),   // 数据库操作错误
    // 800级错误码
    AE_NO_INIT(801, "Need init", "尚未初始化"),                   // 尚未初始化
    /**
     * The 800-level codes run consecutively from 801 up to 876 on AE_INVALID_PERMISSION, so any
     * code from 877 to 1500 resolves to DEFAULT_ERROR through fromCode.
     */
    AE_INVALID_TYPE(802, "Invalid type", "无效类型"),                   // 无效类型
    AE_FILE_NAME_TOO_LONG(803, "File name too long", "文件名太长"),   //文件名太长
    AE_INVALID_TASK_STATUS(804, "Invalid task status", "无效的任务状态"),   //无效的任务状态
    AE_INVALID_PIECE_INFO(805, "Invalid piece info", "无效的分片信息"),   //无效的分片信息
    AE_INVALID_MSG(806, "Invalid message", "无效的消息代码"), //无效的消息代码
    AE_INVALID_ADDR(807, "Invalid address", "无效的地址"), //无效的地址
    AE_NEED_ROUTE(808, "Need route info", "缺少路由信息"),
    AE_INVALID_TASK_ATTR(809, "Invalid task attribute", "无效任务属性"),
    AE_OVER_MAX_RETRY(810, "Too many times to retry", "超过最大重试次数"),
    AE_ERR_ROUTE(811, "Invalid route information", "错误路由信息"),
    AE_INVALID_STATUS(812, "Invalid status", "无效运行状态"),
    AE_NO_CHILD_PID(813, "Child process not found", "未找到子进程"),
    AE_ERR_FIELDS(814, "Total fields error", "数据域个数不对"),
    AE_INVALID_START_TYPE(815, "Invalid start type", "无效启动类型"),
    AE_NAME_TOO_LONG(816, "Name too long", "名称太长"),
    AE_CFG_FILE_NAME_TOO_LONG(817, "Config string too long", "配置文件名称太长"),
    AE_INVALID_VALUE(818, "Invalid value", "无效值"),
    AE_INVALID_START_ARG(819, "Invalid start args", "无效的启动参数"),
    AE_INVALID_POS(820, "Invalid position", "无效的位置"),
    AE_DIFF_DATA_LEN(821, "Different data length", "不一致的长度"),
    AE_INVALID_DIGEST(822, "Invalid digest", "无效的摘要码"),
    AE_BUF_TOO_SMALL(823, "Buffer too small", "存放数据的缓冲区不够大"),
    AE_RESPONSE_CODE(824, "Has response code", "用户应答错误码错误"),
    AE_NEED_AFT_HOME(825, "'AFT_HOME' not set", "需要设置 AFT_HOME 环境变量"),
    AE_NEED_NOTIFY_DEV(826, "Notification address/port not found", "需要设置通知地址及端口"),
    AE_TASK_ID_NOTFOUND(827, "Task ID not found", "指定任务 ID 任务不存在"),
    AE_NO_APP(828, "Application not found", "无此应用"),
    AE_INVALID_TASK_ID(829, "Invalid Task ID or key template", "无效任务 ID"),
    AE_INVALID_FILENAME(830, "Invalid file name", "无效文件名称"),
    AE_INVALID_PIECES(831, "Invalid pieces", "无效分片信息"),
    AE_INVALID_FILE_SIZE(832, "Invalid file size", "无效文件长度"),
    AE_INVALID_CLR_NAME(833, "Invalid cluster name", "无效的集群名称"),
    AE_INVALID_PORT(834, "Invalid port", "无效的端口"),
    AE_NO_CLUSTER(835, "No cluster", "没有集群"),
    AE_MAX_CLUSTER_HOSTS(836, "Reached max cluster hosts", "达到最大集群主机数"),
    AE_NO_CLUSTER_HOST(837, "Cluster host not found", "不存在指定集群主机"),
    AE_INVALID_PTR(838, "Invalid pointer", "无效指针"),
    AE_INVALID_PKG_HEAD_LEN(839, "Invalid length of package head", "无效报文头长度"),
    AE_RB_TREE_ERROR(840, "Rad black tree data error", "红黑树数据错误"),
    AE_TASK_ID_EXIST(841, "Task ID exist", "指定任务 ID 已经存在"),
    AE_NO_AFT_FILE(842, "No aft system file", "无 AFT 系统文件"),
    AE_UN_SUPPORT_PROT_VER(843, "Protocol version not supported", "不支持的协议版本"),
    AE_MUST_FILE(844, "Must be file", "必须是文件"),
    AE_NO_FILE(845, "No files", "没有文件"),
    AE_PRG_NAME_TOO_LONG(846, "Program name too long", "程序名称太长"),
    AE_ERR_PGK(847, "Wrong data package", "错误的报文信息"),
    AE_MAX_CLUSTERS(848, "Reached max clusters", "达到最大集群数"),
    AE_PAUSE_ALREADY(849, "Thread/Process pause already", "进程/线程已经暂停"),
    AE_RUN_ALREADY(850, "Thread/Process run already", "进程/线程已经暂停"),
    AE_TASK_CANCEL(851, "Task has canceled", "任务已取消"),
    AE_TASK_PAUSE(852, "Task has paused", "任务已暂停"),
    AE_NO_TASK(853, "Task not found", "无此任务"),
    AE_TASK_FINISHED(854, "Task has finished", "任务已经结束"),
    AE_INVALID_OPC(855, "Invalid operation code", "无效操作代码"),
    AE_TASK_ID_TOO_LONG(856, "Task ID too long", "用户关键字太长"),
    AE_PKG_DATA_TOO_SHORT(857, "Package too short", "数据报文不足"),
    AE_INVALID_PRI(858, "Invalid priority", "无效优先级"),
    AE_INVALID_GRP(859, "Invalid group", "无效组别"),
    AE_INVALID_TIME(860, "Invalid time", "无效日期时间"),
    AE_OPER_TOO_LONG(861, "Operator too long", "操作者名称太长"),
    AE_NO_THRD_AVAILABLE(862, "No threads available", "无可用线程"),
    AE_ALREADY_PROC(863, "Already process", "已经在处理"),
    AE_WEB_SRV_RSP(864, "Web server respond fail", "WEB MGR 系统错误"),
    AE_WEB_MGR_RSP(865, "Web api respond fail", "WEB MGR 业务处理错误"),
    AE_APP_ID_TOO_LONG(866, "Application id too long", "应用系统 ID 太长"),
    AE_INVALID_ATRP(867, "Invalid file transfer protocol", "无效主机传输协议"),
    AE_NO_WEB_MGR(868, "No web api", "无管理系统"),
    AE_DATA_TOO_LONG(869, "Data too long", "数据太长"),
    AE_PATTERN_TOO_LONG(870, "Pattern too long", "匹配表达式数据太长"),
    AE_DIR_NO_PERMISSION(871, "Directory no permission", "目录无权限"),
    AE_USR_NOT_FOUND(872, "user not found", "用户不存在"),
    AE_PASSWORD_ERROR(873, "password error", "用户密码错误"),
    AE_OPER_NO_PERMISSION(874, "operator no permission", "操作无权限"),
    AE_FILE_SIZE_ERROR(875, "file size error", "文件大小出错"),
    AE_INVALID_PERMISSION(876, "invalid permission", "无效权限格式"),


    // 1500级错误码
    AE_PACK_REQ(1501, "Packing the request packet failed", "打包请求包失败"),
    AE_UNPACK_REP(1502, "Unpacking the request packet failed", "解析请求包失败"),
    AE_PACK_RSP(1503, "Packing the response packet failed", "打包应答包失败"),
    AE_UNPACK_RSP(1504, "Unpacking the response packet failed", "解析应答包失败"),

    /**
     * The blank line above only groups the packet constants visually; the codes continue from 1504
     * without a gap up to 1511.
     */
    AE_CONNECT_SERVER(1505, "Connection failure", "连接服务器失败"),
    AE_RCD_NOT_FOUND(1506, "The specified record does not exist", "指定记录不存在"),
    AE_FILE_NOT_FOUND(1507, "File does not exist", "文件不存在"),
    AE_DIR_NOT_FOUND(1508, "Directory does not exist", "文件不存在"),
    AE_INVALID_FILES(1509, "Invalid file collection", "无效的文件集合"),
    AE_INVALID_ROUTE_FILES(1510, "Invalid routing file collection", "无效的路由文件集合"),
    /**
     * The semicolon closes the constant list. Every constant must be declared before it, and the
     * fields, constructor and static members below apply to all of them.
     */
    AE_PROT_VER_ERROR(1511, "Protocol version error", "协议版本错误");

    /**
     * The numeric code used as the key in CODE_MAP. In the code shown it is assigned only in the
     * constructor, and it is read by getErrorCode, toString and the static initializer.
     */
    private int errorCode;

    /**
     * English text, placed first in the string built by getErrorMessageAll.
     */
    private String errorMessage;

    /**
     * Chinese text, placed inside the parentheses by getErrorMessageAll.
     */
    private String errorMessageCN;

    /**
     * Enum constructors run while each constant is being created, before the static block below
     * executes. At that point CODE_MAP is still null, so the constructor cannot register the
     * constant in the map; registration happens afterwards in the static block.
     */
    AftError(int errorCode, String errorMessage, String errorMessageCN) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorMessageCN = errorMessageCN;
    }

    // 使用 Map 容器保存
    private static final Map<Integer, AftError> CODE_MAP;

    static {
        // The map is filled as a local mutable HashMap and only then published through the
        // read-only view. As a result, CODE_MAP never holds a half-filled map and never exposes a
        // modifiable reference.
        Map<Integer, AftError> map = new HashMap<>();

        // values() returns the constants in declaration order, so every constant, including
        // DEFAULT_ERROR and SUCCESS, becomes an entry.
        for (AftError code : AftError.values()) {
            // The int code is autoboxed to an Integer key. put replaces any earlier entry with the
            // same key, so if two constants ever shared a code, only the one declared later could
            // be returned by fromCode.
            map.put(code.getErrorCode(), code);
        }

        // 防止外部修改 Map 对象
        CODE_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * 根据 int 错误代码获取枚举，未找到时返回 DEFAULT_ERROR
     */
    public static AftError fromCode(int code) {
        // get boxes the int argument and returns null for a code with no entry, such as 300 or any
        // negative value.
        AftError aftError = CODE_MAP.get(code);

        // Null is replaced with DEFAULT_ERROR, so callers never receive null. DEFAULT_ERROR is
        // also registered under 9999, so fromCode(9999) and fromCode(300) return the same
        // constant, and a caller cannot tell from the result alone whether the code was unknown.
        return aftError == null ? DEFAULT_ERROR : aftError;
    }

    /**
     * Joins the English and Chinese messages, with the Chinese in parentheses and no space before
     * the opening bracket. For EINVAL this gives "Invalid argument(无效的参数)".
     */
    public String getErrorMessageAll() {
        return getErrorMessage() + "(" + getErrorMessageCN() + ")";
    }


    /**
     * Replaces the default enum toString, which would return the constant name; name() still
     * returns that name, for example "EINVAL", for code that needs the identifier.
     */
    @Override
    public String toString() {
        // Prefixes the code in square brackets to getErrorMessageAll. For EINVAL the result is
        // "[22] Invalid argument(无效的参数)", and for SUCCESS it is "[0] Success(成功)".
        return "[" + getErrorCode() + "] " + getErrorMessageAll();
    }

    /**
     * 获取错误代码
     */
    public int getErrorCode() {
        // This is the value used as the CODE_MAP key, so fromCode(x.getErrorCode()) returns x for
        // every constant x whose code no later constant reuses.
        return errorCode;
    }

    /**
     * 获取错误描述
     */
    public String getErrorMessage() {
        // Several constants share the same English text, so this value is not a unique identifier;
        // use getErrorCode or the constant itself for comparisons.
        return errorMessage;
    }

    /**
     * 获取错误描述中文
     */
    public String getErrorMessageCN() {
        // Returned exactly as stored. A few Chinese messages begin or end with a space, and that
        // space appears inside the parentheses built by getErrorMessageAll; for XML_EFILENOTEXIST
        // the combined text is "Map file not exists( 映射文件不存在)".
        return errorMessageCN;
    }
}
