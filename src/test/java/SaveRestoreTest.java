/*
 * Drives the game through the phone harness with a file-backed record store, changes settings,
 * names, scores and question progress, exits, and clears those statics as a new process would. It
 * then checks that the next start reads them back. Finally it damages the store named test_db in
 * two ways and checks that each load falls back to fresh data.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SaveRestoreTest {
    @Test
    public void savedDataComesBackAfterARestartAndBadDataGivesFreshData() throws Exception {
        // A new temporary home gives the file record store no saved records, which the freshData
        // check below relies on.
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Phone.toMainMenu("--rms", "file");
        Phone.fast();
        assertTrue(GameData.freshData);
        GameData.soundOn = false;
        GameData.musicOn = false;
        GameData.playerNames[1] = "Kim";
        GameData.playerAvatars[1] = 1;
        GameData.avatarCount = 3;
        GameData.highScoreNames[0] = "Ada";
        GameData.highScores[0] = 25000;
        GameData.questionOrder = new int[] {3, 1, 2, 0};
        GameData.questionPosition = 2;
        // Exiting through the menu is what writes the values above; they are only checked after
        // the restart.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.canvas.keyPressed(Phone.FIRE);
        Phone.waitFor("the exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));

        // A new phone process starts with fresh statics; exiting left the game paused.
        GameData.paused = false;
        // Each static gets a value other than the saved one, so the asserts after the restart
        // prove the values came from the store.
        GameData.soundOn = true;
        GameData.musicOn = true;
        GameData.playerNames = new String[3];
        GameData.playerAvatars = new int[3];
        GameData.avatarCount = 0;
        GameData.highScoreNames = null;
        GameData.questionOrder = null;
        GameData.questionPosition = 0;
        Phone.toMainMenu("--rms", "file");
        assertFalse(GameData.freshData);
        assertFalse(GameData.soundOn);
        assertFalse(GameData.musicOn);
        assertEquals("Kim", GameData.playerNames[1]);
        assertEquals(1, GameData.playerAvatars[1]);
        assertEquals(3, GameData.avatarCount);
        assertEquals("Ada", GameData.highScoreNames[0]);
        assertEquals(25000, GameData.highScores[0]);
        assertArrayEquals(new int[] {3, 1, 2, 0}, GameData.questionOrder);
        assertEquals(2, GameData.questionPosition);

        // A save from another version, then a broken record, each give fresh data.
        RecordStore store = RecordStore.openRecordStore("test_db", false);
        // Record 1 now holds a three-byte version text that the load rejects, as the freshData
        // assert shows.
        store.setRecord(1, "0.1".getBytes(), 0, 3);
        Phone.midlet.loadSaveData();
        assertTrue(GameData.freshData);
        assertEquals(2, GameData.avatarCount);
        assertNull(GameData.questionOrder);

        // Rewrites valid records first, so in the next load only the two-byte record 2 is bad.
        Phone.midlet.saveData();
        store.setRecord(2, new byte[] {1, 0}, 0, 2);
        // Setting 3 here means the 2 asserted after the load can only come from the reset to fresh
        // data.
        GameData.avatarCount = 3;
        Phone.midlet.loadSaveData();
        assertTrue(GameData.freshData);
        assertEquals(2, GameData.avatarCount);
        assertEquals("Player 1", GameData.playerNames[0]);
    }
}
