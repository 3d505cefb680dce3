/*
 * Shows the goods list for a product category taken from the intent, hosting a
 * GoodsListCatalogFragment, with a right-hand drawer that holds a tag filter list. The drawer list
 * is filled from the getLableTypeList response. Each row's switch flips the isCheck flag on the
 * shared InfiterGoodscatalog object. The confirm view joins the ids of checked tags with commas,
 * hands them to the fragment's infiter and toggles the drawer, while the reset view clears every
 * flag. The activity and its adapter hold the same list object, so a toggle made in a row is seen
 * by infiter and reset.
 */
package app.talsanix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.InfiterGoodscatalog;
import app.talsanix.model.ProductCategory;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.fragment.GoodsListCatalogFragment;
import com.android.u1city.shop.jsonanalyis.InfiterGoodsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ToastUtil;

import java.util.ArrayList;

public class GoodsListCatalogActivity extends U1CityGridActivity implements View.OnClickListener
{
	/**
	 * Created only when the intent carries a "catalog" extra, yet infiter and the drawer state
	 * callback call into it.
	 */
	private GoodsListCatalogFragment fragment;
	private RelativeLayout right_xiaoxi_layout;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerbar;

	private ListView lv_infilter_goodscatalog;
	private TextView tv_infiter_goodscatalog;
	private TextView tv_chongzhi_goodscatalog;
	private TextView tv_queding_goodscatalog;

	/**
	 * Stays null until the tag request succeeds, which is why infiter and reset check it first.
	 */
	private ArrayList<InfiterGoodscatalog> infiterGoodscatalogs;
	private InfiterAdapter infiterAdapter;

	private ImageView iv_goto_top;
	private View llyt_handle;
	private TextView text;
	private int secondCategoryId;
	/**
	 * The last filter string sent to the fragment, or "" when no tag was checked.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_goods_catalog, 0);
	}

	@Override
	public void initView()
	{
		super.initView();
		inislidinglayout();
		// Without a "catalog" Serializable extra, no fragment is added to fragment_container.
		ProductCategory productCategory = (ProductCategory) getIntent().getSerializableExtra("catalog");
		if (productCategory != null)
		{
			getIntent().getBooleanExtra("isSuperiorProducts", false);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			fragment = new GoodsListCatalogFragment();
			Bundle bundel = new Bundle();
			bundel.putSerializable("catalog", productCategory);
			// The fragment is always given false for this flag, whatever the intent holds.
			bundel.putBoolean("isSuperiorProducts", false);
			fragment.setArguments(bundel);
			ft.add(R.id.fragment_container, fragment);
			ft.commit();
		}
	}

	@Override
	public void initData()
	{
		super.initData();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	private void inislidinglayout()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
		// The filter panel is inflated with no parent and added to the right drawer, so its views
		// are found in this inflated view rather than through the activity.
		View view = getLayoutInflater().inflate(R.layout.infiter_layout, null);
		right_xiaoxi_layout.addView(view);

		tv_infiter_goodscatalog = (TextView) view.findViewById(R.id.tv_infiter_goodscatalog);
		tv_chongzhi_goodscatalog = (TextView) view.findViewById(R.id.tv_chongzhi_goodscatalog);
		tv_queding_goodscatalog = (TextView) view.findViewById(R.id.tv_queding_goodscatalog);
		lv_infilter_goodscatalog = (ListView) view.findViewById(R.id.lv_infilter_goodscatalog);

		tv_infiter_goodscatalog.setOnClickListener(this);
		tv_chongzhi_goodscatalog.setOnClickListener(this);
		tv_queding_goodscatalog.setOnClickListener(this);

		// The request is asynchronous. Until onSuccess runs, the list has no adapter, confirm
		// sends "" and reset does nothing.
		TalsaNixApi.getInstance(this).getLableTypeList("厦门市", new HttpCallBack(this)
		{
			public void onSuccess(org.json.JSONObject jsonObject)
			{
				Debug.e(jsonObject.toString());
				InfiterGoodsAnalysis analysis = new InfiterGoodsAnalysis(jsonObject);
				// A response that does not parse as a success leaves the list and adapter
				// untouched.
				if (analysis.success())
				{
					infiterGoodscatalogs = analysis.getDatas();
					infiterAdapter = new InfiterAdapter(GoodsListCatalogActivity.this, infiterGoodscatalogs);
					lv_infilter_goodscatalog.setAdapter(infiterAdapter);
				}
			};

			public void onFailure(VolleyError volleyError)
			{
				ToastUtil.showToast("请检查网络");
			};
		});

		initEvent();
	}

	private void initEvent()
	{
		drawerbar = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_launcher, 0, 1)
		{
			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
			}
		};
		// Registers the toggle as the drawer's listener.
		drawerLayout.setDrawerListener(drawerbar);
	}

	public void openRightLayout()
	{
		// Toggles the right drawer. Because the confirm view sits inside that drawer, calling this
		// from infiter normally closes it.
		if (drawerLayout.isDrawerOpen(right_xiaoxi_layout))
		{
			drawerLayout.closeDrawer(right_xiaoxi_layout);
		} else
		{
			drawerLayout.openDrawer(right_xiaoxi_layout);
		}

	}

	@Override
	public void setListener()
	{
		super.setListener();

		// DrawerLayout keeps one listener set this way, so this one takes the place of any
		// listener registered earlier.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
		{

			@Override
			public void onDrawerStateChanged(int newState)
			{
				// keep the drawer closed while the fragment's first grid is visible
				if (fragment.getGv_data_1().getVisibility() == View.VISIBLE)
				{
					drawerLayout.closeDrawers();
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{

			}

			@Override
			public void onDrawerOpened(View drawerView)
			{

			}

			@Override
			public void onDrawerClosed(View drawerView)
			{

			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Clicks on tv_infiter_goodscatalog also arrive here but match no case.
		case R.id.tv_chongzhi_goodscatalog:
			reset();

			break;

		case R.id.tv_queding_goodscatalog:
			infiter();

			break;
		}
	}

	private void infiter()
	{

		// Collects the tag id of each checked item, each followed by a comma.
		StringBuffer stringBuffer = new StringBuffer();

		if (infiterGoodscatalogs != null)
		{
			for (int i = 0; i < infiterGoodscatalogs.size(); i++)
				if (infiterGoodscatalogs.get(i).getIsCheck() == 1)
				{
					stringBuffer.append(infiterGoodscatalogs.get(i).getTagId());
					stringBuffer.append(",");
				}
		}

		int lenght = stringBuffer.length();

		// A single checked id already gives at least two characters, for example "5,". So this
		// test separates any selection from none. If tags 3 and 7 are checked, "3,7," has length 4
		// and becomes "3,7". With nothing checked the length is 0 and type becomes "".
		if (lenght > 1)
		{
			// indexPage is inherited and restarts at 1 in both branches, so the new filter starts
			// from the first page.
			indexPage = 1;
			type = stringBuffer.substring(0, stringBuffer.length() - 1);
		} else
		{
			indexPage = 1;
			type = "";
		}

		// The fragment receives the comma list, or "" to drop the tag filter.
		fragment.infiter(type);

		openRightLayout();

	}

	private void reset()
	{
		if (infiterGoodscatalogs != null)
		{
			for (int i = 0; i < infiterGoodscatalogs.size(); i++)
			{
				// Only the check flags are cleared. The fragment is not told, so its list keeps
				// the old filter until confirm is pressed.
				infiterGoodscatalogs.get(i).setIsCheck(0);
			}
			if (infiterAdapter != null)
			{
				infiterAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	/**
	 * Binds each filter item to a row with its tag name and an on/off switch image. It writes the
	 * checked state straight into the item objects.
	 */
	class InfiterAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		ArrayList<InfiterGoodscatalog> infiterGoodscatalogs;

		public InfiterAdapter(Context context, ArrayList<InfiterGoodscatalog> infiterGoodscatalogs)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			this.infiterGoodscatalogs = infiterGoodscatalogs;
			Debug.e(infiterGoodscatalogs.toString());
		}

		@Override
		public int getCount()
		{

			return infiterGoodscatalogs.size();
		}

		@Override
		public Object getItem(int position)
		{

			// Rows never go through getItem or getItemId, because getView reads the list by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position)
		{

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final InfiterGoodscatalog infiterGoodscatalog = infiterGoodscatalogs.get(position);
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder from the tag, so inflation and lookups happen
			// once per row view.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_infiter_goodscatalog, null);
				holder.tv_infitercontent_infiter = (TextView) convertView.findViewById(R.id.tv_infitercontent_infiter);
				holder.img_swicth_infiter = (ImageView) convertView.findViewById(R.id.img_swicth_infiter);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_infitercontent_infiter.setText(infiterGoodscatalog.getTagName());
			// 0 shows the off image and any other value shows on.
			if (infiterGoodscatalog.getIsCheck() == 0)
			{
				holder.img_swicth_infiter.setImageResource(R.drawable.btn_off);
			} else
			{
				holder.img_swicth_infiter.setImageResource(R.drawable.btn_on);
			}

			final ViewHolder holder1 = holder;

			// The listener is set again on every bind. A recycled row therefore toggles the item
			// it currently shows, captured as final above.
			holder.img_swicth_infiter.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Flips both the image and the flag in place, with no notifyDataSetChanged, so
					// the shared list is updated before infiter reads it.
					if (infiterGoodscatalog.getIsCheck() == 1)
					{
						holder1.img_swicth_infiter.setImageResource(R.drawable.btn_off);
						infiterGoodscatalog.setIsCheck(0);
					} else
					{
						holder1.img_swicth_infiter.setImageResource(R.drawable.btn_on);
						infiterGoodscatalog.setIsCheck(1);
					}
				}
			});

			return convertView;
		}

		class ViewHolder
		{
			TextView tv_infitercontent_infiter;
			ImageView img_swicth_infiter;
		}

	}

}
