/*
 * Shows the details of one order that Order_Guide_list passes in as Intent extras, and closes when
 * the close image is tapped. onCreate sets up a window with no title bar, binds six text views and
 * copies the name, title, money, start time, address and description extras into them.
 */
package com.example.order_guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuzhu.R;

public class Order_Guide_Receive extends Activity {
	private TextView tvname;
	private TextView lis_title, list_send_address;
	private TextView list_detalis_money;
	private TextView list_detalis_starttime, list_detalis_content;
	private ImageView list_send_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_guide_detalis);

		tvname = (TextView) findViewById(R.id.order_name);
		lis_title = (TextView) findViewById(R.id.order_send_title);
		list_send_address = (TextView) findViewById(R.id.order_send_address);
		list_detalis_money = (TextView) findViewById(R.id.list_order_money);
		list_detalis_starttime = (TextView) findViewById(R.id.order_detalis_starttime);
		list_detalis_content = (TextView) findViewById(R.id.order_detalis_content);
		list_send_close = (ImageView) findViewById(R.id.list_send_close);

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String tdes = intent.getStringExtra("des");
		// Money comes in as an int extra and shows 0 when it is absent; a missing string extra
		// leaves its view empty.
		String money = String.valueOf(intent.getIntExtra("money", 0));
		String time = intent.getStringExtra("time");
		String title = intent.getStringExtra("title");
		String address = intent.getStringExtra("address");
		tvname.setText(name);
		lis_title.setText(title);
		list_detalis_money.setText(money);
		list_detalis_starttime.setText(time);
		list_send_address.setText(address);
		list_detalis_content.setText(tdes);

		list_send_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch reacts only to the close image's ID, the one view this listener is
				// attached to.
				int mId = v.getId();
				switch (mId) {
				case R.id.list_send_close:
					finish();
					break;
				}
			}
		});

	}
}
