/*
 * Stand-in for the WeChat open SDK (libammsdk, com.tencent.mm.sdk.*; vendor jar, served by no registry).
 * WeChat is not installed here: the API reports the app missing, so sharing, sign-in and payment are
 * not available and no request is ever sent.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** Content of a message (web page, text, ...). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
