package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.calvotor.ukiuki.google.monthly.R;

/**
 * J22 in the Standard variant (meta-data isUnicom false): the root menu's button opens the
 * more-games address (setting more_games_url); the menu's more-games item shows Standard's page,
 * whose OK opens the page it names and comes back to the main menu.
 */
public class MoreGamesTest extends PlayHarness {

	@Override
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("isUnicom", "false");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		super.launch();
	}

	@Test
	public void buttonAndPageOpenMoreGames() throws Exception {
		// Standard's splash asks about the sound after its stars (2 s)
		waitFor("the splash", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		run(4000);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
		tap(Engine.WIDTH - 60, Engine.HEIGHT - 20);
		Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(main.getString(R.string.more_games_url), intent.getDataString());
		pick(Engine.MENU_MAIN, Arrays.asList(MenuManager.menus[Engine.MENU_MAIN]).indexOf(Engine.getText(Text.UPSELL_BROWSER)));
		waitFor("the more-games page", 10000, () -> Engine.state == Engine.STATE_MORE_GAME);
		run(500);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
		intent = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
	}
}
