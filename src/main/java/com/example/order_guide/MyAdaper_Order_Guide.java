/*
 * Binds each lives record in a list to one row of a caller-chosen layout for the order list
 * screen. getView reuses a recycled row when one is given, finds the five text views by ID and
 * fills them from the record at that position. Count and items are read straight from the list it
 * holds by reference.
 */
package com.example.order_guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.lives;
import com.example.zhuzhu.R;

import java.util.List;

@SuppressLint("InflateParams")
public class MyAdaper_Order_Guide extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<lives> list;
	/**
	 * Layout resource ID inflated for each new row; it must contain all five text view IDs used in
	 * getView, or findViewById returns null there and setText fails.
	 */
	private int listview;

	public MyAdaper_Order_Guide(Context context,
			List<lives> list, int listview) {
		this.context = context;
		this.list = list;
		this.listview = listview;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public lives getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is the position itself, so an ID keeps pointing at the same record only while
		// the list order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView is inflated, with no parent.
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(
					this.listview, null);

		}
		TextView tvname = (TextView) convertView
				.findViewById(R.id.user_order_name);
		TextView title = (TextView) convertView
				.findViewById(R.id.user_order_titles);
		TextView wtype = (TextView) convertView
				.findViewById(R.id.work_type);
		TextView stattime = (TextView) convertView
				.findViewById(R.id.list_startime);
		TextView money = (TextView) convertView
				.findViewById(R.id.user_order_money);

		lives item = list.get(position);
		tvname.setText(item.getContactname());
		title.setText(item.getTitle());
		wtype.setText(item.getIndustry());
		stattime.setText(item.getStarttime());

		// Money is turned into a string first because TextView.setText(int) would treat the number
		// as a string resource ID.
		String mo = String.valueOf(item.getMoney());

		money.setText(mo);

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private void startActivity(Intent intent) {

	}

}
