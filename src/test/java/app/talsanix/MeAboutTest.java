/*
 * Walks the About screen reached from the me tab. It covers the version check both with and
 * without a newer version on the server, the image-cache size and its clearing, the FAQ and how-to
 * lists and where their rows lead, the introduction, and log-out. Log-out must clear
 * Constants.cust and the stored customer row and return to the welcome screen. The other tests
 * cover a failed update download and the order in which the feedback form checks its fields before
 * it submits.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.*;
import android.widget.*;

import app.talsanix.server.*;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.image.DownloadImage;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Version check, cache, FAQ, how-to list, introduction, log-out; feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeAboutTest extends AppTest {

	@Test
	public void aboutScreensVersionCacheAndLogOut() throws Exception {
		File cache = new File(DownloadImage.CACHE_DIR);
		cache.mkdirs();
		// A single 2048-byte file makes the cache exactly 2048 / 1024 = 2.00 KB, the value the
		// screen must show.
		java.nio.file.Files.write(new File(cache, "a.jpg").toPath(), new byte[2048]);

		MainActivity main = openMe();
		main.findViewById(R.id.tv_type).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("1.0", text(about, R.id.tv_version));
		until(() -> text(about, R.id.tv_cache_size).equals("2.00KB"));

		about.findViewById(R.id.rtlt_update).performClick();
		until(() -> getLatestAlertDialog() != null && getLatestAlertDialog().isShowing());
		assertEquals("版本号：1.2\n\n新增分享币", shadowOf(getLatestAlertDialog()).getMessage().toString());
		// The check sends the installed version, 1.0, and the server offers 1.2 with its notes as
		// the dialog message.
		assertEquals("1.0", StandInServer.lastCall("IMiniApp.GetVersionInfo").get("version"));
		getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StandInServer.data().table("versions").remove(StandInServer.data().find("versions", "versionCode", "1.2"));
		// Lets 3.1 s of main-looper time pass before the second check.
		Wait.idleFor(3100);
		about.findViewById(R.id.rtlt_update).performClick();
		until(() -> "当前安装版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		about.findViewById(R.id.rtlt_cache).performClick();
		getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing must empty the directory and blank the size text.
		until(() -> cache.list().length == 0 && text(about, R.id.tv_cache_size).isEmpty());

		about.findViewById(R.id.rtlt_question).performClick();
		AboutQuestionsActivity faq = next(about, AboutQuestionsActivity.class);
		ListView faqs = list(faq, R.id.list_view);
		until(() -> faqs.getAdapter().getCount() == 5);
		faqs.performItemClick(null, 3, 3);
		Intent question = shadowOf(faq).getNextStartedActivity();
		// getShortClassName gives the name relative to the package with a leading dot, which
		// substring(1) drops. FAQ row 3 opens an H5 page of type 4 with id 2.
		assertEquals("H5DetailActivity 4 2", question.getComponent().getShortClassName().substring(1) + " " + question.getStringExtra("type") + " " + question.getStringExtra("id"));

		about.findViewById(R.id.rtlt_play_shop).performClick();
		PlayShopActivity play = next(about, PlayShopActivity.class);
		ListView plays = list(play, R.id.list_view);
		until(() -> plays.getAdapter().getCount() >= 3);
		plays.performItemClick(null, 2, 2);
		Intent howTo = shadowOf(play).getNextStartedActivity();
		// How-to row 2 opens type 6 with that item's id, 4002.
		assertEquals("6 4002", howTo.getStringExtra("type") + " " + howTo.getStringExtra("id"));

		about.findViewById(R.id.rtlt_introduce).performClick();
		assertEquals("功能介绍", text(next(about, AboutIntroduceActivity.class), R.id.title_text));

		about.findViewById(R.id.tv_exit).performClick();
		getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.idleFor(100);
		assertTrue(about.isFinishing());
		// Log-out clears the shared agent in Constants and deletes the local customer row, so a
		// later IsVisitor call finds nothing to reload.
		assertNull(Constants.cust);
		assertEquals(0, StartTest.customerRows(about, ""));
		assertEquals(WelcomeTopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedUpdateDownloadClosesItsDialogAndSaysSo() throws Exception {
		// the stand-in's certificate does not name this host, so the download fails
		StandInServer.data().find("versions", "versionCode", "1.2").put("updateUrl", "https://www.shop-app.example/download/talsanix-1.2.apk");
		MainActivity main = openMe();
		main.findViewById(R.id.tv_type).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		about.findViewById(R.id.rtlt_update).performClick();
		until(() -> getLatestAlertDialog() != null && getLatestAlertDialog().isShowing());
		getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the update shows a progress dialog. The test keeps it, so it can check that
		// the dialog is dismissed after the failure toast.
		until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog download = ShadowDialog.getLatestDialog();
		until(() -> "下载更新失败，请重新操作".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> !download.isShowing());
	}

	@Test
	public void feedbackReachesServerAndEmptyTextIsRefused() throws Exception {
		MainActivity main = openMe();
		main.findViewById(R.id.tv_type).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		about.findViewById(R.id.rtlt_option).performClick();
		OpinionActivity opinion = next(about, OpinionActivity.class);

		((EditText) opinion.findViewById(R.id.et_phone_num)).setText("13800001111");
		// With content empty, the content check fails first and nothing reaches the server, even
		// though a phone number is filled in.
		opinion.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入您的宝贵意见.", ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.lastCall("IMiniApp.SubmitAdvise"));

		((EditText) opinion.findViewById(R.id.et_opinion_content)).setText("希望增加夜间模式");
		((EditText) opinion.findViewById(R.id.et_phone_num)).setText("");
		opinion.findViewById(R.id.btnSave).performClick();
		// With content filled and the phone empty, the phone check fails next.
		assertEquals("请输入您的电话号码.", ShadowToast.getTextOfLatestToast());
		((EditText) opinion.findViewById(R.id.et_phone_num)).setText("13800001111");
		opinion.findViewById(R.id.btnSave).performClick();
		until(() -> "提交成功,我们将尽快处理您提出的宝贵意见.".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> advise = StandInServer.data().find("advises", "userId", "1001");
		// The stored advice keeps the content, the phone number and the app version 1.0 as
		// separate fields.
		assertEquals("希望增加夜间模式|13800001111|1.0", advise.get("content") + "|" + advise.get("mobile") + "|" + advise.get("appVersion"));
	}
}
