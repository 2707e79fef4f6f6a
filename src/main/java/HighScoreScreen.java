import javax.microedition.lcdui.Graphics;

// Screen for displaying scrollable high score lists
public class HighScoreScreen {
    private String title;
    private String items[];
    private int itemScores[];
    private int itemTotal;
    
    private int linesPerPage; // number of lines on a single page
    private int rowHeight;  // height in pixels of a single option
    private int pageCount;  // the number of pages needed to display this list
    
    private int scrollOffset; // the number of pixels to offset the text by
    private boolean autoScroll;

    // UI - the row highlighted as the new high score entry
    private int selectedIndex;

    // UI - time to wait before automatic scrolling begins
    private int pauseTimer;

    // UI Parameters
    private int fontIndex;
    private boolean scrollable;


    private int rankX;
    private int nameX;
    private int scoreX;
    private int digitWidth;
    private final int maxChars = 10;

    /**
     * itemScores is used only for its length: fewer than two entries means a single centred
     * column.
     */
    public HighScoreScreen(String title, String items[], int itemScores[], int fontIndex) {
        this.title = title;
        this.items = items;
        this.itemScores = itemScores;
        this.fontIndex = fontIndex;
        
        // Rows with scores get extra spacing
        if (itemScores.length < 2)
        {
        	rowHeight = GameData.fontHeights[this.fontIndex];
        }
        else
        {
        	rowHeight = GameData.fontHeights[this.fontIndex] + GameData.settings[12];
        }
        
        itemTotal = this.items.length;
                
        // Number of rows that fit between contentTop and the bottom bar.
        linesPerPage = (GameData.screenHeight - GameData.softKeyBarHeight - GameData.contentTop) / rowHeight;
        if (itemTotal <= linesPerPage) {
            pageCount = 0;
            scrollable = false;
        }
        else {
            // One row is given up when scrolling is needed; pageCount is then the page count minus
            // one.
            linesPerPage = linesPerPage - 1;
            pageCount = itemTotal / linesPerPage - 1;
            if (itemTotal % linesPerPage > 0)
            	pageCount++;
            scrollable = true;
        }
        // An index past the table, so no row is highlighted until init finds a placing.
        selectedIndex = GameData.HIGH_SCORE_COUNT + 1;

    }

    public void init() {
    	
        scrollOffset = 0;
        autoScroll = false;
        pauseTimer = GameData.ticksPerSecond * 1;

        if (!GameData.backgroundLoaded)
        	GameData.backgroundImage = GameData.loadImage("/bck-menu.png");
        
        
        digitWidth = GameData.fonts[fontIndex].stringWidth("9"); // Sufficient for numbers
        
        rankX = GameData.sideMargin;
        // scoreX is the left edge of the score column, five digits wide from the right margin.
        scoreX = GameData.screenWidth - GameData.sideMargin - (digitWidth * 5);
        
        int gap = rankX + (digitWidth * 3);
        int spare = scoreX - gap;
        
        // Names are centred in the space between the rank column and the score column, assuming
        // maxChars digits of width.
        nameX = gap + spare / 2;
        nameX -= digitWidth * maxChars / 2;
        
        System.out.println("Spare space = " + (spare - (digitWidth * maxChars)));
                
        // If there's no room for one more digit, shift the name and score columns to the right
        if (spare - (digitWidth * maxChars) <= digitWidth)
        {
        	nameX += digitWidth / 2;
        	scoreX += digitWidth;
        }
        
        // A pending score is consumed here once; the flag is cleared so re-entering the screen
        // does not insert twice.
        if(GameData.nextMode == 26 || GameData.highScorePending) {
            // Find out where in the table we are
        	GameData.highScorePending = false;
            selectedIndex = GameData.HIGH_SCORE_COUNT + 1;
            
            GameData.nextSoftKeyMode = 9;
            System.out.println("GameData.finalTotal = " + GameData.finalTotal);
            for (int i = 0; i < GameData.HIGH_SCORE_COUNT; i++) {
                // Strictly greater, so a tie goes below the existing entry.
                if (GameData.finalTotal > GameData.highScores[i]) {
                    selectedIndex = i;
                    System.out.println("You are " + selectedIndex + " in the highscore table.");
                    break;
                }
            }
            
            // insert into table
            if (selectedIndex < GameData.HIGH_SCORE_COUNT) {
            	// Shifts entries down from the end, dropping the last; must run before the new
            	// entry is written.
            	for (int i = GameData.HIGH_SCORE_COUNT - 2; i >= selectedIndex; i--)
            	{
            		GameData.highScoreNames[i+1] = GameData.highScoreNames[i];
            		GameData.highScores[i+1] = GameData.highScores[i];
            	}
                GameData.highScoreNames[selectedIndex] = GameData.playerNames[GameData.currentSlot];
                GameData.highScores[selectedIndex] = GameData.finalTotal;
            }
        } else {
            GameData.nextSoftKeyMode = 6;
        }
    }

    // update high score screen state
    public void update() {
        if (!scrollable)
        	return;
        if (autoScroll) {
            scrollOffset -= GameData.settings[13];
            // Once the last row has scrolled above the content area, restart from below the
            // bottom.
            if (GameData.contentTop + rowHeight * (itemTotal - 1) + scrollOffset < GameData.contentTop - rowHeight) {
                scrollOffset = GameData.contentTop + GameData.contentHeight;
            }
        }
        else {
            // Auto-scrolling begins after GameData.ticksPerSecond ticks.
            if (pauseTimer-- <= 0)
            	autoScroll = true;            
        }
    }

    public void render(Graphics g) {
        int titleFontIndex = GameData.settings[7];
        int start = GameData.contentTop;

        g.setColor(0x27246C);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

        GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        

        // Title
        g.setColor(0xFFFFFF);
        g.setFont(GameData.fonts[titleFontIndex]);
        g.drawString(title, GameData.screenWidth / 2, GameData.layout[3], Graphics.HCENTER | Graphics.TOP);

        // The Actual Options
        g.setColor(0xFFFFFF);
        g.setFont(GameData.fonts[fontIndex]);

        int lowBound = GameData.contentTop - rowHeight;
        int highBound = GameData.contentTop + GameData.contentHeight;

        // We're about to use a clipping region, so we don't want the text leaking into the title or button region
        g.setClip(GameData.sideMargin, GameData.contentTop, GameData.screenWidth - (GameData.sideMargin * 2) + digitWidth, GameData.contentHeight);
        
        for (int i = 0; i < itemTotal; i++) {
            int y = start + (rowHeight * i) + scrollOffset;
            // don't bother drawing if the option falls outside of the content region
            if (y > lowBound && y < highBound) {
            	if (itemScores.length < 2) // single column list
            		g.drawString(items[i], GameData.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
            	else {
            		// rank, player name, score
            		// See if we're in the high score table. If so, mark the name and high score accordingly
            		if (selectedIndex == i)
            			g.setColor(0xFFFF22);
            		else
            			g.setColor(0xFFFFFF);

            		// Ranks below 10 are zero-padded to two digits to keep columns aligned.
            		if(i + 1 < 10) {
                        g.drawString("0" + (i+1), rankX, y, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawString("" + (i+1), rankX, y, Graphics.LEFT | Graphics.TOP);
                    }
        			g.drawString(GameData.highScoreNames[i], nameX, y, Graphics.LEFT | Graphics.TOP);
            		g.drawString(GameData.highScores[i] + "", scoreX, y, Graphics.LEFT | Graphics.TOP);
            	}
            }
        }
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
    }

    public void handleKey(int key) {
        switch (key) {
            case 8 :
            case 15 :
            	GameData.nextMode = 1;
        }
    }



}
