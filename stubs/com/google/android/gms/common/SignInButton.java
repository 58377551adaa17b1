package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google Play services' sign-in button: a plain button that shows "Sign in".
 */
public class SignInButton extends Button {

	public SignInButton(Context context) {
		this(context, null);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Plain Button text; the real SignInButton is a FrameLayout.
		setText("Sign in");
	}
}
