/*
 * Watches the tone players of the canvas's music player: slot 0 carries the menu music, the higher
 * slots effects. Each effect is requested through GameData.pendingTone, and the test waits for it
 * to read -1 so the request has been handled before a player is checked. Outside a game, effects
 * sound only with sound on and menu music off.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MusicTest {
    @Test
    public void menuMusicPlaysInMenusAndEffectsOnlyWithSoundOnAndNoMusic() {
        Phone.toMainMenu();
        Phone.fast();
        TonePlayer[] tones = (TonePlayer[]) Phone.get(Phone.get(Phone.canvas, "musicPlayer"), "tonePlayers");
        Phone.waitFor("the menu music", () -> tones[0].isPlaying());

        // With menu music playing, the request is consumed but tone 1 stays silent.
        GameData.pendingTone = 1;
        Phone.waitFor("the tone request", () -> GameData.pendingTone == -1);
        assertFalse(tones[1].isPlaying());

        GameData.musicOn = false;
        Phone.waitFor("the music to stop", () -> !tones[0].isPlaying());
        GameData.pendingTone = 1;
        Phone.waitFor("the effect", () -> tones[1].isPlaying());

        GameData.soundOn = false;
        GameData.pendingTone = 2;
        Phone.waitFor("the tone request", () -> GameData.pendingTone == -1);
        assertFalse(tones[2].isPlaying());

        // In a game the menu music stops and the game's effects play even with music on.
        GameData.soundOn = true;
        GameData.musicOn = true;
        Phone.waitFor("the menu music", () -> tones[0].isPlaying());
        Phone.startGame(0);
        Phone.waitFor("the music to stop", () -> !tones[0].isPlaying());
        Phone.fireUntil("the buzz", () -> Phone.state() == 12);
        Phone.press('1');
        Phone.waitFor("the buzzer tone", () -> tones[3].isPlaying());
    }
}
