// Stand-in for the Umeng social SDK service (not available from a registry): records every share and reports success (200) on the main thread; see README.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMSocialService {
    /** One recorded share. */
    public static class Share {
        public SHARE_MEDIA media;
        public String title, text, targetUrl, imageUrl;
        public boolean direct;

        public String toString() {
            return media + (direct ? " (direct)" : "") + " title=" + title + " text=" + text
                    + " url=" + targetUrl + " image=" + imageUrl;
        }
    }

    /** Test hook: every postShare/directShare, in order. */
    public static final List<Share> shares = new CopyOnWriteArrayList<Share>();

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    /**
     * The descriptor is ignored in this stub.
     */
    UMSocialService(String descriptor) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
        shareContent = text;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        share(media, listener, false);
    }

    public void directShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        share(media, listener, true);
    }

    /**
     * In this stub nothing reaches a platform. The share is recorded, then onStart and onComplete
     * with 200 are posted to the main thread. Umeng's service sends the share and reports the
     * platform's real status code.
     */
    private void share(final SHARE_MEDIA media, final SocializeListeners.SnsPostListener listener, boolean direct) {
        Share s = new Share();
        s.media = media;
        s.direct = direct;
        s.text = shareContent;
        if (shareMedia instanceof BaseShareContent) {
            BaseShareContent c = (BaseShareContent) shareMedia;
            s.title = c.getTitle();
            if (c.getShareContent() != null) {
                s.text = c.getShareContent();
            }
            s.targetUrl = c.getTargetUrl();
            s.imageUrl = c.getShareImage() == null ? null : c.getShareImage().getUrl();
        } else if (shareMedia instanceof UMImage) {
            s.imageUrl = ((UMImage) shareMedia).getUrl();
        }
        shares.add(s);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onStart();
                listener.onComplete(media, 200, new SocializeEntity());
            }
        });
    }
}
