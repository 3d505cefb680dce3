/*
 * Binds BrandInfo rows to a list in one of two layouts chosen by type. Type 2 uses the my-brands
 * row and any other value uses the more-brands row, each with its own holder cached in the row's
 * tag. Every text, visibility and image is set on every call, because a recycled row may still
 * show another brand. Clickable views get the BrandInfo as tag and share the one listener passed
 * in, which decides what a click does.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.StringUtils;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

/**
 * 商圈适配器
 */
public class BrandAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BrandInfo> brands;
    // 2 我的商圈，其他值使用更多列表布局
    private int type = 2;

    /**
     * Shared by the cancel button, the info strip and the follow button. Each of these views
     * carries its BrandInfo as tag, so the listener can tell which row was clicked.
     */
    private OnClickListener onCKListener;

    public BrandAdapter(Context context,
            List<BrandInfo> brandInfos,
            int type,
            OnClickListener onCKListener) {
        inflater = LayoutInflater.from(context);
        this.brands = brandInfos;
        this.type = type;
        this.onCKListener = onCKListener;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public BrandInfo getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandInfo brandInfo = getItem(position);
        // The type is fixed for the adapter's life, so every row comes from the same branch and
        // the holder cast on reuse matches the holder that branch created.
        if (type == 2) {
            Holder3 holder = null;
            if (convertView == null) {
                holder = new Holder3();
                convertView = inflater.inflate(
                        R.layout.list_brand_my_new, null);
                holder.rtly_branditem = (RelativeLayout) convertView
                        .findViewById(R.id.rtly_branditem);
                holder.iv_brand_pic = (RoundedImageView) convertView
                        .findViewById(R.id.iv_brand_pic);
                holder.tv_brand_name = (TextView) convertView
                        .findViewById(R.id.tv_brand_name);
                holder.tv_brand_brief = (TextView) convertView
                        .findViewById(R.id.tv_brand_brief);
                holder.tv_commission = (TextView) convertView
                        .findViewById(R.id.tv_commission);
                holder.tv_brand_cancel = (TextView) convertView
                        .findViewById(R.id.tv_brand_cancel);
                holder.iv_initial = (ImageView) convertView
                        .findViewById(R.id.iv_initial);
                holder.iv_store = (ImageView) convertView
                        .findViewById(R.id.iv_store);
                holder.llyt_information = (LinearLayout) convertView
                        .findViewById(R.id.llyt_information);
                holder.tv_info_count = (TextView) convertView
                        .findViewById(R.id.tv_info_count);
                holder.iv_info_pic = (ImageView) convertView
                        .findViewById(R.id.iv_info_pic);
                holder.tv_info_content = (TextView) convertView
                        .findViewById(R.id.tv_info_content);

                convertView.setTag(holder);
            } else {
                holder = (Holder3) convertView.getTag();
            }

            // 判断initial 商圈
            if (brandInfo.isPrimitive()) {
                holder.iv_initial.setVisibility(View.VISIBLE);
                holder.tv_brand_cancel.setVisibility(View.GONE);
            } else {
                holder.iv_initial.setVisibility(View.GONE);
                holder.tv_brand_cancel.setVisibility(View.VISIBLE);
            }

            // 判断是否有门店数据
            if (brandInfo.isHasStore()) {
                holder.iv_store.setVisibility(View.VISIBLE);
            } else {
                holder.iv_store.setVisibility(View.GONE);
            }

            // 品牌头像
            String brand_pic = brandInfo.getShopLogoUrl();
            // The suffixed logo URL is kept as the image view's tag and loaded. An empty URL falls
            // back to the app logo instead of leaving the previous row's image.
            if (!StringUtils.isEmpty(brand_pic)) {
                holder.iv_brand_pic.setTag(brand_pic + "_250x250q90.jpg");
                ImageManager.getInstance().show(
                        holder.iv_brand_pic,
                        brand_pic + "_250x250q90.jpg");
            } else {
                holder.iv_brand_pic.setImageResource(R.drawable.app_logo_new);
            }

            // 品牌名称
            holder.tv_brand_name.setText(brandInfo.getShopName());

            // 品牌简介
            if (!StringUtils.isEmpty(brandInfo.getSignature())) {
                holder.tv_brand_brief.setText(brandInfo.getSignature());
            } else {
                // Setting an empty string keeps a recycled row from showing the previous brand's
                // signature.
                holder.tv_brand_brief.setText("");
            }

            // 总佣金
            String commission = brandInfo.getCommission();
            if (!StringUtils.isEmpty(commission)) {
                // The prefix "分享/分成" is five characters long, so the red span starts at index 5,
                // on the first character of the commission. For example, "3.5" gives the text
                // "分享/分成3.5" with the red starting at "3".
                SpannableString sp = new SpannableString("分享/分成" + commission);
                sp.setSpan(new ForegroundColorSpan(Color.RED), 5, 4
                        + commission
                                .length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_commission.setText(sp);
            } else {
                holder.tv_commission.setText("");
            }

            // 判断资讯
            if (brandInfo.getNewItemWikipeidaNum() > 0) {
                holder.llyt_information.setVisibility(View.VISIBLE);

                // 数字
                int count = brandInfo.getNewItemWikipeidaNum();
                // Counts above 10 are capped in the text: 11 shows "10+", while 10 shows "10".
                if (count > 10) {
                    holder.tv_info_count.setText("10+");
                } else {
                    holder.tv_info_count.setText(count + "");
                }

                // 图标
                holder.iv_info_pic
                        .setTag(brandInfo.getNewItemWikiPic()
                                + "_250x250q90.jpg");
                ImageManager.getInstance().show(
                        holder.iv_info_pic,
                        brandInfo.getNewItemWikiPic() + "_250x250q90.jpg");

                // 资讯内容
                holder.tv_info_content
                        .setText(brandInfo.getNewItemWikiTitle());
            } else {
                holder.llyt_information.setVisibility(View.GONE);
            }

            // 事件
            holder.llyt_information.setTag(brandInfo);
            holder.llyt_information.setOnClickListener(onCKListener);

            holder.tv_brand_cancel.setTag(brandInfo);
            holder.tv_brand_cancel.setOnClickListener(onCKListener);

        } else {
            // Inflates list_brand_more and fills Holder2. In place of the cancel button and info
            // strip, this row has a follow button, three product pictures and a second commission
            // label.
            Holder2 holder = null;
            if (convertView == null) {
                holder = new Holder2();
                convertView = inflater
                        .inflate(R.layout.list_brand_more, null);
                holder.rtly_branditem = (RelativeLayout) convertView
                        .findViewById(R.id.rtly_branditem);
                holder.iv_brand_pic = (RoundedImageView) convertView
                        .findViewById(R.id.iv_brand_pic);
                holder.tv_brand_name = (TextView) convertView
                        .findViewById(R.id.tv_brand_name);
                holder.tv_brand_brief = (TextView) convertView
                        .findViewById(R.id.tv_brand_brief);
                holder.tv_commission = (TextView) convertView
                        .findViewById(R.id.tv_commission);
                holder.tv_brand_attention = (TextView) convertView
                        .findViewById(R.id.tv_brand_attention);
                holder.iv_pro_pic1 = (ImageView) convertView
                        .findViewById(R.id.iv_pro_pic1);
                holder.iv_pro_pic2 = (ImageView) convertView
                        .findViewById(R.id.iv_pro_pic2);
                holder.iv_pro_pic3 = (ImageView) convertView
                        .findViewById(R.id.iv_pro_pic3);
                holder.tv_commission2 = (TextView) convertView
                        .findViewById(R.id.tv_commission2);

                convertView.setTag(holder);
            } else {
                holder = (Holder2) convertView.getTag();
            }

            // 品牌头像
            String brand_pic = brandInfo.getShopLogoUrl();
            // Unlike the type-2 branch, this branch does not store the logo URL as the image
            // view's tag.
            if (!StringUtils.isEmpty(brand_pic)) {
                ImageManager.getInstance().show(
                        holder.iv_brand_pic,
                        brand_pic + "_250x250q90.jpg");
            } else {
                holder.iv_brand_pic.setImageResource(R.drawable.app_logo_new);
            }

            // 品牌名称
            holder.tv_brand_name.setText(brandInfo.getShopName());

            // 品牌简介
            if (!StringUtils.isEmpty(brandInfo.getSignature())) {
                holder.tv_brand_brief.setText(brandInfo.getSignature());
            } else {
                holder.tv_brand_brief.setText("");
            }

            // 总佣金
            String commission = brandInfo.getCommission();
            if (!StringUtils.isEmpty(commission)) {
                // tv_commission gets the bare value. tv_commission2 gets the prefixed text ending
                // in " >", with the red span again starting at index 5.
                holder.tv_commission.setText(commission);

                SpannableString sp = new SpannableString("分享/分成" + commission + " >");
                sp.setSpan(new ForegroundColorSpan(Color.RED), 5, 4
                        + commission
                                .length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_commission2.setText(sp);
            } else {
                holder.tv_commission.setText("");
                holder.tv_commission2.setText("");
            }

            // 商品图片
            holder.iv_pro_pic1.setTag(null);
            // All three product images and their tags are cleared first, so a recycled row shows
            // nothing in slots this brand has no picture for.
            holder.iv_pro_pic1.setImageDrawable(null);
            holder.iv_pro_pic2.setTag(null);
            holder.iv_pro_pic2.setImageDrawable(null);
            holder.iv_pro_pic3.setTag(null);
            holder.iv_pro_pic3.setImageDrawable(null);
            // Only the first three pictures are used and further entries are ignored. A missing or
            // empty entry leaves its slot blank; for example, ["a", "", "c"] fills slots 1 and 3
            // only.
            if (brandInfo.getProPics() != null) {
                List<String> proPics = brandInfo.getProPics();
                int size = proPics.size();
                if (size > 0 && !StringUtils.isEmpty(proPics.get(0))) {
                    String pro1 = proPics.get(0) + "_250x250q90.jpg";
                    holder.iv_pro_pic1.setTag(pro1);
                    ImageManager.getInstance().show(holder.iv_pro_pic1, pro1);
                }

                if (size > 1 && !StringUtils.isEmpty(proPics.get(1))) {
                    String pro2 = proPics.get(1) + "_250x250q90.jpg";
                    holder.iv_pro_pic2.setTag(pro2);
                    ImageManager.getInstance().show(holder.iv_pro_pic2, pro2);
                }

                if (size > 2 && !StringUtils.isEmpty(proPics.get(2))) {
                    String pro3 = proPics.get(2) + "_250x250q90.jpg";
                    holder.iv_pro_pic3.setTag(pro3);
                    ImageManager.getInstance().show(holder.iv_pro_pic3, pro3);
                }
            }
            // 事件
            holder.tv_brand_attention.setTag(brandInfo);
            // In this layout only the follow button is wired; like the cancel button in the other
            // layout, it carries the BrandInfo to the shared listener.
            holder.tv_brand_attention.setOnClickListener(onCKListener);
        }

        return convertView;
    }

    /**
     * Views of the list_brand_my_new row, looked up once when the row is inflated and reused
     * afterwards from the row's tag.
     */
    class Holder3 {

        RelativeLayout rtly_branditem;
        RoundedImageView iv_brand_pic;
        TextView tv_brand_name;
        TextView tv_brand_brief;
        TextView tv_commission;
        TextView tv_brand_cancel;
        ImageView iv_initial;
        ImageView iv_store;

        LinearLayout llyt_information;
        TextView tv_info_count;
        ImageView iv_info_pic;
        TextView tv_info_content;
    }

    /**
     * Views of the list_brand_more row, including the second commission label and the three
     * product picture slots.
     */
    class Holder2 {

        RelativeLayout rtly_branditem;
        RoundedImageView iv_brand_pic;
        TextView tv_brand_name;
        TextView tv_brand_brief;
        TextView tv_commission;
        TextView tv_brand_attention;
        ImageView iv_pro_pic1;
        ImageView iv_pro_pic2;
        ImageView iv_pro_pic3;
        TextView tv_commission2;
    }

}
