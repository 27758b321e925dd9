/*
 * A data holder that JsonUtils.fromJson in UserHelper fills from the cached user JSON. It has no
 * setters, and UserHelper's VIP checks read its type and expiry.
 */
package cn.drabevex.android.user;

/**
 * The signed-in user as the server sends it. userType: 10 a member, 20 a VIP until vipExpireAt
 * ("yyyy-MM-dd HH:mm:ss"), 30 a VIP forever.
 */
public class UserBase {
    private String userId;
    private String nickName;
    private String avatar;
    private int userType;
    private String vipExpireAt;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserType() {
        return userType;
    }

    public String getVipExpireAt() {
        return vipExpireAt;
    }
}
