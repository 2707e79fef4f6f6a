import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void soundAndMusicTurnOffAndOn() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, GameData.score);
        assertTrue(GameData.vibrating);
        assertTrue(GameData.flashing);

        Phone.press(Phone.FIRE);
        assertFalse(GameData.vibrating);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(GameData.vibrating);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        assertFalse(GameData.flashing);
        assertTrue(GameData.vibrating);
        Phone.press(Phone.LEFT);
        assertTrue(GameData.flashing);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.score);
    }
}
