/*
 * Starts a one-player game and presses only fire until the game mode ends, checking that the
 * computer in slot 2 changed its money from 10 or bought a set, that state 100 was seen, and that
 * play ends at the high-score entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class OnePlayerGameTest {
    @Test
    public void theComputerPlaysByItselfToTheEndAndTheHighScoreEntry() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.startGame(0);
        assertEquals(1, GameData.numPlayers);
        int computer = GameData.opponentIndex;
        assertEquals(2, computer);
        boolean computerPlayed = false;
        boolean endScreen = false;
        // The player only presses fire: the computer buzzes, answers and buys by itself.
        while (GameData.currentMode == 2) {
            computerPlayed |= GameData.playerMoney[computer] != 10 || GameData.playerSetCount[computer] > 0;
            endScreen |= Phone.state() == 100;
            Phone.press(Phone.FIRE);
        }
        assertTrue(computerPlayed);
        assertTrue(endScreen);
        assertEquals(26, GameData.currentMode);
    }
}
