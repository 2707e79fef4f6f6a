/*
 * Covers pausing. Showing another displayable pauses the game; back on the canvas, fire does
 * nothing in the paused main menu until the right softkey resumes. In a game the right softkey
 * opens the pause menu, mode 18, and a second press resumes the same state, while the quit entry
 * asks first through mode 19.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseMenuResumesTheSameStateQuitAsksFirstAndHidingPauses() {
        Phone.toMainMenu();
        Phone.fast();
        Display display = Display.getDisplay(Phone.midlet);
        // Another displayable hides the canvas, and the game then reports paused.
        display.setCurrent(new Form("call"));
        Phone.waitFor("the pause", () -> GameData.paused);
        display.setCurrent(Phone.canvas);
        Phone.waitFor("the canvas", () -> Phone.canvas.isShown());
        // Waiting for softkey mode 11 makes sure the keys below reach the paused menu.
        Phone.waitFor("the resume softkey", () -> GameData.softKeyMode == 11);

        Phone.press(Phone.FIRE);
        assertEquals(1, GameData.currentMode);
        assertTrue(GameData.paused);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(GameData.paused);
        Phone.press(Phone.FIRE);
        assertEquals(14, GameData.currentMode);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.currentMode);

        Phone.startGame(0);
        Phone.waitFor("the welcome", () -> Phone.state() == 0 && GameData.softKeyMode == 8);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(18, GameData.currentMode);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, GameData.currentMode);
        assertEquals(0, Phone.state());
        Phone.waitFor("the game's softkeys", () -> GameData.softKeyMode == 8);
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.state());

        Phone.waitFor("the intro's softkeys", () -> GameData.softKeyMode == 8);
        // Quit is the pause menu's fourth entry, three downs from the top.
        Phone.press(Phone.RIGHT_SOFT);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(19, GameData.currentMode);
        // The prompt's second row returns to the pause menu; its first row quits to the main menu.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(18, GameData.currentMode);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(19, GameData.currentMode);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameData.currentMode);
    }
}
