/*
 * Immutable value holder for one service site: the constructor stores every value as given and the
 * getters return them unchanged, with longitude before latitude in the argument list. SiteActivity
 * builds each one from a JSON entry and passes null for img, so code that reads getImg must expect
 * null.
 */
package com.fenravo.v_delivery_c.entities;

import android.graphics.Bitmap;

/**
 * This holds one nearby site: id, name, image, address, phone, opening time and coordinates.
 */
public class Site {
	private int id;
	private String name;
	private Bitmap img;
	private String addr;
	private String phone;
	private String time;
	private double longitude;
	private double latitude;

	public Site(int id, String name, Bitmap img, String addr, String phone, String time, double longitude, double latitude) {
		this.id = id;
		this.name = name;
		this.img = img;
		this.addr = addr;
		this.phone = phone;
		this.time = time;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public Bitmap getImg() {
		return img;
	}
	public String getAddr() {
		return addr;
	}
	public String getPhone() {
		return phone;
	}
	public String getTime() {
		return time;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
}
