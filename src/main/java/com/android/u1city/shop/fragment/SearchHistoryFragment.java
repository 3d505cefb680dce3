/*
 * Shows the stored search history as an overlay added over R.id.content. Builder collects options
 * into an arguments Bundle and, when the back stack is empty, creates the fragment, sets its
 * callback and calls show, which adds it with a back stack entry. dismiss undoes that, and
 * mDismissed stops either one from running twice. onCreateView fades the panel in and reads the
 * history from SqliteUtils on a background thread, then fills the list or shows the no-data view.
 * Tapping an entry hands its BasePojo to the callback, and the clear button empties both the list
 * and the database before dismissing.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.R;

import com.android.u1city.shop.model.BasePojo;
import com.android.yyc.util.SqliteUtils;

import java.util.List;

public class SearchHistoryFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ET_CONTENT = "et_content";
    private static final String TYPE= "choice_type";

    private static final int BG_VIEW_ID = 10;
    /**
     * Animation lengths in milliseconds.
     */
    private static final int TRANSLATE_DURATION = 300;
    private static final int ALPHA_DURATION = 600;

    /**
     * True while the fragment is not on screen; show sets it to false and dismiss sets it back to
     * true, so calling either one again does nothing.
     */
    private boolean mDismissed = true;

    private ISearchHistoryCallBack callBack;

	private Activity context;
	private ListView lv_history;

	/**
	 * Set to false by a btn_ok click and read through isCancel().
	 */
	private boolean isCancel;

    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

	@Override
	public void onResume() {
		// The soft keyboard is toggled each time the fragment resumes.
		super.onResume();
		showKeyBorad();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_history, container, false);
        // The root view consumes every touch, so taps on the overlay never reach the views
        // underneath it.
        v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        v.startAnimation(createAlphaInAnimation());
		lv_history = ((ListView)v.findViewById(R.id.lv_history));
		lv_history.setOnItemClickListener(mICKListener);
		final View tv_nodata = v.findViewById(R.id.tv_nodata);
		final View rtly_history = v.findViewById(R.id.rtly_history);
		View btn_clear = v.findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		btn_clear.bringToFront();
		// History is read off the main thread, and onPostExecute then updates the views on the
		// main thread. The adapter is attached only when at least one entry exists.
		new AsyncTask<Void, Void, List<BasePojo>>(){
			@Override
			protected List<BasePojo> doInBackground(Void... arg0) {
				return SqliteUtils.getInstance(getActivity()).getSearchHistory();
			}

			@Override
			protected void onPostExecute(List<BasePojo> result) {
				super.onPostExecute(result);
				if(result.size() > 0){
					tv_nodata.setVisibility(View.GONE);
					rtly_history.setVisibility(View.VISIBLE);
					lv_history.setAdapter(new Adapter(getActivity(), result));
				}else{
					tv_nodata.setVisibility(View.VISIBLE);
					rtly_history.setVisibility(View.GONE);
				}
			}
		}.execute();
        return v;
    }

	private void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void showKeyBorad() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
    public void onDestroyView() {
		if(callBack != null){

		}
		super.onDestroyView();
    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, +1.0f, type, 0);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    /**
     * Fades from fully transparent to opaque over ALPHA_DURATION; it is applied when the view is
     * created.
     */
    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(ALPHA_DURATION);
        return an;
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, +1.0f);
        an.setDuration(TRANSLATE_DURATION);
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

	/**
	 * Reads the choice type stored by prepareArguments, where Builder's default is 1.
	 */
	private int getChoiceType(){
		return getArguments().getInt(TYPE);
	}

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static class Builder {
        private Context context;
        private FragmentManager fragmentManager;
        private String tag = "actionSheet";
		private ISearchHistoryCallBack callBack;

        private boolean cancelableOnTouchOutside;
		/**
		 * Values put into the Bundle when the matching setter is not called: type 1 and empty
		 * text.
		 */
		private int type = 1;
		private String content = "";

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(ISearchHistoryCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

		public Builder setText(String content){
			this.content = content;
			return this;
		}

		public Builder setChoiceType(int type){
			this.type = type;
			return this;
		}

        /**
         * The tag is not part of the arguments; it is only passed on to show.
         */
        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, cancelableOnTouchOutside);
			bundle.putInt(TYPE, type);
			bundle.putString(ET_CONTENT, content);
            return bundle;
        }

        /**
         * A fragment is created only when the back stack is empty; otherwise this returns null, so
         * callers have to check the result.
         */
        public SearchHistoryFragment show() {
            SearchHistoryFragment fragment = null;
            if (fragmentManager.getBackStackEntryCount() <= 0) {
                fragment = (SearchHistoryFragment) Fragment.instantiate(context, SearchHistoryFragment.class.getName(), prepareArguments());
                fragment.setFragmentCallBack( callBack);
                fragment.show(fragmentManager, tag);
            }
            return fragment;
        }
    }

    /**
     * Adds the fragment only if it is not already showing and the back stack is empty. It goes
     * into R.id.content and onto the back stack under the fixed name "actionSheet", and the
     * back-stack count checks here and in Builder.show depend on that entry.
     */
    public void show(FragmentManager manager, String tag) {
        if (mDismissed && manager.getBackStackEntryCount() <= 0) {
            mDismissed = false;
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.content, this);
            ft.addToBackStack("actionSheet");
            ft.commit();
        }
    }

    /**
     * Runs once per show: it marks the fragment dismissed, pops the entry that show added, and
     * commits a separate removal of this fragment.
     */
    public void dismiss() {
        if (!mDismissed) {
			hideKeyBorad();
            mDismissed = true;
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    public boolean ismDismissed() {
        return mDismissed;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			isCancel = false;
			dismiss();
			break;
		// Clears the on-screen list first, then the stored history, and then closes the overlay.
		case R.id.btn_clear:
			((Adapter)lv_history.getAdapter()).clear();
			SqliteUtils.getInstance(getActivity()).clearSearchHistory();
			dismiss();
			break;
		case R.id.ibtn_back:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	public boolean isCancel(){
		return isCancel;
	}

	public void setFragmentCallBack(ISearchHistoryCallBack callBack){
		this.callBack = callBack;
	}

	public static interface ISearchHistoryCallBack{
		public void onDismiss(SearchHistoryFragment fragment, BasePojo basePojo);
		public void onItemClickListener(SearchHistoryFragment fragment, BasePojo basePojo);
	}

	/**
	 * Adapter over the loaded history list; add and clear change that same list and then refresh
	 * the view.
	 */
	class Adapter extends BaseAdapter{

		private List<BasePojo> datas;
		private LayoutInflater inflater;

		public Adapter(Context context, List<BasePojo> datas){
			inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		public void add(BasePojo basePojo){
			if(datas != null){
				// New entries are inserted at index 0, so the newest appears at the top.
				datas.add(0, basePojo);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		public void clear(){
			if(datas != null){
				datas.clear();
				notifyDataSetChanged();
			}
		}

		@Override
		public BasePojo getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids shift whenever add inserts at the front.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled through a Holder kept in the view's tag, so the TextView lookup
			// runs once per inflated row.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_search_history, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			holder.tv_history.setText(getItem(position).getContent());
			return convertView;
		}

		class Holder {
			TextView tv_history;
			public Holder(View v){
				tv_history = (TextView)v.findViewById(R.id.tv_history);
			}
		}
	}

	/**
	 * The list has no header rows, so the click position is the adapter index directly; the entry
	 * is passed on only when a callback has been set.
	 */
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			BasePojo city = ((Adapter)lv_history.getAdapter()).getItem(i);
			if(city != null){
				if(callBack != null){
					callBack.onItemClickListener(SearchHistoryFragment.this, city);
				}
			}
		}
	};
}
