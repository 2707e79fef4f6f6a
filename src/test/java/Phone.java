import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;

/**
 * Test helper: starts GameMIDlet in MicroEmulator's Headless phone in this JVM and presses keys
 * on the GameCanvas as the phone does.
 */
public class Phone {
    /**
     * These are the key codes the phone sends. RulesTest shows the canvas also accepts a softkey
     * code with the opposite sign.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    public static GameMIDlet midlet;
    public static GameCanvas canvas;

    /** Starts the MIDlet and waits for its canvas; extra arguments go to the emulator first. */
    public static void start(String... args) {
        // The class loader flag goes first and the MIDlet class last, with the caller's arguments
        // between them.
        String[] all = new String[args.length + 2];
        all[0] = "--usesystemclassloader";
        System.arraycopy(args, 0, all, 1, args.length);
        all[all.length - 1] = "GameMIDlet";
        org.microemu.app.Headless.main(all);
        // The canvas may not be current yet when main returns, so the helper waits for it.
        waitFor("the game canvas", () -> current() instanceof GameCanvas);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) current();
    }

    /** Writes a JAD with the given "Key: value" lines and returns the arguments that hand it to the MIDlet. */
    public static String[] jad(String... lines) {
        try {
            java.io.File file = java.io.File.createTempFile("game", ".jad");
            // The temporary JAD is removed when the JVM exits.
            file.deleteOnExit();
            java.nio.file.Files.write(file.toPath(), java.util.Arrays.asList(lines));
            return new String[] {"--propertiesjad", file.getPath()};
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Displayable current() {
        javax.microedition.midlet.MIDlet m = MIDletBridge.getCurrentMIDlet();
        // With no current MIDlet there is no display to ask, so this returns null.
        return m == null ? null : Display.getDisplay(m).getCurrent();
    }

    /** Starts the game and passes the splashes to the main menu. */
    public static void toMainMenu(String... args) {
        start(args);
        Object splash = get(canvas, "titleScreen");
        // Keys skip the splashes before the last, which then ends by itself.
        while ((Integer) get(splash, "splashIndex") < 4) {
            press(FIRE);
        }
        waitFor("the main menu", () -> GameData.currentMode == 1);
    }

    /** Runs the game loop ten times faster, so its timers pass quickly but leave time to react. */
    public static void fast() {
        // The frame is 100 ms split by ticks per second, a tenth of the normal 1000. For example,
        // 20 ticks give 5 ms instead of 50. Integer division gives 0 above 100 ticks.
        GameData.frameMillis = 100 / GameData.ticksPerSecond;
    }

    /** Main menu, Play, the number of players (0 or 1 downs), then Start on the name screen. */
    public static void startGame(int downs) {
        press(FIRE);
        for (int i = 0; i < downs; i++) {
            press(DOWN);
        }
        press(FIRE);
        // Mode 15 is the one-player name screen, and 16 the two-player one.
        waitFor("the name screen", () -> GameData.currentMode == 15 + downs);
        // Start is one row below the last name row: one down for one player, two for two.
        for (int i = 0; i <= downs; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitFor("the game", () -> GameData.currentMode == 2);
    }

    public static GameScreen game() {
        return (GameScreen) get(canvas, "gameScreen");
    }

    /** The game screen's current state. */
    public static int state() {
        // currentState is a byte field, so it is read as Byte.
        return ((Byte) get(game(), "currentState")).intValue();
    }

    /** Moves to the right answer of the current question and locks it in, at the game's own pace. */
    public static void answerCorrectly() {
        // This runs at the normal frame length of 1000 ms split by ticks per second, and fast() is
        // restored afterwards.
        GameData.frameMillis = 1000 / GameData.ticksPerSecond;
        SaleSetList questions = (SaleSetList) get(game(), "saleSets");
        // The loop also stops when the state leaves 16, so no fire is pressed on a question that
        // has already ended.
        while (state() == 16 && questions.selectedAnswer != questions.correctIndex()) {
            press(DOWN);
        }
        if (state() == 16) {
            press(FIRE);
        }
        fast();
    }

    public static Object get(Object target, String field) {
        try {
            return field(target, field).get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object target, String field, Object value) {
        try {
            field(target, field).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getDeclaredField sees only one class, so the search walks up the superclasses to find
     * inherited private fields.
     */
    private static java.lang.reflect.Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object call(Object target, String method) {
        try {
            // Only methods declared on the target's own class with no parameters are found, none
            // inherited.
            java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        // Waits until any mode switch the key asked for is done, then two frames so the screen has
        // handled it.
        waitFor("the mode switch", () -> GameData.currentMode == GameData.nextMode);
        frames(2);
    }

    /** Presses fire until the condition holds. */
    public static void fireUntil(String what, java.util.function.BooleanSupplier condition) {
        // The condition is checked before and after each press, so no press is made once it holds.
        waitFor(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            press(FIRE);
            return condition.getAsBoolean();
        });
    }

    public static void frames(int count) {
        // 5 ms of margin past the frames.
        sleep((long) count * GameData.frameMillis + 5);
    }

    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // Each wait gives up after 60 seconds and polls every 5 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " in mode " + GameData.currentMode);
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
