/*
 * Shows a fixed feature introduction page: initView fills the shared left-button title bar and the
 * body text views, and the back button closes the screen through finishAnimation.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 功能介绍
 */
public class AboutIntroduceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_about_introduce, R.layout.title_left_item);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("功能介绍");
		// Back only closes this screen; nothing is returned to the caller.
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
		((TextView) findViewById(R.id.textTitle)).setText("淘小店");
		((TextView) findViewById(R.id.textContent)).setText("淘小店是品牌微店代理的随身助手。"
				+ "\n\n输入品牌微店的6位编码即可加入品牌，浏览品牌的商品和百科文章，把喜欢的商品放进自己的小店。"
				+ "\n\n分享文章和商品到微信、QQ、微博等，好友通过分享购买后您即可获得收益，分享还可获得分享币。"
				+ "\n\n在“我”里可以查看订单、收入、分享币、收藏和消息，随时与品牌沟通。");
	}
}
