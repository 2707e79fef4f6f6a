import javax.microedition.lcdui.Graphics;

public class MainMenuScreen extends Panel {

	public MainMenuScreen() {
		// The height leaves room for the status bar plus a further 10 pixel gap below the panel.
		super(Globals.marginX, Globals.marginY, Globals.screenWidth - Globals.marginX * 2, Globals.screenHeight - Globals.barHeight - Globals.marginY - 10, Globals.screenWidth - Globals.marginX * 2);
		
		// Keeps a message set earlier and only supplies the default text when none exists.
		if (message == null) {
			super.setMessage(Globals.texts[40]);
		}
	}
	
	/**
	 * Called when this panel is switched to
	 */
	public void onShow() {
		//Load the main menu background
		if (!Globals.bgLoaded) {
			Globals.backgroundImage = Globals.loadImage("/bck-menu.png");
		}

		super.setTextColor(0xFFFFFF);
		Globals.bgLoaded = true;
		Globals.focusId = 6;
	}

	public void paint(Graphics g) {
		int fontIndex = Globals.sizeTable[4];
		int fontTitleIndex = Globals.sizeTable[7];
		
		//Draw the background to cover the whole screen:
		Globals.drawImage(g, Globals.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		//Draw the title at the top with spacing:
		g.setColor(0xFFFFFF);
		g.setFont(Globals.fonts[fontTitleIndex]);
		g.drawString(Globals.texts[3],
				Globals.screenWidth / 2, Globals.metrics[3], Graphics.HCENTER
				| Graphics.TOP);

		//Set the color
		g.setColor(0xFFFFFF);
		//Set the draw font size
		g.setFont(Globals.fonts[fontIndex]);

		//Draw the menu
		super.paint(g);
	}
}
