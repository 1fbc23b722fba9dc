/*
 * Wraps the confirm-info activity's fillForm call in a Runnable, so it can be handed to a handler
 * or executor.
 */
package com.lorvario.login;

/** 填充表单的Runnable */
class LoginConfirmRunnable implements Runnable {
	final LoginConfirmAllInfoActivity owner;

	LoginConfirmRunnable(final LoginConfirmAllInfoActivity loginconfirmallinfoactivity) {
		owner = loginconfirmallinfoactivity;
	}

	@Override
	public void run() {
		owner.fillForm();
	}
}
