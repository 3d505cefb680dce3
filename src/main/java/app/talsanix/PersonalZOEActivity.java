/*
 * Builds the personal center screen: the header shows the logo and nickname of Constants.cust, and
 * a set of rows and buttons each start another activity. When a customer is set, initData asks the
 * API for user center info, and a successful reply fills the message, favorite and money counters
 * and a grid of brands. The brand list datas is shared by the grid adapter and the item-click
 * listener, which opens AboutBusinessActivity with the tapped BrandInfo.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.BrandInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.PersonalZoeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.view.U1CityGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalZOEActivity extends BaseActivity
{
    /**
     * PRODUCT and ARTICLE match the values 0 and 1 that the two collection entries put under the
     * TYPE key.
     */
    public static final int PRODUCT = 0;
    public static final int ARTICLE = 1;
    public static final String TYPE = "type";
    /**
     * The grid adapter reads from this list and the item-click listener indexes into it by
     * position, so both see the same entries.
     */
    private List<BrandInfo> datas = new ArrayList<BrandInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.fragment_me, R.layout.title_item);
    }

    public void initView()
    {
        findViewById(R.id.rtlt_news).setOnClickListener(mCKListener);
        findViewById(R.id.llyt_collect).setOnClickListener(mCKListener);
        findViewById(R.id.llyt_article).setOnClickListener(mCKListener);
        findViewById(R.id.rtlt_sale).setOnClickListener(mCKListener);
        findViewById(R.id.rtlt_buy).setOnClickListener(mCKListener);
        findViewById(R.id.btnback).setOnClickListener(mCKListener);
        findViewById(R.id.rrlt_user).setOnClickListener(mCKListener);
        TextView tv_title = (TextView) findViewById(R.id.title_text);
        ImageButton shareButton = (ImageButton) findViewById(R.id.btntype);
        shareButton.setImageResource(R.drawable.ic_persional_more);
        shareButton.setOnClickListener(mCKListener);
        tv_title.setText("个人中心");
        ImageView iv_user = (ImageView) findViewById(R.id.iv_user);
        iv_user.setOnClickListener(mCKListener);
        // With no customer set, the avatar and name keep their layout defaults and no image is
        // loaded.
        if (Constants.cust != null)
        {
            String imageUrl = Constants.cust.getLogourl();
            ImageManager.getInstance().show(iv_user, imageUrl);
            TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
            tv_user_name.setText(Constants.cust.getUserNick());
        }

    }

    @Override
    public void initData()
    {
        super.initData();
        // getData reads Constants.cust without a null check, so this guard is what keeps it from
        // running with no customer.
        if (Constants.cust != null)
        {
            getData();
        }
    }

    @Override
    public void setListener()
    {
        super.setListener();
    }

    private View.OnClickListener mCKListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // 返回
                case R.id.btnback:
                    finish(false);
                    break;
                // 用户详情
                case R.id.rrlt_user:
                {
                    Intent intent = new Intent(PersonalZOEActivity.this, MyInfoActivity.class);
                    // Each navigation case opens its target with startActivity(intent, false);
                    // rrlt_user, btntype and rtlt_news add no extras.
                    startActivity(intent, false);
                }
                    break;
                // 更多
                case R.id.btntype:
                {
                    Intent intent = new Intent(PersonalZOEActivity.this, AboutActivity.class);
                    startActivity(intent, false);
                }
                    break;
                // 我的消息
                case R.id.rtlt_news:
                {
                    Intent intent = new Intent(PersonalZOEActivity.this, MymessageActivity.class);
                    startActivity(intent, false);
                }
                    break;
                // Both collection entries open the same activity, and only the TYPE extra differs:
                // 0 here and 1 for the article entry.
                case R.id.llyt_collect:
                {
                    Intent intent = new Intent(PersonalZOEActivity.this, MycollectionActivity.class);
                    intent.putExtra(TYPE, 0);
                    startActivity(intent, false);
                }
                    break;
                case R.id.llyt_article:
                {
                    Intent intent = new Intent(PersonalZOEActivity.this, MycollectionActivity.class);
                    intent.putExtra(TYPE, 1);
                    startActivity(intent, false);
                }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mICListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The size check keeps an empty list from being indexed.
            if (datas.size() > 0)
            {
                Intent intent = new Intent();
                // The cast to Serializable throws ClassCastException unless BrandInfo implements
                // Serializable.
                intent.putExtra("info", (Serializable) datas.get(position));
                intent.setClass(PersonalZOEActivity.this, AboutBusinessActivity.class);
                startActivity(intent, false);
            }
        }

    };

    private void getData()
    {
        // The numeric user id is turned into a string by adding it to an empty string.
        TalsaNixApi.getInstance(this).getUserCenterInfo(Constants.cust.getUserNick(),
                Constants.cust.getUserId() + "",
                new HttpCallBack(this)
                {
                    @Override
                    public void onSuccess(JSONObject response)
                    {
                        final PersonalZoeAnalysis anlysis = new PersonalZoeAnalysis(response);
                        if (anlysis.success())
                        {
                            // A count of 0 leaves the news badge at whatever text the layout gives
                            // it.
                            if (anlysis.getMessageCount() != 0)
                            {
                                ((TextView) findViewById(R.id.tv_news_count)).setText(anlysis.getMessageCount() + "");
                            }
                            // Both fees are formatted to two decimals, so 12.5 becomes "12.50".
                            // String.format without a locale uses the default one, so the decimal
                            // separator follows the device settings.
                            String rebateFeeStr = String.format("%.2f", Double.valueOf(anlysis.getRebateFee()));
                            String totalFeeStr = String.format("%.2f", Double.valueOf(anlysis.getTotalFee()));
                            ((TextView) findViewById(R.id.tv_article_count)).setText(anlysis.getFavoriteWiki() + "");
                            ((TextView) findViewById(R.id.tv_collect_count)).setText(anlysis.getFavoriteCount() + "");
                            anlysis.getRecommendCount();
                            ((TextView) findViewById(R.id.tv_save_money)).setText("￥" + rebateFeeStr);
                            ((TextView) findViewById(R.id.tv_income_money)).setText("￥" + totalFeeStr);
                            U1CityGridView gv_data = (U1CityGridView) findViewById(R.id.gv_data);
                            // Entries are added after those already in datas.
                            datas.addAll(anlysis.getDatas());
                            // Each successful response builds a new adapter over the shared list
                            // and attaches it, along with the click listener, to the grid.
                            final Adapter adapter = new Adapter(PersonalZOEActivity.this, datas);
                            gv_data.setAdapter(adapter);
                            gv_data.setOnItemClickListener(mICListener);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error)
                    {
                    }
                });

    }

    /**
     * Grid adapter over the brand list. Each cell shows the shop name and logo, and recycled cells
     * reuse their Holder from the view tag.
     */
    class Adapter extends BaseAdapter
    {
        private List<BrandInfo> datas;
        private LayoutInflater inflater;

        public Adapter(Context context, List<BrandInfo> datas)
        {
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount()
        {
            // Logs the list size on every count query.
            Debug.println(".............>" + datas.size());
            return datas.size();
        }

        @Override
        public BrandInfo getItem(int position)
        {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BrandInfo brand = getItem(position);
            Holder holder;
            // A cell is inflated only when there is no recycled view; otherwise the Holder is read
            // back from the tag, and title and image are set again for the new position.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_persional_brand, null);
                holder = new Holder();
                holder.iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_title.setText(brand.getShopName());
            // The shop logo is loaded into the cell's image view through ImageManager.
            ImageManager.getInstance().show(holder.iv_brand, brand.getShopLogoUrl());
            return convertView;
        }

        class Holder
        {
            ImageView iv_brand;
            TextView tv_title;
        }
    }
}
