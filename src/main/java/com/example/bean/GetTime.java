/*
 * Returns the current moment as year-month-day hour:minute text, formatted with the device's
 * default locale.
 */
package com.example.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 获取当前的日期和时间，格式为 yyyy-MM-dd HH:mm */
public class GetTime {

	public String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.getDefault());
		return format.format(new Date());
	}
}
