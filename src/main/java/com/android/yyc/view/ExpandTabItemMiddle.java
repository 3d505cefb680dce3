/*
 * A two-level picker. The left list shows group items, and the right list shows the children of
 * the chosen group, taken from a parallel list of lists where children.get(i) belongs to
 * items.get(i). Tapping a group swaps the right list's contents in place and reports the group to
 * OnFirstSelectListener. Tapping a child records its type id and reports the child to
 * OnSelectListener. tEaraPosition and tBlockPosition hold the current group and child indices;
 * updateShowText sets them and setDefaultSelect scrolls both lists to them.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.talsanix.R;
import app.talsanix.model.BrandTypeInfo;
import app.talsanix.unit.ExpandTabAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandTabItemMiddle extends LinearLayout implements ExpandTabBaseAction
{
    
    private ListView plateListView, regionListView;
    private ExpandTabAdapter childAdapter, groupAdapter;
    /**
     * Names that updateShowText compares against showArea to find the group index.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    
    private List<BrandTypeInfo> items = Collections.synchronizedList(new ArrayList<BrandTypeInfo>());
    /**
     * Backing list of the child adapter. It is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<BrandTypeInfo> childrenItem = Collections.synchronizedList(new ArrayList<BrandTypeInfo>());
    private List<List<BrandTypeInfo>> children = new ArrayList<List<BrandTypeInfo>>();
    
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    
    /**
     * Label of the chosen child. When it is set in init, the 不限 text is stripped from it.
     */
    private String showString = "不限";
    
    /**
     * Returns at once if either argument is null. Otherwise it selects the group whose name equals
     * showArea and reloads that group's children, then selects the child whose type id with 不限
     * removed equals the trimmed showBlock. If nothing matches, the earlier indices stay. It calls
     * no listener and leaves showString unchanged.
     */
    public void updateShowText(String showArea, String showBlock)
    {
        if (showArea == null || showBlock == null)
        {
            return;
        }
        
        for (int j = 0; j < groups.size(); j++)
        {
            if (groups.get(j).equals(showArea))
            {
                groupAdapter.setSelectedPosition(j);
                childrenItem.clear();
                // A group index with no matching child list leaves the right list empty.
                if (j < children.size())
                {
                    childrenItem.addAll(children.get(j));
                }
                childAdapter.notifyDataSetChanged();
                tEaraPosition = j;
                break;
            }
            
        }
        
        for (int j = 0; j < childrenItem.size(); j++)
        {
            // Example: a child id of 不限 becomes an empty string, so it matches a showBlock made
            // only of spaces.
            if (childrenItem.get(j).getTypeId().replace("不限", "").equals(showBlock.trim()))
            {
                childAdapter.setSelectedPosition(j);
                tBlockPosition = j;
                
                break;
            }
        }
        setDefaultSelect();
        
    }
    
    public ExpandTabItemMiddle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    /**
     * The only constructor that supplies data; the XML constructor leaves items and children
     * empty.
     */
    public ExpandTabItemMiddle(Context context, List<BrandTypeInfo> items, List<List<BrandTypeInfo>> childs)
    {
        super(context);
        this.items = items;
        this.children = childs;
        init(context);
    }
    
    private void init(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.expandtab_view_multistage, this, true);
        
        regionListView = (ListView)findViewById(R.id.listView);
        plateListView = (ListView)findViewById(R.id.listView2);
        
        //for groups
        groupAdapter = new ExpandTabAdapter(context, items, 1);
        // init runs after field initialisation, so tEaraPosition is still 0 here and the first
        // group starts highlighted.
        groupAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // Tapping a group that has no child list does nothing, not even the first-level
                // callback.
                if (position < children.size())
                {
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    childAdapter.notifyDataSetChanged();
                    if (mOnFirstSelectListener != null)
                    {
                        mOnFirstSelectListener.getValue(items.get(position));
                    }
                }
                
            }
        });
        
        //for childrens
        if (tEaraPosition == 0)
        {
            childrenItem.clear();
        }
        // Preloads the starting group's children so the right list is filled before any tap.
        if (tEaraPosition < children.size())
        {
            childrenItem.addAll(children.get(tEaraPosition));
        }
        // Bound to childrenItem itself, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh this list.
        childAdapter = new ExpandTabAdapter(context, childrenItem, 1);
        childAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // Recorded even when no listener is set, unlike on the single-list panels. The id
                // is stored as it is, so a tapped 不限 row keeps that text here.
                showString = childrenItem.get(position).getTypeId();
                if (mOnSelectListener != null)
                {
                    mOnSelectListener.getValue(childrenItem.get(position));
                }
                
            }
        });
        // The starting label comes from the starting child. With no children, the default 不限
        // remains and the replace below turns it into an empty string.
        if (tBlockPosition < childrenItem.size())
        {
            showString = childrenItem.get(tBlockPosition).getTypeId();
        }
        if (showString.contains("不限"))
        {
            showString = showString.replace("不限", "");
        }
        
        setDefaultSelect();
    }
    
    // 设置默认选中项
    public void setDefaultSelect()
    {
        // Moves the two ListViews to the stored indices. The row highlight is kept separately, in
        // each adapter's selected position.
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }
    
    public String getShowText()
    {
        return showString;
    }
    
    // 返回第二级选择的内容
    private OnSelectListener mOnSelectListener;
    
    public void setOnSelectListener(OnSelectListener onSelectListener)
    {
        mOnSelectListener = onSelectListener;
    }
    
    public interface OnSelectListener
    {
        public void getValue(BrandTypeInfo item);
    }
    
    // 返回第一级选择的内容
    private OnFirstSelectListener mOnFirstSelectListener;
    
    public void setOnFirstSelectListener(OnFirstSelectListener onFirstSelectListener)
    {
        mOnFirstSelectListener = onFirstSelectListener;
    }
    
    public interface OnFirstSelectListener
    {
        public void getValue(BrandTypeInfo showIdText);
    }
    
    @Override
    public void show()
    {
        
    }
    
    @Override
    public void hide()
    {
        
    }
    
}
