import javax.microedition.lcdui.Graphics;

public class MainMenuScreen extends Panel {

	public MainMenuScreen() {
		// The height leaves room for the status bar plus a further 10 pixel gap below the panel.
		super(GameData.speed, GameData.maxSpeed, GameData.screenWidth - GameData.speed * 2, GameData.screenHeight - GameData.difficulty - GameData.maxSpeed - 10, GameData.screenWidth - GameData.speed * 2);
		
		// Keeps a message set earlier and only supplies the default text when none exists.
		if (lines == null) {
			super.setText(GameData.levelNames[40]);
		}
	}
	
	/**
	 * Called when this panel is switched to
	 */
	public void onShow() {
		//Load the main menu background
		if (!GameData.loaded) {
			GameData.backgroundImage = GameData.loadImage("/bck-menu.png");
		}

		super.setColor(0xFFFFFF);
		GameData.loaded = true;
		GameData.lives = 6;
	}

	public void paint(Graphics g) {
		int fontIndex = GameData.fontSizes[4];
		int fontTitleIndex = GameData.fontSizes[7];
		
		//Draw the background to cover the whole screen:
		GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		//Draw the title at the top with spacing:
		g.setColor(0xFFFFFF);
		g.setFont(GameData.fonts[fontTitleIndex]);
		g.drawString(GameData.levelNames[3],
				GameData.screenWidth / 2, GameData.fontStyles[3], Graphics.HCENTER
				| Graphics.TOP);

		//Set the color
		g.setColor(0xFFFFFF);
		//Set the draw font size
		g.setFont(GameData.fonts[fontIndex]);

		//Draw the menu
		super.paint(g);
	}
}
