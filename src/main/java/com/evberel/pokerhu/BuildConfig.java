package com.evberel.pokerhu;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
