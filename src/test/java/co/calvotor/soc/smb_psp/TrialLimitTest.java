package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J19: a new user is on trial: the lite title, a locked mode, and after stage id 2 no progress but
 * the trial dialog, once however often keys come. Its button runs the subscription check
 * (unpaid), which ends the game at the main menu: the menu key cannot bring it back.
 */
public class TrialLimitTest extends PlayHarness {

	@Test
	public void trialStopsAfterStageTwo() throws Exception {
		toMainMenu();
		assertEquals(Color.WHITE, pixel(61, 100)); // the title's LITE line
		pick(Engine.MENU_MAIN, 0);
		pick(Engine.MENU_PLAYERS, 0);
		pick(Engine.MENU_MODE, 1);
		run(1000);
		assertEquals(Engine.MENU_MODE, MenuManager.menuCurrent);
		pick(Engine.MENU_MODE, 0);
		pick(Engine.MENU_DIFFICULTY, 0);
		pick(Engine.MENU_CHARACTER, 0);
		nameEntry();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		finishStage();
		finishStage();
		playing();
		assertEquals(2, world().level);
		GameWorld gw = world();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		waitFor("the goal", 30000, () -> gw.isState(GameWorld.STATE_END_OF_LEVEL));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		waitFor("the trial dialog", 30000, () -> {
			if (gw.isAtLeastState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_SCORE)) {
				Engine.keyPressed(16);
				Engine.keyReleased(16);
			}
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(2, Engine.levelUnlocked[0]);
		assertTrue(gw.isState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_STATISTICS));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
		followToMain();
		ready(Engine.MENU_MAIN);
		assertEquals(0, Main.pauseState);
		assertNull(world());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(Engine.MENU_MAIN, MenuManager.menuCurrent);
	}
}
