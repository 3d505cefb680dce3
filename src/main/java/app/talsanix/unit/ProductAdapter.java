/*
 * Shows a shop's products in a list, with one of two row layouts chosen by the activityName string
 * given at construction: "IsSelectFragment" gets the detailed listed-product row, and any other
 * value gets the simpler not-listed row. Row widgets keep their ProductInfo as a view tag, so one
 * shared click listener can recover the product and act on it. Listing or delisting runs a network
 * call on a worker thread, flips the product's isMiniProduct flag on success, and posts the
 * outcome to a Handler. The Handler then calls updatelist, which moves or removes the item through
 * the owning fragment. The public isFragment or notFragment field must be set before any click or
 * result that uses it.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.talsanix.BaikeActivity;
import app.talsanix.IsSelectFragment;
import app.talsanix.NotSelectFragment;
import app.talsanix.R;
import app.talsanix.model.ApiResult;
import app.talsanix.model.ProductInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ProductAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so removals in updatelist also change the caller's
     * data.
     */
    private List<ProductInfo> lst;
    private PullToRefreshListView listView;
    private String activityName;
    /**
     * The owning fragments are set from outside after construction; the click and result paths
     * call into them and expect them to be non-null.
     */
    public IsSelectFragment isFragment;
    public NotSelectFragment notFragment;

    public ProductAdapter(Activity paramActivity, List<ProductInfo> paramList,
                          PullToRefreshListView paramLoadListView, String flagActivity) {
        this.activity = paramActivity;
        this.listView = paramLoadListView;
        this.lst = paramList;
        // This is compared by equals() against "IsSelectFragment" and "NotSelectFragment", so it
        // must not be null.
        this.activityName = flagActivity;
        this.inflater = paramActivity.getLayoutInflater();
    }

    public int getCount() {
        return this.lst.size();
    }

    public ProductInfo getItem(int paramInt) {
        return this.lst.get(paramInt);
    }

    public long getItemId(int paramInt) {
        // The row position serves as the id, so ids shift when items are removed.
        return paramInt;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProductInfo product = getItem(position);
        String imageUrl = product.getProductPic();
        // The branch is fixed per adapter instance, so every recycled convertView came from the
        // same layout and its tag can be cast to that layout's holder type.
        if (activityName.equals("IsSelectFragment")) {
            Holder1 holder1;
            // A new row is inflated and its child lookups are cached in a holder only when there
            // is no recycled view; recycled rows reuse the holder from their tag.
            if (convertView == null) {
                holder1 = new Holder1();
                convertView = inflater.inflate(R.layout.list_product_item_isselect1, null);
                holder1.tv_pay = (TextView) convertView.findViewById(R.id.tv_retail_price);
                holder1.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
                holder1.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
                holder1.tv_store_num = (TextView) convertView.findViewById(R.id.tv_store_num);
                holder1.iv_goods = ((ImageView) convertView.findViewById(R.id.iv_goods));
                holder1.tv_recomend = (TextView) convertView.findViewById(R.id.tv_recomend);
                holder1.iv_recomend = (ImageView) convertView.findViewById(R.id.iv_recomend);
                holder1.iv_note = (ImageView) convertView.findViewById(R.id.iv_note);
                holder1.tv_edit_recommed = (TextView) convertView.findViewById(R.id.tv_edit_recommed);
                holder1.llyt_top = (LinearLayout) convertView.findViewById(R.id.llyt_top);
                holder1.lynotselect_wiki = (LinearLayout) convertView.findViewById(R.id.lynotselect_wiki);
                holder1.lynotselect_recommed = (LinearLayout) convertView.findViewById(R.id.lynotselect_recommed);
                holder1.lynotselect_offline = (LinearLayout) convertView.findViewById(R.id.lynotselect_offline);
                convertView.setTag(holder1);
            } else {
                holder1 = (Holder1) convertView.getTag();
            }
            // Hot takes precedence over recommended; resource 0 clears the badge so a recycled row
            // does not keep the previous product's icon.
            boolean isHot = product.getHot();
            boolean isRecommend = product.getRecommend();
            if (isHot) {
                holder1.iv_note.setImageResource(R.drawable.shell);
            } else if (isRecommend) {
                holder1.iv_note.setImageResource(R.drawable.recommend);
            } else {
                holder1.iv_note.setImageResource(0);
            }
            holder1.tv_store_num.setText("库存" + product.getNum() + "件");
            holder1.tv_recomend.setText(product.getRecommendText());

            // A zero price is written directly; any other price is formatted to two decimals, so
            // 12.5 becomes "￥12.50".
            if (product.getRetailPrice() != 0) {
                holder1.tv_pay.setText("￥" + String.format("%.2f", product.getRetailPrice()));
            } else {
                holder1.tv_pay.setText("￥0.00");
            }
            // The dividend amount is appended as is, without the two-decimal formatting used for
            // the price.
            holder1.tv_income.setText("￥" + product.getDividendAmount());
            String title = product.getProductName();
            // Names longer than 28 characters are cut to the first 28 plus "...", so a
            // 30-character name is shown as 31 characters.
            if (title.length() > 28) {
                title = title.subSequence(0, 28) + "...";
            }
            holder1.tv_note.setText(title);
            // These tags carry the ProductInfo that mCKListener reads back with getTag() when a
            // part of the row is clicked.
            holder1.tv_recomend.setTag(product);
            holder1.iv_goods.setTag(imageUrl);
            holder1.llyt_top.setTag(product);
            holder1.llyt_top.setOnClickListener(mCKListener);
            // 有推荐语时显示推荐语
            if (product.getRecommendText() != null && !product.getRecommendText().equals("")) {
                holder1.tv_recomend.setText(product.getRecommendText());
                holder1.tv_recomend.setVisibility(View.VISIBLE);

                holder1.iv_recomend.setVisibility(View.VISIBLE);
            } else {
                holder1.tv_recomend.setVisibility(View.GONE);
                holder1.iv_recomend.setVisibility(View.GONE);
            }

            holder1.tv_recomend.clearFocus();
            holder1.tv_recomend.setFocusable(false);
            holder1.tv_recomend.setFocusableInTouchMode(true);

            // Each action area gets the product as its tag and the shared listener, which
            // dispatches on the clicked view's id.
            holder1.lynotselect_offline.setTag(product);
            holder1.lynotselect_offline.setOnClickListener(mCKListener);
            holder1.lynotselect_recommed.setTag(product);
            holder1.lynotselect_recommed.setOnClickListener(mCKListener);
            holder1.lynotselect_wiki.setTag(product);
            holder1.lynotselect_wiki.setOnClickListener(mCKListener);
            // The image loads for the URL taken from the product; iv_goods also carries that URL
            // as its tag in this layout.
            ImageManager.getInstance().show(holder1.iv_goods, imageUrl);
            Debug.println("是否选上了.......1111111111.......>" + product.getIsMiniProduct());
        } else {
            Holder2 holder2;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_product_item_notselect1, null);
                holder2 = new Holder2();
                holder2.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
                holder2.tv_pay = (TextView) convertView.findViewById(R.id.tv_retail_price);
                holder2.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
                holder2.iv_goods = ((ImageView) convertView.findViewById(R.id.iv_goods));
                holder2.lynotselect_detial = (LinearLayout) convertView.findViewById(R.id.lynotselect_detial);
                holder2.lynotselect_online = (LinearLayout) convertView.findViewById(R.id.lynotselect_online);
                convertView.setTag(holder2);

            } else {
                holder2 = (Holder2) convertView.getTag();
            }
            // The row position is stored on the product, and updatelist later passes it to
            // notFragment.deleteRefish.
            product.setPosition(position);
            holder2.lynotselect_online.setTag(product);
            holder2.lynotselect_detial.setTag(product);
            holder2.tv_note.setTag(product);
            holder2.lynotselect_online.setOnClickListener(mCKListener);
            holder2.lynotselect_detial.setOnClickListener(mCKListener);

            // In this layout the product image is clickable and opens the same detail target as
            // lynotselect_detial.
            holder2.iv_goods.setTag(product);
            holder2.iv_goods.setOnClickListener(mCKListener);
            String title = product.getProductName();
            // This layout allows longer names: the cut is at 40 characters plus "...".
            if (title.length() > 40) {
                title = title.subSequence(0, 40) + "...";
            }
            holder2.tv_note.setText(title);

            if (product.getRetailPrice() != 0) {
                holder2.tv_pay.setText("￥" + String.format("%.2f", product.getRetailPrice()));
            } else {
                holder2.tv_pay.setText("￥0.00");
            }
            holder2.tv_income.setText("￥" + product.getDividendAmount());
            // The image is loaded on every bind, including rebinds of recycled rows.
            ImageManager.getInstance().show(holder2.iv_goods, imageUrl);
        }
        return convertView;
    }

    /**
     * 跳到百科界面
     *
     * @param proId
     */
    public void baikeShow(int proId) {
        // The product id is passed as a string extra under "localItemId", and the slide-in
        // animation is applied after the activity starts.
        Intent intent = new Intent();
        intent.setClass(activity, BaikeActivity.class);
        intent.putExtra("localItemId", proId + "");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Caches the child views of the listed-product row so getView does not repeat findViewById on
     * recycled rows.
     */
    class Holder1 {
        TextView tv_pay;
        TextView tv_note;
        TextView tv_income;
        TextView tv_store_num;
        ImageView iv_goods;
        TextView tv_recomend;
        ImageView iv_note;
        ImageView iv_recomend;
        TextView tv_edit_recommed;
        LinearLayout llyt_top;

        LinearLayout lynotselect_recommed;
        LinearLayout lynotselect_wiki;
        LinearLayout lynotselect_offline;
    }

    /**
     * Caches the child views of the not-listed row.
     */
    class Holder2 {
        TextView tv_pay;
        TextView tv_note;
        TextView tv_income;
        ImageView iv_goods;
        TextView tv_price;

        LinearLayout lynotselect_detial;
        LinearLayout lynotselect_online;
    }

    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view given this listener was first tagged with a ProductInfo in getView, so
            // the cast holds for the ids handled below.
            ProductInfo productInf = (ProductInfo) view.getTag();

            switch (view.getId()) {
                case R.id.lynotselect_detial:
                    notFragment.RedirectUrl(productInf.getProductId());
                    break;
                case R.id.lynotselect_online:
                    // The button is disabled for 2000 ms before the request starts, so a quick
                    // second tap cannot send a second list request during that window.
                    LinearLayout lynotselect_online = (LinearLayout) view;
                    lynotselect_online.setEnabled(false);
                    lynotselect_online.setClickable(false);
                    lynotselect_online.postDelayed(new Runnable() {
                        public void run() {
                            lynotselect_online.setClickable(true);
                            lynotselect_online.setEnabled(true);
                        }
                    }, 2000);
                    inOutProduct(productInf);
                    break;
                case R.id.lynotselect_wiki:
                    baikeShow(productInf.getProductId());
                    break;
                case R.id.lynotselect_offline:
                    LinearLayout lynotselect_offline = (LinearLayout) view;
                    // Only the positive button starts the delist; the negative button just closes
                    // the dialog.
                    new AlertDialog.Builder(activity)
                            .setTitle("确定下架该商品？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // This applies the same 2000 ms disable as the list button,
                                    // but only after the user confirms.
                                    lynotselect_offline.setEnabled(false);
                                    lynotselect_offline.setClickable(false);
                                    lynotselect_offline.postDelayed(new Runnable() {
                                        public void run() {
                                            lynotselect_offline.setClickable(true);
                                            lynotselect_offline.setEnabled(true);
                                        }
                                    }, 2000);
                                    inOutProduct(productInf);
                                }
                            }).create().show();

                    // This log runs right after the dialog is shown, not after the user chooses.
                    Debug.println(".............ibtn_delete.................." + ">"
                            + activityName + ";;" + productInf.getIsMiniProduct());
                    break;
                case R.id.iv_goods:
                    notFragment.RedirectUrl(productInf.getProductId());
                    break;
                // Listed rows open by recordId rather than productId; a new recordId is stored by
                // inOutProduct when a product is listed from the not-listed side.
                case R.id.llyt_top:
                    isFragment.RedirectUrl(productInf.getRecordId());
                    break;
            }
        }
    };


    /**
     * A Handler created this way binds to the Looper of the thread that builds the adapter; it
     * receives results from UpdateRecommText and refreshes the list on success.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message paramMessage) {
            if (paramMessage.what == 0) {
                ToastUtil.showCtrlSuccessful();
                notifyDataSetChanged();
            } else {
                ToastUtil.showCtrlFailed();
            }
        }
    };

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Debug.println("..........handler.......>" + msg.what);
            msg.getData();
            // what 0 carries the updated product in obj and means the server accepted the
            // operation; the toast text depends on which side this adapter serves.
            switch (msg.what) {
                case 0:
                    ProductInfo productInfo = (ProductInfo) msg.obj;
                    updatelist(productInfo);
                    if (activityName.equals("NotSelectFragment")) {
                        ToastUtil.showToast("上架成功!");
                    } else {
                        ToastUtil.showToast("下架成功!");
                    }
                    break;
                // Failure toasts use the activity of whichever fragment is set, checking
                // isFragment first.
                case 1:
                    Activity activity1;
                    if (isFragment != null)
                        activity1 = isFragment.getActivity();
                    else
                        activity1 = notFragment.getActivity();
                    Toast.makeText(activity1, "操作失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * This lock is held for the whole of updatelist, so calls to it cannot interleave.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private AsyncImageLoader asyncImageLoader;

    {
        this.asyncImageLoader = new AsyncImageLoader();
    }

    /**
     * 提交商品推荐语
     */
    private void UpdateRecommText(final ProductInfo productInf, final String strRecommMsg) {
        // Sends a product's recommendation text on a worker thread. On code "000" it stores the
        // text on the product and signals success; on another code it signals failure; on a null
        // result it sends no message.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The client is built from the shop code, its AES-encrypted form and the "json"
                // format.
                UshopPost up = new UshopPost("https://manage.shop.example/webapi", Constants.cust
                        .getCode(), AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
                ApiResult ar = up.UpdateRecommendMessage(Constants.cust.getShopId(),
                        String.valueOf(productInf.getProductId()), strRecommMsg);
                if (ar != null) {
                    if (ar.getCode().equals("000")) {
                        productInf.setRecommendText(strRecommMsg);
                        handler2.sendEmptyMessage(0);
                    } else {
                        handler2.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    /**
     * 上架或下架商品
     */
    private void inOutProduct(final ProductInfo productInf) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is taken from the main Handler up front and defaults to what 1
                // (failure) below.
                Message msg = handler.obtainMessage();
                int operate = 0;
                UshopPost up = new UshopPost("https://manage.shop.example/webapi", Constants.cust
                        .getCode(), AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
                // The current flag goes to the server as the operation code. On success it is
                // flipped: 1 becomes 0, and any other value becomes 1, so a product sent with 0
                // comes back marked 1.
                operate = productInf.getIsMiniProduct();
                int productId = productInf.getProductId();
                productInf.getPosition();
                ApiResult ar = null;
                // Both branches make the same call; the product id is turned into a string either
                // way.
                if (activityName.equals("IsSelectFragment")) {
                    ar = up.ShopProductOperate(Constants.cust.getShopId(), productId + "", operate);
                } else {
                    ar = up.ShopProductOperate(Constants.cust.getShopId(), String.valueOf(productId), operate);
                }

                // Outcomes: a null result sends what 1 with no obj; "000" sends what 0 with the
                // product; any other code sends what 1 with the product.
                msg.what = 1;
                if (ar != null) {
                    if (ar.getCode().equals("000")) {
                        // When listing from the not-listed side, a String result is parsed as the
                        // new recordId, which the listed side later uses to open the product.
                        if (ar.getResult() != null && activityName.equals("NotSelectFragment")) {
                            if (ar.getResult() instanceof String) {
                                productInf.setRecordId(Integer.valueOf(ar.getResult().toString()));
                            }
                        }
                        productInf.setIsMiniProduct(operate == 1 ? 0 : 1);
                        msg.what = 0;
                    } else if (ar.getCode().equals("101")) {
                        msg.what = 1;
                    }
                    msg.obj = productInf;
                }
                // The message goes to the Handler's thread, so updatelist runs there and not on
                // this worker thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 数据更新后的处理
     */
    public void updatelist(ProductInfo productInf) {
        // After a successful list from the not-listed side (flag now 1), the product leaves this
        // list and is handed to notFragment. Otherwise the not-listed side deletes by position and
        // id, and the listed side deletes by product. Any exception is caught with no further
        // handling, and finally releases the lock.
        lock.lock();
        try {
            if (activityName.equals("NotSelectFragment")) {
                if (productInf.getIsMiniProduct() == 1) {
                    Debug.println(".........updatelist..111111111111..............." + ">" + productInf);
                    // contains() and remove() match by ProductInfo.equals, so nothing is removed
                    // if the product is no longer in the list.
                    if (lst.contains(productInf))
                        lst.remove(productInf);
                    notFragment.addRefish(productInf);
                    // The adapter refreshes itself only on this path; the delete paths leave the
                    // refresh to the fragment.
                    notifyDataSetChanged();
                } else {
                    notFragment.deleteRefish(productInf.getPosition(), productInf.getProductId());        // 经Fragment清除
                }
            } else {
                isFragment.deleteRefish(productInf);
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

}
