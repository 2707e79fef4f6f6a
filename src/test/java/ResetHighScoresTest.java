/*
 * Seeds a first place, opens the reset prompt, mode 22, from the third options row, declines it
 * and checks the score survives, then confirms it and checks every name and score is back to its
 * default before the options return.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResetHighScoresTest {
    @Test
    public void resetAsksFirstAndRestoresTheDefaultTable() {
        Phone.toMainMenu();
        Phone.fast();
        GameData.highScoreNames[0] = "Ada";
        GameData.highScores[0] = 30000;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(22, GameData.currentMode);

        // The second row declines; up to the first row confirms.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, GameData.currentMode);
        assertEquals(30000, GameData.highScores[0]);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(22, GameData.currentMode);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        for (int i = 0; i < GameData.HIGH_SCORE_COUNT; i++) {
            assertEquals(GameData.texts[21], GameData.highScoreNames[i]);
            assertEquals(GameData.defaultHighScores[i], GameData.highScores[i]);
        }
        Phone.waitFor("the options again", () -> GameData.currentMode == 3);
    }
}
