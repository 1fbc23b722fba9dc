/*
 * Splits the answer on semicolons and keeps the text between the braces of the resultStatus part,
 * so "resultStatus={123}" gives "123". A null answer, or one without that part, leaves the status
 * null.
 */
package com.lorvario.social.payment.result;

/**
 * Alipay's answer string, "resultStatus={..};memo={..};result={..}", read for its status code.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				String value = part.substring("resultStatus=".length());
				resultStatus = value.substring(value.indexOf("{") + 1, value.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
