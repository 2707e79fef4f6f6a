/*
 * Main menu screen: uses the generic menu with white items and a yellow highlight, loads the menu
 * background once, and draws it and the title before the base class draws the options.
 */
import javax.microedition.lcdui.Graphics;

public class MainMenu extends MenuScreen {
    
    /**
     * Constructs the screen 
     */
    public MainMenu(String[] items, String title, int[] actions, int[] softKeyModes, String message, int returnMode) {
        super(items, title, actions, softKeyModes, message, returnMode);
        setColors(0xFFFFFF, 0xFFFF22);
    }
    
    public void reset() {
        if (!GameData.backgroundLoaded)
        	GameData.backgroundImage = GameData.loadImage("/bck-menu.png");
        
        
        GameData.backgroundLoaded = true;

        // Syncs the soft-key mode to the current selection before the base reset clears flash
        // state.
        GameData.nextSoftKeyMode = itemSoftKeyModes[selectedIndex];
        super.reset();
    }
    
    
    public void render(Graphics g) {
        int titleFontIndex = GameData.settings[7];

        GameData.drawBackground(g, GameData.backgroundImage, GameData.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        

        // Title
        g.setColor(0xFFFFFF);
        g.setFont(GameData.fonts[titleFontIndex]);
        g.drawString(title, GameData.screenWidth / 2, GameData.layout[3], Graphics.HCENTER | Graphics.TOP);


        // The Actual Options
        super.render(g);
    }
}
