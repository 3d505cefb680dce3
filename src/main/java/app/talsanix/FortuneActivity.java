/*
 * Shows a screen with a fixed title, hides the llyt_cmdOnline section and closes through its back
 * button.
 */
package app.talsanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FortuneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fortune, R.layout.title_selling_goods);
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("手气商品  碰到白拿");

        findViewById(R.id.llyt_cmdOnline).setVisibility(View.GONE);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through finishAnimation, as the other screens here do.
                finishAnimation();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
}
