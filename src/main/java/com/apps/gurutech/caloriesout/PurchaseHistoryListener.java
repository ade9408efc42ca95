/*
 * Callback a sets adDisabled from the second argument's a("ad_disable") and saves it, only when
 * the result's c() is false.
 */
package com.apps.gurutech.caloriesout;

class PurchaseHistoryListener implements com.b.a.a.j {
	
	final SettingsActivity activity;

	PurchaseHistoryListener(SettingsActivity a) {
		activity = a;
	}	

	@Override
	public void a(com.b.a.a.k billingResult,
			com.b.a.a.l purchase) {
		if (!billingResult.c()) {
			activity.adDisabled = purchase.a("ad_disable");
			activity.saveAdDisabled();
		}		
	}

}
