package com.fenravo.v_delivery_c.entities;

/**
 * This holds one order row of the pay list: id, address, sender name and phone, courier and price.
 */
public class OrderInfo {
	private int id;
	private String addr;
	private String sendName;
	private String sendPhone;
	private String deliveryCp;
	private String price;

	/**
	 * addr may be null, because PayOrderActivity builds its single row with a null address. price
	 * stays the text it was given.
	 */
	public OrderInfo(int id, String addr, String sendName, String sendPhone, String deliveryCp, String price) {
		this.id = id;
		this.addr = addr;
		this.sendName = sendName;
		this.sendPhone = sendPhone;
		this.deliveryCp = deliveryCp;
		this.price = price;
	}
	public int getId() {
		return id;
	}
	public String getAddr() {
		return addr;
	}
	public String getSendName() {
		return sendName;
	}
	public String getSendPhone() {
		return sendPhone;
	}
	public String getDeliveryCp() {
		return deliveryCp;
	}
	public String getPrice() {
		return price;
	}
}
