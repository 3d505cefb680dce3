/*
 * Shows a paged list of game products fetched from the server, with a header holding the user's
 * remaining coin count, an auto-rotating strip of winner notices and a rules popup.
 * GetActivtyGameList loads each page; initData, pull-to-refresh, scrolling to the last item and a
 * result code of 11 from another activity all call it, and they share pageIndex, total and
 * listData. The first page also refills users, rebuilds the ViewPager through setPager and
 * restarts a single-thread scheduled task that advances currentItem every 8 seconds and posts to a
 * main-thread Handler to turn the page. Sharing and product clicks need a logged-in user,
 * otherwise a login prompt is shown.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.ProductInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.model.UserActivityInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.GameAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 手气商品
 */
public class GameActivity extends U1CityShareActivity {

    public static final int MAIN_ACTIVITY_REQUEST = 1;
    private PullToRefreshListView list_view;
    private ImageView iv_rule;
    private ImageView image_nogoods;
    private TextView textNoneData;
    private TextView tv_chanceNum;
    /**
     * Fixed page size sent with every request and compared, together with pageIndex, against total
     * to decide whether another page exists; with total 45, page 2 covers 40 items, so a third
     * page is still requested.
     */
    private static final int pageSize = 20;
    /**
     * One-based page number; resetting it to 1 makes the next response also refresh the coin
     * count, rules and winner strip.
     */
    private int pageIndex = 1;
    /**
     * Total item count reported by the server on the last successful response; it stays 0 until a
     * page loads, so scrolling to the end before that only shows the no-more toast.
     */
    private int total = 0;
    /**
     * The adapter holds this same list instance, so responses mutate it in place and then call
     * notifyDataSetChanged. The users list is also read from the scheduled task's thread when it
     * computes the next page.
     */
    private List<ProductInfo> listData = Collections.synchronizedList(new ArrayList<ProductInfo>());
    private List<UserActivityInfo> users = Collections.synchronizedList(new ArrayList<UserActivityInfo>());
    private Adapter adapter;
    /**
     * Rule text from the first page, shown in the rules popup.
     */
    private String ruleContent = "";
    /**
     * Drives the winner strip; a new executor replaces the old one on every first-page load, and
     * onDestroy shuts down the current one.
     */
    private ScheduledExecutorService scheduledExecutorService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_game, R.layout.title_baike_details);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("手气商品  碰到白拿");
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        // The back control keeps its click handling but shows no text.
        tv_back.setText("");

        findViewById(R.id.btn_collect).setVisibility(View.GONE);

        findViewById(R.id.iv_share).setOnClickListener(mCKListener);
        tv_back.setOnClickListener(mCKListener);

        list_view = (PullToRefreshListView) findViewById(R.id.list_view);

        image_nogoods = (ImageView) findViewById(R.id.image_nogoods);
        textNoneData = (TextView) findViewById(R.id.textNoneData);

        // ListView on older Android versions only accepts header views added before setAdapter, so
        // the header has to exist before initData attaches the adapter.
        initHeadView();
    }

    private void initHeadView() {

        View headView = LayoutInflater.from(this).inflate(R.layout.list_game_top, null);
        iv_rule = (ImageView) headView.findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(mCKListener);

        tv_chanceNum = (TextView) headView.findViewById(R.id.tv_chanceNum);

        list_view.getRefreshableView().addHeaderView(headView);

    }
    /**
     * Built lazily on the first rules click and reused on every later one.
     */
    public PopupWindow popupWindow;


    /**
     * Only a logged-in user can share; the target link carries the user id as agentId.
     */
    private void shareData() {
    	if (loginState()) {
            int agentId = Constants.cust.getUserId();

            try {
                Encrypt_MD5(agentId + Constants.cust.getUserNick());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            String targeturl = "http://www.demo-shop.example/game/noPrizeShare?agentId=" + Constants.cust.getUserId();
            String imageurl = "http://www.demo-shop.example/resources/images/luckShareIcon.jpg";

            U1CityShareData shareData = new U1CityShareData();
            shareData.setTargeturl(targeturl);
            shareData.setImageurl(imageurl);
            shareData.setShareId(0);
            shareData.setShareType(3);
            shareData.setTitle("碰碰手气,白拿商品!");
            shareData.setSummary("我在淘小店玩碰碰手气，快来跟我比比谁的手气好吧！");
            handleShare(shareData, false);
        } else {
            // Not logged in: the login prompt is shown instead of sharing.
            showLoginDialog("绑定淘宝帐号后分享即可获得分享币哦~", "取消");
        }
    }

    @Override
    public void initData() {

        // The adapter wraps listData itself, so later clears and appends in the response handler
        // show up after notifyDataSetChanged.
        adapter = new Adapter(this, listData);
        list_view.setAdapter(adapter);
        // Without a network no request is sent; viewHandler then shows the empty-state views,
        // because listData is still empty.
        if (NetUtil.isNetworkConnected()) {
            GetActivtyGameList(true);

        } else {
            ToastUtil.showNotNetToast();
            viewHandler();
        }

    }

    /**
     * MD5 摘要（gb2312 编码）
     *
     * @param val 明文
     * @return 小写十六进制摘要
     * @throws NoSuchAlgorithmException
     */
    String Encrypt_MD5(String val) throws NoSuchAlgorithmException {
        // Digests the gb2312 bytes of val and writes each of the 16 digest bytes as two lowercase
        // hex digits, giving 32 characters.
        StringBuffer sb = new StringBuffer(32);
        
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try {
            byte[] byteArray = val.getBytes("gb2312");
            byte[] md5Bytes = md5.digest(byteArray);

            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0 to 255; byte -1 becomes 255, which is
                // written as "ff".
                int val2 = ((int) md5Bytes[i]) & 0xff;
                // Pads single hex digits, so byte 10 gives "a" and then "0a", which keeps the
                // result exactly 32 characters long.
                sb.append(StringUtils.leftPad(Integer.toHexString(val2), 2, '0'));
            }
        } catch (UnsupportedEncodingException e) {
            // If gb2312 is unsupported the exception is printed and the buffer is returned still
            // empty.
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public void setListener() {

        //下拉刷新

        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Shows the date and time of this refresh in abbreviated form on the pull header.
                String label = DateUtils.formatDateTime(GameActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull always restarts from the first page and passes true, so the list is
                // replaced rather than appended to.
                pageIndex = 1;
                GetActivtyGameList(true);

            }
        });

        list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Another page exists only while the items loaded so far are fewer than total;
                // with pageIndex 3 and total 60, 60 < 60 is false and the toast appears.
                if (pageIndex * pageSize < total) {
                    pageIndex = pageIndex + 1;
                    GetActivtyGameList(false);
                } else {
                    ToastUtil.showToast("无更多内容");
                }
            }
        });
    }


    /**
     * Requests page pageIndex; isDropDown true replaces listData with the response, false appends
     * it for paging.
     */
    public void GetActivtyGameList(final boolean isDropDown) {

        // Visitors are sent with user id 0.
        int userId = 0;
        if (loginState()) {
            userId = Constants.cust.getUserId();
        }
        TalsaNixApi.getInstance(this).GetActivtyGameList(userId + "", pageIndex, pageSize, new HttpCallBack(this) {
            @Override
            public void onSuccess(JSONObject response) {

                GameAnalysis gameAnalysis = new GameAnalysis(response);
                Debug.println(response.toString());

                // On an unsuccessful response nothing is changed apart from ending the refresh
                // animation below.
                if (gameAnalysis.success()) {

                    // The info line is only made visible and set when the response carries
                    // non-empty text; nothing here hides it again.
                    if (!com.android.yyc.util.StringUtils.isEmpty(gameAnalysis.getShowText())) {
                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.VISIBLE);
                        tv_info.setText(gameAnalysis.getShowText());
                    }

                    total = gameAnalysis.getTotalCount();
                    // Coins, rules and winners come only with the first page; later pages add
                    // products only.
                    if (pageIndex == 1) {
                        tv_chanceNum.setText("剩余分享币数：" + gameAnalysis.GetCoinsNum() + "个");
                        ruleContent = gameAnalysis.GetRuleContent();
                        users.clear();
                        users.addAll(gameAnalysis.getUsers());

                        // 重新加载时停掉上一次的轮播任务
                        if (scheduledExecutorService != null) {
                            // Stops future runs of the previous rotation task before a new one may
                            // be created below.
                            scheduledExecutorService.shutdown();
                        }
                        // With no winners no pager or task is set up, so ViewPagerTask starts only
                        // when users.size() is a nonzero divisor.
                        if (users.size() > 0) {
                            setPager();
                            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                            // First advance after 8 seconds, then 8 seconds between the end of one
                            // run and the start of the next.
                            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 8, 8, TimeUnit.SECONDS);
                        }
                    }
                    if (isDropDown) {
                        listData.clear();
                        listData.addAll(gameAnalysis.getDatas());
                    } else
                        listData.addAll(gameAnalysis.getDatas());

                    // The adapter is normally created in initData; this builds it if it does not
                    // exist yet.
                    if (adapter == null) {
                        adapter = new Adapter(GameActivity.this, listData);
                        list_view.setAdapter(adapter);
                    }

                    adapter.notifyDataSetChanged();
                    // Rechecks the empty-state views after every successful load.
                    viewHandler();

                }
                // Ends the pull-to-refresh animation whether or not the response reported success.
                list_view.onRefreshComplete();

            }

            @Override
            public void onFailure(VolleyError error) {

                list_view.onRefreshComplete();
            }
        });

    }

    /**
     * Shows the no-goods image and text only when listData is empty, and hides them otherwise.
     */
    private void viewHandler() {

        if (listData.size() == 0) {
            image_nogoods.setVisibility(View.VISIBLE);
            textNoneData.setVisibility(View.VISIBLE);
        } else {
            image_nogoods.setVisibility(View.GONE);
            textNoneData.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the title bar, the header's rule icon and the popup's close icon, and dispatched
     * on view id.
     */
    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The close icon lives inside the rules popup layout.
                case R.id.iv_close:
                    PopupClose();
                    break;
                case R.id.iv_rule://活动规则
                    MobclickAgent.onEvent(GameActivity.this, "gameRuleClick");
                    startPopup();
                    break;
                case R.id.tv_back:
                    finishAnimation();
                    break;
                case R.id.iv_share:
                    shareData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * listview 适配器
     *
     */
    class Adapter extends BaseAdapter {

        private List<ProductInfo> products;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Keeps a reference to the given list, not a copy, so getCount follows the activity's
         * listData.
         */
        public Adapter(Context context, List<ProductInfo> productList) {
            this.inflater = LayoutInflater.from(context);
            this.products = productList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public ProductInfo getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            final ProductInfo info = getItem(position);
            Holder holder = null;
            // Recycled rows reuse the Holder stored in the tag, so lookups by id happen only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_game, null);
                holder = new Holder();

                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                holder.rlyt_game = (RelativeLayout) convertView.findViewById(R.id.rlyt_game);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String title = info.getProductName();
            String img = info.getProductPic();
            // Names longer than 24 characters keep their first 24 plus "..."; a 30-character name
            // becomes 27 characters.
            if (title.length() > 24)
                title = title.subSequence(0, 24) + "...";
            holder.tv_title.setText(title);

            // The size suffix is added only to a non-empty picture URL; an empty one is passed to
            // the image loader unchanged.
            if (!com.android.yyc.util.StringUtils.isEmpty(img))
                img = img + "_130x130q90.jpg";

            ImageManager.getInstance().show(holder.iv_pic, img);

            holder.tv_source.setText("本奖品由" + info.getTmallShopName() + "提供");
            // The price is shown with two decimals, so 12.5 is shown as ￥12.50.
            holder.tv_count.setText("￥" + String.format("%.2f", Double.valueOf(info.getRetailPrice())));

            // Type "3" rows get the grey button and a null tag, and the click listener ignores
            // rows with a null tag. Clearing the tag matters because a recycled row may still
            // carry a product from an earlier position.
            if (info.getType().equals("3")) {
                holder.rlyt_game.setTag(null);
                holder.tv_show.setText("手慢嘛~");
                holder.tv_show.setBackgroundResource(R.drawable.game_show_gray);
            } else {

                String str = "仅剩" + info.getNum() + "件";
                SpannableString sp = new SpannableString(str);
                String num = info.getNum() + "";
                // Computes the end of the red span: "仅剩" takes indexes 0 and 1, so the count
                // starts at 2. Count 5 gives end 3 and count 12 gives end 4, covering just the
                // digits.
                int len = num.length();
                if (len == 1)
                    len = 3;
                else
                    len += 2;

                sp.setSpan(new ForegroundColorSpan(Color.RED), 2, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_show.setText("碰手气 >");
                holder.tv_show.setBackgroundResource(R.drawable.game_show_red);

                // The product travels in the tag so the shared listener knows which row was
                // tapped.
                holder.rlyt_game.setTag(info);
                holder.rlyt_game.setOnClickListener(mCKListener1);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not call findViewById on every bind.
         */
        class Holder {
            RelativeLayout rlyt_game;
            ImageView iv_pic;
            TextView tv_title;
            TextView tv_source;
            TextView tv_count;
            TextView tv_show;
        }

        /**
         * Opens the product's detail screen for logged-in users; visitors get the login prompt and
         * the analytics event is not sent.
         */
        private View.OnClickListener mCKListener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductInfo info = (ProductInfo) v.getTag();
                if (info != null) {
                    Intent intent = new Intent();
                    switch (v.getId()) {
                        case R.id.rlyt_game:
                            if (Constants.IsVisitor(GameActivity.this)) {
                                showLoginDialog("亲，绑定淘宝帐号后可查看更多精彩内容！", "再逛逛");
                                return;
                            }
                            MobclickAgent.onEvent(GameActivity.this, "gameProductClick");
                            UIHelper.gameActivityStartBaike(GameActivity.this, info);
                            break;
                        default:
                            break;
                    }

                }
            }
        };
    }

    /**
     * 显示登录对话框
     */
    private void showLoginDialog(String title, String button1) {
    	// Records an analytics event, then starts the account binding flow with the given title as
    	// the message.
    	MobclickAgent.onEvent(GameActivity.this, "loginInHint");
    	TBaoAuthUtil.tBaoAuth2H5(GameActivity.this, title, true);
    }

    /**
     * Each page is one prebuilt TextView from titles, and that view also serves as the page's key
     * object.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so a plain identity check matches a page to
            // its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(titles.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(titles.get(position));
            return titles.get(position);
        }

    }

    /**
     * Builds one centred white TextView per winner and attaches a fresh adapter and page listener
     * to the vp_user pager.
     */
    public void setPager() {
        titles = new ArrayList<TextView>();
        for (int i = 0; i < users.size(); i++) {
            TextView tv_title = new TextView(this);
            UserActivityInfo info = users.get(i);
            String userName = info.getUserName();
            int len = userName.length();
            // Masks the user name: longer than 5 keeps 2 leading characters, replaces the next 3
            // with *** and keeps the rest, so "abcdefg" becomes "ab***fg". Lengths 5, 4 and 3
            // become "ab***", "a***" and "a**", and shorter names keep one character plus "*".
            // substring(0, 1) requires at least one character.
            if (len > 5)
                userName = userName.substring(0, 2) + "***" + userName.substring(5, len);
            else if (len == 5)
                userName = userName.substring(0, 2) + "***";
            else if (len == 4)
                userName = userName.substring(0, 1) + "***";
            else if (len == 3)
                userName = userName.substring(0, 1) + "**";
            else
                userName = userName.substring(0, 1) + "*";
            String title = "用户" + userName + "，获得商品" + info.getTitle();
            // Notices longer than 25 characters are cut to 25 plus "...".
            if (title.length() > 25)
                title = title.substring(0, 25) + "...";
            tv_title.setText(title);
            tv_title.setTextColor(Color.WHITE);
            tv_title.setTextSize(12);
            tv_title.setGravity(Gravity.CENTER);
            titles.add(tv_title);
        }

        mViewPager = (ViewPager) findViewById(R.id.vp_user);

        pagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Keeps currentItem in step with manual swipes, so the next automatic step
                // continues from the page on screen.
                oldPosition = position;
                currentItem = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private ViewPager mViewPager;
    private int oldPosition = 0;
    private ViewPagerAdapter pagerAdapter;
    private ArrayList<TextView> titles;

    private int currentItem = 0;

    /**
     * Created with the activity on the main thread, so handleMessage changes the ViewPager on the
     * UI thread, not on the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            mViewPager.setCurrentItem(currentItem);
        }
    };

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {

            // Runs on the executor thread and wraps around; with 3 winners, item 2 goes to 0.
            currentItem = (currentItem + 1) % users.size();
            handler.obtainMessage().sendToTarget();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Shutting down stops further runs, so no more page messages are posted after the activity
        // is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    private void startPopup() {
        // The rule text is copied into the popup only when it is first built; later changes to
        // ruleContent do not reach an existing popup.
        if (popupWindow == null) {
            // The popup covers the full display width and height.
            int popuWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
            int popuWindowHeight = getWindowManager().getDefaultDisplay().getHeight();

            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_game_rule, null);
            TextView tv_rule = (TextView) contentView.findViewById(R.id.tv_rule);
            tv_rule.setText(ruleContent);
            ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(mCKListener);
            popupWindow = new PopupWindow(contentView,
                    popuWindowWidth, popuWindowHeight);

            // The popup does not take focus, and touches outside it are delivered.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.showAtLocation((View) findViewById(R.id.list_view), Gravity.BOTTOM, 0, 0);

        // Shows the rules by setting the window's alpha to 0.3 with full dim; PopupClose restores
        // alpha 1 and no dim.
        setTheme(1.0f, 0.3f);

    }

    private void PopupClose() {

        // Restores the window only if the popup is actually showing, so a second close does
        // nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            setTheme(0.0f, 1.0f);
            popupWindow.dismiss();
        }
    }


    /**
     * Writes the dim amount and alpha into the window attributes and sets FLAG_DIM_BEHIND for the
     * dim to take effect.
     */
    public void setTheme(float dimScale, float alphaScale) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = dimScale;
        lp.alpha = alphaScale;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes every result on to the auth SDK's callback context before it is checked here.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        Debug.println(".......requestCode.....>" + requestCode + "...resultCode>..." + resultCode);
        // Result code 11 reloads from the first page, replacing the list.
        if (resultCode == 11) {
            pageIndex = 1;
            GetActivtyGameList(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the activity; repeats from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Resumes analytics session tracking; onPause pauses it.
    	MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    
}
