/*
 * A single-list panel with the same layout and behaviour as the left panel. It shows a
 * BrandTypeInfo list through an ExpandTabAdapter and, when a row is tapped while a listener is
 * set, keeps that row's type id as the show text and passes the id and the item to
 * OnSelectListener. Only the constructor that takes items gives it data. show and hide are empty.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.talsanix.R;
import app.talsanix.model.BrandTypeInfo;
import app.talsanix.unit.ExpandTabAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandTabItemRight extends RelativeLayout implements ExpandTabBaseAction
{
    
    private Context mContext;
    private ListView mListView;
    /**
     * The items constructor replaces this list, and the adapter and the click handler then both
     * read the caller's list.
     */
    private List<BrandTypeInfo> items = Collections.synchronizedList(new ArrayList<BrandTypeInfo>());
    private ExpandTabAdapter adapter;
    /**
     * getShowText returns this default until a row is tapped with a listener set.
     */
    private String showText = "item1";
    private String mDistance;
    
    private OnSelectListener mOnSelectListener;
    
    public String getShowText()
    {
        return showText;
    }
    
    public ExpandTabItemRight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public ExpandTabItemRight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public ExpandTabItemRight(Context context, List<BrandTypeInfo> items)
    {
        super(context);
        this.items = items;
        init(context);
    }
    
    private void init(Context context)
    {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.expandtab_view, this, true);
        
        mListView = (ListView)findViewById(R.id.listView);
        // The adapter is built over the same list the click handler indexes, so position maps
        // directly to items.get(position).
        adapter = new ExpandTabAdapter(context, items, 0);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExpandTabAdapter.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(View v, int position)
            {
                // Without a listener the tap changes nothing, including showText.
                if (mOnSelectListener != null)
                {
                    showText = items.get(position).getTypeId();
                    mOnSelectListener.getValue(items.get(position).getTypeId(), items.get(position));
                }
            }
        });
    }
    
    public void setOnSelectListener(OnSelectListener onSelectListener)
    {
        mOnSelectListener = onSelectListener;
    }
    
    public interface OnSelectListener
    {
        public void getValue(String showIdText, BrandTypeInfo brandTypeInfo);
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
