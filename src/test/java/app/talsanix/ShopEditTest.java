/*
 * Exercises editing my shop: changing its name, notice and logo picture, and saving. shop signs
 * in, opens MyShopManageActivity and waits for the shop name before a test presses edit. The first
 * test edits the text fields and feeds a picture through the gallery result. It saves, then checks
 * the UpdateShopInfo and PostImage requests and the stored image. It also checks that my shop
 * shows the new values when handed the result and when opened again. The second test checks that
 * an emptied name keeps the screen open and sends nothing.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Editing the shop (MyShopEditActivity, opened from my shop): name, notice and logo picture. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditTest extends ShopBase {

	static MyShopManageActivity shop() throws Exception {
		// The returned main screen is not needed; the call is made for the sign-in it performs.
		start();
		MyShopManageActivity shop = open(MyShopManageActivity.class, new Intent());
		// Waiting for the name means the shop info has loaded before the edit button is pressed,
		// so the edit Intent carries the loaded values.
		waitText(shop.findViewById(R.id.tv_user_name), "禾木小铺");
		return shop;
	}

	@Test
	public void savesNameNoticeAndChosenLogo() throws Exception {
		MyShopManageActivity shop = shop();
		shop.findViewById(R.id.tv_edit).performClick();
		// The Intent is kept because receiveResult later needs this same Intent to deliver the
		// edit's result to my shop.
		Intent editIntent = next(shop);
		MyShopEditActivity edit = open(MyShopEditActivity.class, editIntent);
		EditText notice = edit.findViewById(R.id.etMyshopNotice);
		assertEquals("全场包邮，七天无理由退换", notice.getText().toString());
		((EditText) edit.findViewById(R.id.etMyshopName)).setText("禾木生活馆");
		notice.setText("六月新品上架");

		// the album button starts the gallery for a result; it writes the cropped picture
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.LayoutImageUser).performClick();
		// The picture button opens a menu window, reached here through the activity's menuWindow
		// field; the album entry sits in that window's content view.
		edit.menuWindow.getContentView().findViewById(R.id.picture_capture).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
		// The gallery is started through a chooser, so the pick Intent itself is the one wrapped
		// in EXTRA_INTENT.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri output = pick.getParcelableExtra("output");
		// A 200 by 200 JPEG is written to the pick's "output" path before RESULT_OK is delivered,
		// so the save has a file to upload; the size check below confirms its bytes reached the
		// server.
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());

		edit.findViewById(R.id.btnSave).performClick();
		Wait.until(edit::isFinishing, 10000);
		// Saving finishes the screen with result code 4, the code handed to my shop below.
		assertEquals(4, shadowOf(edit).getResultCode());
		Map<String, String> update = StandInServer.lastCall("IMiniApp.UpdateShopInfo");
		assertEquals("禾木生活馆", update.get("MiniShopName"));
		assertEquals("六月新品上架", update.get("Notice"));
		Map<String, String> image = StandInServer.lastCall("IMiniApp.PostImage");
		assertTrue(image.get("ImageName"), image.get("ImageName").startsWith("logo_5001"));
		assertTrue(((Number) StandInServer.data().find("shopImages", "imageName", image.get("ImageName")).get("size")).intValue() > 100);

		// my shop refreshes on the result, and shows the saved shop next time it opens
		shadowOf(shop).receiveResult(editIntent, 4, null);
		waitText(shop.findViewById(R.id.tv_user_name), "禾木生活馆");
		MyShopManageActivity again = open(MyShopManageActivity.class, new Intent());
		waitText(again.findViewById(R.id.tv_user_name), "禾木生活馆");
		again.findViewById(R.id.tv_edit).performClick();
		Intent reopened = next(again);
		assertEquals("六月新品上架", reopened.getStringExtra("notice"));
		// The reopened edit screen's logo URL is the asset host followed by the uploaded image
		// name.
		assertEquals("http://www.shop-assets.example/shop/" + image.get("ImageName"), reopened.getStringExtra("logo"));
	}

	@Test
	public void emptyNameIsNotSent() throws Exception {
		MyShopManageActivity shop = shop();
		shop.findViewById(R.id.tv_edit).performClick();
		MyShopEditActivity edit = open(MyShopEditActivity.class, next(shop));
		((EditText) edit.findViewById(R.id.etMyshopName)).setText("");
		edit.findViewById(R.id.btnSave).performClick();
		// The screen is expected to stay open, so there is nothing to wait for; a fixed idle time
		// stands in. No UpdateShopInfo request may be recorded, and the stored name keeps its old
		// value.
		Wait.idleFor(500);
		assertFalse(edit.isFinishing());
		assertNull(StandInServer.lastCall("IMiniApp.UpdateShopInfo"));
		assertEquals("禾木小铺", StandInServer.data().find("miniShops", "miniShopId", 5001L).get("name"));
	}
}
