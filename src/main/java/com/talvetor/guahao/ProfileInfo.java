/*
 * Holds a profile's name, display name, avatar bitmap and URL. getDisplayName falls back to
 * defaultName when no display name is set.
 */
package com.talvetor.guahao;

import android.graphics.Bitmap;

public class ProfileInfo {
    /**
     * name and defaultName start empty rather than null, but their setters accept null.
     */
    private String name = "";
    private String defaultName = "";
    private String displayName;
    private Bitmap avatar;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // A null or "" displayName falls back to defaultName, so "" with default "Guest" returns
        // "Guest". A whitespace-only name still counts as set.
        if (displayName != null && displayName.length() > 0) {
            return displayName;
        } else {
            return defaultName;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }
}
