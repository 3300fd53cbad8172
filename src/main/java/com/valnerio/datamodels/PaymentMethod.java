package com.valnerio.datamodels;

/**
 * Payment method. Strings start empty; checked is kept on the phone and starts false.
 */
public class PaymentMethod {
	private String code = "";
	private String title = "";
	private boolean checked = false;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
