package com.fenravo.v_delivery_c.entities;

/**
 * This holds one courier row: id, logo, name, insurance label, delivery time, old and new price and the rate.
 */
public class Company {
	private int id;
	private int img;
	private String name;
	private String keep;
	private String day;
	private String oldPrice;
	private String newPrice;
	private String rate;

	/**
	 * Prices and rate stay display strings with no parsing or check, so any arithmetic on them is
	 * left to the caller. There are no setters, so the row is fixed once built.
	 */
	public Company(int id, int img, String name, String keep, String day, String oldPrice, String newPrice, String rate) {
		this.id = id;
		this.img = img;
		this.name = name;
		this.keep = keep;
		this.day = day;
		this.oldPrice = oldPrice;
		this.newPrice = newPrice;
		this.rate = rate;
	}
	public int getId() {
		return id;
	}
	public int getImg() {
		return img;
	}
	public String getName() {
		return name;
	}
	public String getKeep() {
		return keep;
	}
	public String getDay() {
		return day;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public String getRate() {
		return rate;
	}
}
