/*
 * Lists the steps of a route, one row per StepInfo. Each row shows an icon for bus, driving or
 * walking and the step's description, with its views cached in a holder stored in the row's tag.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.StepInfo;

import java.util.List;

/**
 * 行路细节adapter
 */
public class BrandShopStepAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<StepInfo> steps;
    private  int type = 1;
    
    public BrandShopStepAdapter(Context context, List<StepInfo> stepInfos,int type) {
        inflater = LayoutInflater.from(context);
        steps = stepInfos;
        this.type = type;
    }
    
    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public StepInfo getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call sets both the icon and the text, so a recycled row never keeps the previous
        // step's content.
        StepInfo stepInfo = getItem(position);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.list_brand_shop_step_item, null);
            holder.iv_step_pic = (ImageView) convertView.findViewById(R.id.iv_step_pic);
            holder.tv_step_detail = (TextView) convertView.findViewById(R.id.tv_step_detail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 1=公交，2=驾车，其他=步行
        int type = stepInfo.getRouteType();
        // The icon is set as the view's background and replaces whatever a recycled row showed.
        // Any value other than 1 or 2, including 0, falls back to the walking icon.
        if(type == 1){
            holder.iv_step_pic.setBackgroundResource(R.drawable.map_route_line_bus);
        }else if(type ==2){
            holder.iv_step_pic.setBackgroundResource(R.drawable.map_route_line_drive);
        }else{
            holder.iv_step_pic.setBackgroundResource(R.drawable.map_route_line_walk);
        }
        holder.tv_step_detail.setText(stepInfo.getRouteDes());
        return convertView;
    }
    
    

    /**
     * Holds the icon and text views of list_brand_shop_step_item, looked up once per inflated row.
     */
    class Holder {
        ImageView iv_step_pic;
        TextView tv_step_detail;
    }

}
