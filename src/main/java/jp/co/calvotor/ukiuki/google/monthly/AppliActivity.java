/*
 * Entry activity that sets Main.memberState to true when the START extra is true or missing.
 * Otherwise it uses the stored resume-member flag. If membership changed it sets Main.pauseState
 * to 2, then starts Main and finishes itself.
 */
package jp.co.calvotor.ukiuki.google.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class AppliActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isAnd = getIntent().getBooleanExtra("START", true);
		boolean preState = Main.memberState;
		if (!isAnd) {
			if (checkSuspendMem()) {
				// 休会状態からの復帰
				Main.memberState = true;
			} else {
				// 退会状態
				Main.memberState = false;
			}
		} else {
			// 起動時
			Main.memberState = true;
		}
		if (preState != Main.memberState) {
			Main.pauseState = 2;
		}
		Intent intent = new Intent(getApplicationContext(), Main.class);
		startActivity(intent);
		finish();
	}

	private boolean checkSuspendMem() {
		GoogleStateRecord gs = new GoogleStateRecord(this);
		return gs.getResumeMember();

	}
}
