/*
 * A BaseAdapter over a caller-owned List<Users> that inflates the layout id passed in and fills
 * four text views per row. getCount and getView read the list directly, so after changing it the
 * caller must call notifyDataSetChanged. The position is also used as the item id.
 */
package com.example.list.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.Users;
import com.example.zhuzhu.R;

import java.util.List;

/** 导游列表的适配器 */
@SuppressLint("InflateParams")
public class MyAdaperguide extends BaseAdapter
{

	/**
	 * The layout resource id for each row; it must contain guide_name, guide_age, guide_gender and
	 * au_user.
	 */
	private int listview;

	private Context context;

	private List<Users> list;

	public MyAdaperguide(Context context, List<Users> list, int listview)
	{
		this.context = context;
		this.list = list;
		this.listview = listview;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Users getItem(int position)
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
		if (convertView == null)
		{
			// Inflates only when there is no recycled row; recycled rows get every field
			// overwritten below, so no old values remain.
			convertView = LayoutInflater.from(context).inflate(listview, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.guide_name);
		TextView age = (TextView) convertView.findViewById(R.id.guide_age);
		TextView gender = (TextView) convertView
				.findViewById(R.id.guide_gender);
		TextView au = (TextView) convertView.findViewById(R.id.au_user);
		Users u = list.get(position);
		name.setText(u.getUsername());
		// Converted to a String because setText(int) would treat the age as a string resource id.
		age.setText(String.valueOf(u.getAge()));
		gender.setText(u.getSex());
		au.setText(u.getAuthentication());
		return convertView;
	}
}
