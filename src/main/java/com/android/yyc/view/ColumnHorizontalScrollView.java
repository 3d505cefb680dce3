/*
 * A horizontal scrolling strip of text tabs, each one seventh of the screen wide, built from the
 * names in a list of FragmentTabItem. createView fills the child LinearLayout
 * R.id.mRadioGroup_content, which must already exist inside this view. Tapping a tab restyles
 * every tab, notifies ICallBack and moves the optional ViewPager. selectTab goes the other way: it
 * centres and highlights a tab by position, and it needs createView to have run first because it
 * reads mRadioGroup_content. onScrollChanged shows or hides a right-arrow hint once both
 * setLl_content and setIv_direct_right have been called.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.FragmentTabItem;

import com.android.yyc.util.Debug;

import java.util.List;

/**
 * 横向滚动栏控件
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView
{
    
    /**
     * Holds the position last passed to selectTab. When createView rebuilds the tabs, the tab at
     * this index is marked selected.
     */
    private int currentItem = 0;
    
    // 向右箭头
    private ImageView iv_direct_right;
    
    // 栏目项容器
    private LinearLayout mRadioGroup_content;
    
    // 每条item宽度
    private int itemWidth;
    
    // 栏目切换监听器
    private ICallBack callBack;
    
    private View ll_content;
    
    // 屏幕宽度
    private int screenWidth;
    
    private ViewPager viewPager;
    
    public void setIv_direct_right(ImageView iv_direct_right)
    {
        this.iv_direct_right = iv_direct_right;
    }
    
    public void setLl_content(View ll_content)
    {
        this.ll_content = ll_content;
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    public ColumnHorizontalScrollView(Context context)
    {
        super(context);
        init();
    }
    
    public ColumnHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        
        // Integer division: a 1080 px wide screen gives 154 px items.
        itemWidth = dm.widthPixels / 7;// 一个Item宽度为屏幕的1/7
        screenWidth = dm.widthPixels;
    }
    
    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
    }
    
    /**
     * 初始化Column栏目项
     */
    public void createView(final List<FragmentTabItem> datas)
    {
        
        // Looked up among this view's own children on each call, so the layout must provide a
        // child with this id before createView runs. selectTab and the click handlers reuse the
        // field afterwards.
        mRadioGroup_content = (LinearLayout)this.findViewById(R.id.mRadioGroup_content);
        // 清空原有内容
        mRadioGroup_content.removeAllViews();
        if (datas != null)
        {
            for (int i = 0; i < datas.size(); i++)
            {
                // Each tab gets the fixed one-seventh width plus 5 px margins on both sides. Seven
                // tabs therefore take more than the screen width (1080 px: 7 × 164 = 1148), and
                // the strip scrolls.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = 5;
                params.rightMargin = 5;
                TextView tv = new TextView(getContext());
                tv.setText(datas.get(i).getName());
                // Children are added in list order, so a tab's child index equals its list index.
                // The click handler relies on this when it calls datas.get(i).
                tv.setId(i);
                if (i == 0)
                {
                    tv.setTextColor(Color.RED);
                    tv.setBackgroundResource(R.drawable.select_style);
                    tv.setSelected(true);
                }
                else
                {
                    tv.setBackgroundResource(R.drawable.bg_baike_top_nomal);
                    tv.setTextColor(Color.GRAY);
                }
                
                tv.setPadding(0, 5, 0, 0);
                tv.setGravity(Gravity.CENTER);
                
                // A position stored by an earlier selectTab also gets selected state, while the
                // red text and selected background are applied only to tab 0 above.
                if (currentItem == i)
                {
                    tv.setSelected(true);
                }
                tv.setOnClickListener(new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        
                        // Walks every tab so that exactly the tapped one ends up red and selected.
                        // The loop index of the match is the position passed to the callback and
                        // the ViewPager.
                        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
                        {
                            TextView view = (TextView)mRadioGroup_content.getChildAt(i);
                            if (v != view)
                            {
                                view.setSelected(false);
                                view.setTextColor(Color.GRAY);
                                view.setBackgroundResource(R.drawable.bg_baike_top_nomal);
                            }
                            else
                            {
                                view.setTextColor(Color.RED);
                                view.setBackgroundResource(R.drawable.select_style);
                                view.setSelected(true);
                                if (callBack != null)
                                {
                                    callBack.onItemClick(i, datas.get(i));
                                }
                                if (viewPager != null)
                                {
                                    viewPager.setCurrentItem(i);
                                }
                            }
                        }
                    }
                });
                mRadioGroup_content.addView(tv, params);
                
            }
        }
    }
    
    /**
     * Scrolls so the tab's centre lands at the screen centre. For a tab at left 770 with width 154
     * on a 1080 px screen, 770 + 77 - 540 = 307 px. HorizontalScrollView clamps negative targets
     * for the first tabs to 0. position must be a valid child index.
     */
    public void selectTab(int position)
    {
        currentItem = position;
        // tab选中居中
        
        int count = mRadioGroup_content.getChildCount();
        for (int i = 0; i < count; i++)
        {// 只对当前position对应的View进行定位
            View view = mRadioGroup_content.getChildAt(position);
            int w = view.getMeasuredWidth();
            int l = view.getLeft();
            int loacation = l + w / 2 - screenWidth / 2;
            
            smoothScrollTo(loacation, 0);
        }
        
        // 判断是否选中
        for (int i = 0; i < count; i++)
        {
            TextView checkView = (TextView)mRadioGroup_content.getChildAt(i);
            // Uses the same styling as the click handler but calls neither the callback nor the
            // ViewPager, so a selection made in code does not feed back into them.
            if (i == position)
            {
                checkView.setTextColor(Color.RED);
                checkView.setBackgroundResource(R.drawable.select_style);
                checkView.setSelected(true);
            }
            else
            {
                checkView.setTextColor(Color.GRAY);
                checkView.setSelected(false);
                checkView.setBackgroundResource(R.drawable.bg_baike_top_nomal);
            }
        }
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // l is the new horizontal scroll offset and oldl the previous one.
        Debug.println("onScrollChanged:" + l + "...>" + t + ".....>" + oldl + ".......>" + oldt);
        
        //右侧提示ICon是否显示
        if (ll_content != null)
        {
            if (iv_direct_right != null)
            {
                // 如果宽度小于屏幕宽度就不显示
                if (ll_content.getWidth() <= screenWidth)
                {
                    iv_direct_right.setVisibility(View.GONE);
                }
                else
                {
                    if (iv_direct_right.getVisibility() == View.GONE)
                    {// 当iv_direct_right不显示的时候就就显示
                        iv_direct_right.setVisibility(View.VISIBLE);
                    }
                }
                // 已经划到最左边 就显示
                if (l == 0)
                {
                    iv_direct_right.setVisibility(View.VISIBLE);
                    
                }
                //撑开的宽度-左移的宽度+图标宽度+线性布局的左侧位置==屏幕总宽度，就说明滑动到最右侧了.
                if (ll_content.getWidth() - l + iv_direct_right.getWidth() + ll_content.getLeft() == screenWidth)
                {// 滑动到最右端的时候
                    iv_direct_right.setVisibility(View.VISIBLE);
                }
                
            }
        }
    }
    
    public void setCallBack(ICallBack callBack)
    {
        this.callBack = callBack;
    }
    
    /**
     * Receives the tapped tab's list index and the matching FragmentTabItem. selectTab never calls
     * it.
     */
    public interface ICallBack
    {
        
        public void onItemClick(int position, FragmentTabItem item);
    }
}
