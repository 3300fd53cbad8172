package com.valnerio.datamodels;

/**
 * Refer-a-friend data: the user's promo code, the invite link, the share URLs and the mail text.
 * Every string starts empty. The flag is set through setError, not setErrors.
 */
public class PromoCodeShareListing {
	private String message = "";
	boolean Error = false;
	private String promocode = "";
	private String inviteLink = "";
	private String fbshareurl = "";
	private String twitshareurl = "";
	private String mailSubject = "";
	private String mailMsg = "";

	public void setMessage(String message) {
		this.message = message;
	}

	public void setError(boolean error) {
		Error = error;
	}

	public String getPromocode() {
		return promocode;
	}

	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}

	public String getInviteLink() {
		return inviteLink;
	}

	public void setInviteLink(String inviteLink) {
		this.inviteLink = inviteLink;
	}

	public String getFbshareurl() {
		return fbshareurl;
	}

	public void setFbshareurl(String fbshareurl) {
		this.fbshareurl = fbshareurl;
	}

	public String getTwitshareurl() {
		return twitshareurl;
	}

	public void setTwitshareurl(String twitshareurl) {
		this.twitshareurl = twitshareurl;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public String getMailMsg() {
		return mailMsg;
	}

	public void setMailMsg(String mailMsg) {
		this.mailMsg = mailMsg;
	}

}
