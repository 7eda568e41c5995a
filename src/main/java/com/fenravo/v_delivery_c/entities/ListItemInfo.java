/*
 * Holds the values for one list row as plain mutable fields: an int id, three int image values,
 * three title strings, six detail strings, two button strings and twenty content strings. The
 * constructor fills every field at once in a fixed positional order. After that, each field has a
 * getter and a setter that store and return it unchanged, with no checks, copying or defaults
 * beyond Java's.
 */
package com.fenravo.v_delivery_c.entities;

public class ListItemInfo {
	/**
	 * Fields have package access, so other classes in com.fenravo.v_delivery_c.entities can read
	 * and write them directly without going through the setters.
	 */
	int id;
	/**
	 * The three int image fields are interleaved with the strings in the constructor: img01 comes
	 * after id, img02 after title_tv3, and img03 between detail_tv1 and detail_tv2.
	 */
	int img01;
	/**
	 * A String field left null by the constructor stays null; nothing here substitutes an empty
	 * string.
	 */
	String title_tv1;
	String title_tv2;
	String title_tv3;
	int img02;
	String detail_tv1;
	int img03;
	String detail_tv2;
	String detail_tv3;
	String detail_tv4;
	String detail_tv5;
	String detail_tv6;
	String btn1;
	String btn2;
	/**
	 * The twenty content strings are numbered 1 to 20 with no array behind them, so code that
	 * walks them must call each getter by name.
	 */
	String content_tv1;
	String content_tv2;
	String content_tv3;
	String content_tv4;
	String content_tv5;
	String content_tv6;
	String content_tv7;
	String content_tv8;
	String content_tv9;
	String content_tv10;
	String content_tv11;
	String content_tv12;
	String content_tv13;
	String content_tv14;
	String content_tv15;
	String content_tv16;
	String content_tv17;
	String content_tv18;
	String content_tv19;
	String content_tv20;
	/**
	 * Arguments are taken purely by position. Thirty-one of the thirty-five parameters are String,
	 * so swapping two string arguments, for example passing a detail value in a content slot,
	 * compiles and silently lands in the wrong field. Counting from 1 at id, the ints sit at
	 * positions 1, 2, 6 and 8.
	 */
	public ListItemInfo(int id, int img01, String title_tv1,String title_tv2,String title_tv3,int img02,String detail_tv1,int img03,String detail_tv2,String detail_tv3,String detail_tv4,String detail_tv5,String detail_tv6,String btn1,String btn2,String content_tv1,String content_tv2,String content_tv3,String content_tv4,String content_tv5,String content_tv6,String content_tv7,String content_tv8,String content_tv9,String content_tv10,String content_tv11,String content_tv12,String content_tv13,String content_tv14,String content_tv15,String content_tv16,String content_tv17,String content_tv18,String content_tv19,String content_tv20) {
		// Each assignment stores the argument as given; no value is validated or trimmed.
		this.id = id;
		this.img01 = img01;
		this.title_tv1 = title_tv1;
		this.title_tv2 = title_tv2;
		this.title_tv3 = title_tv3;
		this.img02 = img02;
		this.detail_tv1 = detail_tv1;
		this.img03 = img03;
		this.detail_tv2 = detail_tv2;
		this.detail_tv3 = detail_tv3;
		this.detail_tv4 = detail_tv4;
		this.detail_tv5 = detail_tv5;
		this.detail_tv6 = detail_tv6;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.content_tv1 = content_tv1;
		this.content_tv2 = content_tv2;
		this.content_tv3 = content_tv3;
		this.content_tv4 = content_tv4;
		this.content_tv5 = content_tv5;
		this.content_tv6 = content_tv6;
		this.content_tv7 = content_tv7;
		this.content_tv8 = content_tv8;
		this.content_tv9 = content_tv9;
		this.content_tv10 = content_tv10;
		this.content_tv11 = content_tv11;
		this.content_tv12 = content_tv12;
		this.content_tv13 = content_tv13;
		this.content_tv14 = content_tv14;
		this.content_tv15 = content_tv15;
		this.content_tv16 = content_tv16;
		this.content_tv17 = content_tv17;
		this.content_tv18 = content_tv18;
		this.content_tv19 = content_tv19;
		this.content_tv20 = content_tv20;
	}
	/**
	 * Accessors map to fields one to one and return the stored value with no fallback; setters
	 * overwrite it with no checks, so a null argument is stored as null.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getImg01() {
		return img01;
	}
	public void setImg01(int img01) {
		this.img01 = img01;
	}
	public String getTitle_tv1() {
		return title_tv1;
	}
	public void setTitle_tv1(String title_tv1) {
		this.title_tv1 = title_tv1;
	}
	public String getTitle_tv2() {
		return title_tv2;
	}
	public void setTitle_tv2(String title_tv2) {
		this.title_tv2 = title_tv2;
	}
	public String getTitle_tv3() {
		return title_tv3;
	}
	public void setTitle_tv3(String title_tv3) {
		this.title_tv3 = title_tv3;
	}
	public int getImg02() {
		return img02;
	}
	public void setImg02(int img02) {
		this.img02 = img02;
	}
	/**
	 * The img03 accessors sit here, before detail_tv1, although img03 comes after detail_tv1 in
	 * the constructor; accessor order has no effect on behaviour.
	 */
	public int getImg03() {
		return img03;
	}
	public void setImg03(int img03) {
		this.img03 = img03;
	}
	public String getDetail_tv1() {
		return detail_tv1;
	}
	public void setDetail_tv1(String detail_tv1) {
		this.detail_tv1 = detail_tv1;
	}
	public String getDetail_tv2() {
		return detail_tv2;
	}
	public void setDetail_tv2(String detail_tv2) {
		this.detail_tv2 = detail_tv2;
	}
	public String getDetail_tv3() {
		return detail_tv3;
	}
	public void setDetail_tv3(String detail_tv3) {
		this.detail_tv3 = detail_tv3;
	}
	public String getDetail_tv4() {
		return detail_tv4;
	}
	public void setDetail_tv4(String detail_tv4) {
		this.detail_tv4 = detail_tv4;
	}
	public String getDetail_tv5() {
		return detail_tv5;
	}
	public void setDetail_tv5(String detail_tv5) {
		this.detail_tv5 = detail_tv5;
	}
	public String getDetail_tv6() {
		return detail_tv6;
	}
	public void setDetail_tv6(String detail_tv6) {
		this.detail_tv6 = detail_tv6;
	}
	/**
	 * btn1 and btn2 are constructor positions 14 and 15, right after detail_tv6 and before
	 * content_tv1.
	 */
	public String getBtn1() {
		return btn1;
	}
	public void setBtn1(String btn1) {
		this.btn1 = btn1;
	}
	public String getBtn2() {
		return btn2;
	}
	public void setBtn2(String btn2) {
		this.btn2 = btn2;
	}
	/**
	 * content_tv1 is constructor position 16, so content_tvN is position N+15, and content_tv20 is
	 * the last argument at 35.
	 */
	public String getContent_tv1() {
		return content_tv1;
	}
	public void setContent_tv1(String content_tv1) {
		this.content_tv1 = content_tv1;
	}
	public String getContent_tv2() {
		return content_tv2;
	}
	public void setContent_tv2(String content_tv2) {
		this.content_tv2 = content_tv2;
	}
	public String getContent_tv3() {
		return content_tv3;
	}
	public void setContent_tv3(String content_tv3) {
		this.content_tv3 = content_tv3;
	}
	public String getContent_tv4() {
		return content_tv4;
	}
	public void setContent_tv4(String content_tv4) {
		this.content_tv4 = content_tv4;
	}
	public String getContent_tv5() {
		return content_tv5;
	}
	public void setContent_tv5(String content_tv5) {
		this.content_tv5 = content_tv5;
	}
	public String getContent_tv6() {
		return content_tv6;
	}
	public void setContent_tv6(String content_tv6) {
		this.content_tv6 = content_tv6;
	}
	public String getContent_tv7() {
		return content_tv7;
	}
	public void setContent_tv7(String content_tv7) {
		this.content_tv7 = content_tv7;
	}
	public String getContent_tv8() {
		return content_tv8;
	}
	public void setContent_tv8(String content_tv8) {
		this.content_tv8 = content_tv8;
	}
	public String getContent_tv9() {
		return content_tv9;
	}
	public void setContent_tv9(String content_tv9) {
		this.content_tv9 = content_tv9;
	}
	public String getContent_tv10() {
		return content_tv10;
	}
	public void setContent_tv10(String content_tv10) {
		this.content_tv10 = content_tv10;
	}
	public String getContent_tv11() {
		return content_tv11;
	}
	public void setContent_tv11(String content_tv11) {
		this.content_tv11 = content_tv11;
	}
	public String getContent_tv12() {
		return content_tv12;
	}
	public void setContent_tv12(String content_tv12) {
		this.content_tv12 = content_tv12;
	}
	public String getContent_tv13() {
		return content_tv13;
	}
	public void setContent_tv13(String content_tv13) {
		this.content_tv13 = content_tv13;
	}
	public String getContent_tv14() {
		return content_tv14;
	}
	public void setContent_tv14(String content_tv14) {
		this.content_tv14 = content_tv14;
	}
	public String getContent_tv15() {
		return content_tv15;
	}
	public void setContent_tv15(String content_tv15) {
		this.content_tv15 = content_tv15;
	}
	public String getContent_tv16() {
		return content_tv16;
	}
	public void setContent_tv16(String content_tv16) {
		this.content_tv16 = content_tv16;
	}
	public String getContent_tv17() {
		return content_tv17;
	}
	public void setContent_tv17(String content_tv17) {
		this.content_tv17 = content_tv17;
	}
	public String getContent_tv18() {
		return content_tv18;
	}
	public void setContent_tv18(String content_tv18) {
		this.content_tv18 = content_tv18;
	}
	public String getContent_tv19() {
		return content_tv19;
	}
	public void setContent_tv19(String content_tv19) {
		this.content_tv19 = content_tv19;
	}
	/**
	 * content_tv20 is the final field and the final constructor argument; equals, hashCode and
	 * toString are not overridden, so two instances compare by identity.
	 */
	public String getContent_tv20() {
		return content_tv20;
	}
	public void setContent_tv20(String content_tv20) {
		this.content_tv20 = content_tv20;
	}
}
