/*
 * Exercises the share tab's label dialog. Group 0 of its tree lists the subscribed labels and
 * group 1 the others. Subscribing moves a label into group 0, and deleting it in edit mode moves
 * it back. Reopening the dialog shows the kept state. A subscribed label opens LableListActivity,
 * whose rows lead to a detail page. The helpers read the tree's adapter for label names and find a
 * label's cell by its text, because the tree and grids fill asynchronously.
 */
package app.talsanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.talsanix.server.Wait;

import com.android.u1city.shop.dialog.IConDialog;
import com.android.u1city.shop.fragment.BaiKeFragment;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.IConGroup;
import com.android.yyc.view.IphoneTreeView;
import com.android.yyc.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The label dialog, subscribing and unsubscribing, and a label's article list. */
@RunWith(RobolectricTestRunner.class)
public class ShareLabelTest extends AppTest {

	/**
	 * The click shows the dialog, so the latest dialog is the one just opened.
	 */
	static IConDialog openDialog(BaiKeFragment share) {
		share.getView().findViewById(R.id.iv_edit_lable).performClick();
		return (IConDialog) ShadowDialog.getLatestDialog();
	}

	static ExpandableListAdapter tree(IConDialog dialog) {
		return ((IphoneTreeView) dialog.findViewById(R.id.iphone_tree_view)).getExpandableListAdapter();
	}

	static List<String> names(IConDialog dialog, int group) {
		List<String> out = new ArrayList<String>();
		// Before a group exists an empty list is returned, so the waits keep polling instead of
		// failing.
		if (tree(dialog).getGroupCount() > group) {
			for (BasePojo p : ((IConGroup) tree(dialog).getGroup(group)).getChilds()) out.add(p.getName());
		}
		return out;
	}

	/** The label's cell in the group's grid, as the dialog shows it. */
	static View tag(IConDialog dialog, int group, String name) {
		IphoneTreeView view = dialog.findViewById(R.id.iphone_tree_view);
		// Each group's labels sit in a grid inside its single child view, number 0.
		GridView grid = (GridView) tree(dialog).getChildView(group, 0, true, null, view).findViewById(R.id.gv_data);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) cell.findViewById(R.id.btn_info)).getText().toString())) return cell;
		}
		// Fails the test if the grid has no label of that name.
		throw new AssertionError("no label " + name);
	}

	@Test
	public void labelsSubscribeUnsubscribeAndListArticles() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		BaiKeFragment share = ShareTabTest.shareTab(main);
		IConDialog dialog = openDialog(share);
		Wait.until(() -> names(dialog, 0).equals(Arrays.asList("知识", "活动")), 10000);
		assertEquals(Arrays.asList("新品", "主题", "晒单"), names(dialog, 1));

		// Tapping a label in group 1 subscribes to it.
		tag(dialog, 1, "新品").findViewById(R.id.btn_info).performClick();
		Wait.until(() -> names(dialog, 0).contains("新品"), 10000);
		View group = tree(dialog).getGroupView(0, true, null, (IphoneTreeView) dialog.findViewById(R.id.iphone_tree_view));
		// The edit control shows each subscribed label's delete icon.
		group.findViewById(R.id.tv_group_edit).performClick();
		tag(dialog, 0, "知识").findViewById(R.id.iv_delete).performClick();
		Wait.until(() -> !names(dialog, 0).contains("知识"), 10000);
		// Closes the dialog; the second dialog below reads the kept state afresh.
		dialog.findViewById(R.id.iv_no).performClick();

		IConDialog again = openDialog(share);
		Wait.until(() -> names(again, 0).equals(Arrays.asList("新品", "活动")), 10000);
		assertEquals(Arrays.asList("知识", "主题", "晒单"), names(again, 1));

		// Outside edit mode, tapping a subscribed label opens its article list.
		tag(again, 0, "新品").findViewById(R.id.btn_info).performClick();
		LableListActivity list = Robolectric.buildActivity(LableListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for the list's two rows to load.
		Wait.until(() -> ShareTabTest.titles(list.getWindow().getDecorView(), R.id.list_view).size() == 2, 10000);
		assertEquals(Arrays.asList("新茶上市：高山云雾", "新品：原木小茶几"), ShareTabTest.titles(list.getWindow().getDecorView(), R.id.list_view));
		assertEquals("新品", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView().performItemClick(null, 1, 0);
		BaikeNewDetailAppActivity page = Robolectric.buildActivity(BaikeNewDetailAppActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		Wait.until(() -> shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl() != null, 10000);
		assertEquals("http://www.storefront.example/itemDetail?localItemId=2004&agentId=1001&app=1&platFormNo=HZ0571", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
