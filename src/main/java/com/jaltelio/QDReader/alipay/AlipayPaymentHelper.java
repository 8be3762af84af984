package com.jaltelio.QDReader.alipay;

/**
 * The order a card deposit sends to the payment page: what is bought (subject, such as "5000点"),
 * the money to pay in yuan (amount) and the description (body).
 */
public final class AlipayPaymentHelper {
	private String subject = "";
	private String amount = "";
	private String body = "";

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setBody(String body) {
		this.body = body;
	}
}
