// Stand-in for the Umeng social SDK platform enum (not available from a registry): the platforms the app names; see README.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK, SMS, EMAIL
}
