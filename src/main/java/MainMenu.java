import javax.microedition.lcdui.Graphics;

public class MainMenu extends MenuScreen {
    
    /**
     * Constructs the screen 
     */
    public MainMenu(String[] items, String title, int[] actions, int[] modes, String subtitle, int returnMode) {
        super(items, title, actions, modes, subtitle, returnMode);
        setColors(0xFFFFFF, 0xFFFF22);
    }
    
    public void reset() {
        if (!Global.backgroundLoaded)
        	Global.background = Global.loadImage("/bck-menu.png");
        
        
        // Marks the background as loaded so later screens skip loading it again.
        Global.backgroundLoaded = true;

        // Publishes the current item's mode before the base reset clears the flash state.
        Global.screenState = itemModes[selectedIndex];
        super.reset();
    }
    
    
    public void render(Graphics g) {
        int titleFontIndex = Global.metrics[7];

        Global.drawImage(g, Global.background, Global.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        

        // Title
        g.setColor(0xFFFFFF);
        g.setFont(Global.fonts[titleFontIndex]);
        g.drawString(title, Global.screenWidth / 2, Global.positions[3], Graphics.HCENTER | Graphics.TOP);


        // The Actual Options
        super.render(g);
    }
}
