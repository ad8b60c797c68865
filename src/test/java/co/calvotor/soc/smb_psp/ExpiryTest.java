package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;

import com.android.vending.billing.SubscriptionBilling;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J20, a membership that ends during a game: the check (billing now unpaid) returns to the main
 * menu, and the game, though a continue was pending on its high score, is gone: BACK there does
 * not bring the (now locked) Challenge game back.
 */
public class ExpiryTest extends PlayHarness {

	@Test
	public void endedMembershipDropsTheGame() throws Exception {
		toMainMenu();
		becomeMember();
		newGame(1, GameConstants.PLAY_MODE_CHALLENGE, 0);
		finishStage();
		for (int i = 0; i < 3; i++) {
			fallOff();
		}
		pick(Engine.MENU_CONTINUE, 0);
		waitFor("the high score", 30000, () -> world().isState(GameWorld.STATE_GAME_OVER, GameWorld.STATE_GAME_OVER_HIGHSCORE));
		Field paid = SubscriptionBilling.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.setBoolean(null, false);
		main.toLogin();
		followToMain();
		ready(Engine.MENU_MAIN);
		assertFalse(Main.isMember());
		assertNull(world());
		key(KeyEvent.KEYCODE_BACK);
		run(2000);
		assertNull(world());
	}
}
