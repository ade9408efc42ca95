/*
 * Callback a stores in upgradeAvailable whether the result's b() is true, passes inventoryListener
 * to billingHelper.a only in that case, and calls showMenu after either branch.
 */
package com.apps.gurutech.caloriesout;

class BillingSetupListener implements com.b.a.a.i {

	final SettingsActivity activity;

	BillingSetupListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void a(com.b.a.a.k billingResult) {
		if (! billingResult.b()) {
			activity.upgradeAvailable = false;
		} else {
			activity.upgradeAvailable = true;
			activity.billingHelper.a(activity.inventoryListener);
		}
		activity.showMenu();
	}

}
