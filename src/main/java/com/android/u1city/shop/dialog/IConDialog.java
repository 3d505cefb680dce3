/*
 * Bottom-anchored dialog that lists label groups in an expandable list with a pinned header, where
 * the user can follow, unfollow or open labels. initView builds TreeViewAdapter and calls getData,
 * which fetches the groups through TalsaNixApi and fills the adapter. Each group renders as a
 * single child row whose grid (the inner Adapter) shows that group's labels. Taps on labels and on
 * group buttons go through the adapter's mCKListener, which calls addLable or deleteLable, or
 * opens the label list. Which one it picks depends on the shared editTag flag and on the group the
 * label was last drawn in. editTag also limits the list to the first group and switches delete
 * icons and edit/done buttons, and every adapter refresh re-expands all groups.
 */
package com.android.u1city.shop.dialog;

import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.R;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.fragment.BaiKeFragment;
import com.android.u1city.shop.jsonanalyis.IConLabelAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.IConGroup;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.IphoneTreeView;
import com.android.yyc.view.U1CityGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class IConDialog extends BaseDialog {

	/**
	 * Rebuilt in initView; getData, addLable and deleteLable all mutate its group lists in place.
	 */
	private TreeViewAdapter adapter; //树形列表
	private IphoneTreeView iphone_tree_view;
	private LayoutInflater inflater;
	private BaiKeFragment fragment;
	/**
	 * Read by every view-building method and by getGroupCount, so flipping it followed by
	 * notifyDataSetChanged redraws the whole list in or out of edit mode.
	 */
	private boolean editTag = false;//是否编辑标签
	
	public IConDialog(BaseActivity context) {
		super(context, R.layout.dialog_icon);

		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		// Integer arithmetic on the screen height: for 1920 px, 960 + 274 = 1234 px, roughly 64%
		// of the screen.
		p.height = d.getHeight()/2+d.getHeight()/7; // 高度设置为屏幕的1/2加1/7
		getWindow().setAttributes(p);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void initView() {
		super.initView();
		inflater = LayoutInflater.from(getContext());
		iphone_tree_view =(IphoneTreeView) findViewById(R.id.iphone_tree_view);

        //加载自定义树形列表头部
        View v = inflater.inflate(R.layout.item_icon_group_head_view, null);
        iphone_tree_view.setHeaderView(v);
		//创建对象
		adapter = new TreeViewAdapter();
		iphone_tree_view.setGroupIndicator(null);
		iphone_tree_view.setAdapter(adapter);
		iphone_tree_view.setHeadClick(false);
		// 禁用单击事件
		iphone_tree_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		getData();
	}

	//抓取标签数据
	private void getData(){
		// Stays 0 when not logged in; the device UUID sent alongside lets the request work for
		// anonymous users.
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		String unId = SystemUtil.getUUID(context);
		TalsaNixApi.getInstance(context).getSubscribeLabel(userId, unId,new HttpCallBack(fragment) {

			@Override
			public void onSuccess(JSONObject response) {
				IConLabelAnalysis analysis = new IConLabelAnalysis(response);
				// Setting the adapter again and then expanding every group keeps all groups open
				// after new data arrives.
				iphone_tree_view.setAdapter(adapter);
				adapter.setData(analysis.getGroups());
				for (int i = 0; i < adapter.getGroupCount(); i++) {
						iphone_tree_view.expandGroup(i);
				}
				Debug.println("getSubscribeLabel:"+response.toString());
			}

			@Override
			public void onFailure(VolleyError error) {
				
				
			}
		});
	}
	
	/**
	 * 取消关注标签
	 */
	private void deleteLable(final BasePojo basePojo){
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		String unId = SystemUtil.getUUID(context);
		TalsaNixApi.getInstance(context).deleteSubscribeLabel(userId, basePojo.getId(), unId, new HttpCallBack(fragment) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.println("...........deleteLable.......>"+response.toString());
				
				// Removal only touches group 0, the group whose labels carry a delete icon in edit
				// mode.
				adapter.getGroup(0).getChilds().remove(basePojo);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(VolleyError error) {
				Debug.println("...........deleteLable..VolleyError.....>"+error.toString());
				
				adapter.getGroup(0).getChilds().remove(basePojo);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	
	/**
	 * 添加关注标签
	 */
	private void addLable(final BasePojo basePojo){
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		String unId = SystemUtil.getUUID(context);
		TalsaNixApi.getInstance(context).addSubscribeLabel(userId, basePojo.getId(), unId, new HttpCallBack(fragment) {

			@Override
			public void onSuccess(JSONObject response) {
				
				Debug.println("...........addLable.......>"+response.toString());
				
				// Placeholder 1 marks a label last drawn in group 1. On success it is copied into
				// group 0 if absent and removed from group 1.
				if(basePojo.getPlaceholder() == 1){
					if(!adapter.getGroup(0).getChilds().contains(basePojo)){
						adapter.getGroup(0).getChilds().add(basePojo);
					}
					if(adapter.getGroupCount() > 0){
						if(adapter.getGroup(1).getChilds().contains(basePojo)){
							adapter.getGroup(1).getChilds().remove(basePojo);
						}
					}
					
					Debug.println("...........addLable....22222222222...>"+adapter.getGroup(1).getChilds().size());
					
					adapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onFailure(VolleyError error) {
				Debug.println("...........addLable..VolleyError.....>"+error.toString());
				
				
			}
		});
	}
	
	
	/**
	 * Public path for callers that already hold groups; it bypasses the network fetch.
	 */
	public void setData(List<IConGroup> datas){
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setListener() {
		super.setListener();
		// Raised above its siblings so it is drawn on top and can receive taps.
		View v = (View) findViewById(R.id.iv_no);
		v.bringToFront();
		v.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_no:
			dismiss();
			break;
		// Leaves edit mode and reloads from the server, so the list reflects any follows or
		// unfollows made while editing.
		case R.id.btn_ok:
			editTag = false;
			v.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();// 刷新列表
			
			getData();
			break;
		default:
			break;
		}
	}
	
	class TreeViewAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter{
		
		/**
		 * Header click status per group position; groups never clicked report 0.
		 */
		private HashMap<Integer,Integer> groupStatusMap = new HashMap<Integer,Integer>();
		private List<IConGroup> datas = new ArrayList<IConGroup>();

		public TreeViewAdapter() {
		}
		
		/**
		 * A null list is treated as empty, so the adapter is cleared rather than failing. Contents
		 * are copied into the adapter's own list.
		 */
		public void setData(List<IConGroup> datas){
			if(datas == null){
				datas = new ArrayList<IConGroup>();
			}
			this.datas.clear();
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
		
		/**
		 * After each refresh every group is re-expanded and the list jumps to the first item
		 * offset 200 px from the top, since users cannot expand groups themselves.
		 */
		public void notifyDataSetChanged(){
			super.notifyDataSetChanged();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
					iphone_tree_view.expandGroup(i);
			}
			iphone_tree_view.setSelectionFromTop(0, 200);
          
		}
		
		/**
		 * Expands the groups before invalidating so the rebuilt list is already expanded.
		 */
		public void notifyDataSetInvalidated(){
			for (int i = 0; i < adapter.getGroupCount(); i++) {
					iphone_tree_view.expandGroup(i);
			}
			super.notifyDataSetInvalidated();
		}
		
		@Override
		public BasePojo getChild(int groupPosition, int childPosition) {
			return datas.get(groupPosition).getChilds().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Each group has exactly one child row, which hosts a grid of all its labels rather than
		 * one row per label.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public IConGroup getGroup(int groupPosition) {
			return datas.get(groupPosition);
		}

		/**
		 * In edit mode only group 0 is exposed; for example, 3 loaded groups show as 1 while
		 * editTag is true.
		 */
		@Override
		public int getGroupCount() {
			return editTag ? 1 : datas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			// Only the inflation is reused; visibility is reset below on each call to match the
			// group's contents and editTag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_icon_group_child_view, null);
			}
			U1CityGridView gv_data = (U1CityGridView) convertView.findViewById(R.id.gv_data);
			View v_nodata = convertView.findViewById(R.id.llyt_icon_no_data);
			View line  =  convertView.findViewById(R.id.line);
			if(datas.get(groupPosition).getChilds().size() > 0){
				gv_data.setVisibility(View.VISIBLE);
				v_nodata.setVisibility(View.GONE);
				if(editTag){
					line.setVisibility(View.GONE);
				}
				Debug.println(".............getChildView..........>"+groupPosition+";;;"+datas.get(groupPosition).getChilds().size());
				gv_data.setAdapter(new Adapter(groupPosition,datas.get(groupPosition).getChilds()));
			}
			else{
				// An empty group of type 0 shows the no-data view outside edit mode. Other types
				// hide both the placeholder and the divider.
				if(datas.get(groupPosition).getType() == 0){
					if(!editTag){
						v_nodata.setVisibility(View.VISIBLE);
					}
					else{
						line.setVisibility(View.GONE);
					}
				}
				else{
					v_nodata.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				gv_data.setVisibility(View.GONE);
			}
			
			// Groups of any type above 0 never show the divider line, whatever branch ran above.
			if(datas.get(groupPosition).getType() > 0){
				line.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_icon_group_view, null);
			}
			// 获取当前组的数据,并初始化组控件
			final IConGroup iConGroup = datas.get(groupPosition);
			TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			tv_group_name.setText(iConGroup.getName());
			
			TextView tv_group_edit = (TextView) convertView.findViewById(R.id.tv_group_edit);
			Button btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			
			// mCKListener here resolves to the adapter's own View.OnClickListener field, not the
			// dialog's item listener.
			tv_group_edit.setOnClickListener(mCKListener);
			btn_ok.setOnClickListener(mCKListener);
			
			int type = iConGroup.getType();
			
			// Only type 0 groups offer editing: the edit text outside edit mode, the done button
			// inside it.
			if(type == 0){
				if(editTag){
					btn_ok.setVisibility(View.VISIBLE);
					tv_group_edit.setVisibility(View.GONE);
				}
				else{
					btn_ok.setVisibility(View.GONE);
					tv_group_edit.setVisibility(View.VISIBLE);
				}
			}else{
				tv_group_edit.setVisibility(View.GONE);
				btn_ok.setVisibility(View.GONE);
			}
			Debug.println("........getGroupView........33.....>"+btn_ok.getVisibility());
			setIconType(type, tv_group_name);
			
			ImageView indicator = (ImageView) convertView.findViewById(R.id.iv_icon);
			if(isExpanded){
				indicator.setImageResource(R.drawable.arrow_t);
			}else{
				indicator.setImageResource(R.drawable.arrow_d);
			}
			return convertView;
		}

		@Override
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			final int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount -1) {
                    return 2; // 头部被推上去
            } else if (childPosition == -1
                            && !iphone_tree_view.isGroupExpanded(groupPosition)) {
                    return 0; // 头部隐藏
            } else {
                    return 1; // 头部显示
            }
		}

		@Override
		public void configureTreeHeader(View header, int groupPosition,
				int childPosition, int alpha) {
			IConGroup info = getGroup(groupPosition);
			    TextView tv_group_name = (TextView) header.findViewById(R.id.tv_group_name);
			    tv_group_name.setText(info.getName());
			    
				TextView tv_group_edit = (TextView) header.findViewById(R.id.tv_group_edit);
				Button btn_ok = (Button) header.findViewById(R.id.btn_ok);
				tv_group_edit.setOnClickListener(mCKListener);
				
				int type = info.getType();
				
				// Mirrors getGroupView for the pinned header. For non-zero types, though, the done
				// button follows editTag instead of staying hidden.
				if(type == 0){
					if(editTag){
						tv_group_edit.setVisibility(View.GONE);
						btn_ok.setVisibility(View.VISIBLE);
					}
					else{
						tv_group_edit.setVisibility(View.VISIBLE);
						btn_ok.setVisibility(View.GONE);
					}
				}else{
					tv_group_edit.setVisibility(View.GONE);
					if(!editTag){
						btn_ok.setVisibility(View.GONE);
					}
					else{
						btn_ok.setVisibility(View.VISIBLE);
					}
					
				}
				Debug.println("........configureTreeHeader........33.....>"+btn_ok.getVisibility());
				setIconType(type, tv_group_name);
		}

		@Override
		public void onHeadViewClick(int groupPosition, int status) {
			groupStatusMap.put(groupPosition, status);
		}

		@Override
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}
		
		/**
		 * Shared by group headers and label grid cells. Which branch runs is chosen by the clicked
		 * view's id, and labels arrive through the view tag set in Adapter.getView.
		 */
		private View.OnClickListener mCKListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_group_edit://编辑标签
				   // Hides the tapped edit text at once, then refreshes so getGroupCount collapses
				   // the list to group 0 and delete icons appear.
				   editTag = true;
				   v.setVisibility(View.GONE);
				   adapter.notifyDataSetChanged();
					break;
					case R.id.btn_ok://完成
						editTag = false;
						v.setVisibility(View.GONE);
						getData();
						break;
					case R.id.btn_info://编辑时取消关注,否则关注或打开标签
						BasePojo info = (BasePojo) v.getTag();
						// In edit mode a label tap unfollows. Otherwise a label last drawn in
						// group 1 is followed, and any other label opens its list and closes the
						// dialog.
						if(editTag){
							deleteLable(info);
						}else{
							if(info != null){
								if(info.getPlaceholder() == 1){
									addLable(info);
								}
								else{
									UIHelper.startLableList(context, info);
									dismiss();
								}
							}
						}
						break;
					// The delete icon always unfollows, whether or not edit mode is on.
					case R.id.iv_delete:
						BasePojo info2 = (BasePojo) v.getTag();
						deleteLable(info2);
						break;
				default:
					break;
				}
			}
		};
		
		/**
		 * Grid adapter over one group's label list; it works on that same list object, so changes
		 * in addLable/deleteLable show after a refresh.
		 */
		class Adapter extends BaseAdapter{

			private List<BasePojo> childs;
			private int groupPosition;
			
			public Adapter(int groupPosition,List<BasePojo> childs) {
				this.childs = childs;
				this.groupPosition = groupPosition;
			}
			@Override
			public int getCount() {
				return childs.size();
			}

			@Override
			public BasePojo getItem(int position) {
				return childs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					convertView = inflater.inflate(R.layout.item_icon_tag, null);
				}
				BasePojo basePojo = getItem(position);
				Button btn_info = (Button) convertView.findViewById(R.id.btn_info);
				// Names longer than two characters get a 12sp text size so they fit the tag
				// button.
				if(basePojo.getName().length() > 2){
					btn_info.setTextSize(12);
				}
				ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				iv_delete.bringToFront();
				if(editTag){
					iv_delete.setVisibility(View.VISIBLE);
				}else{
					iv_delete.setVisibility(View.GONE);
				}
				
				btn_info.setTag(basePojo);
				iv_delete.setTag(basePojo);
				
				iv_delete.setOnClickListener(mCKListener);
				// Records the owning group position on the label itself; mCKListener and addLable
				// read it back to decide between following and opening.
				basePojo.setPlaceholder(groupPosition);
				btn_info.setText(basePojo.getName());
				btn_info.setOnClickListener(mCKListener);
				return convertView;
			}
			
		}
		
	}
	
	/**
	 * Type 1 gets the add-tag icon and every other type the attention icon. The icon is placed to
	 * the left of the group name.
	 */
	private void setIconType(int type,TextView view){
		Drawable drawable = null;
		switch (type) {
		case 1:
			drawable = getContext().getResources().getDrawable(R.drawable.ic_icon_add_tag);
			break;

		default:
			drawable = getContext().getResources().getDrawable(R.drawable.ic_icon_attention_tag);
			break;
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		drawable.setBounds(0, 0,
				drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setPadding(5, 0, 0, 0);
		view.setCompoundDrawables(drawable, null, null, null);// 设置默认

	}
	
	/**
	 * Assigned before init() so HttpCallBack instances created afterwards receive the fragment.
	 * Returns this for chaining.
	 */
	public IConDialog bindFragment(BaiKeFragment fragment) {
		this.fragment = fragment;
		init();
		return this;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// After closing, asks TalsaNixApi to cancel requests tied to this dialog so late callbacks
		// do not update its views.
		TalsaNixApi.getInstance(getContext()).cancleAll(this);
	}
	
	private AdapterView.OnItemClickListener mCKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};
}
