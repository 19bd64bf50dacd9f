/*
 * Describes one "GetFileLists" request, which asks the server for the files under a given path. It
 * carries the operator's credentials, the local and remote application-system IDs, and the server
 * address and port. The password is kept raw, and getUserPassWord decides at each read whether to
 * return it MD5-hashed through EncryptUtil or, when enableNoMd5 is set, unchanged. equals and
 * hashCode read that getter, so the flag and the password together decide equality. The remote ID
 * defaults to "base" and the port to the IContext manage-port constant, unless the longer
 * constructors or the setters override them.
 */
package cn.com.drabevia.aft4c.sdk.api.model.query;

import cn.com.drabevia.aft4c.sdk.common.IContext;
import cn.com.drabevia.aft4c.sdk.common.util.EncryptUtil;

import java.io.Serializable;

/**
 * 获取文件列表查询
 */
public class QueryFileList implements Serializable {

    private static final long serialVersionUID = -4766468212922710638L;

    /**
     * Same value in every instance because of its initializer. It is included in equals and
     * hashCode but never separates two instances of this class.
     */
    private final String infoType = "GetFileLists";

    /**操作员*/
    private String operator;

    /**操作员的用户名*/
    private String userName;

    /**操作员的密码*/
    private String userPassWord;

    /**前置ID*/
    private String applicationSystem;

    /**服务端前置ID，默认为base*/
    private String remoteApplicationSystem = "base";

    /**服务端 ip地址*/
    private String connectIP;

    /**服务端 端口号，默认7966*/
    private int connectPort = IContext.AFT4C_DEFAULT_MANAGE_PORT;

    /**查询路径*/
    private String filePath;
    
    /**是否不对密码做MD5处理*/
    private boolean enableNoMd5;
    
    
    /**
     * Hashes on every call while enableNoMd5 is false, its default, so repeated reads repeat the
     * MD5 work. When the flag is true the stored string is returned as is. No other accessor
     * returns the raw field.
     */
    public String getUserPassWord() {
    	 if(enableNoMd5){
        	return userPassWord;
        }
        return EncryptUtil.getMD5(userPassWord);
	}
    
	/**
	 * All fields keep their initializers: null strings except the remote ID, the default port and
	 * enableNoMd5 false.
	 */
	public QueryFileList() {
    }

    /**
     * Fills in only the credentials and local system ID. The server address and query path stay
     * null, and the remote ID and port keep their defaults.
     */
    public QueryFileList(String operator, String userName, String userPassWord, String applicationSystem) {
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
    }

    /**
     * Sets everything except enableNoMd5, which stays false, so readers of the password get the
     * hashed form.
     */
    public QueryFileList(String operator, String userName, String userPassWord, String applicationSystem, 
    		String remoteApplicationSystem, String connectIP, int connectPort, String filePath) {
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
        this.remoteApplicationSystem = remoteApplicationSystem;
        this.connectIP = connectIP;
        this.connectPort = connectPort;
        this.filePath = filePath;
    }

    public String getInfoType() {
        return this.infoType;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getApplicationSystem() {
        return this.applicationSystem;
    }

    public String getRemoteApplicationSystem() {
        return this.remoteApplicationSystem;
    }

    public String getConnectIP() {
        return this.connectIP;
    }

    public int getConnectPort() {
        return this.connectPort;
    }

    public String getFilePath() {
        return this.filePath;
    }
    
    public boolean isEnableNoMd5() {
        return this.enableNoMd5;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Takes the password as given. The hash is applied later, in the getter, so passing a value
     * that is already hashed while the flag is off yields a hash of that hash.
     */
    public void setUserPassWord(String userPassWord) {
        this.userPassWord = userPassWord;
    }

    public void setApplicationSystem(String applicationSystem) {
        this.applicationSystem = applicationSystem;
    }

    public void setRemoteApplicationSystem(String remoteApplicationSystem) {
        this.remoteApplicationSystem = remoteApplicationSystem;
    }

    public void setConnectIP(String connectIP) {
        this.connectIP = connectIP;
    }

    public void setConnectPort(int connectPort) {
        this.connectPort = connectPort;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * Changing this after construction changes the password getter's output and therefore equals
     * and hashCode, with no change to the stored password.
     */
    public void setEnableNoMd5(boolean enableNoMd5) {
        this.enableNoMd5 = enableNoMd5;
    }

    /**
     * Walks the fields in declaration order and returns false at the first difference. The
     * password side compares getter output, and the flag is compared last.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof QueryFileList)) return false;
        final QueryFileList other = (QueryFileList) o;
        // The reverse canEqual check on the other object keeps equality symmetric for subclasses
        // that override canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$infoType = this.getInfoType();
        final Object other$infoType = other.getInfoType();
        if (this$infoType == null ? other$infoType != null : !this$infoType.equals(other$infoType)) return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        // Each side calls getUserPassWord, so with hashing on, the MD5 step runs twice per
        // comparison.
        final Object this$userPassWord = this.getUserPassWord();
        final Object other$userPassWord = other.getUserPassWord();
        if (this$userPassWord == null ? other$userPassWord != null : !this$userPassWord.equals(other$userPassWord))
            return false;
        final Object this$applicationSystem = this.getApplicationSystem();
        final Object other$applicationSystem = other.getApplicationSystem();
        if (this$applicationSystem == null ? other$applicationSystem != null : !this$applicationSystem.equals(other$applicationSystem))
            return false;
        final Object this$remoteApplicationSystem = this.getRemoteApplicationSystem();
        final Object other$remoteApplicationSystem = other.getRemoteApplicationSystem();
        if (this$remoteApplicationSystem == null ? other$remoteApplicationSystem != null : !this$remoteApplicationSystem.equals(other$remoteApplicationSystem))
            return false;
        final Object this$connectIP = this.getConnectIP();
        final Object other$connectIP = other.getConnectIP();
        if (this$connectIP == null ? other$connectIP != null : !this$connectIP.equals(other$connectIP)) return false;
        if (this.getConnectPort() != other.getConnectPort()) return false;
        final Object this$filePath = this.getFilePath();
        final Object other$filePath = other.getFilePath();
        if (this$filePath == null ? other$filePath != null : !this$filePath.equals(other$filePath)) return false;
        if(this.isEnableNoMd5()!= other.isEnableNoMd5()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof QueryFileList;
    }

    /**
     * Covers the same fields as equals. Starting at 1, each field multiplies the total by 59 and
     * adds its hash, or 43 if the field is null. The password contributes its getter output, so
     * the same raw password hashes differently with the flag on or off.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $infoType = this.getInfoType();
        result = result * PRIME + ($infoType == null ? 43 : $infoType.hashCode());
        final Object $operator = this.getOperator();
        result = result * PRIME + ($operator == null ? 43 : $operator.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $userPassWord = this.getUserPassWord();
        result = result * PRIME + ($userPassWord == null ? 43 : $userPassWord.hashCode());
        final Object $applicationSystem = this.getApplicationSystem();
        result = result * PRIME + ($applicationSystem == null ? 43 : $applicationSystem.hashCode());
        final Object $remoteApplicationSystem = this.getRemoteApplicationSystem();
        result = result * PRIME + ($remoteApplicationSystem == null ? 43 : $remoteApplicationSystem.hashCode());
        final Object $connectIP = this.getConnectIP();
        result = result * PRIME + ($connectIP == null ? 43 : $connectIP.hashCode());
        result = result * PRIME + this.getConnectPort();
        final Object $filePath = this.getFilePath();
        result = result * PRIME + ($filePath == null ? 43 : $filePath.hashCode());
        // A true flag adds 79 and a false one adds 97. For example, a running total of 2 becomes
        // 2*59+79=197 or 2*59+97=215.
        result = result * PRIME + (this.isEnableNoMd5() ? 79 : 97);
        return result;
    }

    /**
     * Leaves out userPassWord and enableNoMd5, so the printed form carries neither the password
     * nor the hashing flag.
     */
    @Override
    public String toString() {
        return "QueryFileList(infoType=" + this.getInfoType() + ", operator=" + this.getOperator() + ", userName=" + this.getUserName() + ", applicationSystem=" + this.getApplicationSystem() + ", remoteApplicationSystem=" + this.getRemoteApplicationSystem() + ", connectIP=" + this.getConnectIP() + ", connectPort=" + this.getConnectPort() + ", filePath=" + this.getFilePath() + ")";
    }

    /**
     * Sets every field, and is the only constructor that takes enableNoMd5. Passing true makes the
     * password getter return the stored value unchanged.
     */
    public QueryFileList(final String operator, final String userName, final String userPassWord, final String applicationSystem, final String remoteApplicationSystem, final String connectIP, final int connectPort, final String filePath, final boolean enableNoMd5) {
        this.operator = operator;
        this.userName = userName;
        this.userPassWord = userPassWord;
        this.applicationSystem = applicationSystem;
        this.remoteApplicationSystem = remoteApplicationSystem;
        this.connectIP = connectIP;
        this.connectPort = connectPort;
        this.filePath = filePath;
        this.enableNoMd5 = enableNoMd5;
    }
}
