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
    public int[] itemModes;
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
    	startY = Global.contentTop;
    	contentWidth = Global.screenWidth - (Global.sideMargin * 2);
    	centered  = true;
    	
        textFont = Global.metrics[4];
        selectedFont = Global.metrics[6];
    }
    
    public MenuScreen(String[] items, String title, int[] actions, int[] modes, String message, int returnMode) {
    	this.xOffset = 0;
    	this.startY = Global.contentTop;
    	this.contentWidth = Global.screenWidth - (Global.sideMargin * 2);
    	this.centered = true;
    	
        this.textFont = Global.metrics[4];
        this.selectedFont = Global.metrics[5];
    	configure(items, title, actions, modes, message, returnMode);
   }
    
    public MenuScreen(String[] items, String title, int[] actions, int[] modes, String message, int returnMode, int contentWidth, int yValue) {
    	
    	this.xOffset = 0;
    	this.startY = yValue;
    	this.contentWidth = contentWidth;
    	this.centered = false;
    	
        this.textFont = Global.metrics[4];
        this.selectedFont = Global.metrics[6];
    	configure(items, title, actions, modes, message, returnMode);
   }
    
    public void reset() {
    	flashTimer = 0;
    	flashing = false;
    }
    
    public void setItems(String[] items) {
        this.itemLabels = items;
        // Keeps screenState in step with the selected item; selectedIndex must still be valid for
        // the new list.
        Global.screenState = itemModes[selectedIndex];
    }

    public void setMessage(String message) {
        messageLines = Global.wrap(Global.fonts[textFont], message, contentWidth);
        selectedIndex = 0;
    }

    public void configure(String[] items, String title, int[] actions, int[] modes, String message, int returnMode) {
        this.itemLabels = items;
        this.title = title;
        
        this.itemCount = itemLabels.length;
        this.itemActions = actions;
        this.itemModes = modes;
        this.returnMode = returnMode;

        // Menus whose first action is 23 get a fixed subtitle.
        if (this.itemActions[0] == 23) {
        	this.subtitle = Global.texts[11];
        }
        else {
        	this.subtitle = "";
        }
        messageLines = Global.wrap(Global.fonts[textFont], message, contentWidth);


        selectedIndex = 0;

        this.itemEnabled = new boolean[itemLabels.length];
        for (int i=0; i<itemLabels.length; i++)
        	itemEnabled[i] = true;
        
        flashLines = Global.wrap(Global.fonts[textFont], Global.texts[43], contentWidth);
        flashTimer = 0;
        flashing = false;
        // Each configure resets selection to the first item and publishes its mode.
        Global.screenState = itemModes[selectedIndex];
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }
    
    public void handleKey(int keycode) {
        // Keys 5, 6, 13 and 14 activate the selected item; every other key moves or cancels.
        if (keycode != 5 && keycode != 6 && keycode != 13 && keycode != 14) {
            boolean done = false;
            // Skips disabled items; it never ends if all items are disabled, and keys other than 3
            // and 4 loop unless the item is enabled.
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

                Global.screenState = itemModes[selectedIndex];
                
                // If they pressed cancel then return to 'returnMode'
                if (keycode == 8) 
            	   Global.mode = returnMode;
                
                // stop here if this is a disabled menu item
            	if (itemEnabled[selectedIndex])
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
                        flashTimer = Global.unit * 2;
                        for (int j = 0; j < Global.highScoreCount; j++) {
                         Global.highScoreNames[j] = Global.texts[21];
                         Global.highScores[j] = Global.defaultScores[j];
                        }
                        Global.highScorePending = true;
                        Global.score = 0;
                        Global.screenState = 10;
                    }
                    else
                    {
                         Global.mode = itemActions[i];
                         flashing = false;
                         flashTimer = 0;
                    }
                }
            }
        }
    }
    
    public void tick() {
        if(flashing) {
            // The flash runs until the timer drops to 2, then switches to mode 3.
            if(flashTimer > 2) {
                flashTimer--;
            } else {
                Global.mode = 3;
                flashing = false;
            }
        }
    }    
       
    public void render(Graphics g) {
        int titleFontIndex = Global.metrics[7];
        
        int descHeight = Global.fontHeights[Global.metrics[11]];

        int lineHeight = Global.fontHeights[textFont] + Global.metrics[12];
        
        // items are vertically centred by default
        int start = (Global.contentTop - (descHeight / 2)) + ((Global.screenHeight - Global.bottomBarHeight - Global.contentTop) - (lineHeight * itemCount)) / 2;

        g.setFont(Global.fonts[textFont]);

        // Add the flashing text
        if(flashTimer > 0) {
            for(int i=0; i<flashLines.length; i++) {
                g.drawString(flashLines[i], Global.screenWidth / 2, start, Graphics.HCENTER |Graphics.TOP);
                start += lineHeight;
            }
            return;
        }

        // Subtitle
        if (subtitle.length() > 0) {
        	int subtitleIndex = Global.metrics[8];
        	
            g.setFont(Global.fonts[subtitleIndex]);
            g.drawString(subtitle, Global.screenWidth / 2 + xOffset, Global.positions[3] + Global.fontHeights[titleFontIndex], Graphics.HCENTER | Graphics.TOP);
            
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
            g.setFont(Global.fonts[textFont]);
        	for (int g2 = 0; g2 < messageLines.length; g2++)
        		g.drawString(messageLines[g2], Global.screenWidth / 2 + xOffset, messageOffset + (lineHeight * g2), Graphics.HCENTER | Graphics.TOP);
        	
            // centre the options in the space below the message
        	start = (Global.contentHeight - (lineHeight * messageLines.length) - (lineHeight * itemCount)) / 2 + Global.contentTop + (lineHeight * messageLines.length);
        }
        
        // The Actual Options
        for (int i = 0; i < itemCount; i++) {
        	
        	// Disabled options are hidden but retain their index, so stop here
        	if (!itemEnabled[i])
        		continue;
        	
            if (i != selectedIndex) {
                g.setColor(normalColor);
                g.setFont(Global.fonts[textFont]);
                g.drawString(itemLabels[i], Global.screenWidth / 2 + xOffset, start + (lineHeight * i), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(selectedColor);
                g.setFont(Global.fonts[selectedFont]);
                g.drawString(itemLabels[i], Global.screenWidth / 2 + xOffset, start + (lineHeight * i), Graphics.HCENTER | Graphics.TOP);
            }
        }

    }
}
