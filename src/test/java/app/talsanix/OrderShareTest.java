/*
 * Drives the share-order flow through Robolectric, where no activity starts by itself.
 * openShareOrders opens OrderPublic and waits for both tab lists, and tab reads either list.
 * writeExperience and pickPhoto play the child screens ShareOrderActivity opens. Each step takes
 * the screen's next started intent, builds that activity, and hands its result back with
 * receiveResult, in the order the app would. The tests check tab rows, the parameters
 * StandInServer recorded for the upload and commit calls, and the dialogs and toasts that refuse a
 * missing title, photo or text.
 */
package app.talsanix;

import static app.talsanix.OrderListTest.fromMe;
import static app.talsanix.OrderListTest.row;
import static app.talsanix.OrderListTest.rows;
import static app.talsanix.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.OrderItem;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.adapter.OrderPagerTabAdapter;
import com.android.u1city.shop.fragment.OrderTabFragment;
import com.android.yyc.view.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share-order tabs, and posting a share-order with a photo, a caption and an experience text. */
@RunWith(RobolectricTestRunner.class)
public class OrderShareTest extends AppTest {

	/** OrderPublic as the me tab's rtlt_order opens it, with both tabs loaded. */
	static OrderPublic openShareOrders() throws Exception {
		// setup() runs the activity through create, start and resume, so the tab fragments request
		// their lists, which arrive asynchronously.
		OrderPublic pub = Robolectric.buildActivity(OrderPublic.class, fromMe(R.id.rtlt_order)).setup().get();
		// Polls until tab 0 holds 3 rows and tab 1 holds 1, the counts the posting test later sees
		// change to 2 and 2.
		Wait.until(() -> rows(tab(pub, 0)) == 3 && rows(tab(pub, 1)) == 1, 10000);
		return pub;
	}

	/** The list of tab i (0 我要晒单, 1 晒单记录). */
	static ListView tab(OrderPublic pub, int i) {
		// The fragment comes from the pager's adapter by position, so the index follows the tab
		// order in the doc comment.
		OrderTabFragment f = (OrderTabFragment) ((OrderPagerTabAdapter) ((ViewPager) pub.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
		// Before the fragment has a view, a new empty ListView is returned, so the waits in
		// openShareOrders read zero rows instead of failing. Otherwise the result is the ListView
		// inside the pull-to-refresh wrapper, whose adapter positions include the header rows.
		return f.getView() == null ? new ListView(pub) : ((PullToRefreshListView) f.getView().findViewById(R.id.lv_datas)).getRefreshableView();
	}

	/** Opens ShareExperienceActivity from the screen's last start, types the text, taps 完成 and hands its result back. */
	static ShareExperienceActivity writeExperience(ShareOrderActivity share, String text) {
		// The caller must have just tapped the control that starts ShareExperienceActivity.
		// getNextStartedActivity consumes that intent, so it can be read only once; a peek
		// beforehand leaves it in place.
		Intent write = shadowOf(share).getNextStartedActivity();
		ShareExperienceActivity experience = Robolectric.buildActivity(ShareExperienceActivity.class, write).setup().get();
		((TextView) experience.findViewById(R.id.et_share_experience)).setText(text);
		experience.findViewById(R.id.tv_action).performClick();
		// A refused text leaves the screen open, so no result is delivered; the refusals test
		// checks this with a single space. Otherwise the code and intent the screen set reach
		// ShareOrderActivity's onActivityResult, matched to the same intent it started.
		if (experience.isFinishing()) {
			shadowOf(share).receiveResult(write, shadowOf(experience).getResultCode(), shadowOf(experience).getResultIntent());
		}
		// Returned so callers can check whether the screen finished.
		return experience;
	}

	@Test
	public void tabsShowItemsToShareAndRecords() throws Exception {
		OrderPublic pub = openShareOrders();
		ListView toShare = tab(pub, 0);
		// the list's pull header, then the count header, then the items not share-ordered yet (newest order first)
		assertEquals("当前共有3个商品可晒单", ((TextView) toShare.getAdapter().getView(1, null, toShare)).getText().toString());
		// row counts items only, so rows 0 and 2 are the first and last of the three items.
		assertEquals("高山云雾绿茶 250g", text(row(toShare, 0), R.id.tv_title));
		assertEquals("￥118.0", text(row(toShare, 0), R.id.tv_cur_price));
		assertEquals("原木小茶几", text(row(toShare, 2), R.id.tv_title));
		// The single row of the records tab.
		assertEquals("置物架很结实", text(row(tab(pub, 1), 0), R.id.tv_goods_titile));
	}

	/** Writes a real small JPEG where the picker was asked to put the cropped photo, and returns the picker's result. */
	static void pickPhoto(ShareOrderActivity share) throws Exception {
		// Set before the tap, so anything the screen reads about external storage while handling
		// it sees a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		share.findViewById(R.id.rlyt_bottom_share_photo).performClick();
		// Lets the action sheet appear before its button is looked up.
		Wait.idleFor(100);
		share.findViewById(102).performClick(); // the action sheet's second button, "从相册选择"
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The started intent is a chooser, and the actual pick intent travels in its EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The "output" extra holds the Uri where the picker is asked to write the cropped photo;
		// its path names the file to create.
		File photo = new File(((Uri) pick.getParcelableExtra("output")).getPath());
		// The target directory may not exist yet in the test's file system.
		photo.getParentFile().mkdirs();
		// An 8 by 6 RGB image written through ImageIO, so the file is a decodable JPEG, not empty
		// bytes.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result intent is empty, so the screen has to read the photo from the output path it
		// chose.
		shadowOf(share).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent());
		// the screen has read the photo; Robolectric's ImageDecoder cannot decode file:// URIs (setImageURI would throw),
		// so the temporary crop file goes, and the lists show the captions without the picture
		assertTrue(photo.delete());
	}

	@Test
	public void postShareOrderWithPhotoCaptionAndExperience() throws Exception {
		OrderPublic pub = openShareOrders();
		ListView toShare = tab(pub, 0);
		// Position 2 is the first item because the pull header and the count header take positions
		// 0 and 1.
		toShare.performItemClick(row(toShare, 0), 2, 0); // the first item, below the two headers
		// Kept so OrderPublic can later be given the share screen's result for this same intent.
		Intent open = shadowOf(pub).getNextStartedActivity();
		ShareOrderActivity share = Robolectric.buildActivity(ShareOrderActivity.class, open).setup().get();
		assertEquals("高山云雾绿茶 250g", text(share, R.id.tv_share_title));

		// The experience is written before the photo, so it becomes entry 0 and the photo entry 1.
		share.findViewById(R.id.rlyt_bottom_write_experience).performClick();
		writeExperience(share, "茶香很足，回甘明显");

		pickPhoto(share);
		assertEquals(View.VISIBLE, share.findViewById(R.id.bottom).getVisibility());
		((TextView) share.findViewById(R.id.et_describe_photo)).setText("开箱");
		// The first tap uploads the photo. The wait ends once the upload call is recorded and the
		// action button reads 发布.
		share.findViewById(R.id.tv_action).performClick();
		Wait.until(() -> StandInServer.lastCall("IMiniApp.PostImage") != null
				&& text(share, R.id.tv_action).equals("发布"), 10000);
		ListView entries = share.findViewById(R.id.lv_show_photo);
		// On failure the latest toast is the assertion message; 2 entries means the experience
		// plus the captioned photo.
		assertEquals(ShadowToast.getTextOfLatestToast(), 2, entries.getAdapter().getCount()); // the upload kept the photo
		assertEquals("茶香很足，回甘明显", text(entries.getAdapter().getView(0, null, entries), R.id.et_share_your_experience));
		assertEquals("开箱", text(entries.getAdapter().getView(1, null, entries), R.id.tv_input_photo_des));

		((TextView) share.findViewById(R.id.et_input_title)).setText("好茶");
		share.findViewById(R.id.rlyt_bottom_preview).performClick();
		PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		assertEquals("好茶", text(preview, R.id.tv_title_name));
		assertEquals("tb_agent01", text(preview, R.id.tv_username));
		ListView shown = preview.findViewById(R.id.lv_show_photo);
		assertEquals("开箱", text(shown.getAdapter().getView(1, null, shown), R.id.tv_input_photo_des));

		// The second tap, now on 发布, commits the share order; the screen finishes on success.
		share.findViewById(R.id.tv_action).performClick();
		Wait.until(share::isFinishing, 10000);
		assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
		String url = StandInServer.lastCall("IMiniApp.PostImage").get("ImageName");
		Map<String, String> sent = StandInServer.lastCall("IMiniApp.CommitNewShareOrder");
		assertEquals("T9002", sent.get("Tid"));
		assertEquals("2004", sent.get("LocalItemId"));
		assertTrue(sent.get("ShareOrderPicUrls"), sent.get("ShareOrderPicUrls").matches("茶香很足，回甘明显~#a6!#b7开箱~#a6http://.+" + url + "!#b7"));

		// Returning the result makes both tabs reload. The shared item leaves the to-share tab (3
		// to 2) and appears as the newest record (1 to 2).
		shadowOf(pub).receiveResult(open, shadowOf(share).getResultCode(), null);
		Wait.until(() -> rows(tab(pub, 1)) == 2 && rows(tab(pub, 0)) == 2, 10000);
		assertEquals("好茶", text(row(tab(pub, 1), 0), R.id.tv_goods_titile));
	}

	@Test
	public void refusalsAndAnEditedExperience() throws Exception {
		signInWithCode("100001");
		OrderItem item = new OrderItem(); // as OrderTabFragment passes it: an item share-ordered already (T9001, 2002)
		item.setTid("T9001");
		item.setLocalItemId(2002);
		item.setTitle("实木置物架");
		item.setTmallShopId("10");
		// Built straight from an intent carrying the item, so no list has to load first.
		ShareOrderActivity share = Robolectric.buildActivity(ShareOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class).putExtra("orderItem", item)).setup().get();
		// The title check comes first; the picture check is only reached once a title is typed.
		share.findViewById(R.id.tv_action).performClick();
		assertEquals("请输入晒单标题!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((TextView) share.findViewById(R.id.et_input_title)).setText("再晒一次");
		share.findViewById(R.id.tv_action).performClick();
		assertEquals("至少上传一张晒单图片哦!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		share.findViewById(R.id.rlyt_bottom_write_experience).performClick();
		// A lone space counts as empty: the editor toasts 请输入内容 and stays open, so no result
		// reaches the share screen.
		assertFalse(writeExperience(share, " ").isFinishing());
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.rlyt_bottom_write_experience).performClick();
		writeExperience(share, "结实");
		ListView entries = share.findViewById(R.id.lv_show_photo);
		// Tapping entry 0 reopens the editor on that entry's text.
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		// peek leaves the intent queued, so writeExperience on the next line consumes the same
		// intent.
		assertEquals("结实", shadowOf(share).peekNextStartedActivity().getStringExtra("describlephoto"));
		writeExperience(share, "很结实");
		// The edited text replaces the entry instead of adding a second one.
		assertEquals(1, entries.getAdapter().getCount());
		assertEquals("很结实", text(entries.getAdapter().getView(0, null, entries), R.id.et_share_your_experience));

		share.findViewById(R.id.tv_action).performClick();
		// The server refuses because T9001 already has a share order.
		Wait.until(() -> "晒单已经存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The commit carried only the edited experience with an empty picture part.
		assertEquals("很结实~#a6!#b7", StandInServer.lastCall("IMiniApp.CommitNewShareOrder").get("ShareOrderPicUrls"));
		// The refusal added no row: T9001 still has exactly one share order.
		assertEquals(1, StandInServer.data().where("shareOrders", "tid", "T9001").size());
		// On refusal the screen stays open so the user can change the post.
		assertFalse(share.isFinishing());
	}

	@Test
	public void describePhotoRefusesAnEmptyCaptionAndHandsTheCaptionOn() {
		// Started without extras, as the caption check needs none.
		DescribePhotoActivity describe = Robolectric.buildActivity(DescribePhotoActivity.class).setup().get();
		describe.findViewById(R.id.tv_action).performClick();
		assertEquals("描述不能为空！", ShadowToast.getTextOfLatestToast());
		// An empty caption starts nothing.
		assertEquals(null, shadowOf(describe).getNextStartedActivity());

		((TextView) describe.findViewById(R.id.et_describe_photo)).setText("开箱");
		describe.findViewById(R.id.tv_action).performClick();
		Intent next = shadowOf(describe).getNextStartedActivity();
		assertEquals(ShareOrderActivity.class.getName(), next.getComponent().getClassName());
		// With a caption it opens ShareOrderActivity flagged as a caption callback and finishes
		// itself.
		assertTrue(next.getBooleanExtra("isdescribephotocallback", false));
		assertTrue(describe.isFinishing());
	}
}
