/*
 * Disables a button and counts down on it, showing whole remaining seconds on each tick (59,800 ms
 * left shows 59), then re-enables it with the "获取验证码" label when the timer finishes.
 */
package com.drasato.ucan.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class VerifyTimer extends CountDownTimer {
	private Button showView = null;

	public VerifyTimer(final long millisInFuture,
			final long countDownInterval, Button showView) {
		super(millisInFuture, countDownInterval);
		this.showView = showView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		showView.setEnabled(false);
		showView.setText("重新获取" + "(" + (millisUntilFinished / 1000) + ")" + "秒");
	}

	@Override
	public void onFinish() {
		showView.setEnabled(true);
		showView.setText("获取验证码");
	}
}
