import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that owns every mode screen and runs the loop thread. A mismatch between
 * GameData.currentMode and nextMode, or between softKeyMode and nextSoftKeyMode, is acted on in the
 * next updateState.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    private Image offscreenImage;
    private Graphics offscreenGraphics;
    private final GameMIDlet midlet;
    private boolean running;
    private Thread gameThread;

    private SplashScreen titleScreen;
    private MainMenu mainMenu;
    private MainMenu modeMenu;
    private AvatarSelectScreen onePlayerPicker;
    private AvatarSelectScreen twoPlayerPicker;
    private AvatarSelectScreen threePlayerPicker;
    private MainMenu quitMenu;
    private MainMenu exitMenu;
    private MainMenu resetMenu;
    private OptionsMenu optionsMenu;
    private OptionsMenu pauseMenu;
    private MainMenuScreen helpScreen;
    private HighScoreScreen aboutScreen;
    private HighScoreScreen highScoreTable;
    private GameScreen gameScreen;
    private StatusBar softKeyBar;
    private NameEntryScreen nameEntryScreen;

    private MenuController musicPlayer;

    private int savedSoftKeyMode;   // softkey mode saved when paused
    private boolean musicPausePending; // music reset deferred to the next update while paused
    private boolean doubleBuffered;

    public volatile boolean frozen;
    private long pausedPaintCount = 1; // debug: counts paints while paused
    private boolean platformRequestPending = false;

    // reset to 0 on every mode switch
    public long idleTicks;

    /**
     * loadConfig must run first, since settings, layout and texts feed every screen
     * built below. The loop thread is started last so updateState never sees a screen that is not
     * yet built.
     */
    public GameCanvas(GameMIDlet midlet) {
        super();
        this.midlet = midlet;

        // loading config from file
        loadConfig();

        // Background music.
        musicPlayer = new MenuController();

        softKeyBar = new StatusBar(this);
        softKeyBar.updateLabels();

        // Height left below contentTop and above the softkey bar,
        // shortened by half of the bar height. For example 208 - 30 - 20 = 158, then 158 - 15 = 143.
        // paint centres the pause text in this height.
        GameData.contentHeight = GameData.screenHeight - GameData.softKeyBarHeight - GameData.contentTop;
        GameData.contentHeight -= GameData.softKeyBarHeight / 2;

        // This must come before the pickers are built, because they copy playerNames into
        // their item lists.
        if (GameData.freshData) {
            GameData.playerNames[0] = GameData.texts[12];
            GameData.playerNames[1] = GameData.texts[13];
            GameData.playerNames[2] = GameData.texts[14];
        }

        // initilaise title screen
        titleScreen = new SplashScreen();

        idleTicks = 0;

        int aboutFont = GameData.settings[11];
        int menuFont = GameData.settings[4];

        // initialise main menu.

        if (GameData.hasGetMore == true) {
            // In this branch the last entry shows GameData.getMoreLabel and leads to mode 28, which
            // pauses, opens GameData.getMoreUrl and returns to the main menu. The int array holds
            // target modes, index-matched to the labels.
            String[] mainLabels = {GameData.texts[1], GameData.texts[2], GameData.texts[3],
                GameData.texts[4], GameData.texts[5], GameData.getMoreLabel};

            int[] mainTargets = {14, 3, 4, 11, 13, 28};

            int[] mainSoftKeys = {0, 0, 0, 0, 0, 0};
            mainMenu = new MainMenu(mainLabels, GameData.texts[0], mainTargets, mainSoftKeys, "", 5);

        } else {
            String[] mainLabels = {GameData.texts[1], GameData.texts[2], GameData.texts[3],
                GameData.texts[4], GameData.texts[5], GameData.texts[6]};
            int[] mainTargets = {14, 3, 4, 11, 13, 20};
            int[] mainSoftKeys = {0, 0, 0, 0, 0, 0};
            mainMenu = new MainMenu(mainLabels, GameData.texts[0], mainTargets, mainSoftKeys, "", 5);
        }

        // initialise mode menu.
        String[] modeLabels = {GameData.texts[8], GameData.texts[9]};
        int[] modeTargets = {15, 16}; // which game screen to go to
        int[] modeSoftKeys = {1, 1};
        modeMenu = new MainMenu(modeLabels, GameData.texts[1], modeTargets, modeSoftKeys, "", 1);

        // initialise 2 charecter story menu.
        String[] onePlayerLabels = {GameData.playerNames[0], GameData.texts[15]};
        int[] onePlayerTargets = {23, 2};
        int[] onePlayerSoftKeys = {4, 5};
        onePlayerPicker = new AvatarSelectScreen(onePlayerLabels, GameData.texts[8], onePlayerTargets, onePlayerSoftKeys, "", 14);

        // initialise 3 charecter story menu.
        String[] twoPlayerLabels = {GameData.playerNames[0], GameData.playerNames[1], GameData.texts[15]};
        int[] twoPlayerTargets = {23, 24, 2};
        int[] twoPlayerSoftKeys = {4, 4, 5};
        twoPlayerPicker = new AvatarSelectScreen(twoPlayerLabels, GameData.texts[9], twoPlayerTargets, twoPlayerSoftKeys, "", 14);

        String[] threePlayerLabels = {GameData.playerNames[0], GameData.playerNames[1], GameData.playerNames[2],
            GameData.texts[15]};
        int[] threePlayerTargets = {23, 24, 25, 2};
        int[] threePlayerSoftKeys = {4, 4, 4, 5};
        threePlayerPicker = new AvatarSelectScreen(threePlayerLabels, GameData.texts[10], threePlayerTargets, threePlayerSoftKeys, "", 14);

        // initialise yes/no confirm/exit menu.
        String[] yesNoLabels = {GameData.texts[25],
            GameData.texts[26]};
        // The three yes/no menus share the labels in yesNoLabels; only their target modes and titles
        // differ.
        int[] quitTargets = {1, 18};
        int[] yesNoSoftKeys = {1, 1};
        quitMenu = new MainMenu(yesNoLabels, GameData.texts[7], quitTargets, yesNoSoftKeys, GameData.texts[24], 2);

        // The first choice goes to mode 21, which stops the loop, so run() ends and calls exitApp.
        int[] exitTargets = {21, 1};
        exitMenu = new MainMenu(yesNoLabels, GameData.texts[6], exitTargets, yesNoSoftKeys, GameData.texts[23], 1);

        int[] resetTargets = {27, 3};
        resetMenu = new MainMenu(yesNoLabels, GameData.texts[2], resetTargets, yesNoSoftKeys, GameData.texts[22], 3);

        // Initialise the first on/off settings screen.
        boolean soundOnChecked, soundOffChecked, musicOnChecked, musicOffChecked;

        // Exactly one flag of each pair is true, marking which of the two on/off labels starts
        // selected.
        if (GameData.soundOn == true) {
            soundOnChecked = true;
            soundOffChecked = false;
        } else {
            soundOnChecked = false;
            soundOffChecked = true;
        }

        if (GameData.musicOn == true) {
            musicOnChecked = true;
            musicOffChecked = false;
        } else {
            musicOnChecked = false;
            musicOffChecked = true;
        }
        int[] optionRowTypes = {1, 2, 0};
        String[][] optionLabels = {{GameData.texts[18], GameData.texts[19]},
            {GameData.texts[18], GameData.texts[19]}, {GameData.texts[20], ""}};
        boolean[][] optionChecked = {{soundOnChecked, soundOffChecked}, {musicOnChecked, musicOffChecked}, {true, true}};
        int[][] optionTargets = {{1, 0}, {1, 0}, {22, 22}};
        int[] optionSoftKeys = {3, 3, 1};
        optionsMenu = new OptionsMenu(GameData.texts[2], optionLabels, optionTargets, optionChecked,
            optionRowTypes, optionSoftKeys, 1);

        // Initialise the second on/off settings screen.
        int[] pauseRowTypes = {0, 1, 2, 0};
        String[][] pauseLabels = {{GameData.texts[3], GameData.texts[3]},
            {GameData.texts[18], GameData.texts[19]},
            {GameData.texts[18], GameData.texts[19]},
            {GameData.texts[7], GameData.texts[7]}};
        boolean[][] pauseChecked = {{true, true}, {soundOnChecked, soundOffChecked}, {musicOnChecked, musicOffChecked}, {true, true}};
        int[][] pauseTargets = {{4, 4}, {1, 0}, {1, 0}, {19, 19}};
        int[] pauseSoftKeys = {1, 3, 3, 1};
        pauseMenu = new OptionsMenu(GameData.texts[33], pauseLabels, pauseTargets, pauseChecked,
            pauseRowTypes, pauseSoftKeys, 2);


        helpScreen = new MainMenuScreen();

        // initialise the about screen.

        String aboutText = GameData.replaceFirst(GameData.texts[39], "%1", GameData.appVersion);
        // Wrap width leaves sideMargin on each side, for example 176 - 2 * 4 = 168 pixels.
        String[] aboutLines = GameData.wrapText(GameData.fonts[aboutFont], aboutText, GameData.screenWidth - (GameData.sideMargin * 2));
        int[] aboutScores = {0};
        aboutScreen = new HighScoreScreen(GameData.texts[4], aboutLines, aboutScores, aboutFont);

        // initialise the high score table with placeholder entries.

        String[] placeholderNames = new String[GameData.HIGH_SCORE_COUNT];
        int[] placeholderScores = new int[GameData.HIGH_SCORE_COUNT];

        int hundreds = 10;

        // Placeholder scores count down 1000, 900, ... 100, so the table starts in descending
        // order.
        for (int counter = 0; counter < GameData.HIGH_SCORE_COUNT; counter++) {

            placeholderNames[counter] = "<nobody>";
            placeholderScores[counter] = hundreds * 100;
            hundreds = hundreds - 1;

        }

        highScoreTable = new HighScoreScreen(GameData.texts[5], placeholderNames, placeholderScores, menuFont);

        gameScreen = new GameScreen();

        nameEntryScreen = new NameEntryScreen(this.midlet, this);

        // These differ on purpose, so the first updateState refreshes the softkey labels.
        GameData.softKeyMode = 100;
        GameData.nextSoftKeyMode = 101;

        // Without double buffering no image is made, and paint draws straight into the screen
        // Graphics.
        if (doubleBuffered == true) {
            System.out.println("doubleBufferOn");
            offscreenImage = Image.createImage(getWidth(), getHeight());
            offscreenGraphics = offscreenImage.getGraphics();

        }

        musicPausePending = false;
        frozen = false;

        // Label 39 is cleared only after the about text above has been built from it, so this
        // must stay after aboutScreen is created.
        GameData.texts[39] = "";
        GameData.texts[40] = "";

        System.out.println("GameWorld initialised");

        startLoop();

    }

    /**
     * Each line of data.txt and sd.txt must be a plain integer. parseInt throws otherwise, and
     * construction fails.
     */
    public void loadConfig() {

        String data = GameData.loadFileAsString("data.txt", this);
        String[] lines = GameData.splitString(data, "\r\n");

        GameData.settings = new int[lines.length];

        for (int counter = 0; counter < lines.length; counter++) {
            GameData.settings[counter] = Integer.parseInt(lines[counter]);

        }

        // The softkey key codes are checked in keyPressed.
        GameData.ticksPerSecond = GameData.settings[0];
        GameData.leftSoftKeyCode = GameData.settings[1];
        GameData.rightSoftKeyCode = GameData.settings[2];

        if (GameData.settings[15] == 1) {
            doubleBuffered = true;
        } else {
            doubleBuffered = false;
        }

        if (GameData.settings[21] == 1) {
            GameData.hudVisible = true;
        } else {
            GameData.hudVisible = false;
        }

        data = null;
        lines = null;

        data = GameData.loadFileAsString("sd.txt", this);
        lines = GameData.splitString(data, "\r\n");

        GameData.layout = new int[lines.length];

        for (int counter = 0; counter < lines.length; counter++) {
            GameData.layout[counter] = Integer.parseInt(lines[counter]);

        }

        // Milliseconds per frame, for example 1000 / 20 = 50. A ticksPerSecond of 0 throws
        // ArithmeticException.
        GameData.frameMillis = (1000 / GameData.ticksPerSecond);
        System.out.println("Framerate = " + GameData.frameMillis);

        GameData.screenWidth = getWidth();
        GameData.screenHeight = getHeight();
        GameData.backgroundLoaded = false;

        GameData.initFonts();

        GameData.repaintY = 0;
        GameData.sideMargin = GameData.layout[0];
        GameData.contentTop = GameData.layout[1];
        GameData.contentHeight = GameData.layout[2];
        GameData.frame = 2;
        // Total heap in kilobytes, only logged.
        GameData.totalMemory = (int) (Runtime.getRuntime().totalMemory() / 1024);

        System.out.println("Total memory = " + GameData.totalMemory);

        GameData.pendingTone = -1;
        GameData.editingName = false;
        GameData.instantSaleSet = 0;

        GameData.texts = GameData.loadStringArray("labels.dat", this);

        // Defaults are filled only once. They use label 21, so this must follow the label load.
        if (GameData.highScoreNames == null) {
            GameData.highScores = new int[GameData.HIGH_SCORE_COUNT];
            GameData.highScoreNames = new String[GameData.HIGH_SCORE_COUNT];

            for (int counter = 0; counter < GameData.HIGH_SCORE_COUNT; counter++) {
                GameData.highScoreNames[counter] = GameData.texts[21];
                GameData.highScores[counter] = GameData.defaultHighScores[counter];
            }
        }

        // currentMode -1 and nextMode 0 differ, so the first loop pass applies mode 0 (the splash).
        // The softkey modes are overwritten later by the constructor.
        GameData.currentMode = -1;
        GameData.nextMode = 0;
        GameData.softKeyMode = -1;
        GameData.nextSoftKeyMode = -1;
        System.out.println("setGlobals() end");

    }

    // start the new thread
    public void startLoop() {
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    // stop the new thread
    public void stopLoop() {
        // The loop exits after its current pass, and run() then calls exitApp.
        running = false;

        musicPlayer.stopAll();
    }

    /**
     * Hiding the canvas always goes through pauseGame.
     */
    public void hideNotify() {
        System.out.println("hideNotify called");
        pauseGame();
    }

    public void showNotify() {
    }

    // Pause the game; called on hideNotify and for mode 28.
    public void pauseGame() {
        // Already paused: only request the pause softkeys again.
        if (GameData.paused) {
            // Re-request the pause softkeys even though pausing is already done.
            GameData.nextSoftKeyMode = 11;
            return;
        }

        System.out.println("Current mode = " + GameData.currentMode);
        System.out.println("New mode = " + GameData.nextMode);
        // the editor modes (23-25) are not paused
        if ((GameData.currentMode >= 23 && GameData.currentMode <= 25) || (GameData.nextMode >= 23 && GameData.nextMode <= 25)) {
            return;
        }

        if(GameData.settings[18] == 1) {
            musicPlayer.resetAll();

        } else {

            musicPausePending = true;
        }

        // Restored by handleKey(16) on unpause.
        savedSoftKeyMode = GameData.softKeyMode;
        GameData.nextSoftKeyMode = 11;
        GameData.paused = true;
        System.out.println("pause() method complete");
    }

    /**
     * Fixed-rate loop that sleeps away the rest of each frame. With a 50 ms frame and 12 ms of
     * work it sleeps 38 ms. Overlong passes get no sleep.
     */
    public void run() {

        long timer;

        while (running) {
            if (frozen) { try { Thread.sleep(GameData.frameMillis); } catch (Exception e) {} continue; }
            timer = System.currentTimeMillis();

            updateState();

            // while paused the last frame stays on screen, except in mode 28
            if (!GameData.paused || GameData.currentMode == 28) {
                repaint(0, GameData.repaintY, GameData.screenWidth, GameData.screenHeight);
                // This blocks until paint has finished, so update and paint never overlap, and the
                // URL request below follows a drawn frame.
                serviceRepaints();
            }

            // Open the URL requested by mode 28 after the frame has been drawn.
            if (platformRequestPending) {
                platformRequestPending = false;
                // Failures of the platform request are ignored.
                try { midlet.platformRequest(GameData.getMoreUrl); } catch (Exception e) {}
            }

            timer = System.currentTimeMillis() - timer;

            // if the game logic completed less than one
	        // frame length, calculate the remaining time
	        // and go to sleep

            try {
                if (timer < GameData.frameMillis) {
                    Thread.sleep(GameData.frameMillis - timer);
                }
            } catch (Exception e) {
            }

        } // game loop ends here
        midlet.exitApp();

    }

    // One-time setup when switching to a new mode.
    private void applyPendingMode() {
        // currentMode is still the previous mode throughout this switch, because it is only updated at
        // the end. Case 4 relies on that.
        switch (GameData.nextMode) {
            case 1:
                gameScreen.paused = false;
                mainMenu.reset();
                break;
            case 2:
                gameScreen.init();
                break;
            case 3: optionsMenu.onShow(); break;
            case 4:
                if (GameData.currentMode == 1) {
                    GameData.previousMode = 1;
                }
                else {
                    GameData.previousMode = 18;
                }
                helpScreen.onShow();
                break;
            case 11: aboutScreen.init(); break;
            case 13:
            case 26:
                highScoreTable.init();
                break;
            case 14: modeMenu.reset(); break;
            // The picker items are rebuilt from playerNames on each entry to modes 15-17.
            case 15:
                GameData.previousMode = GameData.nextMode;
                GameData.numPlayers = 1;

                String[] onePlayerLabels = {GameData.playerNames[0], GameData.texts[15]};
                onePlayerPicker.setItems(onePlayerLabels);

                break;

            case 16:
                GameData.previousMode = GameData.nextMode;
                GameData.numPlayers = 2;

                String[] twoPlayerLabels = {GameData.playerNames[0], GameData.playerNames[1], GameData.texts[15]};
                twoPlayerPicker.setItems(twoPlayerLabels);

                break;

            case 17:
                GameData.previousMode = GameData.nextMode;
                GameData.numPlayers = 3;

                String[] threePlayerLabels = {GameData.playerNames[0], GameData.playerNames[1], GameData.playerNames[2],
                    GameData.texts[15]};
                threePlayerPicker.setItems(threePlayerLabels);

                break;
            case 18: pauseMenu.onShow(); break;
            case 19: quitMenu.reset(); break;
            case 20: exitMenu.reset(); break;
            case 21: stopLoop(); break;
            case 22: resetMenu.reset(); break;
            case 23: nameEntryScreen.showEditor(0); break;
            case 24: nameEntryScreen.showEditor(1); break;
            case 25: nameEntryScreen.showEditor(2); break;
            default: break;
        }
        idleTicks = 0;
        GameData.currentMode = GameData.nextMode;
    }

    // update state of game world
    public void updateState() {

        // A pending mode switch gets its one-time setup before any screen update, even while
        // paused.
        if (GameData.currentMode != GameData.nextMode) {
            applyPendingMode();
        }

        if (GameData.softKeyMode != GameData.nextSoftKeyMode) {
            if (GameData.paused == true) {
                System.out.println("Game paused and softkeys are going to change.");
                System.out.println("Current sofkteymode = " + GameData.softKeyMode);
                System.out.println("New sofkteymode = " + GameData.nextSoftKeyMode);
            }
            //Softkeys been updated
            GameData.softKeyMode = GameData.nextSoftKeyMode;
            softKeyBar.updateLabels();
        }

        // While paused, no screen or music update runs. Only the pending music reset and the pause
        // softkeys are handled.
        if (GameData.paused) {
            // Deferred music reset from pauseGame().
            if (musicPausePending) {
                musicPlayer.resetAll();
                musicPausePending = false;

            }

            // keep the pause softkeys while paused
            if (GameData.softKeyMode != 11) {
                GameData.nextSoftKeyMode = 11;
            }

            return;
        }

        musicPlayer.update();

        switch (GameData.currentMode) {
            case 0:
                // Screen size is re-read on every splash tick.
                GameData.screenWidth = getWidth();
                GameData.screenHeight = getHeight();
                titleScreen.advanceSplash();
                break;
            case 1: mainMenu.update(); break;
            case 2:
            case 8:
                gameScreen.update(); break;
            case 3: optionsMenu.update(); break;
            case 4: helpScreen.update(); break;
            case 11: aboutScreen.update(); break;
            case 13:
            case 26:
                highScoreTable.update();
                break;
            case 14: modeMenu.update(); break;
            case 15: onePlayerPicker.update(); break;
            case 16: twoPlayerPicker.update(); break;
            case 17: threePlayerPicker.update(); break;
            case 18: pauseMenu.update(); break;
            case 19: quitMenu.update(); break;
            case 20: exitMenu.update(); break;
            case 22: resetMenu.update(); break;
            case 28:
                // Pause, open the URL at the end of this loop pass and go back to the main menu.
                pauseGame();
                platformRequestPending = true;
                // The main menu is set while still paused; the pause ends only with handleKey(16).
                GameData.nextMode = 1;
                break;
            default: break;
        }
    }

    // render the game world
    public void paint(Graphics g) {
        // A null Graphics is logged and the frame is skipped.
        if (g == null) {
            System.out.println("Dodgy paint()");
            return;
        }
        try {

            if (doubleBuffered == false) {
                // Re-pointed on every paint, because the screen Graphics is only valid during this
                // call.
                offscreenGraphics = g;
            }

            // render game in offscreen graphics
            if (GameData.paused == true) {
                // The pause text is centred vertically in the contentHeight below contentTop. With
                // font height 14, spacing 2, contentHeight 143 and contentTop 20: (143 - 16) / 2 + 20 =
                // 83.
                int lineHeight = GameData.fontHeights[GameData.settings[4]] + GameData.settings[12];
                int position = (GameData.contentHeight - (lineHeight * 1)) / 2;
                int cursorY = position + GameData.contentTop;

                GameData.drawBackground(offscreenGraphics, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                offscreenGraphics.setColor(16777215);

                offscreenGraphics.setFont(GameData.fonts[GameData.settings[4]]);

                offscreenGraphics.drawString(GameData.texts[44],
                            (GameData.screenWidth / 2), cursorY, Graphics.HCENTER | Graphics.TOP);

                System.out.println("Game paused and softkey to draw is " + GameData.softKeyMode);
                pausedPaintCount++;

                // Synced here as well, so the bar drawn below matches the requested softkey mode.
                if (GameData.softKeyMode != GameData.nextSoftKeyMode) {
                    GameData.softKeyMode = GameData.nextSoftKeyMode;
                    softKeyBar.updateLabels();
                }

            } else {

                switch (GameData.currentMode) {
                    case 0: titleScreen.drawSplash(offscreenGraphics); break;
                    case 1: mainMenu.render(offscreenGraphics); break;
                    case 2:
                    case 8: gameScreen.paint(offscreenGraphics); break;
                    case 3: optionsMenu.drawMenu(offscreenGraphics); break;
                    case 4: helpScreen.paint(offscreenGraphics); break;
                    case 11: aboutScreen.render(offscreenGraphics); break;
                    case 13:
                    case 26:
                        highScoreTable.render(offscreenGraphics);
                        break;
                    case 14: modeMenu.render(offscreenGraphics); break;
                    case 15: onePlayerPicker.render(offscreenGraphics); break;
                    case 16: twoPlayerPicker.render(offscreenGraphics); break;
                    case 17: threePlayerPicker.render(offscreenGraphics); break;
                    case 18: pauseMenu.drawMenu(offscreenGraphics); break;
                    case 19: quitMenu.render(offscreenGraphics); break;
                    case 20: exitMenu.render(offscreenGraphics); break;

                    case 22: resetMenu.render(offscreenGraphics); break;
                    default: break;
                }
            }

            // The softkey bar is drawn over every frame, paused or not.
            softKeyBar.drawBar(offscreenGraphics);

            // draws the next image in the buffer
            if (doubleBuffered == true) {
                g.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

        } catch (Exception ex) {
            System.out.println("paint error... + " + ex);
            ex.printStackTrace();
        }

    }

    /**
     * When barActive is set, the softkey codes (either sign) go to the softkey bar as -1 and -2.
     * Every other key is dropped while paused. A digit the device also maps to a game action sends
     * both codes, for example 1 and then 17.
     */
    public void keyPressed(int keyCode) {

        // Softkey codes go straight to the softkey bar.
        if (GameData.barActive == true) {

            if ((keyCode == GameData.leftSoftKeyCode) || (keyCode == -GameData.leftSoftKeyCode)) {

                softKeyBar.handleKey(-1);
                return;

            } else if ((keyCode == GameData.rightSoftKeyCode) || (keyCode == -GameData.rightSoftKeyCode)) {

                softKeyBar.handleKey(-2);
                return;

            }

        }

        if (GameData.paused == true) {
            return;
        }

        int action = getGameAction(keyCode);

        if (action == Canvas.UP) {
            handleKey(3);
        } else if (action == Canvas.DOWN) {
            handleKey(4);
        } else if (action == Canvas.LEFT) {
            handleKey(1);
        } else if (action == Canvas.RIGHT) {
            handleKey(2);
        } else if (action == Canvas.FIRE) {
            handleKey(5);
        }

        if (keyCode == '1' || keyCode == '4'
                || keyCode == '7' || keyCode == '*') {

            handleKey(17);

        } else if (keyCode == '3' || keyCode == '6'
                || keyCode == '9' || keyCode == '#') {

            handleKey(18);

        }

    }

    /**
     * Code 9 requests mode 20 and code 16 ends the pause. Both act regardless of the current mode;
     * every other code goes to the screen of the current mode.
     */
    public void handleKey(int keyCode) {

        if (keyCode == 9) {
            GameData.nextMode = 20;
            return;
        }

        // unpause and restore the saved softkey mode
        if (keyCode == 16) {
            GameData.paused = false;
            GameData.nextSoftKeyMode = savedSoftKeyMode;
            System.out.println("Game Unpaused");
            return;
        }

        switch (GameData.currentMode) {
            case 0: titleScreen.endHold(keyCode); break;
            case 1: mainMenu.handleKey(keyCode); break;
            case 2:
            case 8:
                gameScreen.handleKey(keyCode); break;
            case 3: optionsMenu.handleInput(keyCode); break;
            case 4: helpScreen.handleKey(keyCode); break;
            case 11:
                // about
                aboutScreen.handleKey(keyCode);
                break;
            case 13:
            case 26:
                highScoreTable.handleKey(keyCode);
                break;
            case 14: modeMenu.handleKey(keyCode); break;
            case 15: onePlayerPicker.handleKey(keyCode); break;
            case 16: twoPlayerPicker.handleKey(keyCode); break;
            case 17: threePlayerPicker.handleKey(keyCode); break;
            case 18: pauseMenu.handleInput(keyCode); break;
            case 19: quitMenu.handleKey(keyCode); break;
            case 20: exitMenu.handleKey(keyCode); break;
            case 22: resetMenu.handleKey(keyCode); break;
            default: break;
        }
    }
}
