/*
 * Serializable pair of a user id and a role code. ConfNotificationListener builds these from the
 * conference user list, where a failed id parse leaves userId at 0 and the role is set to 0, 1 or
 * 2.
 */
package com.talvetor.guahao.video;

import java.io.Serializable;

public class VideoUserInfo implements Serializable {

    private static final long serialVersionUID = -23969238461975948L;
    private long userId;
    private int role;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
