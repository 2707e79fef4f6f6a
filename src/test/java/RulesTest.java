/*
 * Exercises the game's rules directly on GameScreen, Panel, MenuScreen, OptionsMenu and GameData
 * helpers, mostly outside the game loop. Helpers write money, set counts and sale tables into
 * fresh GameScreen objects through reflection, call private steps such as decideWinner and
 * enterState, and read nextState and private fields to check the result. The last test drives the
 * running canvas with softkey codes of either sign.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    /**
     * The phone starts once for the whole class and reaches the main menu, which the softkey test
     * starts from.
     */
    @BeforeClass
    public static void phone() {
        Phone.toMainMenu();
    }

    /**
     * Builds a bare GameScreen with player two in slot 1 and writes both players' money and set
     * counts and the player count into the shared GameData arrays.
     */
    private static GameScreen players(int moneyOne, int setsOne, int moneyTwo, int setsTwo, int count) {
        GameScreen game = new GameScreen();
        Phone.set(game, "playerTwoIndex", 1);
        GameData.opponentIndex = 1;
        GameData.playerMoney[0] = moneyOne;
        GameData.playerSetCount[0] = setsOne;
        GameData.playerMoney[1] = moneyTwo;
        GameData.playerSetCount[1] = setsTwo;
        GameData.numPlayers = count;
        return game;
    }

    /**
     * decideWinner leaves its verdict in nextState and the winner in activePlayer.
     */
    private static void assertWinner(int state, int active, GameScreen game) {
        Phone.call(game, "decideWinner");
        assertEquals(state, game.nextState);
        assertEquals(active, Phone.get(game, "activePlayer"));
    }

    @Test
    public void moreMoneyWinsOnlyWithASetAndEqualMoneyGoesBySets() {
        // With two players: 39 when the richer player holds a set, or at equal money the one with
        // more sets; 38 when only the poorer player holds a set; 37 when neither does, going to
        // the richer or, at equal money, to player one. With one player a win by slot 1 shows as
        // 36.
        assertWinner(39, 0, players(20, 1, 10, 0, 2));
        assertWinner(36, 1, players(20, 0, 10, 1, 1));
        assertWinner(38, 1, players(20, 0, 10, 1, 2));
        assertWinner(37, 0, players(20, 0, 10, 0, 2));
        assertWinner(36, 1, players(10, 0, 20, 1, 1));
        assertWinner(39, 1, players(10, 0, 20, 1, 2));
        assertWinner(38, 0, players(10, 1, 20, 0, 2));
        assertWinner(37, 1, players(10, 0, 20, 0, 2));
        assertWinner(39, 0, players(10, 2, 10, 1, 2));
        assertWinner(36, 1, players(10, 1, 10, 2, 1));
        assertWinner(37, 0, players(10, 0, 10, 0, 2));
        // Equal money and equal set counts above zero send play back to state 8 with tieBreak set.
        GameScreen tie = players(10, 1, 10, 1, 2);
        assertWinner(8, 0, tie);
        assertTrue((Boolean) Phone.get(tie, "tieBreak"));
    }

    /**
     * Money is written again after init so the test values hold whatever init does to it.
     */
    private static GameScreen sale(int moneyOne, int moneyTwo) {
        GameScreen game = players(moneyOne, 0, moneyTwo, 0, 2);
        game.init();
        Phone.set(game, "setNames", new String[] {"A", "B", "C", "D"});
        Phone.set(game, "setValues", new int[] {100, 200, 300, 400});
        Phone.set(game, "setCosts", new int[] {12, 7, 6, 9});
        Phone.set(game, "setSold", new boolean[4]);
        GameData.playerMoney[0] = moneyOne;
        GameData.playerMoney[1] = moneyTwo;
        return game;
    }

    private static int offer(GameScreen game) {
        game.nextState = 24;
        Phone.call(game, "enterState");
        return (Integer) Phone.get(game, "selectedSet");
    }

    @Test
    public void theSaleOfferedIsOneBothCanPayThenOneEitherCanThenAnyUnsold() {
        // Money 10 and 8 with costs 12, 7, 6, 9: sets 1 and 2 are affordable to both, and set 1
        // comes up. With player two at -5 only player one can pay and set 2 comes up; with player
        // one at 1 nobody can pay and set 0 comes up.
        GameScreen game = sale(10, 8);
        assertEquals(1, offer(game));
        GameData.playerMoney[1] = -5;
        assertEquals(2, offer(game));
        GameData.playerMoney[0] = 1;
        assertEquals(0, offer(game));
    }

    @Test
    public void onlyABuzzerWithTheMoneyBuysAndAnOfferPassesOnlyToWhoCanPay() {
        // Set 3 costs 9. Player one holds 5, so key 17 leaves the money alone and goes to 31; key
        // 18 has player two pay 20 down to 11 and gain the value 400 and one set, then state 30.
        GameScreen game = sale(5, 20);
        Phone.set(game, "selectedSet", 3);
        Phone.set(game, "currentState", (byte) 26);
        game.handleKey(17);
        assertEquals(31, game.nextState);
        assertEquals(5, GameData.playerMoney[0]);
        game.handleKey(18);
        assertEquals(30, game.nextState);
        assertEquals(11, GameData.playerMoney[1]);
        assertEquals(400, GameData.playerPrizeValue[1]);
        assertEquals(1, GameData.playerSetCount[1]);

        // Player two buzzed without the money; player one can't pay either: the level ends.
        GameData.playerMoney[1] = 0;
        Phone.set(game, "activePlayer", 1);
        Phone.set(game, "otherPlayer", 0);
        Phone.set(game, "currentState", (byte) 29);
        // Neither can pay, so key 5 in state 29 ends the level at state 8 with bidLevel at 1.
        game.handleKey(5);
        assertEquals(8, game.nextState);
        assertEquals((byte) 1, Phone.get(game, "bidLevel"));
    }

    @Test
    public void theTopLevelEndsAfterOneMinuteOnlyInABuzzPickOrResultState() {
        // Advancing from bidLevel 2 sets bidMaxed and goes to state 8, whose entry starts a
        // one-minute bidTimeout counted in ticks.
        GameScreen game = sale(10, 10);
        Phone.set(game, "bidLevel", (byte) 2);
        Phone.call(game, "advanceBidLevel");
        assertEquals(8, game.nextState);
        assertTrue((Boolean) Phone.get(game, "bidMaxed"));
        Phone.call(game, "enterState");
        assertEquals(60 * GameData.ticksPerSecond, Phone.get(game, "bidTimeout"));

        // At timeout zero, the state left by init and state 21 keep 8 as the next state, while
        // state 12 moves to 23 and clears bidMaxed.
        Phone.set(game, "bidTimeout", 0);
        game.updateBidTimeout(false);
        assertEquals(8, game.nextState);
        Phone.set(game, "currentState", (byte) 21);
        game.updateBidTimeout(false);
        assertEquals(8, game.nextState);
        Phone.set(game, "currentState", (byte) 12);
        game.updateBidTimeout(false);
        assertEquals(23, game.nextState);
        assertFalse((Boolean) Phone.get(game, "bidMaxed"));
    }

    @Test
    public void panelPagesKeepOneLineForTheArrowsAndStopAtTheEnds() {
        // A page step scrolls two lines in a three-line panel, so the last page is the smallest p
        // with 2p + 3 covering the lines: 3 lines give 0, 9 give 3, 10 give 4.
        int lineHeight = GameData.fontHeights[GameData.settings[4]];
        Panel panel = new Panel(0, 10, 150, lineHeight * 3, 150);
        panel.setText("1|2|3");
        assertEquals(0, Phone.get(panel, "lastPage"));
        panel.setText("1|2|3|4|5|6|7|8|9");
        assertEquals(3, Phone.get(panel, "lastPage"));
        panel.setText("1|2|3|4|5|6|7|8|9|10");
        assertEquals(4, Phone.get(panel, "lastPage"));

        // Key 3 on page 0 does nothing; key 4 reaches page 1, and once the scroll ends the offset
        // sits two lines up.
        panel.handleKey(3);
        assertEquals(0, Phone.get(panel, "page"));
        assertFalse((Boolean) Phone.get(panel, "scrolling"));
        panel.handleKey(4);
        assertEquals(1, Phone.get(panel, "page"));
        while ((Boolean) Phone.get(panel, "scrolling")) {
            panel.update();
        }
        assertEquals(-2 * lineHeight, Phone.get(panel, "scrollOffset"));
        for (int i = 0; i < 5; i++) {
            panel.handleKey(4);
            while ((Boolean) Phone.get(panel, "scrolling")) {
                panel.update();
            }
        }
        assertEquals(4, Phone.get(panel, "page"));

        // The opposite key during a scroll is ignored, and the scroll still lands on its page.
        panel.handleKey(3);
        panel.update();
        panel.handleKey(4);
        while ((Boolean) Phone.get(panel, "scrolling")) {
            panel.update();
        }
        assertEquals(3, Phone.get(panel, "page"));
        assertEquals(-6 * lineHeight, Phone.get(panel, "scrollOffset"));
    }

    @Test(timeout = 10000)
    public void menusStepOverDisabledItemsAndDrawSwitchRowsInWiderMenus() {
        // Key 4 skips disabled item 1 to reach 2; with 2 disabled as well, and then all three, the
        // selection stays on 2. The timeout fails the test instead of hanging if the search for an
        // enabled item never ends.
        MenuScreen menu = new MenuScreen(new String[] {"A", "B", "C"}, "T", new int[] {1, 1, 1}, new int[] {0, 0, 0}, "", 1);
        menu.itemEnabled[1] = false;
        menu.handleKey(4);
        assertEquals(2, menu.selectedIndex);
        menu.itemEnabled[2] = false;
        menu.handleKey(8);
        assertEquals(2, menu.selectedIndex);
        menu.itemEnabled[0] = false;
        menu.handleKey(3);
        assertEquals(2, menu.selectedIndex);

        // Drawing a two-row options menu with disabled entries onto an off-screen 176 by 220 image
        // must not throw.
        OptionsMenu options = new OptionsMenu("T", new String[][] {{"A", "B", "C"}, {"On", "Off", "-"}},
            new int[][] {{1, 1, 1}, {1, 0, 0}}, new boolean[][] {{true, true, true}, {true, false, false}},
            new int[] {0, 1}, new int[] {3, 3}, 1);
        options.drawMenu(javax.microedition.lcdui.Image.createImage(176, 220).getGraphics());
    }

    @Test
    public void wrapSplitAndReplaceAtTheirEdges() {
        javax.microedition.lcdui.Font font = GameData.fonts[0];
        // Empty text gives one empty line and '|' forces a break; a width of exactly "one two"
        // keeps those words and moves "three" on; a word wider than the line is cut into pieces
        // that join back to the whole.
        assertArrayEquals(new String[] {""}, GameData.wrapText(font, "", 50));
        assertArrayEquals(new String[] {"ab", "cd"}, GameData.wrapText(font, "ab|cd", 100));
        String[] lines = GameData.wrapText(font, "one two three", font.stringWidth("one two"));
        assertEquals("one two", lines[0]);
        assertEquals("three", lines[1].trim());
        String[] cut = GameData.wrapText(font, "abcdefghij", font.stringWidth("abc"));
        assertTrue(cut.length > 1);
        assertEquals("abcdefghij", String.join("", cut));

        // splitString keeps empty fields, a trailing one included, and takes a two-character
        // separator.
        assertArrayEquals(new String[] {"a", "b", ""}, GameData.splitString("a,b,", ","));
        assertArrayEquals(new String[] {"a", "", "b"}, GameData.splitString("a,,b", ","));
        assertArrayEquals(new String[] {"20", "-6"}, GameData.splitString("20\r\n-6", "\r\n"));

        // replaceFirst returns the text unchanged without a match and changes only the first of
        // several matches.
        assertEquals("no target", GameData.replaceFirst("no target", "%1", "x"));
        assertEquals("$15", GameData.replaceFirst("$%1", "%1", "15"));
        assertEquals("Ann wins", GameData.replaceFirst("%1 wins", "%1", "Ann"));
        assertEquals("Ann and %1, %1", GameData.replaceFirst("%1 and %1, %1", "%1", "Ann"));
    }

    @Test
    public void softkeysReachTheBarOnlyWhileItIsActiveInEitherSign() {
        // With barActive off, the left softkey leaves the main menu in place; with it on, even the
        // negated code opens mode 14.
        Phone.fast();
        GameData.barActive = false;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, GameData.currentMode);
        GameData.barActive = true;
        Phone.press(-Phone.LEFT_SOFT);
        assertEquals(14, GameData.currentMode);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, GameData.currentMode);

        // On the name screen's Start row the left softkey starts; in a game the right one pauses.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        assertEquals(5, GameData.softKeyMode);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, GameData.currentMode);
        Phone.waitFor("the game's softkeys", () -> GameData.softKeyMode == 8);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(18, GameData.currentMode);
        // Up from the top of the pause menu lands on quit, and two fires confirm it on the
        // prompt's first row, back to the main menu.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameData.currentMode);
    }
}
