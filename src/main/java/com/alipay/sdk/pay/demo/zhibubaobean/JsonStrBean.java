/*
 * Plain holder for one payment method: a numeric ID, a display name and a description, each with a
 * getter and setter that store values without checks.
 */
package com.alipay.sdk.pay.demo.zhibubaobean;

public class JsonStrBean {

	private String Description;
	private int PayWayID;
	private String PayWayName;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public int getPayWayID() {
		return PayWayID;
	}

	public void setPayWayID(int PayWayID) {
		this.PayWayID = PayWayID;
	}

	public String getPayWayName() {
		return PayWayName;
	}

	public void setPayWayName(String PayWayName) {
		this.PayWayName = PayWayName;
	}
}
