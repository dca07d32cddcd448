/*
 * A Serializable order record with getters and setters. Every field is a primitive or a String, so
 * default serialization carries the whole object when it is put into an Intent extra. Start and
 * end times are kept as text, not parsed dates, so any check of format or order is left to
 * callers; money is a whole-number int.
 */
package com.example.entity;

import java.io.Serializable;

/** 订单信息，字段与服务器返回的记录对应；可放入Intent传递 */
public class lives implements Serializable {

	/**
	 * A fixed value, so the stream version does not change with the compiler-computed default when
	 * the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/**
	 * Free text with no format check, and nothing compares it with endtime.
	 */
	private String starttime;
	private String contactname;
	/**
	 * A long like Users.phone, so leading zeros are not kept.
	 */
	private long contactphone;
	/**
	 * A whole number only; fractional amounts cannot be stored.
	 */
	private int money;
	private String describe;
	private String address;
	private double latitude;
	private double longitude;
	private String endtime;
	private String industry;
	private String city;
	private String guide;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public long getContactphone() {
		return contactphone;
	}

	public void setContactphone(long contactphone) {
		this.contactphone = contactphone;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}
}
