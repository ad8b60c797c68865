package com.android.vending.billing;

import android.content.Context;

/**
 * Stand-in for the app store's subscription billing (not rebuilt). It always answers unpaid: no
 * main code can change that; only a test may set {@code paid}, by reflection.
 */
public final class SubscriptionBilling {

	private static boolean paid = false;

	private SubscriptionBilling() {
	}

	/** @return whether the user holds the monthly subscription */
	public static boolean isSubscribed(Context context) {
		return paid;
	}
}
