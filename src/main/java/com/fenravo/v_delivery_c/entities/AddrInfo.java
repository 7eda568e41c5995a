/*
 * Immutable value holder for one saved address entry: the constructor stores all ten values as
 * given, with no null or format checks, and the getters hand them back unchanged. There are no
 * setters, so any edit means building a new instance.
 */
package com.fenravo.v_delivery_c.entities;

/**
 * This holds one address book row: name, phone, full address, region and street, the three button texts and the province id.
 */
public class AddrInfo {
	private int id;
	private String sname;
	private String sphone;
	private String saddr;
	private String city;
	private String street;
	private String btn1;
	private String btn2;
	private String btn3;
	private int pid;

	/**
	 * Argument order must match the field order above. The two ints come first and last, so
	 * swapping two strings such as city and street still compiles but mixes up the data.
	 */
	public AddrInfo(int id, String sname, String sphone, String saddr, String city, String street, String btn1, String btn2, String btn3, int pid) {
		this.id = id;
		this.sname = sname;
		this.sphone = sphone;
		this.saddr = saddr;
		this.city = city;
		this.street = street;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.btn3 = btn3;
		this.pid = pid;
	}
	public int getId() {
		return id;
	}
	public String getSname() {
		return sname;
	}
	public String getSphone() {
		return sphone;
	}
	public String getSaddr() {
		return saddr;
	}
	public String getCity() {
		return city;
	}
	public String getStreet() {
		return street;
	}
	public String getBtn1() {
		return btn1;
	}
	public String getBtn2() {
		return btn2;
	}
	public String getBtn3() {
		return btn3;
	}
	public int getPid() {
		return pid;
	}
}
