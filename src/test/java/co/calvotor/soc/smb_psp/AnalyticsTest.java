package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J24: Main's analytics start a session with its screen view, marked non-member; stopped and
 * started again after the user became a member, a new session is marked member.
 */
public class AnalyticsTest extends AppHarness {

	@Test
	public void sessionsCarryTheMemberDimension() throws Exception {
		List<Map<String, String>> hits = EasyTracker.getInstance(main).hits;
		assertEquals(1, hits.size());
		assertEquals(Main.class.getCanonicalName(), hits.get(0).get("&cd"));
		assertEquals("start", hits.get(0).get("&sc"));
		assertEquals("nonmember", hits.get(0).get("&cd1"));
		becomeMember();
		controller.pause().stop().restart().resume(); // restart starts it again
		assertEquals(2, hits.size());
		assertEquals("start", hits.get(1).get("&sc"));
		assertEquals("member", hits.get(1).get("&cd1"));
	}
}
