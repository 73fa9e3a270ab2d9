// Stand-in for the Facebook client's FacebookError: an error reported by the Facebook service.
package com.garsavo.share;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
