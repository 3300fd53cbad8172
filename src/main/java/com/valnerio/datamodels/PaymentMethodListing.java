/*
 * Wraps the payment methods returned by a call, together with a message and an error flag; the
 * list is stored by reference.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Payment method list response. The list stays null until set.
 */
public class PaymentMethodListing {
	private String message = "";
	/**
	 * Written through setErrors; being package-private, it is readable from
	 * com.valnerio.datamodels without a getter.
	 */
	boolean isErrors = false;
	private ArrayList<PaymentMethod> paymentMethodList;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

	public ArrayList<PaymentMethod> getPaymentMethodList() {
		return paymentMethodList;
	}

	public void setPaymentMethodList(ArrayList<PaymentMethod> paymentMethodList) {
		this.paymentMethodList = paymentMethodList;
	}

}
