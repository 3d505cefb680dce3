/*
 * Shows one of two fixed text pages, picked by the integer intent extra "type": 2 shows the
 * share-coin earning rules and any other value shows the income explanation. The back button
 * finishes the screen with a slide-right animation, and onResume/onPause report the page session
 * to MobclickAgent.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @描述:说明
 */
public class InComeExplainActivity extends BaseActivity {

	/**
	 * Defaults to 1, so a missing extra or any value other than 2 falls through to the income
	 * explanation.
	 */
	private int type = 1;// 1表示收入说明，2表示赚分享币规则

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 1);
		// The custom title feature has to be requested before setContentView, or Android throws;
		// the title layout is then installed after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_income_explain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_left_item);

		TextView tvTitle = (TextView) findViewById(R.id.title_text);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		String content;
		// Only exactly 2 selects the share-coin rules; for example, type 3 still shows the income
		// text.
		if (type == 2) {
			tvTitle.setText("获取分享币");
			content = "1、用户通过淘宝账号激活绑定淘小店，获得10个分享币，激活后自动累积到淘宝账户，仅首次激活有效。"

					+ "\n\n"
					+ "2、通过推荐淘小店以及碰碰手气等功能每邀请一位好友安装激活淘小店（淘宝账户需实名认证方为有效激活），您即可获得10个分享币！该奖励无上限！"

					+ "\n\n"
					+ "3、您每分享一次店铺、商品或者文章等相应内容，都将获得1个分享币（同一内容在相同的分享途径重复分享只能获得1次奖励），通过该途径您每天最多可获得5个分享币。"
					+ "\nPs：某些社交软件（如微信）分享成功后请注意返回淘小店按钮哦，否则将无法计算您的分享结果。"

					+ "\n\n"
					+ "4、若您已在淘小店购买了商品就赶紧晒出来吧！每一次晒单都可获得5个分享币，该奖励无上限。"

					+ "\n\n"
					+ "5、来点精彩的晒单吧！当您的晒单被我们的小编推荐到今日分享的晒单板块，您将再额外获得15个分享币！";
		} else {
			tvTitle.setText("收入说明");
			content = "1.商品价格分为“原定售价”和“最终成交价”，由于商家不定期推出促销活动，最终成交价格以实际促销价为准。"

					+ "\n\n"
					+ "2.商品“最大收益”是按商品的“原定售价”进行计算的，您的实际收益是以商品的“最终成交价”进行核算的。"

					+ "\n\n"
					+ "3.因为淘宝方面数据安全原因，目前您暂且无法查看每笔交易的订单详情，敬请见谅！";

		}
		tv_content.setText(content);
		ImageButton backButton = (ImageButton) findViewById(R.id.btnback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing screen uses the slide-right animations
				// instead of the default transition.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics session for this page opens and
		// closes with the screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
