/*
 * Checks the avatar picker on the one-player name screen, then plays a two-player round that
 * player one wins outright, watching for state 43 on the way. The loop presses '1' in states 12
 * and 26, answers each question correctly in state 16, and fires through everything else until
 * mode 2 gives way to the high-score entry, mode 26.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AvatarTest {
    @Test
    public void leftAndRightChangeTheAvatarAndAFullWinUnlocksAPortrait() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(15, GameData.currentMode);
        // In a one-player game the computer sits in slot 2 and carries the name of its avatar.
        int computer = GameData.playerAvatars[2];
        assertTrue(computer >= 0 && computer < GameData.avatarCount);
        assertEquals(GameData.avatarNames[computer], GameData.playerNames[2]);

        assertEquals(0, GameData.playerAvatars[0]);
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameData.playerAvatars[0]);
        // The blank slot after the last avatar is skipped.
        Phone.press(Phone.RIGHT);
        assertEquals(0, GameData.playerAvatars[0]);
        Phone.press(Phone.LEFT);
        assertEquals(1, GameData.playerAvatars[0]);

        // Two players; player one wins every question and every sale and so the whole round.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(16, GameData.currentMode);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        boolean unlocked = false;
        while (GameData.currentMode == 2) {
            int state = Phone.state();
            unlocked |= state == 43;
            if (state == 12 || state == 26) {
                Phone.press('1');
            } else if (state == 16) {
                Phone.answerCorrectly();
            } else {
                Phone.press(Phone.FIRE);
            }
        }
        assertTrue(unlocked);
        // Two avatars wrapped before the round; the win adds a third.
        assertEquals(3, GameData.avatarCount);
        assertEquals(26, GameData.currentMode);
    }
}
