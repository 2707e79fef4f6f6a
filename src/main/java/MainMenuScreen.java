import javax.microedition.lcdui.Graphics;

public class MainMenuScreen extends Panel {

	public MainMenuScreen() {
		// The height leaves room for the status bar plus a further 10 pixel gap below the panel.
		super(GameData.sideMargin, GameData.contentTop, GameData.screenWidth - GameData.sideMargin * 2, GameData.screenHeight - GameData.softKeyBarHeight - GameData.contentTop - 10, GameData.screenWidth - GameData.sideMargin * 2);
		
		// Keeps a message set earlier and only supplies the default text when none exists.
		if (lines == null) {
			super.setText(GameData.texts[40]);
		}
	}
	
	/**
	 * Called when this panel is switched to
	 */
	public void onShow() {
		//Load the main menu background
		if (!GameData.backgroundLoaded) {
			GameData.backgroundImage = GameData.loadImage("/bck-menu.png");
		}

		super.setColor(0xFFFFFF);
		GameData.backgroundLoaded = true;
		GameData.nextSoftKeyMode = 6;
	}

	public void paint(Graphics g) {
		int fontIndex = GameData.settings[4];
		int fontTitleIndex = GameData.settings[7];
		
		//Draw the background to cover the whole screen:
		GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		//Draw the title at the top with spacing:
		g.setColor(0xFFFFFF);
		g.setFont(GameData.fonts[fontTitleIndex]);
		g.drawString(GameData.texts[3],
				GameData.screenWidth / 2, GameData.layout[3], Graphics.HCENTER
				| Graphics.TOP);

		//Set the color
		g.setColor(0xFFFFFF);
		//Set the draw font size
		g.setFont(GameData.fonts[fontIndex]);

		//Draw the menu
		super.paint(g);
	}
}
