/*
 * Turns the current GameData.softKeyMode into two soft key labels and into the command code handed
 * to GameCanvas. updateLabels and handleKey switch on the same mode numbers, so the labels shown
 * match the actions taken, and a new mode must be added to both. The constructor sets
 * GameData.softKeyBarHeight from the bar font, which screens use to keep their content above the
 * bar. drawBar paints the labels on a black strip along the bottom edge.
 */
import javax.microedition.lcdui.Graphics;

public class StatusBar {
	private GameCanvas gameCanvas;
	private String leftTitle;
	private String rightTitle;
	private int fontIndex;
	
	public StatusBar(GameCanvas gameCanvas) {
		this.gameCanvas = gameCanvas;
		this.fontIndex = GameData.settings[10];
		
		GameData.menuActive = true;
		GameData.barActive = true;
		
		//Calculate Dimensions:
		GameData.softKeyBarHeight = GameData.fontHeights[this.fontIndex];
		
		this.leftTitle = "";
		this.rightTitle = "";
	}
	
	/**
	 * Set the title of what is displayed on the right and left of the bar
	 */
	public void updateLabels() {
		// An unknown mode leaves the previous labels in place.
		switch (GameData.softKeyMode) {
			case 0:
				this.leftTitle = GameData.texts[27];
				this.rightTitle = GameData.texts[6];
				break;
			
			case 1:
				this.leftTitle = GameData.texts[27];
				this.rightTitle = GameData.texts[28];
				break;
			
			case 2:
				this.leftTitle = GameData.texts[27];
				this.rightTitle = GameData.texts[33];
				break;
			
			case 3:
				this.leftTitle = GameData.texts[30];
				this.rightTitle = GameData.texts[28];
				break;
			
			case 4:
				this.leftTitle = GameData.texts[29];
				this.rightTitle = GameData.texts[28];
				break;
			
			case 5:
				this.leftTitle = GameData.texts[36];
				this.rightTitle = GameData.texts[28];
				break;
			
			case 6:
				this.leftTitle = "";
				this.rightTitle = GameData.texts[28];
				break;
			
			case 7:
				this.leftTitle = "";
				this.rightTitle = GameData.texts[33];
				break;
			
			case 8:
				this.leftTitle = GameData.texts[32];
				this.rightTitle = GameData.texts[33];
				break;
			
			case 9:
				this.leftTitle = "";
				this.rightTitle = GameData.texts[31];
				break;
			
			case 10:
				this.leftTitle = "";
				this.rightTitle = "";
				break;
			
			case 11:
				this.leftTitle = "";
				this.rightTitle = GameData.texts[37];
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Choose the key the canvas handles based on the current softkey mode and the key event
	 * 
	 * @param eventKey
	 */
	public void handleKey(int eventKey) {
		// canvasKey stays 0 when no mapping applies, and 0 is still passed to the canvas.
		// Two-label modes treat -1 as the left key and any other code as the right. Modes 6, 7, 9
		// and 11 react only to -2, and mode 10 to neither.
		int canvasKey = 0;
		
		switch (GameData.softKeyMode) {
			case 0:
				if (eventKey == -1) {
					canvasKey = 6;
				} else {
					canvasKey = 9;
				}
				break;
				
			case 1:
				if (eventKey == -1) {
					canvasKey = 6;
				} else {
					canvasKey = 8;
				}
				break;
				
			case 2:
				if (eventKey == -1) {
					canvasKey = 6;
				} else {
					canvasKey = 10;
				}
				break;
				
			case 3:
				if (eventKey == -1) {
					canvasKey = 11;
				} else {
					canvasKey = 8;
				}
				break;
				
			case 4:
				if (eventKey == -1) {
					canvasKey = 13;
				} else {
					canvasKey = 8;
				}
				break;
				
			case 5:
				if (eventKey == -1) {
					canvasKey = 14;
				} else {
					canvasKey = 8;
				}
				break;
				
			case 6:
				if (eventKey == -2) {
					canvasKey = 8;
				}
				break;
				
			case 7:
				if (eventKey == -2) {
					canvasKey = 10;
				}
				break;
				
			case 8:
				if (eventKey == -1) {
					canvasKey = 12;
				} else {
					canvasKey = 10;
				}
				break;
				
			case 9:
				if (eventKey == -2) {
					canvasKey = 15;
				}
				break;

			case 10:
				break;
				
			case 11:
				if (eventKey == -2) {
					canvasKey = 16;
				}
				break;
				
			default:
				break;
		}
		
		//Execute the appropriate menu command in the canvas:
		this.gameCanvas.handleKey(canvasKey);
	}
	
	/**
	 * Draw the status bar showing the left and right labels of the bar
	 * 
	 * @param g - graphics
	 */
	public void drawBar(Graphics g) {
		boolean show = true;
		
		// In mode 0 the bar is hidden unless GameData.hudVisible is set.
		if (GameData.currentMode == 0) {
			show = false;
			if (GameData.hudVisible) {
				show = true;
			}
		}
		
		if (show) {
			//Draw the bar background
			g.setColor(0x000000);
			g.fillRect(0, GameData.screenHeight - GameData.softKeyBarHeight, GameData.screenWidth, GameData.screenHeight);
			
			//Draw the font of the Menu
			g.setColor(0xFFFFFF);
			g.setFont(GameData.fonts[this.fontIndex]);
			
			//Draw the left and right labels:
			g.drawString(this.leftTitle, 1, GameData.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString(this.rightTitle, GameData.screenWidth - 1, GameData.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
