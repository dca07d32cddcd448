/*
 * Adapter that turns a list of lives entries into rows of a list view, inflating the given row
 * layout and filling four text fields per row from the entry at that position. Row count, item
 * lookup and row ids all come straight from the list passed in, so the adapter shows whatever that
 * list holds when the view asks.
 */
package com.example.order_user;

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
public class MyAdaper_Order_User extends BaseAdapter
{

	/**
	 * Layout resource id inflated for every row, supplied by the caller.
	 */
	private int listview;

	private Context context;

	private LayoutInflater layoutInflater;

	private List<lives> list;

	public MyAdaper_Order_User(Context context, List<lives> list,int listview)
	{
		this.context = context;
		this.list = list;
		this.listview = listview;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public lives getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is and only a missing one is inflated, so the four fields
		// below must be overwritten on every call.
		if (convertView==null)
		{
			convertView=LayoutInflater.from(getContext()).inflate(listview, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.user_order_titles);
		TextView wtype = (TextView) convertView
				.findViewById(R.id.work_type);
		TextView stattime = (TextView) convertView
				.findViewById(R.id.list_startime);
		TextView money = (TextView) convertView
				.findViewById(R.id.user_order_money);
		lives p = list.get(position);
		title.setText(p.getTitle());
		wtype.setText(p.getIndustry());
		stattime.setText(p.getStarttime());
		// Money goes through String.valueOf so the text view is given a string rather than a
		// number.
		String mo = String.valueOf(p.getMoney());
		money.setText(mo);
		return convertView;
	}
	public Context getContext()
	{
		return context;
	}
	private void startActivity(Intent intent) {
		
	}
}
