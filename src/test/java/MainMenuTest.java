/*
 * Opens each of the six main-menu entries in turn, checking the mode it shows and that the right
 * softkey comes back to mode 1; then the exit softkey asks first, and the prompt's second row
 * stays in the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void eachEntryIsReachedAndBackReturnsAndTheExitSoftkeyAsksFirst() {
        Phone.toMainMenu();
        Phone.fast();
        int[] modes = {14, 3, 4, 11, 13, 20};
        for (int entry = 0; entry < modes.length; entry++) {
            if (entry > 0) {
                Phone.press(Phone.DOWN);
            }
            Phone.press(Phone.FIRE);
            assertEquals("entry " + entry, modes[entry], GameData.currentMode);
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(1, GameData.currentMode);
        }
        Phone.press(Phone.DOWN);
        assertEquals(1, GameData.currentMode);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(20, GameData.currentMode);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameData.currentMode);
    }
}
