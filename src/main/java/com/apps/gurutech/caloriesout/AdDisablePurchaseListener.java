/*
 * Callback a sets the SettingsActivity's adDisabled flag and persists it through saveAdDisabled,
 * but only when the result's c() is false and the purchase's b() equals "ad_disable".
 */
package com.apps.gurutech.caloriesout;

class AdDisablePurchaseListener implements com.b.a.a.h {
	
	final SettingsActivity activity;

	AdDisablePurchaseListener(SettingsActivity a) {
		activity = a;
	}	

	@Override
	public void a(com.b.a.a.k billingResult, com.b.a.a.m purchase) {
		if (!billingResult.c()) {
			if (purchase.b().equals("ad_disable")) {
				activity.adDisabled = true;
				activity.saveAdDisabled();
			}
		}
	}
}
