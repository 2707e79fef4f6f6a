/*
 * Opens the high-score table from the main menu, then places scores as a game end would, by
 * writing the total and winner slot into GameData and steering nextMode through the entry screen
 * and back.
 */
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
        assertEquals(13, GameData.currentMode);
        assertEquals(6, GameData.softKeyMode);
        assertArrayEquals(GameData.defaultHighScores, GameData.highScores);

        // The end of a game hands over the total and the winner's slot.
        GameData.playerNames[1] = "Kim";
        placeScore(16000, 1);
        assertArrayEquals(new int[] {20000, 18000, 16000, 15000, 10000, 7000, 5000, 3500, 1000, 750},
            GameData.highScores);
        assertEquals("Kim", GameData.highScoreNames[2]);

        // A tie goes below the score already there; a score below the table is not placed.
        placeScore(15000, 0);
        assertEquals(GameData.playerNames[0], GameData.highScoreNames[4]);
        assertEquals(GameData.texts[21], GameData.highScoreNames[3]);
        placeScore(100, 0);
        assertEquals(1000, GameData.highScores[9]);

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.currentMode);
    }

    /**
     * Mode 26 is the entry screen, which places finalTotal under playerNames[slot]; its softkey
     * mode 9 is checked before nextMode 13 returns to the table. Example: 16000 for Kim lands
     * third, between 18000 and 15000.
     */
    private static void placeScore(int total, int slot) {
        GameData.finalTotal = total;
        GameData.currentSlot = slot;
        GameData.nextMode = 26;
        Phone.waitFor("the high-score entry", () -> GameData.currentMode == 26);
        assertEquals(9, GameData.nextSoftKeyMode);
        GameData.nextMode = 13;
        Phone.waitFor("the table", () -> GameData.currentMode == 13);
    }
}
