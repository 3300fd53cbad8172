package com.valnerio.datamodels;

/**
 * Net banking bank: display name and code. Both start empty.
 */
public class BankDetail {
	private String bankName = "";
	private String bankCode = "";

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

}
