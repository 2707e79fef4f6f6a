/*
 * Gives the JAD a get-more label and URL, checks the label becomes the sixth main-menu item, and
 * selects it. The emulator reports the platform request as a message, which the listener collects;
 * the menu stays paused until the right softkey resumes it.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class GetMoreTest {
    @Test
    public void theGetMoreEntryAsksThePhoneToOpenTheUrlAndReturnsToTheMenu() {
        Vector<String> messages = new Vector<>();
        Message.addListener((level, title, text, thrown) -> messages.add(title + " " + text));
        Phone.toMainMenu(Phone.jad("GetMoreLabel: More quizzes", "GetMoreURL: http://localhost:8080/more"));
        Phone.fast();
        MainMenu menu = (MainMenu) Phone.get(Phone.canvas, "mainMenu");
        assertEquals("More quizzes", menu.itemLabels[5]);
        for (int i = 0; i < 5; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitFor("the platform request", () -> messages.toString().contains("http://localhost:8080/more"));
        assertEquals(1, GameData.currentMode);
        assertTrue(GameData.paused);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(GameData.paused);
        assertEquals(1, GameData.currentMode);
    }
}
