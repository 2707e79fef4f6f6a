import static org.junit.Assert.*;

import org.junit.Test;

public class ResetHighScoresTest {
    @Test
    public void resetAsksFirstAndRestoresTheDefaultTable() {
        Phone.toMainMenu();
        Phone.fast();
        GameData.itemNames[0] = "Ada";
        GameData.itemCounts[0] = 30000;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(22, GameData.score);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, GameData.score);
        assertEquals(30000, GameData.itemCounts[0]);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(22, GameData.score);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        for (int i = 0; i < GameData.PRICE_COUNT; i++) {
            assertEquals(GameData.levelNames[21], GameData.itemNames[i]);
            assertEquals(GameData.priceTable[i], GameData.itemCounts[i]);
        }
        Phone.waitFor("the options again", () -> GameData.score == 3);
    }
}
