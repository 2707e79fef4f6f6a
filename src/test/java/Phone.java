import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;

/**
 * Test helper: starts GameMIDlet in MicroEmulator's Headless phone in this JVM and presses keys
 * on the GameCanvas as the phone does.
 */
public class Phone {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    public static GameMIDlet midlet;
    public static GameCanvas canvas;

    /** Starts the MIDlet and waits for its canvas; extra arguments go to the emulator first. */
    public static void start(String... args) {
        String[] all = new String[args.length + 2];
        all[0] = "--usesystemclassloader";
        System.arraycopy(args, 0, all, 1, args.length);
        all[all.length - 1] = "GameMIDlet";
        org.microemu.app.Headless.main(all);
        waitFor("the game canvas", () -> current() instanceof GameCanvas);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) current();
    }

    public static Displayable current() {
        javax.microedition.midlet.MIDlet m = MIDletBridge.getCurrentMIDlet();
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** Starts the game and passes the splashes, a key skipping each, to the main menu. */
    public static void toMainMenu(String... args) {
        start(args);
        waitFor("the main menu", () -> {
            press(FIRE);
            return GameData.score == 1;
        });
    }

    public static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        frames(2);
    }

    /** Presses fire until the condition holds. */
    public static void fireUntil(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            press(FIRE);
            return condition.getAsBoolean();
        });
    }

    public static void frames(int count) {
        sleep((long) count * GameData.leftMargin + 5);
    }

    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(5);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
