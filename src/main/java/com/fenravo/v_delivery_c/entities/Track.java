/*
 * Holds one mutable track entry: a time string, a content string and two int image values, all set
 * together by the constructor and then read or replaced one at a time through getters and setters
 * with no checks.
 */
package com.fenravo.v_delivery_c.entities;

public class Track {
	private String time;
	private String content;
	private int img01;
	private int img02;
	
	public Track(String time, String content, int img01, int img02) {
		super();
		this.time = time;
		this.content = content;
		this.img01 = img01;
		this.img02 = img02;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public int getImg01() {
		return img01;
	}
	public void setImg01(int img01) {
		this.img01 = img01;
	}
	public int getImg02() {
		return img02;
	}
	public void setImg02(int img02) {
		this.img02 = img02;
	}
	
}
