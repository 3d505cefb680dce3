// Stand-in for the Umeng social SDK WeChat-moments content (not available from a registry); see README.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
