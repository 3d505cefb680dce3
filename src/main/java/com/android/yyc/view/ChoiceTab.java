/*
 * Shows a wrap-content popup with three clickable image views below the search bar and passes each
 * tap's view id to a registered IPopCallBack. show() works as a toggle: when minePop is null it
 * builds and shows a new PopupWindow, and otherwise it dismisses and clears it, so a non-null
 * minePop means the popup is open. Placement reads views from the host activity, so show should
 * run after that activity's layout has been measured.
 */
package com.android.yyc.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.talsanix.BaseActivity;
import app.talsanix.R;

public class ChoiceTab
{
    private BaseActivity context;
    private View popView;
    private View patentView;
    private PopupWindow minePop;
    private IPopCallBack listener;
    /**
     * One listener is shared by all three icons, so the receiver tells them apart by the id it
     * gets (R.id.iv_brand, R.id.iv_shop or R.id.iv_content). Taps that arrive before setListener
     * is called are ignored.
     */
    private View.OnClickListener mCKListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                listener.onClick(v.getId());
            }
        }
    };
    
    public ChoiceTab(BaseActivity context)
    {
        this.context = context;
        init();
    }
    
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        popView = inflater.inflate(R.layout.pop_brand_search, null);
        patentView = inflater.inflate(R.layout.title_search, null);
        popView.findViewById(R.id.iv_brand).setOnClickListener(mCKListener);
        popView.findViewById(R.id.iv_shop).setOnClickListener(mCKListener);
        popView.findViewById(R.id.iv_content).setOnClickListener(mCKListener);
    }
    
    public void showMine()
    {
        View rtlt_search = context.findViewById(R.id.rtlt_search);
        View tv_choice=context.findViewById(R.id.tv_choice);
        
        minePop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // x is the horizontal centre of tv_choice within its parent, and y is the search bar
        // height plus 50 px. For example, a 100 px wide tv_choice at left 40 gives x = 90.
        int y = rtlt_search.getHeight();
        int x = tv_choice.getLeft()+tv_choice.getWidth()/2;
        minePop.showAtLocation(tv_choice, Gravity.TOP | Gravity.LEFT, x, y+ 50);
        ColorDrawable dw = new ColorDrawable(0x90000000);
        minePop.setBackgroundDrawable(dw);
    }
    
    public void dismissMine(boolean isRa)
    {
        if (null != minePop && minePop.isShowing())
        {
            minePop.dismiss();
        }
        // The field is cleared even when the popup was not showing, so the next show() call always
        // builds a fresh window.
        minePop = null;
        
    }
    
    public void show()
    {
        if (minePop == null)
        {
            showMine();
        }
        else
        {
            dismissMine(false);
        }
    }
    
    public void setListener(IPopCallBack listener)
    {
        this.listener = listener;
    }
    
    public static interface IPopCallBack
    {
        
        public void onClick(int id);
        
    }
}
