package jp.co.calvotor.ukiuki.google.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.SubscriptionBilling;

/**
 * Subscription check with no screen of its own. Asks billing for the monthly subscription, records
 * the answer in GoogleStateRecord, then returns to the game through AppliActivity with START=false
 * and closes itself.
 */
public class GoogleSubscriptions extends Activity implements GeneralPurposeConstant {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleStateRecord gs = new GoogleStateRecord(this);
		if (SubscriptionBilling.isSubscribed(this)) {
			gs.setStatus(MEMBER_MONTHLY);
		} else if (gs.getStatus() == MEMBER_MONTHLY) {
			// 退会済: the subscription has ended
			gs.setStatus(MEMBER_EXPIRATION);
		}
		Intent intent = new Intent(this, AppliActivity.class);
		intent.putExtra("START", false);
		startActivity(intent);
		finish();
	}
}
