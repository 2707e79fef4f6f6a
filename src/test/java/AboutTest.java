/*
 * Checks that the about screen, opened as the fourth main-menu entry, lists the MIDlet-Version
 * value from the JAD handed to the emulator.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class AboutTest {
    @Test
    public void aboutShowsTheVersionFromTheJad() {
        Phone.toMainMenu(Phone.jad("MIDlet-Version: 2.3.4"));
        Phone.fast();
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(11, GameData.currentMode);
        String[] lines = (String[]) Phone.get(Phone.get(Phone.canvas, "aboutScreen"), "items");
        assertTrue(Arrays.toString(lines), String.join(" ", lines).contains("2.3.4"));
    }
}
