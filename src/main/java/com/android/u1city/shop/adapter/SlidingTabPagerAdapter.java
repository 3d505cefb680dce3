/*
 * Keeps a position-indexed list of tab fragments and tells them when they become or stop being the
 * shown page. Subclasses create pages in getItem and choose the offscreen limit. instantiateItem
 * records whichever fragment the manager actually returns, and onPageSelected uses that list to
 * call onTabPause on the old page, then onTabResume on the new one. The owner must forward
 * page-selection events to onPageSelected, because this class registers no pager listener itself.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.android.u1city.shop.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页标签适配器：记录每页的Fragment，切换时通知onTabResume/onTabPause
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter implements
		BaseTabFragment.TabChangedListener {

	/**
	 * Shared with subclasses and indexed by page position; entries are null for pages not built
	 * yet.
	 */
	protected List<BaseTabFragment> fragments = new ArrayList<BaseTabFragment>();
	private ViewPager viewPager;
	/**
	 * Starts at 0, so the first page gets no onTabResume from here, and selecting the same page
	 * again is ignored.
	 */
	private int lastPosition = 0;

	public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
		super(fm);
		this.viewPager = pager;
		if (pager != null) {
			// getCacheCount is called from this constructor, before any subclass field has been
			// assigned.
			pager.setOffscreenPageLimit(getCacheCount());
		}
	}

	/**
	 * ViewPager两边缓存的页数
	 */
	public abstract int getCacheCount();

	@Override
	public abstract BaseTabFragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		// FragmentManager恢复的Fragment可能不是getItem创建的那个
		if (object instanceof BaseTabFragment) {
			while (fragments.size() <= position) {
				fragments.add(null);
			}
			fragments.set(position, (BaseTabFragment) object);
		}
		return object;
	}

	private BaseTabFragment getFragment(int position) {
		if (position >= 0 && position < fragments.size()) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public boolean isCurrent(BaseTabFragment fragment) {
		// True only when the fragment's index in the list equals the pager's current page; a
		// fragment missing from the list has index -1 and is never current.
		return viewPager != null && fragment != null
				&& fragments.indexOf(fragment) == viewPager.getCurrentItem();
	}

	public void onPageScrolled(int position) {
	}

	public void onPageSelected(int position) {
		if (position == lastPosition) {
			return;
		}
		BaseTabFragment last = getFragment(lastPosition);
		if (last != null) {
			last.onTabPause();
		}
		BaseTabFragment current = getFragment(position);
		if (current != null) {
			current.onTabResume();
		}
		lastPosition = position;
	}

	public void lvGoToTop(int position) {
		BaseTabFragment fragment = getFragment(position);
		if (fragment != null) {
			fragment.lvGoToTop();
		}
	}
}
