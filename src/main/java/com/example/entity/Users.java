/*
 * A plain data holder for one user record, with no checks in its setters. Phone is kept as a long,
 * so leading zeros and non-digit characters cannot be stored; callers fill it from server text
 * with Long.parseLong. Latitude and longitude stay 0.0 when never set.
 */
package com.example.entity;

/** 用户（游客或导游）信息，字段与服务器返回的记录对应 */
public class Users {

	private int id;
	private long phone;
	private String username;
	private int age;
	private String sex;
	private String remarks;
	/**
	 * Shown as raw text in the guide list rows, so whatever the server sends is displayed as is.
	 */
	private String authentication;
	private String city;
	private String label;
	private double latitude;
	private double longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getPhone() {
		return phone;
	}

	public void setPhone(long phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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
}
