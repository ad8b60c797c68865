package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * J14, erasing the game data from the main menu's settings: RESET GAME asks ARE YOU SURE; NO
 * keeps the data, YES empties the unlocked stages, seen tips, saved game and high scores, in the
 * save file too, keeps the settings, and says GAME DATA RESET.
 */
public class EraseDataTest extends PlayHarness {

	static void assertErased() {
		assertArrayEquals(new int[3], Engine.levelUnlocked);
		assertArrayEquals(new boolean[5], Engine.seenFeatures);
		assertNull(Engine.save);
		assertEquals(0, Engine.highscoreValues[0][0]);
		assertFalse(Engine.vibrateOn);
	}

	@Test
	public void eraseAfterConfirmation() throws Exception {
		toMainMenu();
		Engine.levelUnlocked[0] = 4;
		Engine.seenFeatures[0] = true;
		Engine.save = new int[7];
		Engine.insertHighScore(0, 900, "ANN");
		Engine.vibrateOn = false;
		pick(Engine.MENU_MAIN, 2);
		pick(Engine.MENU_SETTINGS, 3);
		ready(Engine.MENU_CONFIRM);
		assertEquals(Engine.getText(Text.ARE_YOU_SURE), MenuManager.menuTitles[Engine.MENU_CONFIRM]);
		pick(Engine.MENU_CONFIRM, 1);
		ready(Engine.MENU_SETTINGS);
		assertEquals(4, Engine.levelUnlocked[0]);
		assertEquals(900, Engine.highscoreValues[0][0]);

		pick(Engine.MENU_SETTINGS, 3);
		pick(Engine.MENU_CONFIRM, 0);
		waitFor("the erased form", 5000, () -> MenuManager.menuCurrent == Engine.MENU_FORM
				&& Engine.currentForm == Engine.FORM_ERASED);
		assertEquals(Engine.getText(Text.RESET_GAME), MenuManager.menuTitles[Engine.MENU_FORM]);
		assertEquals(Engine.getText(Text.GAME_DATA_RESET), InstructionsTest.formText());
		assertErased();
		// the next start's load (its statics fresh: no saved game) finds the same in the file
		Engine.levelUnlocked[0] = 4;
		Engine.seenFeatures[0] = true;
		Engine.highscoreValues[0][0] = 900;
		Method load = Engine.class.getDeclaredMethod("loadRMS");
		load.setAccessible(true);
		load.invoke(null);
		assertErased();
	}
}
