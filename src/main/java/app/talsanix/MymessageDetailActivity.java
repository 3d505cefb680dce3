/*
 * Loads one message by the messageId extra, fills the title, date and content views, and asks the
 * server to mark the message read only after a successful load.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.ToastUtil;

import org.json.JSONObject;

/**
 * 消息详情：MymessageActivity 传入 messageId，返回后列表重新加载
 */
public class MymessageDetailActivity extends BaseActivity {
	private String messageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mymessagedetail, R.layout.title_left_item);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("消息详情");
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
	}

	@Override
	public void initData() {
		// Kept in a field because the read request reuses it after the detail arrives.
		messageId = getIntent().getStringExtra("messageId");
		TalsaNixApi.getInstance(this).GetMessageDetail(messageId, new HttpCallBack(this) {
			@Override
			public void onSuccess(JSONObject obj) {
				BaseAnalysis analysis = new BaseAnalysis(obj);
				if (analysis.success()) {
					((TextView) findViewById(R.id.textTitle)).setText(analysis.getValueByResult("title"));
					((TextView) findViewById(R.id.textDate)).setText(analysis.getValueByResult("created"));
					((TextView) findViewById(R.id.textContent)).setText(analysis.getValueByResult("content"));
					// Marking read follows only a successful load, so a failed load leaves the
					// message unread.
					UpdateAgentMessageRead();
				} else {
					// A server-side failure shows its message; onFailure does nothing, so a
					// network error leaves the views empty.
					ToastUtil.showToast(analysis.msg());
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/** 标记为已读 */
	private void UpdateAgentMessageRead() {
		// Without a customer there is no user id to send, so nothing is marked.
		if (Constants.cust == null) {
			return;
		}
		// The result is ignored either way; the detail stays on screen.
		TalsaNixApi.getInstance(this).UpdateAgentMessageRead(Constants.cust.getUserId() + "", messageId,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject obj) {
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}
}
