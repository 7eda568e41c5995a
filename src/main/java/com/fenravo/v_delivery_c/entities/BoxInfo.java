package com.fenravo.v_delivery_c.entities;

/**
 * This holds one box row: id, name, price, image, the two button drawables and the chosen count as text.
 */
public class BoxInfo {
	private int id;
	private String name;
	private String price;
	private int img;
	private int btn1;
	private int btn2;
	/**
	 * The count is held as text, so callers parse and format it themselves.
	 */
	private String num;

	public BoxInfo(int id, String name, String price, int img, int btn1, int btn2, String num) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.img = img;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.num = num;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public int getImg() {
		return img;
	}
	public int getBtn1() {
		return btn1;
	}
	public int getBtn2() {
		return btn2;
	}
	public String getNum() {
		return num;
	}
	/**
	 * num is the only field that can change after construction.
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
