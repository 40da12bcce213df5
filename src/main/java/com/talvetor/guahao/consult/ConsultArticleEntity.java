/*
 * Holds one consult article's fields as plain private state with accessors, with no logic or
 * checks. Setters store values exactly as given. Unset numbers stay 0 and unset strings stay null.
 */
package com.talvetor.guahao.consult;

public class ConsultArticleEntity {

    private int viewCount;

    private String title;

    private String summary;

    private String imageUrl;

    private int sortOrder;

    private long createTime;

    private int status;

    private String category;

    private String linkUrl;

    /**
     * Written only through setLevel; no getter in this class reads it back.
     */
    private int level;

    /**
     * The class has no setter for title, so code here can read it but never assign it.
     */
    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCategory() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getViewCount() {
        return viewCount;
    }

}
