/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.*; vendor jar, served by no registry).
 * What the Weibo app behind it answers: see com.sina.weibo.sdk.api.share.WeiboShareSDK.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
