/*
 * Builds one tab fragment per FragmentTabItem in the inherited fragments list of a sliding tab
 * pager. The constructor reuses fragments the FragmentManager already holds with the same class
 * and creates the rest. Each new fragment gets this adapter as tab listener and its tab item under
 * "tab_top". getItem later returns the stored fragment, or creates one lazily when the slot is
 * empty. Page count and titles always come from datas.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.talsanix.model.FragmentTabItem;

import com.android.u1city.shop.fragment.BaseTabFragment;

import java.util.List;

/**
 * 百科列表适配器
 */
public final class BaiKePagerTabAdapter extends
        SlidingTabPagerAdapter {

    private List<FragmentTabItem> datas;

    public BaiKePagerTabAdapter(FragmentManager fm,
            List<FragmentTabItem> datas, Context context, ViewPager pager) {
        super(fm, datas.size(), context, pager);
        this.datas = datas;
        // --缓存页面
        BaseTabFragment oldFragment = null;
        // Matching is by exact class. If two items share a class and such a fragment already
        // exists, the contains check adds it only once, so fragments can end up shorter than datas
        // and getItem fills the remaining positions.
        for (int i = 0; i < datas.size(); i++) {
            oldFragment = null;
            // 查找已缓存Fragment
            List<Fragment> fragmentList = fm.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment.getClass() == datas.get(i).getClazz()) {
                        oldFragment = (BaseTabFragment) fragment;
                        break;
                    }
                }
            }
            // Only newly created fragments get the listener and the "tab_top" arguments; reused
            // ones keep whatever they already had.
            if (oldFragment == null) {
                try {
                    oldFragment = (BaseTabFragment) datas.get(i).getClazz()
                            .newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // --将FragmentTabItem对象加入Fragment参数
                oldFragment.addTabChangeListener(this);
                  Bundle bundle = new Bundle();
                bundle.putSerializable("tab_top", datas.get(i));
                oldFragment.setArguments(bundle);
            }
            if (!fragments.contains(oldFragment)) {
                fragments.add(oldFragment);
            }
        }
    }

    public void setData(List<FragmentTabItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCacheCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return datas.get(i).getName();
    }

    @Override
    public BaseTabFragment getItem(int position) {
        BaseTabFragment fragment = null;
        // A non-null stored fragment is returned as is, so each position creates at most one
        // instance while its slot stays filled.
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        // Pads with nulls so that set can target the position. For example, with 2 stored and
        // position 4, three nulls are added and then slot 4 is filled.
        while (position >= fragments.size()) {
            fragments.add(null);
        }
        try {
            fragment = (BaseTabFragment) datas.get(position).getClazz()
                    .newInstance();
            // --将FragmentTabItem对象加入Fragment参数
            fragment.addTabChangeListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tab_top", datas.get(position));
            fragment.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragments.set(position, fragment);
        return fragment;
    }

}
