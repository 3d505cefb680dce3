/*
 * Shows a paged list of entries fetched through TalsaNixApi.getPlayAppList, each row with a title,
 * a secondary text and a picture, and opens an H5DetailActivity for the tapped entry. getData
 * requests the inherited indexPage and passes the entries and total parsed by PlayShopAnalysis to
 * executeOnLoadDataSuccess, or calls executeOnLoadFinish on a failed parse or network error. The
 * back button and the empty-data view share one click listener, and tapping the empty-data view
 * reloads with getData(true). MobclickAgent receives session calls in onResume and onPause and an
 * event on each item tap.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.PlayShopAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.volley.VolleyError;
import com.android.yyc.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 玩转淘小店
 */
public class PlayShopActivity extends U1CityListActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Passes both the list screen layout and the title bar layout to the superclass's
		// three-argument onCreate.
		super.onCreate(savedInstanceState, R.layout.activity_list,
				R.layout.title_left_item);
	}

	@Override
	public void initView()
	{
		super.initView();
		((TextView) findViewById(R.id.title_text)).setText("玩转淘小店");
		((TextView) findViewById(R.id.textNoneData)).setText("暂无数据");
		// The back button uses the same listener as the empty-data view, which tells them apart by
		// view id.
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
	}

	@Override
	public void initData()
	{
		super.initData();
		// Stored in the inherited adapter field, so onItemClick can read the loaded entries back
		// from it.
		adapter = new Adapter(this);
		lv_datas.setAdapter(adapter);
	}

	@Override
	protected void getData(final boolean isDrawDown)
	{
		super.getData(isDrawDown);
		// isDrawDown is final so the anonymous callback can forward it to
		// executeOnLoadDataSuccess.
		TalsaNixApi.getInstance(this).getPlayAppList(indexPage,
				new HttpCallBack(this)
				{
					@Override
					public void onSuccess(JSONObject response)
					{
						PlayShopAnalysis analysi = new PlayShopAnalysis(
								response);
						// A response that does not parse as successful still ends the load, with
						// no data passed on.
						if (analysi.success())
						{
							executeOnLoadDataSuccess(analysi.getDatas(),
									analysi.getTotal(), isDrawDown);
						}
						else
							executeOnLoadFinish();
					}

					@Override
					public void onFailure(VolleyError error)
					{
						// A network error also only ends the load and leaves the list unchanged.
						executeOnLoadFinish();
					}
				});
	}

	@Override
	public void setListener()
	{
		super.setListener();
		lv_datas.setOnItemClickListener(this);
		// The empty-data view may be absent, so its listener is attached only when it exists.
		if (data_none != null)
			data_none.setOnClickListener(mCKListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		super.onItemClick(parent, view, position, id);
		if (adapter != null)
		{
			// The clicked position is shifted down by one, so the row at position 1 maps to the
			// adapter's first entry.
			BasePojo playShop = (BasePojo) adapter.getItem(position - 1);
			if (playShop != null)
			{
				MobclickAgent.onEvent(PlayShopActivity.this, "playShopInfoClick");
				Intent intent = new Intent();
				intent.putExtra("type", "6");
				// Concatenating with an empty string turns the id into a String extra whatever its
				// type.
				intent.putExtra("id", playShop.getId()+"");
				intent.setClass(this, H5DetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent, false);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause, so each visible period is reported as one
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private View.OnClickListener mCKListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.data_none:// 暂无数据
				// Reloads with isDrawDown set to true.
				getData(true);
				break;
			case R.id.btnback:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds one row per BasePojo. The tv_time view is looked up but never filled.
	 */
	class Adapter extends U1CityAdapter<BasePojo>
	{

		public Adapter(Context context)
		{
			super(context);
		}

		@Override
		protected View getRealView(int position, View convertView,
				ViewGroup parent)
		{
			final BasePojo playShop = (BasePojo) getItem(position);
			Holder holder;
			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// Holder stored in its tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_play_mini_shop,
						null);
				holder = new Holder();
				holder.iv_product = (ImageView) convertView
						.findViewById(R.id.iv_product);
				holder.tv_data = (TextView) convertView
						.findViewById(R.id.tv_data);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_info = (TextView) convertView
						.findViewById(R.id.tv_info);
				convertView.setTag(holder);
			}
			else
				holder = (Holder) convertView.getTag();

			// An empty title shows "无" instead, so a recycled row never keeps the previous entry's
			// text.
			if (!StringUtils.isEmpty(playShop.getTitle()))
				holder.tv_info.setText(playShop.getTitle());
			else
				holder.tv_info.setText("无");

			if (!StringUtils.isEmpty(playShop.getPlaceholderStr()))
				holder.tv_data.setText(playShop.getPlaceholderStr());
			else
				holder.tv_data.setText("无");

			// The shared ImageManager puts the entry's picture URL into the row's image view.
			ImageManager.getInstance().show(holder.iv_product,
					playShop.getPicUrl());
			return convertView;
		}

		class Holder
		{
			ImageView iv_product;
			TextView tv_data;
			TextView tv_time;
			TextView tv_info;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
