import static org.junit.Assert.*;

import org.junit.Test;

public class HighScoresTest {
    @Test
    public void theTableShowsAndANewScoreIsPlacedByItsValue() {
        Phone.toMainMenu();
        Phone.fast();
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(13, GameData.score);
        assertEquals(6, GameData.level);
        assertArrayEquals(GameData.priceTable, GameData.itemCounts);

        // The end of a game hands over the total and the winner's slot.
        GameData.characterLabels[1] = "Kim";
        placeScore(16000, 1);
        assertArrayEquals(new int[] {20000, 18000, 16000, 15000, 10000, 7000, 5000, 3500, 1000, 750},
            GameData.itemCounts);
        assertEquals("Kim", GameData.itemNames[2]);

        // A tie goes below the score already there; a score below the table is not placed.
        placeScore(15000, 0);
        assertEquals(GameData.characterLabels[0], GameData.itemNames[4]);
        assertEquals(GameData.levelNames[21], GameData.itemNames[3]);
        placeScore(100, 0);
        assertEquals(1000, GameData.itemCounts[9]);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.score);
    }

    private static void placeScore(int total, int slot) {
        GameData.finalTotal = total;
        GameData.currentSlot = slot;
        GameData.selectedIndex = 26;
        Phone.waitFor("the high-score entry", () -> GameData.score == 26);
        assertEquals(9, GameData.lives);
        GameData.selectedIndex = 13;
        Phone.waitFor("the table", () -> GameData.score == 13);
    }
}
