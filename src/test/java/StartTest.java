/*
 * Starts the game and checks that one key press plus two frames moves the title screen from its
 * first splash to the second. It then waits for the main menu and checks its first label and its
 * title.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void aKeySkipsASplashAndTheSplashesPassToTheMainMenuWithItsLabels() {
        Phone.start();
        assertEquals(0, GameData.currentMode);
        Object splash = Phone.get(Phone.canvas, "titleScreen");
        assertEquals(1, Phone.get(splash, "splashIndex"));
        Phone.press(Phone.FIRE);
        Phone.frames(2);
        assertEquals(2, Phone.get(splash, "splashIndex"));

        Phone.waitFor("the main menu", () -> GameData.currentMode == 1);
        assertEquals("Play", ((MainMenu) Phone.get(Phone.canvas, "mainMenu")).itemLabels[0]);
        assertEquals(GameData.texts[0], ((MainMenu) Phone.get(Phone.canvas, "mainMenu")).title);
    }
}
