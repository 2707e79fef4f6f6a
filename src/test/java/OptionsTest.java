/*
 * Toggles sound on the first options row with fire and back with the left softkey, then music on
 * the second row with right and left, checking that each flag changes alone.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void soundAndMusicTurnOffAndOn() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, GameData.currentMode);
        assertTrue(GameData.soundOn);
        assertTrue(GameData.musicOn);

        Phone.press(Phone.FIRE);
        assertFalse(GameData.soundOn);
        // The left softkey toggles the row just as fire does.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(GameData.soundOn);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        assertFalse(GameData.musicOn);
        assertTrue(GameData.soundOn);
        Phone.press(Phone.LEFT);
        assertTrue(GameData.musicOn);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.currentMode);
    }
}
