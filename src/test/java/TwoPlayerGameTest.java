/*
 * Plays a two-player game through key presses until the instant sale comes up. It then checks that
 * a sale player two passes on and player one buys is charged to player one alone, and that the
 * message names player one.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TwoPlayerGameTest {
    @Test
    public void bothBuzzersPlayAndASalePassedOnIsPaidByThePlayerWhoTakesIt() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.startGame(1);
        assertEquals(2, GameData.numPlayers);
        assertEquals(1, GameData.opponentIndex);
        boolean playerOneBuzzed = false;
        // Player one buzzes and answers the first question; player two buzzes the rest and lets
        // the answer time run out, until the instant sale comes up.
        while (Phone.state() != 26) {
            int state = Phone.state();
            if (state == 12) {
                // The first buzz uses player one's key 1, and every later buzz uses player two's
                // key #.
                Phone.press(playerOneBuzzed ? '#' : '1');
                playerOneBuzzed = true;
            } else if (state == 16) {
                // An answer is given only while player one still has 10, so only the first
                // question is answered; player two lets the time run out on the rest.
                if (GameData.playerMoney[0] == 10) {
                    Phone.answerCorrectly();
                }
                Phone.frames(2);
            } else {
                Phone.press(Phone.FIRE);
            }
        }
        assertEquals(15, GameData.playerMoney[0]);
        assertEquals(-10, GameData.playerMoney[1]);

        // Key 3 passes the sale on, which moves the offer to player one.
        Phone.press('3');
        Phone.waitFor("the offer to player one", () -> Phone.state() == 29);
        Phone.press(Phone.FIRE);
        assertEquals(32, Phone.state());
        Phone.press(Phone.FIRE);
        assertEquals(28, Phone.state());
        // The cost is read from the game's own table at the chosen set, so the test holds for any
        // price.
        int[] costs = (int[]) Phone.get(Phone.game(), "setCosts");
        int cost = costs[(Integer) Phone.get(Phone.game(), "selectedSet")];
        assertEquals(15 - cost, GameData.playerMoney[0]);
        assertEquals(1, GameData.playerSetCount[0]);
        assertEquals(-10, GameData.playerMoney[1]);
        assertEquals(0, GameData.playerSetCount[1]);
        Panel message = (Panel) Phone.get(Phone.game(), "actionBox");
        assertTrue(String.join(" ", message.lines).startsWith(GameData.playerNames[0]));
    }
}
