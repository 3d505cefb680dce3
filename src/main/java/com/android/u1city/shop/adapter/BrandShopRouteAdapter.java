/*
 * Shows route options, one row per RouteInfo, each with a shortened path, a duration in minutes
 * and a distance in kilometres. The type decides whether rows get a walking label and a numbered
 * route name.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.RouteInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 导航路线adapter
 */
public class BrandShopRouteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RouteInfo> routes;
    // 1=显示步行距离和线路序号
    private  int type = 1;
    
    public BrandShopRouteAdapter(Context context, List<RouteInfo> routeInfos,int type) {
        inflater = LayoutInflater.from(context);
        routes = routeInfos;
        this.type = type;
    }
    
    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public RouteInfo getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The route's path must be present, because its length is read without a null check.
        RouteInfo route = getItem(position);
        Holder3 holder = null;
        if (convertView == null) {
            holder = new Holder3();
            convertView = inflater.inflate(R.layout.list_brand_shop_route_item, null);
            holder.tv_path = (TextView) convertView.findViewById(R.id.tv_path);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_route_index = (TextView) convertView.findViewById(R.id.tv_route_index);

            convertView.setTag(holder);
        } else {
            holder = (Holder3) convertView.getTag();
        }

        String path = route.getPath();
        // Paths longer than 18 characters are cut to their first 18 characters plus "...", so a
        // 25-character path shows 21 characters.
        if(path.length()>18){
            path = path.substring(0, 18)+"...";
        }
        holder.tv_path.setText(path);
        float duration = route.getDuration();
        float distance = route.getDistance();
        // Dividing by 60 and by 1000 brings the values to the minute and kilometre units of the
        // labels. The int cast then truncates the minutes, so 150 gives 2.5 and shows "2分钟".
        duration = duration / 60;
        distance = distance / 1000;
        holder.tv_duration.setText( (int)duration+"分钟");
        // Formats with two decimals and at least one integer digit: 1234 becomes "1.23" and 850
        // becomes "0.85".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format( distance);
        if(type == 1){
            holder.tv_distance.setText("步行"+ dd+ "公里" );
            // Route numbers are one-based, so position 0 shows "线路1".
            holder.tv_route_index.setText("线路"+ (position+1));
        }else{
            holder.tv_distance.setText( dd+ "公里") ;
            // The index text is cleared because a recycled row may still show a route number.
            holder.tv_route_index.setText("");
        }
        return convertView;
    }
    
    

    class Holder3 {
        TextView tv_route_index;
        TextView tv_distance;
        TextView tv_duration;
        TextView tv_path;
    }

}
