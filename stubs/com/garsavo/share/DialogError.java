// Stand-in for the Facebook client's DialogError: an error of the sign-in dialog.
package com.garsavo.share;

public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
