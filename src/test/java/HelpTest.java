/*
 * Pages through help opened from the main menu and backs out, then opens help from a game's pause
 * menu and checks that back returns to the pause menu, mode 18.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpPagesAndReturnsWhereItCameFrom() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, GameData.currentMode);
        Object help = Phone.get(Phone.canvas, "helpScreen");
        assertTrue((Integer) Phone.get(help, "lastPage") > 0);

        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.get(help, "page"));
        // The up press waits for the down scroll to end, because the panel drops an opposite key
        // while a scroll runs.
        Phone.waitFor("the scroll", () -> !(Boolean) Phone.get(help, "scrolling"));
        Phone.press(Phone.UP);
        assertEquals(0, Phone.get(help, "page"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.currentMode);

        // From the pause menu of a game, back returns to the pause menu.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.startGame(0);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(18, GameData.currentMode);
        Phone.press(Phone.FIRE);
        assertEquals(4, GameData.currentMode);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(18, GameData.currentMode);
    }
}
