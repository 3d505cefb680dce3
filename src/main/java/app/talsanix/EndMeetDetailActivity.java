/*
 * Sets up a detail screen with the shared title bar layout and an options menu; its views are only
 * looked up into local variables.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EndMeetDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content layout plus the title bar layout, given to the base class.
        super.onCreate(savedInstanceState, R.layout.activity_end_meet_detail, R.layout.title_baike_details);
    }

    public void initView() {
        super.initView();
        // These lookups are held in locals only, so nothing keeps them after initView returns.
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_collect = (Button) findViewById(R.id.btn_collect);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ProgressBar pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    public void initData() {
        super.initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.end_meet_detail, menu);
        return true;
    }

}
