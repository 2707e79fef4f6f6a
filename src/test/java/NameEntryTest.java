/*
 * Edits player one's name through the TextBox that fire opens on the one-player name screen. OK
 * with text stores the name in GameData and as the picker's first label, OK on an empty box leaves
 * the box showing, and EXIT returns without touching the stored name. Commands are fired through
 * MicroEmulator's display access, as a softkey would.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class NameEntryTest {
    @Test
    public void anEditedNameComesBackAndEmptyIsRefusedAndCancelKeepsTheOld() {
        Phone.toMainMenu();
        Phone.fast();
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(15, GameData.currentMode);

        TextBox box = openNameBox();
        box.setString("Zoe");
        command(box, Command.OK);
        Phone.waitFor("the picker", () -> Phone.current() == Phone.canvas && GameData.currentMode == 15);
        assertEquals("Zoe", GameData.playerNames[0]);
        MainMenu picker = (MainMenu) Phone.get(Phone.canvas, "onePlayerPicker");
        assertEquals("Zoe", picker.itemLabels[0]);
        // After the box closes, keys must move the picker again rather than find the game paused.
        Phone.press(Phone.DOWN);
        assertFalse(GameData.paused);
        assertEquals(1, picker.selectedIndex);
        Phone.press(Phone.UP);

        box = openNameBox();
        box.setString("");
        command(box, Command.OK);
        // A short wait lets any reaction land; the same box still being current shows the empty
        // name was refused.
        Phone.sleep(100);
        assertSame(box, Phone.current());
        box.setString("Max");
        command(box, Command.EXIT);
        Phone.waitFor("the picker", () -> Phone.current() == Phone.canvas && GameData.currentMode == 15);
        assertEquals("Zoe", GameData.playerNames[0]);
    }

    private static TextBox openNameBox() {
        // Sent straight to the canvas; the wait that follows is on the TextBox becoming current
        // with the canvas hidden, not on a mode switch.
        Phone.canvas.keyPressed(Phone.FIRE);
        Phone.waitFor("the name box", () -> Phone.current() instanceof TextBox && !Phone.canvas.isShown());
        // The phone hides the canvas after showing the box; a player reads the box first.
        Phone.sleep(200);
        return (TextBox) Phone.current();
    }

    /** Presses the box's command of the given type, as the phone's softkey does. */
    private static void command(Displayable box, int type) {
        try {
            // getDeclaredMethod with setAccessible reaches Displayable's command list whatever its
            // access.
            java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            for (Object c : (Vector<?>) m.invoke(box)) {
                if (((Command) c).getCommandType() == type) {
                    MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, box);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        fail("no command of type " + type);
    }
}
