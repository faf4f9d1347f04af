package com.ruoyi.system.domain.po;

/**
 * User data sent to the rear-end service when a user is added, updated, has its password reset or
 * is deleted.
 */
public class UserForeignPO {

    private String userName;
    private String nickName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
