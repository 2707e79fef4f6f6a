/*
 * Checks that confirming the exit prompt ends the MIDlet and saves: the record store starts empty
 * and ends with two records, the first holding the app version.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void confirmedExitEndsTheMidletAndSaves() throws Exception {
        Phone.toMainMenu();
        Phone.fast();
        RecordStore store = RecordStore.openRecordStore("test_db", false);
        assertEquals(0, store.getNumRecords());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(20, GameData.currentMode);
        // Sent straight to the canvas, since the MIDlet leaving the bridge, not a mode switch,
        // marks the end here.
        Phone.canvas.keyPressed(Phone.FIRE);
        Phone.waitFor("the exit", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
        assertEquals(21, GameData.currentMode);
        store = RecordStore.openRecordStore("test_db", false);
        assertEquals(2, store.getNumRecords());
        assertEquals(GameData.appVersion, new String(store.getRecord(1)));
    }
}
