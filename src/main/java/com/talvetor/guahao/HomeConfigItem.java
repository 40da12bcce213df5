/*
 * Data holder for one home menu entry, as returned by the server stub's getHomeConfig.
 * HomeMenuClickListener reads key, status and url to decide what a tap opens. enabled and flag
 * have setters but no getters here.
 */
package com.talvetor.guahao;

public class HomeConfigItem {

    private int enabled;

    private int flag;

    private String icon;

    /**
     * Compared against fixed strings in HomeMenuClickListener; any unmatched key falls through to
     * opening url.
     */
    private String key;

    private String title;

    private String description;

    /**
     * HomeMenuClickListener acts on a tap only when this equals 1.
     */
    private int status;

    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
