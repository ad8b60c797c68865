/*
 * Tests the membership rule through activities built by Robolectric. setUp gives Main a fresh
 * instance, a GoogleStateRecord on it, memberState true, pauseState 0 and an unpaid billing
 * answer, because all of these are statics shared across tests. check() runs GoogleSubscriptions,
 * takes the intent it started and hands it to AppliActivity; that is the path by which billing's
 * answer reaches the record and Main. The tests then read Main's statics and the record's status.
 */
package jp.co.calvotor.ukiuki.google.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.vending.billing.SubscriptionBilling;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.calvotor.soc.smb_psp.Engine;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * The membership rule: a member needs both the monthly record (written only from billing's
 * answer) and a membership state AppliActivity took from it; pauseState 2 tells Main of a change.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipRulesTest implements GeneralPurposeConstant {

	/**
	 * Reads and writes the stored status through Main.instance; rebuilt in setUp so it wraps the
	 * current test's activity.
	 */
	private GoogleStateRecord record;

	@Before
	public void setUp() throws Exception {
		Main.instance = Robolectric.buildActivity(Main.class).get();
		record = new GoogleStateRecord(Main.instance);
		// Starts true so a test can see a check clear it; aLaunchGivesNoMembership shows this flag
		// alone does not make isMember true.
		Main.memberState = true;
		Main.pauseState = 0;
		// The paid flag is a static that outlives each test, so it is reset here; otherwise a paid
		// answer would carry into the next test.
		setPaid(false);
	}

	@Test
	public void aLaunchGivesNoMembership() {
		Robolectric.buildActivity(AppliActivity.class).create();
		assertTrue(Main.memberState);
		assertEquals(0, Main.pauseState);
		assertFalse(Main.isMember());
		assertTrue(Main.isGoogleTrial());
		assertFalse(Engine.isPurchased());
	}

	@Test
	public void theCheckRecordsBillingsAnswer() throws Exception {
		check();
		assertEquals(MEMBER_TRIAL, record.getStatus());
		assertFalse(Main.memberState);
		// The check turned memberState from true to false, a change, so pauseState becomes 2; the
		// repeat below changes nothing and leaves it 0.
		assertEquals(2, Main.pauseState);
		Main.pauseState = 0;
		check();
		assertEquals(0, Main.pauseState); // no change, no news
		setPaid(true);
		check();
		assertEquals(MEMBER_MONTHLY, record.getStatus());
		assertEquals(2, Main.pauseState);
		assertTrue(Main.isMember());
		assertFalse(Main.isGoogleTrial());
		assertTrue(Engine.isPurchased());
		setPaid(false);
		// Unpaid after paid records expiration rather than trial, and clears the resume flag.
		check();
		assertEquals(MEMBER_EXPIRATION, record.getStatus());
		assertFalse(record.getResumeMember());
		assertFalse(Main.isMember());
	}

	@Test
	public void theRecordAloneIsNoMembership() {
		record.setStatus(MEMBER_MONTHLY);
		Main.memberState = false;
		assertFalse(Main.isMember());
		assertTrue(Main.isGoogleTrial());
	}

	/** The subscription check, then the AppliActivity it starts. */
	private void check() {
		Robolectric.buildActivity(GoogleSubscriptions.class).create();
		Intent next = org.robolectric.Shadows.shadowOf(Main.instance.getApplication()).getNextStartedActivity();
		// getBooleanExtra defaults to true here, so a missing START extra fails as well as a true
		// one.
		assertFalse(next.getBooleanExtra("START", true));
		Robolectric.buildActivity(AppliActivity.class, next).create();
	}

	private static void setPaid(boolean paid) throws Exception {
		Field f = SubscriptionBilling.class.getDeclaredField("paid");
		f.setAccessible(true);
		f.setBoolean(null, paid);
	}
}
