/*
 * Shows a screen with two tabs, each backed by OrderTabFragment, through OrderPagerTabAdapter,
 * with a tab strip attached to the ViewPager. The activity is the pager's page-change listener and
 * passes each event on to the tab strip and, for scrolls and selections, to the adapter as well. A
 * child result with code 1 rebuilds the tab list by running initData again.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.talsanix.model.FragmentTabItem;

import com.android.u1city.shop.adapter.OrderPagerTabAdapter;
import com.android.u1city.shop.fragment.OrderTabFragment;
import com.android.yyc.util.Debug;
import com.android.yyc.view.PagerNoSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OrderPublic extends BaseActivity implements ViewPager.OnPageChangeListener
{
    List<FragmentTabItem> items = new ArrayList<FragmentTabItem>();
    private OrderPagerTabAdapter tabAdapter;
    private PagerNoSlidingTabStrip tabs;
    private ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.pager_tab_strip, R.layout.title_selling_goods);
    }

    @Override
    public void initView()
    {
        super.initView();
        findViewById(R.id.tv_name).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("我的晒单");
        tabs = (PagerNoSlidingTabStrip) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.btn_back).setOnClickListener(mCKListener);
    }

    @Override
    public void initData()
    {
        super.initData();
        // initData can run again from onActivityResult, so the list is cleared first to keep it at
        // exactly two tabs.
        items.clear();
        items.add(new FragmentTabItem(0, "我要晒单", 0, "", OrderTabFragment.class));
        items.add(new FragmentTabItem(1, "晒单记录", R.drawable.ic_baike_drawer_clothes, "新品", OrderTabFragment.class));
        // The first call creates the adapter; later calls hand the rebuilt list to the existing
        // adapter through setData.
        if (tabAdapter == null)
            tabAdapter = new OrderPagerTabAdapter(getSupportFragmentManager(), items, this, view_pager);
        else
            tabAdapter.setData(items);
        view_pager.setAdapter(tabAdapter);
        // Registering the activity here sends page events to the three callbacks below, which pass
        // them on.
        view_pager.setOnPageChangeListener(this);
        tabs.setViewPager(view_pager);
        tabs.setAllCaps(true);
    }

    @Override
    public void setListener()
    {
        super.setListener();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        tabs.onPageScrollStateChanged(arg0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only result code 1 triggers a rebuild; the request code and the returned intent are not
        // checked.
        if (resultCode == 1)
        {
            initData();
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        tabs.onPageScrolled(arg0, arg1, arg2);
        // The adapter receives only the page index, without the scroll offset values.
        tabAdapter.onPageScrolled(arg0);

    }

    @Override
    public void onPageSelected(int position)
    {
        Debug.println(".tabs....onPageSelected.........>" + position);
        tabs.onPageSelected(position);
        tabAdapter.onPageSelected(position);

    }

    private View.OnClickListener mCKListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Every view registered with this listener just closes the screen.
            finish();
        }
    };
}
