/*
 * Vertical strip of small centered labels, one per string, used as a touch index: setAdapter
 * builds the labels, getViewIndex maps a y position inside the strip to a label and marks it
 * selected, and clearChildViewTextColor unmarks them all. The only state the class changes after
 * setup is each child's selected flag.
 */
package com.android.yyc.view_treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;

import java.util.List;

public class IndexIndicatorView extends LinearLayout {
	private Context mContext;
	public IndexIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexIndicatorView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setScrollbarFadingEnabled(true);
		this.setClickable(true);
		this.setFocusable(true);
	}
	
	public void setAdapter(List<String> items){
		// Each label gets its list position as both its view id and its child index; because
		// addView inserts at i, a second call puts the new labels ahead of the existing ones.
		for(int i=0;i<items.size();i++)
		{
		    TextView item = new TextView(mContext);
		    item.setClickable(false);
		    item.setId(i);
		    item.setText(items.get(i));
		    item.setTextSize(9f);
		    item.setGravity(Gravity.CENTER);
		    // A color state list, so the selected flag set by getViewIndex can change the text
		    // color it resolves.
		    item.setTextColor(mContext.getResources().getColorStateList(R.color.index_view_text_color));
		    item.getPaint().setFakeBoldText(true);    //设置字体是否加粗   
		    item.setPadding(0, 0, 0, 0);
		    
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    		LayoutParams.MATCH_PARENT,
		    		LayoutParams.MATCH_PARENT);
		    // Equal weight makes the labels share the strip's height evenly.
		    params.weight = 1;
		    params.setMargins(0, 0, 0, 0);
		    item.setLayoutParams(params);
		 
		    this.addView(item,i);
		}
	}
	
	public int getChildViewHeight(){
		// Reports the first label's size, or 0 when there are no labels or before layout; all
		// labels are built with the same weight.
		if (this.getChildAt(0) != null){
			return this.getChildAt(0).getHeight();
		}else{
			return 0;
		}
	}
	
	public int getChildViewWidth(){
		if (this.getChildAt(0) != null){
			return this.getChildAt(0).getWidth();
		}else{
			return 0;
		}
	}
	
	public int getViewIndex(int y){
		int index = 0;
		
		if (this.getChildCount() == 0)
			return 0;
		
		// Keeps the last label whose top-to-bottom range holds y, with both ends inclusive. With
		// three 20px labels, y=20 matches labels 0 and 1 and yields 1, while y=100 matches none
		// and falls back to 0.
		for (int i = 0;i<this.getChildCount();i++){
			this.getChildAt(i).setSelected(false);
			if (y>= this.getChildAt(i).getTop() && y<= this.getChildAt(i).getBottom()){
				this.getChildAt(i).setSelected(false);
				index = i;
			}
		}
		
		this.getChildAt(index).setSelected(true);
		
		return index;
	}
	
	public void clearChildViewTextColor(){
		for (int i = 0;i<this.getChildCount();i++){
			this.getChildAt(i).setSelected(false);
		}
	}
}
