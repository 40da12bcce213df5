/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.*; vendor jar, served by no registry).
 * The Weibo app is not installed here: sharing is not available and no request is ever sent.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
