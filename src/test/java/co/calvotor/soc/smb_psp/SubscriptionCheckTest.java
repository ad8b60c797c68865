package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import java.lang.reflect.Field;

import org.junit.Test;

import com.android.vending.billing.SubscriptionBilling;

import jp.co.calvotor.ukiuki.google.monthly.GeneralPurposeConstant;
import jp.co.calvotor.ukiuki.google.monthly.GoogleStateRecord;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J20: the login button runs the subscription check. Unpaid (billing's answer), the user stays on
 * trial and Main, told through pauseState 2, is back at the main menu with it cleared; with the
 * test-only paid answer the same button makes a member: the full title, no login button, no lock.
 */
public class SubscriptionCheckTest extends PlayHarness {

	@Test
	public void loginButtonAsksBilling() throws Exception {
		toMainMenu();
		tap(60, Engine.HEIGHT - 20);
		followToMain();
		assertFalse(Main.memberState);
		assertEquals(0, Main.pauseState);
		assertEquals(GeneralPurposeConstant.MEMBER_TRIAL, new GoogleStateRecord(main).getStatus());
		ready(Engine.MENU_MAIN);
		assertEquals(Color.WHITE, pixel(61, 100)); // still LITE
		Field paid = SubscriptionBilling.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.setBoolean(null, true);
		tap(60, Engine.HEIGHT - 20);
		followToMain();
		assertTrue(Main.isMember());
		ready(Engine.MENU_MAIN);
		assertNotEquals(Color.WHITE, pixel(61, 100));
		tap(60, Engine.HEIGHT - 20);
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity()); // no login button
		pick(Engine.MENU_MAIN, 0);
		pick(Engine.MENU_PLAYERS, 0);
		pick(Engine.MENU_MODE, GameConstants.PLAY_MODE_CHALLENGE);
		ready(Engine.MENU_DIFFICULTY);
	}
}
