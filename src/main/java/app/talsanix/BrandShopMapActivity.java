/*
 * Shows one branch shop received as a serialized BrandShopInfo under the extra key
 * "BrandShopInfo": its name as the title, its address, and its coordinates as plain text.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.talsanix.model.BrandShopInfo;

/**
 * 分店地图（地图引擎未接入，显示分店位置）
 */
public class BrandShopMapActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_shop_map, R.layout.title_share_order);
	}

	@Override
	public void initView() {
		BrandShopInfo info = (BrandShopInfo) getIntent().getSerializableExtra("BrandShopInfo");
		((TextView) findViewById(R.id.tv_title)).setText(info.getShopName());
		((TextView) findViewById(R.id.tv_shop_addr)).setText(info.getshopAddr());
		((TextView) findViewById(R.id.tv_shop_location)).setText(info.getShopLatitude() + "," + info.getShopLongitude());
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * Only the back view uses this listener, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finishAnimation();
	}
}
