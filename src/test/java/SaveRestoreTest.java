import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SaveRestoreTest {
    @Test
    public void savedDataComesBackAfterARestartAndBadDataGivesFreshData() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Phone.toMainMenu("--rms", "file");
        Phone.fast();
        assertTrue(GameData.soundOn);
        GameData.vibrating = false;
        GameData.flashing = false;
        GameData.characterLabels[1] = "Kim";
        GameData.playerAvatars[1] = 1;
        GameData.avatarCount = 3;
        GameData.itemNames[0] = "Ada";
        GameData.itemCounts[0] = 25000;
        GameData.scores = new int[] {3, 1, 2, 0};
        GameData.gap = 2;
        Phone.press(Phone.RIGHT_SOFT);
        Phone.canvas.keyPressed(Phone.FIRE);
        Phone.waitFor("the exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));

        // A new phone process starts with fresh statics; exiting left the game paused.
        GameData.paused = false;
        GameData.vibrating = true;
        GameData.flashing = true;
        GameData.characterLabels = new String[3];
        GameData.playerAvatars = new int[3];
        GameData.avatarCount = 0;
        GameData.itemNames = null;
        GameData.scores = null;
        GameData.gap = 0;
        Phone.toMainMenu("--rms", "file");
        assertFalse(GameData.soundOn);
        assertFalse(GameData.vibrating);
        assertFalse(GameData.flashing);
        assertEquals("Kim", GameData.characterLabels[1]);
        assertEquals(1, GameData.playerAvatars[1]);
        assertEquals(3, GameData.avatarCount);
        assertEquals("Ada", GameData.itemNames[0]);
        assertEquals(25000, GameData.itemCounts[0]);
        assertArrayEquals(new int[] {3, 1, 2, 0}, GameData.scores);
        assertEquals(2, GameData.gap);

        // A save from another version, then a broken record, each give fresh data.
        RecordStore store = RecordStore.openRecordStore("test_db", false);
        store.setRecord(1, "0.1".getBytes(), 0, 3);
        Phone.midlet.loadSaveData();
        assertTrue(GameData.soundOn);
        assertEquals(2, GameData.avatarCount);
        assertNull(GameData.scores);

        Phone.midlet.saveData();
        store.setRecord(2, new byte[] {1, 0}, 0, 2);
        GameData.avatarCount = 3;
        Phone.midlet.loadSaveData();
        assertTrue(GameData.soundOn);
        assertEquals(2, GameData.avatarCount);
        assertEquals("Player 1", GameData.characterLabels[0]);
    }
}
