/*
 * A grid menu whose plain rows jump to another mode and whose sound and music rows act as on/off
 * switches. onShow must run each time the menu appears: it copies GameData.soundOn and musicOn
 * into the checked flags, picks the first focus and wraps the intro text. handleInput moves the
 * focus with wraparound, then compares the focus before and after the key. A column change on a
 * switch row moves the checked flag and writes the setting back to GameData, while a row change
 * moves the column onto the checked option. drawMenu draws the wrapped intro text while
 * introTicks, counted down by update, is above zero, and the rows otherwise.
 */
import javax.microedition.lcdui.Graphics;

public class OptionsMenu {
	private int selectedRow;
	private int selectedCol;
	private int introTicks;
	private String[] wrappedLines;

	//Settings
	private final String title;
	private final int returnTarget;
	/**
	 * Codes compared against rowTypes entries; on switch rows column 0 means on and column 1 means
	 * off.
	 */
	private final int ROW_PLAIN = 0;
	private final int ROW_SOUND = 1;
	private final int ROW_MUSIC = 2;
	private final int[] rowTypes;
	private final String[][] labels;
	/**
	 * Indexed as checked[row][col]; onShow gives columns 0 and 1 of each switch row opposite
	 * values, and handleInput moves the true flag from the old column to the new one.
	 */
	private final boolean[][] checked;
	private final int[][] targets;
	private final int[] rowSoftKeyModes;
	
	private final int rowCount;
	private final int colCount;
	private final int rowTypeCount;
	private int fontIndex;
	private int titleFontIndex;
	
	/**
	 * All per-row arrays (labels, targets, checked, rowTypes, rowSoftKeyModes) are indexed by the
	 * same row number, so they need matching lengths.
	 */
	public OptionsMenu(String menuTitle, String[][] menuLabels, int[][] eventTargets, boolean[][] checkedStates, int[] rowTypes, int[] rowSoftKeyModes, int backTarget) {	
		this.title = menuTitle;
		this.labels = menuLabels;
		this.targets = eventTargets;
		this.checked = checkedStates;
		this.rowTypes = rowTypes;
		this.rowSoftKeyModes = rowSoftKeyModes;
		this.returnTarget = backTarget;
		this.rowTypeCount = this.rowTypes.length;
		
		this.rowCount = this.labels.length;
		// The column count comes from the first label row, so an empty labels array throws here
		// and every row needs at least that many labels.
		this.colCount = this.labels[0].length;
		
		this.selectedRow = 0;
		this.selectedCol = 0;
		
		this.fontIndex = GameData.settings[4];
		this.titleFontIndex = GameData.settings[7];
	}
	
	/**
	 * Call this from any controller which has an options menu to prepare it
	 * each time the menu is shown
	 */
	public void onShow() {
		//Load the main menu background
		if (!GameData.backgroundLoaded) {
			GameData.backgroundImage = GameData.loadImage("/bck-menu.png");
		}
		GameData.backgroundLoaded = true;

		for (int row=0;row<this.rowTypes.length;row++) {
			if (this.rowTypes[row] == ROW_SOUND) {
				this.checked[row][0] = GameData.soundOn;
				this.checked[row][1] = !GameData.soundOn;
			} else if (this.rowTypes[row] == ROW_MUSIC) {
				this.checked[row][0] = GameData.musicOn;
				this.checked[row][1] = !GameData.musicOn;
			}
		}

		//Which element is focused at first:
		this.selectedRow = 0;
		// On a switch row focus starts on the checked option; for example, with sound off the
		// first row's column becomes 1.
		if (this.rowTypes[this.selectedRow] == ROW_PLAIN) {
			this.selectedCol = 0;
		} else {
			if (this.checked[this.selectedRow][0]) {
				this.selectedCol = 0;
			} else {
				this.selectedCol = 1;
			}
		}
		
		this.wrappedLines = GameData.wrapText(GameData.fonts[this.fontIndex], GameData.texts[43], GameData.screenWidth - GameData.sideMargin * 2);
		this.introTicks = 0;

		// nextSoftKeyMode must be updated whenever the selected row changes.
		GameData.nextSoftKeyMode = this.rowSoftKeyModes[this.selectedRow];
	}
	
	/**
	 * Handle menu input
	 * 
	 * @param key - event action
	 */
	public void handleInput(int key) {
		int initialRow = this.selectedRow;
		int initialCol = this.selectedCol;
		
		// Key 11 flips the column without checking the row type; the column-change step below then
		// updates the setting.
		if (key == 11) {
			if (this.selectedCol == 0) {
				this.selectedCol = 1;
			} else {
				this.selectedCol = 0;
			}
		} else {
			switch (key) {
			//Left:
			case 1:
				// Left and right wrap around; with two columns, left from column 0 gives column 1.
				this.selectedCol--;
				
				if (this.selectedCol < 0) {
					this.selectedCol = this.colCount - 1;
				}
				break;
				
			//Right:
			case 2:
				this.selectedCol++;
				
				if (this.selectedCol >= this.colCount) {
					this.selectedCol = 0;
				}
				break;
				
			//Up:
			case 3:
				this.selectedRow--;

				if (this.selectedRow < 0) {
					this.selectedRow = this.rowCount - 1;
				}
				break;
				
			//Down:
			case 4:
				this.selectedRow++;
				
				if (this.selectedRow >= this.rowCount) {
					this.selectedRow = 0;
				}
				break;
				
			//Select:
			case 5:
			case 6:
				// Select on a plain row sets nextMode from the row's first target; on a switch row
				// it flips the column, which the check below then handles like a left or right
				// press.
				if (this.rowTypes[this.selectedRow] == ROW_PLAIN) {
					GameData.nextMode = this.targets[this.selectedRow][0];
				} else {
					if (this.selectedCol == 0) {
						this.selectedCol = 1;
					} else {
						this.selectedCol = 0;
					}
				}
				break;
				
			//Back:
			case 8: 
				GameData.nextMode = this.returnTarget;
				break;
			}
		}
		
		//Process movement events:
		if (initialCol != this.selectedCol) {
			if (this.rowTypes[this.selectedRow] != ROW_PLAIN) {
				//Settings have been changed:
				this.checked[this.selectedRow][initialCol] = false;
				this.checked[this.selectedRow][this.selectedCol] = true;

				if (this.rowTypes[this.selectedRow] == ROW_MUSIC) {
					if (this.checked[this.selectedRow][0]) {
						GameData.musicOn = true;
					} else {
						GameData.musicOn = false;
					}
				} else if (this.rowTypes[this.selectedRow] == ROW_SOUND) {
					if (this.checked[this.selectedRow][0]) {
						GameData.soundOn = true;
						
						// Turning sound on queues tone 1 through GameData.pendingTone for the
						// sound controller to play.
						GameData.pendingTone = 1;
					} else {
						GameData.soundOn = false;
					}
				}
			}
		} else if (initialRow != this.selectedRow) {
			// After moving to a switch row, the column jumps to the checked option; for example,
			// arriving at column 0 on a music row with music off sets the column to 1.
			if (this.rowTypes[this.selectedRow] != ROW_PLAIN) {
				if (!this.checked[this.selectedRow][this.selectedCol]) {
					if (this.selectedCol == 0) {
						this.selectedCol = 1;
					} else {
						this.selectedCol = 0;
					}
					
					System.out.println("menuOptionCol = " + this.selectedCol);
				}
			}
		}
		
		// The soft key mode follows the focused row after every key, including keys that change
		// nothing.
		GameData.nextSoftKeyMode = this.rowSoftKeyModes[this.selectedRow];
	}

	/**
	 * Count down the time the intro text is shown
	 */
	public void update() {
		if (this.introTicks > 0) {
			this.introTicks--;			
		}
	}

	/**
	 * Draw the menu options
	 * 
	 * @param g - graphics
	 */
	public void drawMenu(Graphics g) {
		int index;
		int secondaryIndex;
		// Each line is the font height plus twice the padding setting, and the block of rows is
		// centered vertically in the content area; startY is the bottom of the first row because
		// row text is drawn bottom-anchored.
		int lineHeight = GameData.fontHeights[this.fontIndex] + GameData.settings[12] * 2;
		int totalHeight = (lineHeight * this.rowTypeCount);
		int startY = (GameData.contentHeight - totalHeight) / 2 + GameData.contentTop + lineHeight;
		// "Off" is right-aligned to the side margin, and the on column sits left of it by the
		// width of the string "OnO".
		int rLabelWidth = GameData.fonts[this.fontIndex].stringWidth("Off");
		int xOff = GameData.screenWidth - GameData.sideMargin - rLabelWidth;
		int xOn = xOff - GameData.fonts[this.fontIndex].stringWidth("OnO");
		int[] switchX = new int[2];
		switchX[0] = xOn;
		switchX[1] = xOff;
		
		//Draw the background to cover the whole screen:
		GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		//Draw the title at the top with spacing:
		g.setColor(0xFFFFFF);
		g.setFont(GameData.fonts[this.titleFontIndex]);
		g.drawString(this.title, GameData.screenWidth / 2, GameData.layout[3], Graphics.HCENTER | Graphics.TOP);
		g.setFont(GameData.fonts[this.fontIndex]);

		if (this.introTicks > 0) {
			//Draw the intro text
			for (index=0;index<this.wrappedLines.length;index++) {
				g.drawString(this.wrappedLines[index], GameData.screenWidth / 2, startY, Graphics.HCENTER | Graphics.TOP);
				startY += lineHeight;
			}
		} else {
			//Draw the menu:
			for (index=0;index<this.rowCount;index++) {
				for (secondaryIndex=0;secondaryIndex<this.colCount;secondaryIndex++) {
					//Set the font to a constant size:
					g.setFont(GameData.fonts[this.fontIndex]);
					// Plain rows draw only their first label, centered and yellow when focused.
					if (this.rowTypes[index] == ROW_PLAIN) {
						//Set the currently selected item to a highlight color (and normal color otherwise)
						if (this.selectedRow == index) {
							g.setColor(0xFFFF22);
						} else {
							g.setColor(0xFFFFFF);
						}
						
						if (secondaryIndex == 0) {
							g.drawString(this.labels[index][secondaryIndex], GameData.screenWidth / 2, (startY + index * lineHeight), Graphics.HCENTER | Graphics.BOTTOM);
						}
					} else if (secondaryIndex < 2) {
						g.setColor(0xFFFFFF);
						// Switch rows draw their caption at the left margin, chosen by row type:
						// texts[16] for sound, texts[17] otherwise.
						if (this.rowTypes[index] == ROW_SOUND) {
							g.drawString(GameData.texts[16], GameData.sideMargin, startY + index * lineHeight, Graphics.BOTTOM | Graphics.LEFT);
						} else {
							g.drawString(GameData.texts[17], GameData.sideMargin, startY + index * lineHeight, Graphics.BOTTOM | Graphics.LEFT);
						}

						//Draw an underline under current settings (on/off):
						if (this.checked[index][secondaryIndex]) {
							if ((this.selectedRow == index) && (this.selectedCol == secondaryIndex)) {
								g.setColor(0xFFFF22);
							} else {
								g.setColor(0xFFFFFF);
							}

							g.drawLine(switchX[secondaryIndex], startY + index * lineHeight, switchX[secondaryIndex] + GameData.fonts[this.fontIndex].stringWidth(this.labels[index][secondaryIndex]), startY + index * lineHeight);
						} else {
							g.setColor(0xFFFFFF);
						}

						//Draw on and off choices 
						g.drawString(this.labels[index][secondaryIndex], switchX[secondaryIndex], startY + index * lineHeight, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}
		}
	}
}
