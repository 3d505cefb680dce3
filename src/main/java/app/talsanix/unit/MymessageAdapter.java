/*
 * Binds a list of MymessageInfo records to rows of a ListView. Each row is inflated from
 * list_mymessage only when no recycled view is offered, and its child views are cached in a Holder
 * stored as the row's tag. Each row shows the message title, created date and record id, and shows
 * the tag image only while the message is unread. A private helper asks AsyncImageLoader for a
 * drawable and, when loading finishes, puts it into whichever ImageView in the list is tagged with
 * that URL.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.MymessageInfo;

import com.android.yyc.util.Debug;

import java.util.List;

public class MymessageAdapter extends BaseAdapter {

	/**
	 * The list given to the constructor is kept as is, so getCount and getItem read it directly on
	 * every call.
	 */
	private List<MymessageInfo> datas;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Held so the image callback can find a row's ImageView by tag after loading finishes.
	 */
	private ListView listView;

	public MymessageAdapter(Activity activity, List<MymessageInfo> article,ListView listView) {
		this.listView = listView;
		datas = article;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
	}

	@Override
	public int getCount() {
		// The position is used as the id, so ids follow list order rather than message identity.
		return datas.size();
	}

	@Override
	public MymessageInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		MymessageInfo message = getItem(position);
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are looked up once. Otherwise the cached Holder is reused and findViewById is skipped.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_mymessage, null);
			holder.imageMsgPic = (ImageView) convertView.findViewById(R.id.imageMsgPic);
			holder.imageMsgTag = (ImageView) convertView.findViewById(R.id.imageMsgTag);
			holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);						
			holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
			holder.txtMessageId=(TextView) convertView.findViewById(R.id.txtMessageId);			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Debug.println("..............>" + position + ";" + message.getTitle() + ";" + message.isRead());
		// Both branches set visibility because a recycled row keeps its previous state. Without
		// the GONE branch, a read message could show the marker left over from an unread one.
		if (message.isRead()) {
			holder.imageMsgTag.setVisibility(View.GONE);
		}else{
			holder.imageMsgTag.setVisibility(View.VISIBLE);
		}
		holder.textTitle.setText(message.getTitle());
		holder.textDate.setText(message.getCreated());
		// String.valueOf turns the id into its decimal text before it is shown.
		holder.txtMessageId.setText(String.valueOf(message.getRecordId()));
		return convertView;
	}
	
	private Drawable getDrawble(String url) {
		return asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// Returns null when no view in the list carries this URL as its tag, for
						// example after the row scrolled away. In that case the drawable is not
						// shown anywhere.
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
	}
	
	/**
	 * Caches the child views of one row so getView can fill them without searching the layout
	 * again.
	 */
	class Holder {
		TextView textTitle;
		TextView textDate;
		TextView txtMessageId;
		ImageView imageMsgTag;
		ImageView imageMsgPic;
		
	}
	
}
