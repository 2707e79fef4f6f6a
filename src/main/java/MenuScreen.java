import javax.microedition.lcdui.Graphics;

// All that is needed to define a menu screen
public class MenuScreen {
    public String[] itemLabels; // the visible labels on this screen

    /*** Parameters ***/
    public int xOffset;          //defaults 0, can be shifted right if needed
    public int startY;           // where the message lines start
    public int contentWidth;     // defaults to the screen width minus side margins, can be smaller
    private boolean centered;
    
    public int normalColor;
    public int selectedColor;
    public int textFont;
    public int selectedFont;

    public String title;
    public String subtitle;
    
    public String[] messageLines;
    
    public boolean[] itemEnabled;
    
    public int[] itemActions;
    public int[] itemSoftKeyModes;
    public int returnMode;

    // UI - the index of the item currently selected
    public int selectedIndex;

    // UI - number of itemLabels on this screen
    public int itemCount;
    
    private String[] flashLines;
    private int flashTimer;
    private boolean flashing;
    
    
    public MenuScreen()
    {
    	xOffset = 0;
    	startY = GameData.contentTop;
    	contentWidth = GameData.screenWidth - (GameData.sideMargin * 2);
    	centered  = true;
    	
        textFont = GameData.settings[4];
        selectedFont = GameData.settings[6];
    }
    
    public MenuScreen(String[] items, String title, int[] actions, int[] softKeyModes, String message, int returnMode) {
    	this.xOffset = 0;
    	this.startY = GameData.contentTop;
    	this.contentWidth = GameData.screenWidth - (GameData.sideMargin * 2);
    	this.centered = true;
    	
        this.textFont = GameData.settings[4];
        this.selectedFont = GameData.settings[5];
    	configure(items, title, actions, softKeyModes, message, returnMode);
   }
    
    public MenuScreen(String[] items, String title, int[] actions, int[] softKeyModes, String message, int returnMode, int contentWidth, int yValue) {
    	
    	this.xOffset = 0;
    	this.startY = yValue;
    	this.contentWidth = contentWidth;
    	this.centered = false;
    	
        this.textFont = GameData.settings[4];
        this.selectedFont = GameData.settings[6];
    	configure(items, title, actions, softKeyModes, message, returnMode);
   }
    
    public void reset() {
    	flashTimer = 0;
    	flashing = false;
    }
    
    public void setItems(String[] items) {
        this.itemLabels = items;
        // Keeps nextSoftKeyMode in step with the selected item; selectedIndex must still be valid for
        // the new list.
        GameData.nextSoftKeyMode = itemSoftKeyModes[selectedIndex];
    }

    public void setMessage(String message) {
        messageLines = GameData.wrapText(GameData.fonts[textFont], message, contentWidth);
        selectedIndex = 0;
    }

    public void configure(String[] items, String title, int[] actions, int[] softKeyModes, String message, int returnMode) {
        this.itemLabels = items;
        this.title = title;
        
        this.itemCount = itemLabels.length;
        this.itemActions = actions;
        this.itemSoftKeyModes = softKeyModes;
        this.returnMode = returnMode;

        // Menus whose first action is 23 get a fixed subtitle.
        if (this.itemActions[0] == 23) {
        	this.subtitle = GameData.texts[11];
        }
        else {
        	this.subtitle = "";
        }
        messageLines = GameData.wrapText(GameData.fonts[textFont], message, contentWidth);


        selectedIndex = 0;

        this.itemEnabled = new boolean[itemLabels.length];
        for (int i=0; i<itemLabels.length; i++)
        	itemEnabled[i] = true;
        
        flashLines = GameData.wrapText(GameData.fonts[textFont], GameData.texts[43], contentWidth);
        flashTimer = 0;
        flashing = false;
        // Each configure resets selection to the first item and publishes its mode.
        GameData.nextSoftKeyMode = itemSoftKeyModes[selectedIndex];
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }
    
    public void handleKey(int keycode) {
        // Keys 5, 6, 13 and 14 activate the selected item; every other key moves or cancels.
        if (keycode != 5 && keycode != 6 && keycode != 13 && keycode != 14) {
            boolean done = false;
            int steps = 0;
            // Skips disabled items; keys other than 3 and 4 move nothing, so they pass once, and a
            // full round of disabled items ends where it began.
            while (!done) {
            	if (keycode == 3)
                    selectedIndex--;
                else if (keycode == 4)
                    selectedIndex++;

                // End/Start of first/last item cycle us around
                if (selectedIndex >= itemCount)
                    selectedIndex = 0;
                else if (selectedIndex < 0)
                	selectedIndex = itemCount - 1;

                GameData.nextSoftKeyMode = itemSoftKeyModes[selectedIndex];
                
                // If they pressed cancel then return to 'returnMode'
                if (keycode == 8) 
            	   GameData.nextMode = returnMode;
                
                // stop here unless this is a disabled menu item still to be skipped
            	if (itemEnabled[selectedIndex] || (keycode != 3 && keycode != 4) || ++steps >= itemCount)
            		done = true;
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                if (selectedIndex == i) {
             	   // Action 27 resets the table to default names and scores and shows a
             	   // confirmation before moving on.
             	   if (itemActions[i] == 27)
                    {
                        flashing = true;
                        flashTimer = GameData.ticksPerSecond * 2;
                        for (int j = 0; j < GameData.HIGH_SCORE_COUNT; j++) {
                         GameData.highScoreNames[j] = GameData.texts[21];
                         GameData.highScores[j] = GameData.defaultHighScores[j];
                        }
                        GameData.highScorePending = true;
                        GameData.finalTotal = 0;
                        GameData.nextSoftKeyMode = 10;
                    }
                    else
                    {
                         GameData.nextMode = itemActions[i];
                         flashing = false;
                         flashTimer = 0;
                    }
                }
            }
        }
    }
    
    public void update() {
        if(flashing) {
            // The flash runs until the timer drops to 2, then switches to mode 3.
            if(flashTimer > 2) {
                flashTimer--;
            } else {
                GameData.nextMode = 3;
                flashing = false;
            }
        }
    }    
       
    public void render(Graphics g) {
        int titleFontIndex = GameData.settings[7];
        
        int descHeight = GameData.fontHeights[GameData.settings[11]];

        int lineHeight = GameData.fontHeights[textFont] + GameData.settings[12];
        
        // items are vertically centred by default
        int start = (GameData.contentTop - (descHeight / 2)) + ((GameData.screenHeight - GameData.softKeyBarHeight - GameData.contentTop) - (lineHeight * itemCount)) / 2;

        g.setFont(GameData.fonts[textFont]);

        // Add the flashing text
        if(flashTimer > 0) {
            for(int i=0; i<flashLines.length; i++) {
                g.drawString(flashLines[i], GameData.screenWidth / 2, start, Graphics.HCENTER |Graphics.TOP);
                start += lineHeight;
            }
            return;
        }

        // Subtitle
        if (subtitle.length() > 0) {
        	int subtitleIndex = GameData.settings[8];
        	
            g.setFont(GameData.fonts[subtitleIndex]);
            g.drawString(subtitle, GameData.screenWidth / 2 + xOffset, GameData.layout[3] + GameData.fontHeights[titleFontIndex], Graphics.HCENTER | Graphics.TOP);
            
            // shift the options up by half a line
            start = start - (descHeight / 2);
        }
        
        // Message lines, placed at startY (half a line lower when centered)
        if (messageLines[0].length() > 0)
        {
            int messageOffset = 0;
        	if (centered) {
        		
        		messageOffset = startY + lineHeight / 2;
        	}
        	else {
        		messageOffset = startY;
        	}
        	
        	// Draw the message lines on the screen
            g.setFont(GameData.fonts[textFont]);
        	for (int line = 0; line < messageLines.length; line++)
        		g.drawString(messageLines[line], GameData.screenWidth / 2 + xOffset, messageOffset + (lineHeight * line), Graphics.HCENTER | Graphics.TOP);
        	
            // centre the options in the space below the message
        	start = (GameData.contentHeight - (lineHeight * messageLines.length) - (lineHeight * itemCount)) / 2 + GameData.contentTop + (lineHeight * messageLines.length);
        }
        
        // The Actual Options
        for (int i = 0; i < itemCount; i++) {
        	
        	// Disabled options are hidden but retain their index, so stop here
        	if (!itemEnabled[i])
        		continue;
        	
            if (i != selectedIndex) {
                g.setColor(normalColor);
                g.setFont(GameData.fonts[textFont]);
                g.drawString(itemLabels[i], GameData.screenWidth / 2 + xOffset, start + (lineHeight * i), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(selectedColor);
                g.setFont(GameData.fonts[selectedFont]);
                g.drawString(itemLabels[i], GameData.screenWidth / 2 + xOffset, start + (lineHeight * i), Graphics.HCENTER | Graphics.TOP);
            }
        }

    }
}
