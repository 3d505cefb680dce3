/*
 * Shows one of several web pages in a WebView. The page is picked by an integer "type" extra,
 * which also sets the title, the back icon and animation, and whether sharing is offered. onCreate
 * reads the extras and sets up the title bar, then initForm configures the WebView and loads the
 * URL built for that type. MyWebViewClient records each page's URL as it starts, then injects a
 * script that calls back into InJavaScriptLocalObj. For type 12 it also switches the share state.
 * The share button turns the current type and that state into a U1CityShareData for handleShare;
 * type 14 first fetches a summary on a background thread.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;

import com.android.yyc.util.Debug;
import com.android.yyc.util.PullXMLTools;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.StringUtils;

/**
 * H5页面显示
 * 
 */
public class H5DetailActivity extends U1CityShareActivity {

	private WebView mWebView = null;
	/**
	 * The type picks both the title and the URL. Type 14 gets its title from extras in initForm,
	 * and a type with no branch there loads an empty URL.
	 */
	private int type = 1;// 1 小店预览 2商品 3实名认证 4常见问题 5淘小店 6玩转淘小店 7免费入驻 8下载淘小店
						 // 9分享推荐 10广告  11分享币介绍 12碰碰手气 13获取分享币 14外部链接 15区域特产
	private int id = 0;    //小店ID，,地区id
	private String downLoad = "http://www.h5shop.example/authGuide";
	private TextView tvTitle;
	private int agentShopId= 0;
		
	private ImageButton shareButton;//分享
	
	/**
	 * strNoPrize and strPrize are substrings matched against finished type 12 URLs to detect which
	 * game result page was reached.
	 */
	private String strNoPrize = "noPrize";  
	private String strPrize = "addressSubmit";
	private boolean isPrize = false;
	/**
	 * This stays true until a type 12 result page finishes loading. After that, isPrize and
	 * participateId choose the share URL.
	 */
	private boolean shareGameUrl = true;
	/**
	 * Filled by the injected script through showSource; it stays "0" until a page reports a value.
	 */
	private String participateId ="0";
	/** 正在显示的页面，js 接口只接受本应用自己的页面 */
	private volatile String pageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_h5_detail,
				R.layout.title_item);
		mWebView = (WebView) findViewById(R.id.webview);
		Intent intent = getIntent();
		// The "type" extra must be present and numeric, or parseInt throws and creation fails.
		type = Integer.parseInt(intent.getStringExtra("type"));
		// The id and agentShopId extras are optional and stay 0 when absent.
		if (intent.getStringExtra("id") !=null) {
			id = Integer.parseInt(intent.getStringExtra("id"));
		}
		if (intent.getStringExtra("agentShopId") !=null) {
			agentShopId = Integer.parseInt(intent.getStringExtra("agentShopId"));
		}
				
		tvTitle = (TextView) findViewById(R.id.title_text);
		if (type == 1) {
            tvTitle.setText("小店预览");
        }else if (type == 2) {
        	tvTitle.setText("商品详情");
        }else if (type == 3) {
        	tvTitle.setText("实名认证");
        }else if (type == 4) {
        	tvTitle.setText("常见问题详情");
        }else if (type == 5) {
        	tvTitle.setText("淘小店");
        }else if (type == 6) {
        	tvTitle.setText("玩转淘小店详情");
        }else if (type == 7) {
        	tvTitle.setText("免费入驻");
        }else if (type == 8) {//下载淘小店
			tvTitle.setText("下载淘小店");
		}else if (type == 9) {//分享推荐
			tvTitle.setText("分享推荐");
		}else if (type == 10) {//广告
			tvTitle.setText("广告");
		}else if (type == 11) {//分享币介绍
			tvTitle.setText("分享币介绍");
		}else if (type == 12) {//碰碰手气
			tvTitle.setText("碰碰手气");
		}else if (type == 13) {//获取
			tvTitle.setText("获取分享币");
		}else if (type == 15) {//区域特产
			tvTitle.setText("区域特产");
		}
		ImageButton backButton = (ImageButton) findViewById(R.id.btnback);
		// Type 2 uses a close icon here and a slide-to-bottom exit in finishH5.
		if (type == 2) {
			backButton.setImageResource(R.drawable.ic_close);
        }
		backButton.setOnClickListener(mCKListener);
		
        shareButton = (ImageButton) findViewById(R.id.btntype);
        
        
		// Type 8 shows the button later in initForm, and type 12 shows it again when a result page
		// loads.
		if (type == 7 ||type == 9 ||type == 12||type == 14) {//只有这些页面显示右上角的分享按钮
			ShowShare();
		}else {
			shareButton.setVisibility(View.GONE);
		}
		shareButton.setOnClickListener(mCKListener);
		initForm();
	}

	@SuppressLint("JavascriptInterface")
	private void initForm() {
		// 启用JS，设置可以支持缩放
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		// The name "local_obj" must match the window.local_obj calls injected in onPageFinished.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		mWebView.setWebViewClient(new MyWebViewClient());

		String url = "";
		if (type == 1) {
			url = "http://www.h5shop.example/home?id=" + id;
		} else if (type == 2) {
			// With type 2, id 5 and agentShopId 3, the URL ends
			// "itemDetail?localItemId=5&app=1&agentShopId=3"; with agentShopId 0 the last
			// parameter is dropped.
			if (agentShopId > 0) {//代理商店铺的商品带上店铺ID
				url = "http://www.h5shop.example/itemDetail?localItemId=" + id + "&app=1"+"&agentShopId="+agentShopId;
			}else {
				url = "http://www.h5shop.example/itemDetail?localItemId=" + id + "&app=1";
			}
		} else if (type == 3) {
			url = "http://www.h5shop.example/noAuthNotice";
		} else if (type == 4) {
			url = "http://www.h5shop.example/question?id=" + id;
		} else if (type == 5) {
			url = "http://m.mobileshop.example";
		} else if (type == 6) {
			url = "http://www.h5shop.example/guide?id=" + id;
		} else if (type == 7) {
			url = "http://www.h5shop.example/join";
		}else if (type == 8) {//下载淘小店
			shareButton.setVisibility(View.VISIBLE);
			// The userId default here is 0, while type 9 and the type 8 and 9 share targets
			// default to 11.
			int userId = getIntent().getIntExtra("userId", 0);
			url = "http://www.h5shop.example/faceToFace?agentId="+userId;
		}else if (type == 9) {//分享推荐
			int userId = getIntent().getIntExtra("userId", 11);
			url = "http://www.h5shop.example/faceToFace?share=1&agentId="+userId;
		}else if (type == 10) {
			int privateTmallShopId = getIntent().getIntExtra("privateTmallShopId", 0);
			url = "http://www.h5shop.example/privilege?id=" +privateTmallShopId;
		}else if (type == 11) {
			url = "http://m.mobileshop.example";
		}else if (type == 12) {
			try {
				int userId= Constants.cust.getUserId();
				// The token is the 32-character MD5 hex of userId followed by the nick, so user 7
				// with nick "ab" hashes "7ab". If MD5 is unavailable, the URL stays empty.
				String token = Encrypt_MD5(userId +Constants.cust.getUserNick());
				url = "http://www.h5shop.example/game/try?applyId="+id+"&agentId="+userId+"&token="+token;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} 
		}else if (type == 13) {
			url = "http://www.h5shop.example/game/shareCurrencyRules";
		}else if (type == 14) {
			url = getIntent().getStringExtra("url");
			String title= getIntent().getStringExtra("title");
			tvTitle.setText(title);
		}else if (type == 15) {
			// Visitors send agentId 0 in place of their user id.
			int agentId= Constants.IsVisitor(this) ?0 :Constants.cust.getUserId();
			url = "http://www.h5shop.example/special?id="+id+"&agentId="+agentId;
		}
		Debug.println("...............url.............>" + url);
		mWebView.loadUrl(url);
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				finishH5();
				break;
			case R.id.btntype:
				String title = "碰碰手气，白拿商品！";
				String summary = "";
				String targeturl = "";
				String imageurl = "http://www.h5shop.example/resources/images/shopLogo.png";
				if (type == 7) {
					title = "免费入驻淘小店";
					summary ="淘小店是阿里联合示例公司合作推出的一款基于个人手机开店、移动供销、自助购物与分享购物的社会化移动电商工具。";
					targeturl = "http://www.h5shop.example/join";
				}else if (type == 9) {
					title = "开淘小店";
					int userId= getIntent().getIntExtra("userId", 11);
					summary = "手机购物乐趣多，淘宝购物折上折";
					targeturl = "http://www.h5shop.example/faceToFace?share=1&agentId="+userId;
				}else if (type == 8) {
					title = "开淘小店";
					int userId= getIntent().getIntExtra("userId", 11);
					summary = "手机购物乐趣多，淘宝购物折上折";
					targeturl = "http://www.h5shop.example/faceToFace?share=1&agentId="+userId;
				} else if (type == 14) {
					 // Type 14 shares the page now shown. getSummer shares asynchronously, so the
					 // return skips the synchronous handleShare below.
					 targeturl = mWebView.getUrl();
					getSummer(targeturl);
					return;
				} else {//分享游戏
					
					// Before a result page is seen, the game share uses the user id. Afterwards it
					// uses participateId, as a prize id or a participation id.
					if (shareGameUrl) {
						int userId= getIntent().getIntExtra("userId", 0);
						targeturl = "http://www.h5shop.example/game/noPrizeShare?agentId="+userId;
					}else {
						if (isPrize) {//中奖了分享
							targeturl = "http://www.h5shop.example/game/prizeShare?prizeInfoId="+participateId;
						}else {//没中奖分享
							targeturl = "http://www.h5shop.example/game/noPrizeShare?participateId="+participateId;
						}
					}
					summary = "我在淘小店玩碰碰手气，快来跟我比比谁的手气好吧！";
					imageurl = "http://www.h5shop.example/resources/images/luckShareIcon.jpg";
				}
				U1CityShareData shareData = new U1CityShareData();
				shareData.setTitle(title);
				shareData.setSummary(summary);
				shareData.setImageurl(imageurl);
				shareData.setTargeturl(targeturl);
				handleShare(shareData, false);
				
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the page; auto-repeats from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finishH5();
		}
		return false;
	}
	

	public void finishH5() {
		Intent intent = new Intent();
		// Result code 11 is returned with an empty intent whichever way the page is closed.
		setResult(11, intent);
		finish();
		if (type ==2 ) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}else {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to another app through ACTION_VIEW. If no app handles the URI,
			// startActivity throws ActivityNotFoundException.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(int soureceType,String  content) {
			// Calls are ignored unless Constants.isOwnPage accepts the page last recorded in
			// onPageStarted.
			if (!Constants.isOwnPage(pageUrl)) {
				return;
			}
			// Every accepted call replaces participateId whatever the source, including the page
			// HTML (3) or title (14). Only type 12 reads it when sharing.
			participateId = content;
			if (soureceType ==14) {
				Debug.println("........H5..showSource...................>" + content);
			}
		}
	}
	
	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Debug.println("................shouldOverrideUrlLoading...............>" + url);
			// Every link is reloaded in this same WebView, and returning true stops the system
			// from handling it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Set before super and startLoading so bridge calls from the page now loading are
			// checked against its own URL.
			pageUrl = url;
			super.onPageStarted(view, url, favicon);
			startLoading();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (type == 12) {
				// The prize check comes first, so a URL containing both "addressSubmit" and
				// "noPrize" counts as a prize.
				if (url.contains(strPrize)) {//中奖的地址
					shareGameUrl = false;
					isPrize = true;
					ShowShare();
					// Reads the hidden prize info field and passes it as source 1; the no-prize
					// branch passes the participation field as source 2.
					view.loadUrl("javascript:window.local_obj.showSource(1,document.getElementById('hidPrizeInfoId').value);");
				}else if (url.contains(strNoPrize)) {
					shareGameUrl = false;
					isPrize = false;
					ShowShare();
					view.loadUrl("javascript:window.local_obj.showSource(2,document.getElementById('hidParticipateId').value);");
				}
			} else if (type == 14) {
				view.loadUrl("javascript:window.local_obj.showSource(14,document.getElementsByTagName('title')[0].innerHTML);");
			} else {
			  
				// Sends the document's inner HTML wrapped in head tags as source 3.
				view.loadUrl("javascript:window.local_obj.showSource(3,'<head>'"
						+ "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
			   
		
			// Paired with startLoading in onPageStarted.
			stopLoading();
		}
		
		@Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        handler.cancel(); //网站证书有问题时不加载页面
	    }
	}

	public void ShowShare() {
		shareButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setListener() {
		super.setListener();
	}

   /** 
     * MD5加码 生成32位md5码
     */
    String Encrypt_MD5(String val) throws NoSuchAlgorithmException {
    	// Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters. The
    	// & 0xFF turns byte -1 into 255, giving "ff", and leftPad turns 0x0a into "0a". If GB2312
    	// is unsupported, an empty string is returned.
    	StringBuffer sb = new StringBuffer(32);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try {
			byte[] byteArray = val.getBytes("gb2312");
			byte[] m = md5.digest(byteArray);
			for (int i = 0; i < m.length; i++) {
				int ch = m[i];
				sb.append(StringUtils.leftPad(Integer.toHexString( ch & 0xFF ), 2, '0'));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
    }
    
    
    /**
     * 后台读取页面内容，解析出摘要后分享
     */
	private void getSummer(final String Url) {
		final PullXMLTools pullXMLTools = new PullXMLTools();
		// The title is read here on the UI thread, before the background work, because the WebView
		// must be used from the UI thread.
		final String title = mWebView.getTitle();
		new Thread(new Runnable() {
			public void run() { 
				try {
					URL url = new URL(Url); 
					InputStream openStream = url.openStream(); 
					// The page body is parsed as GB2312; any failure is only printed.
					pullXMLTools.parseXML(openStream,"GB2312");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}) .start();
		
		pullXMLTools.setSummerListener(new PullXMLTools.SummerListener() {
			
			@Override
			public void getSummer(String summer) {
				// The parser listener builds the share from the page URL, the earlier title and
				// the parsed summary. It then hands off to the UI thread for handleShare.
				String targeturl =  Url;
				String imageurl = "http://www.h5shop.example/resources/images/shopLogo.png";
				final U1CityShareData shareData = new U1CityShareData();
				shareData.setTitle(title);
				shareData.setSummary(summer);
				shareData.setImageurl(imageurl);
				shareData.setTargeturl(targeturl);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleShare(shareData, false);
					}
				});
			}
		});
	}
}
