import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashesPassToTheMainMenuWithItsLabels() {
        Phone.start();
        assertEquals(0, GameData.score);
        Phone.waitFor("the main menu", () -> { Phone.press(Phone.FIRE); return GameData.score == 1; });
        assertEquals("Play", GameData.levelNames[1]);
    }
}
