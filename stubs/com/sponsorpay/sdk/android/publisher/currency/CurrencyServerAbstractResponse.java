// Stand-in for the SponsorPay SDK (a virtual-currency service, not rebuilt): a currency server's
// answer, with its error if it has one.
package com.sponsorpay.sdk.android.publisher.currency;

public abstract class CurrencyServerAbstractResponse {
	private final String errorType;
	private final String errorCode;
	private final String errorMessage;

	protected CurrencyServerAbstractResponse(String errorType, String errorCode, String errorMessage) {
		this.errorType = errorType;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
