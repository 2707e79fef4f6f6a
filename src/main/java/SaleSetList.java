/*
 * Loads prize and question content from binary resource files and runs one three-answer question
 * round on the game screen. load reads the timed flag and the prize table and primes a shared
 * shuffled question order in GameData. reset takes the next question from that order, wraps its
 * text and shuffles the display order of the answers, and start then switches from showing the
 * question to showing the answers. paint draws whichever of those two states is set, handleKey
 * moves the highlighted row with wraparound, and isCorrect and correctIndex treat the first answer
 * read from the file as the correct one.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class SaleSetList {

    // -- Content file names -------------------------------------------------
    private final String questionFile = "sotc_question.dat";
    private final String prizeFile    = "sotc_prize.dat";

    // -- Drawing steps ------------------------------------------------------
    // 0 = blank, 1 = question showing, 2 = answers showing
    private final byte blankState    = 0;
    private final byte questionState = 1;
    /**
     * Set by start; paint draws only questionState and answersState, and any other value draws
     * nothing.
     */
    private final byte answersState  = 2;
    private final byte thirdState    = 3;

    // -- Configuration data -------------------------------------------------
    private final int answerCount = 3;
    private int[] configData;
    private int[] layoutData;
    private String[] labelTexts;
    private GameScreen owner;

    // -- Round state --------------------------------------------------------
    private int fontIndex;
    private int drawState;
    private boolean timedMode;
    /**
     * Index of a display row from 0 to 2, not of an answer text; answerOrder maps the row to the
     * answer.
     */
    public  int selectedAnswer;

    // -- Current question content -------------------------------------------
    private String   questionText;
    private String[] questionLines;
    private String[] answerTexts;
    public  String[] answerChoices;
    /**
     * answerOrder[row] names the answerTexts entry shown in that row, so the row whose value is 0
     * holds the correct answer.
     */
    private int[]    answerOrder;

    // -- Prize content ------------------------------------------------------
    public  String[] names;
    public  int[]    values;
    public  int[]    costs;

    // -- Lifecycle ----------------------------------------------------------

    public SaleSetList(GameScreen gs) {
        owner          = gs;
        questionLines  = new String[2];
        answerTexts    = new String[answerCount];
        answerChoices  = new String[answerCount];
        // The fields refer to the same arrays as GameData, so they must already be loaded; a later
        // reassignment of GameData.settings is not seen here.
        configData     = GameData.settings;
        layoutData     = GameData.layout;
        labelTexts     = GameData.texts;
        fontIndex      = configData[11];
        drawState      = blankState;
        selectedAnswer = 0;
    }

    // -- Initialisation -----------------------------------------------------

    public void load() {
        timedMode = false;

        // Any nonzero value in settings[19] turns timed mode on.
        if (GameData.settings[19] == 0) {
            timedMode = false;
        } else {
            timedMode = true;
        }

        // Index 0 means loadPrizes skips nothing and reads every entry, and loadQuestion builds
        // questionOrder that reset depends on.
        loadPrizes(prizeFile, 0);
        loadQuestion(questionFile, 0);
    }

    // Reads prize names and their two values from the content file.
    public void loadPrizes(String fileName, int fileIndex) {
        InputStream stream      = null;
        DataInputStream dataIn  = null;

        try {
            stream    = getClass().getResourceAsStream(fileName);
            dataIn    = new DataInputStream(stream);

            int entryCount  = dataIn.readInt();
            int blockLength = dataIn.readInt();

            // size of one entry -- plus the 2-byte UTF prefix and two shorts
            blockLength = blockLength + 2 + 4;
            // Each entry is the name bytes plus a 2-byte length prefix plus two shorts, for
            // example 20 + 2 + 4 = 26 bytes, so index 2 would skip 52 bytes.
            dataIn.skip(blockLength * fileIndex);

            names   = new String[entryCount];
            values = new int[entryCount];
            costs  = new int[entryCount];

            for (int i = 0; i < entryCount; i++) {
                String raw = dataIn.readUTF();
                names[i]   = raw.trim();
                values[i] = dataIn.readShort();
                costs[i]  = dataIn.readShort();
            }
        } catch (Exception ex) {
            // A failed read leaves the arrays partly filled, or unchanged if it failed before they
            // were allocated.
            System.out.println("Exception reading prizes: " + ex);
        } finally {
            try {
                // Closing the underlying stream also ends the DataInputStream that wraps it.
                if (stream != null) { stream.close(); }
            } catch (Exception ex) {
                System.out.println("Exception closing InputStream: " + ex);
            }
        }
    }

    // Reads a single question + 3 answers from the content file.
    public void loadQuestion(String fileName, int fileIndex) {
        InputStream stream      = null;
        DataInputStream dataIn  = null;

        try {
            stream = getClass().getResourceAsStream(fileName);
            dataIn = new DataInputStream(stream);

            // header: number of entries + four values summed into the entry size
            int entryCount  = dataIn.readInt();
            int offsetTotal = dataIn.readInt()
                            + dataIn.readInt()
                            + dataIn.readInt()
                            + dataIn.readInt();

            // plus the four 2-byte UTF length prefixes
            offsetTotal = offsetTotal + 8;
            // The four header values are summed with 8 bytes of UTF prefixes, for example 30 + 10
            // + 12 + 8 + 8 = 68, so index 3 skips 204 bytes; this lands on an entry only if every
            // entry occupies that same size.
            dataIn.skip(offsetTotal * fileIndex);

            questionText = dataIn.readUTF();
            questionText = questionText.trim();

            for (int i = 0; i < answerCount; i++) {
                answerTexts[i] = dataIn.readUTF();
                answerTexts[i] = answerTexts[i].trim();
            }

            // Build a shuffled play order the first time.
            if (GameData.questionOrder == null) {
                // The order is built once from the entry count and then reused by every later
                // round through GameData.
                GameData.questionOrder = GameData.shuffledIndices(entryCount);
            }

        } catch (Exception ex) {
            System.out.println("Exception reading questions: " + ex);
        } finally {
            try {
                if (stream != null) { stream.close(); }
                // Being in finally, this one-frame sleep follows every read, including a failed
                // one, and an interruption is reported with the closing message.
                Thread.sleep(GameData.frameMillis);
            } catch (Exception ex) {
                System.out.println("Exception closing InputStream: " + ex);
            }
        }
    }

    // -- Round progression --------------------------------------------------

    public void reset() {
        // Needs questionOrder from an earlier load, otherwise indexing it throws
        // NullPointerException.
        selectedAnswer = 0;
        // questionPosition walks the shared play order and wraps to 0 after the last entry. With 10 entries,
        // position 9 is followed by 0.
        int seq = GameData.questionOrder[GameData.questionPosition];
        System.out.println("Question = " + seq);
        // Reads the file again at the chosen entry, replacing questionText and answerTexts.
        loadQuestion(questionFile, seq);

        // Word-wrap the question text to fit the drawing area.
        questionLines = GameData.wrapText(
            GameData.fonts[fontIndex], questionText,
            GameData.screenWidth - (GameData.sideMargin * 2)
        );

        // Shuffle answer display order.
        answerOrder    = GameData.shuffledIndices(answerCount);
        // The choices keep file order; only paint applies the shuffle through answerOrder.
        answerChoices  = new String[answerCount];
        answerChoices[0] = answerTexts[0];
        answerChoices[1] = answerTexts[1];
        answerChoices[2] = answerTexts[2];

        drawState = questionState;
        GameData.questionPosition = (GameData.questionPosition + 1) % GameData.questionOrder.length;
    }

    public void start() {
        // Call after reset, since the answers need answerOrder and answerChoices that reset fills.
        drawState = answersState;
    }

    public boolean isCorrect() {
        // True when the highlighted row shows the file's first answer.
        return answerOrder[selectedAnswer] == 0;
    }

    public int correctIndex() {
        // Searches for the row whose order value is 0, for example order {2, 0, 1} gives 1; if no
        // value is 0 it returns 0.
        int limit = answerOrder.length;
        int pos   = 0;
        for (int i = 0; i < limit; i++) {
            if (answerOrder[i] == 0) { pos = i; }
        }
        return pos;
    }

    // -- Input --------------------------------------------------------------

    public void handleKey(int key) {
        // Code 3 moves up and 4 down; other codes change nothing. From row 0, code 3 gives -1,
        // which wraps to 2.
        if (key == 3) {
            selectedAnswer--;
        } else if (key == 4) {
            selectedAnswer++;
        }
        if (selectedAnswer >= answerCount) {
            selectedAnswer = 0;
        } else if (selectedAnswer < 0) {
            selectedAnswer = answerCount - 1;
        }
    }

    // -- Rendering ----------------------------------------------------------

    public void paint(Graphics g) {
        // The round area sits layoutData[16] pixels above the softkey bar, for example 208 - 20 -
        // 60 = 128, then moves down by layoutData[24].
        int baseY  = GameData.screenHeight - GameData.softKeyBarHeight
                   - layoutData[16];
        int drawY  = baseY + layoutData[24];
        int height = layoutData[25];
        // With a width of 176, inset is 4 and margin 8, so the highlight starts at x 4 with width
        // 168 and the text sits 4 pixels inside it.
        int inset  = GameData.screenWidth / 40;
        int margin = GameData.screenWidth / 20;
        int xPos   = margin - inset;
        int rectW  = GameData.screenWidth - (xPos * 2);
        int pad    = 2;
        // The highlight is one font line tall plus pad above and below, for example 14 + 4 = 18.
        int rectH  = GameData.fontHeights[fontIndex] + (pad * 2);

        g.setColor(16777215); // white
        g.setFont(GameData.fonts[fontIndex]);

        switch (drawState) {

            case questionState: {
                // Draw the question text, vertically centred in the area.
                int gap  = GameData.fontHeights[fontIndex]
                         + configData[12];
                // Centres the block in the area, for example height 80 and three lines with gap 16
                // start at drawY + 40 - 24.
                int yPos = drawY + (height / 2)
                         - (questionLines.length * gap / 2);
                for (int i = 0; i < questionLines.length; i++) {
                    g.drawString(
                        questionLines[i],
                        GameData.screenWidth / 2,
                        yPos + (gap * i),
                        Graphics.HCENTER | Graphics.TOP
                    );
                }
                break;
            }

            case answersState: {
                // Draw highlighted answer list.
                int gap  = GameData.fontHeights[fontIndex]
                         + GameData.fontHeights[fontIndex];
                // Rows are spaced two font heights apart unless three rows would overflow the
                // area; with font 14 and height 80, 84 exceeds 80, so the gap drops to 21.
                if (gap * answerCount > height) {
                    gap = GameData.fontHeights[fontIndex]
                        + (GameData.fontHeights[fontIndex] / 2);
                }
                // Centres the rows and adds a quarter gap, for example (80 - 63) / 2 + 5 = 13
                // below drawY.
                int yPos = drawY + ((height - (answerChoices.length * gap))
                         / 2) + (gap / 4);

                for (int i = 0; i < answerCount; i++) {
                    if (i == selectedAnswer) {
                        g.setColor(52480);  // green highlight
                        // The box starts pad pixels above the text top so the text sits inside it.
                        g.fillRect(xPos, (yPos + (gap * i)) - pad,
                                   rectW, rectH);
                        g.setColor(16776960); // yellow border
                        g.drawRect(xPos, (yPos + (gap * i)) - pad,
                                   rectW, rectH);
                    }
                    g.setColor(16777215); // white text
                    g.drawString(
                        answerChoices[answerOrder[i]],
                        margin, yPos + (gap * i), Graphics.TOP | Graphics.LEFT
                    );
                }
                break;
            }

            default: break;
        }

        // Restore clip to full screen.
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
    }
}
