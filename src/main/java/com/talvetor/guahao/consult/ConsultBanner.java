/*
 * Pairs a banner image URL with its link URL as two unchecked, nullable strings, as shown by
 * GalleryImageAdapter in BannerLoadTask.
 */
package com.talvetor.guahao.consult;

public class ConsultBanner {

    private String imageUrl;

    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
