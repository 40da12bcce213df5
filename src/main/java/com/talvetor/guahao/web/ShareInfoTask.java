/*
 * Task that downloads the page at a URL, reads its title and share meta tags into a ProfileInfo,
 * and hands that to the activity's share method chosen by shareType. call produces the result
 * through loadShareInfo; onSuccess casts it and forwards to onShareInfoLoaded, which fills a
 * missing share URL from the WebView and dispatches. The share icon falls back to the launcher
 * image when none can be loaded.
 */
package com.talvetor.guahao.web;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvetor.guahao.ProfileInfo;
import com.talvetor.guahao.RemoteBitmapLoader;
import com.talvetor.guahao.util.ProgressAsyncTask;
import com.talvetor.plat.changzhou.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class ShareInfoTask extends ProgressAsyncTask {

    final WebShareAcvtiity activity;
    private final String url;
    private final int shareType;

    @Override
    public Object call() throws IOException {
        return loadShareInfo();
    }

    @Override
    protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
        onShareInfoLoaded((ProfileInfo) object);
    }

    protected ShareInfoTask(WebShareAcvtiity shareActivity, Activity context,
                            String url, int shareType) {
        super(context);
        this.activity = shareActivity;
        this.url = url;
        this.shareType = shareType;

    }

    public ProfileInfo loadShareInfo() throws IOException {

        String url = this.url;
        String src = "";
        // Fetches and parses the page over the network; an IOException here propagates out of
        // call.
        Document doc = Jsoup.connect(url).get();

        Elements metas = doc.getElementsByTag("meta");

        Elements title_list = doc.getElementsByTag("title");
        ProfileInfo profileInfo = new ProfileInfo();
        // The page's title text is kept as the fallback name for when no share-title meta exists.
        profileInfo.setDefaultName(title_list.text());
        String title = "";
        String content = "";
        // A later meta with the same name overwrites an earlier one. share-title and description
        // match case-insensitively, share-icon and share-url only exactly.
        for (Element meta : metas) {
            String name = meta.attr("name");
            String metaContent = meta.attr("content");
            if ("share-title".equalsIgnoreCase(name)) {
                title = metaContent;
                profileInfo.setDisplayName(title);
            }

            if ("description".equalsIgnoreCase(name)) {
                // Long descriptions keep only their first 100 chars: a 150-char text keeps indexes
                // 0 to 99, a 100-char text is kept whole.
                content = metaContent.length() >= 100 ? metaContent
                    .substring(0, 100) : metaContent;
                profileInfo.setName(content);
            }

            if ("share-icon".equals(name)) {
                src = metaContent;
            }

            if ("share-url".equals(name)) {
                profileInfo.setUrl(metaContent);
            }
        }

        Bitmap portrait;
        // src starts empty, so without a share-icon meta no remote load is attempted.
        if (src != null && !src.equals("")) {
            portrait = RemoteBitmapLoader.loadBitmap(activity, src);
        } else {
            portrait = null;
        }

        // Also covers a remote load that returned null, so the launcher image is used whenever no
        // share icon was obtained.
        if (portrait == null)
            portrait = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.ic_launcher);

        profileInfo.setAvatar(portrait);
        return profileInfo;
    }

    protected void onShareInfoLoaded(ProfileInfo info) throws PackageManager.NameNotFoundException {
        super.onSuccess(info);
        // With no share-url meta, the URL currently shown in the WebView is shared instead.
        if (info.getUrl() == null || info.getUrl().equals("")) {
            info.setUrl(activity.webView.getUrl());
        }
        // Mapping: 2 goes to prepareShare, 1 to channel 0, 0 to channel 1, 3 to Qzone; any other
        // type shares nothing.
        if (shareType == 2) {
            activity.prepareShare(info);
        } else if (shareType == 1) {
            activity.shareByChannel(0, info);
        } else if (shareType == 0) {
            activity.shareByChannel(1, info);
        } else if (shareType == 3) {
            activity.shareToQzone(info);
        }
    }

}
