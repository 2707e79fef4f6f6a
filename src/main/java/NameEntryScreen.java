/*
 * Edits a player's name in a platform text box: showEditor fills the box with the slot's current
 * name, freezes the game canvas and shows the box, and commandAction handles its two commands.
 * Accepting a non-empty name stores it in that slot; accepting an empty one does nothing and
 * leaves the box open; cancelling keeps the old name. Either way the previous mode is restored and
 * the canvas unfrozen and shown again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text box for entering a player name.
 */
public class NameEntryScreen implements CommandListener {

    private GameMIDlet midlet;
    private GameCanvas parentScreen;
    public TextBox nameBox;
    private Command acceptCommand;
    private Command cancelCommand;

    /**
     * Slot being edited; set by each showEditor call and written when a name is accepted.
     */
    private int slot;

    public NameEntryScreen(GameMIDlet midlet, GameCanvas parentScreen) {
        
        this.midlet = midlet;
        this.parentScreen = parentScreen;
        
        System.out.println("Max name length = " + GameData.settings[20]);
        // Length is capped by a configurable setting, and any characters are accepted.
        nameBox = new TextBox(GameData.texts[38], "", GameData.settings[20], TextField.ANY);
        acceptCommand = new Command(GameData.texts[34], Command.OK, 20);
        cancelCommand = new Command(GameData.texts[35], Command.EXIT, 80);
        nameBox.addCommand(acceptCommand);
        nameBox.addCommand(cancelCommand);
        nameBox.setCommandListener(this);
    }

    public void showEditor(int slot)
    {
        this.slot = slot;
        nameBox.setString(GameData.playerNames[this.slot]);
        parentScreen.frozen = true;
        midlet.display.setCurrent(nameBox);
        GameData.editingName = GameData.editRequest;
    }

    public void commandAction(Command c, Displayable d) 
    {
        String name;

        if(c == acceptCommand) 
        {
        	System.out.println("Accept pressed");
            name = nameBox.getString();
            if((name != null) && (name.length() > 0)) 
            {
                GameData.nextMode = GameData.previousMode;

                GameData.playerNames[slot] = name;
                System.out.println("newMode = " + GameData.nextMode);
                GameData.editingName = false;
                parentScreen.frozen = false;
                midlet.display.setCurrent(parentScreen);
            } 
            else
            {
                return;
            }
        } 
        else if(c == cancelCommand) 
        {
	    	System.out.println("Cancel pressed");
            GameData.nextMode = GameData.previousMode;
            GameData.editingName = false;
            parentScreen.frozen = false;
            midlet.display.setCurrent(parentScreen);
        }
        System.out.println("Return to... " + GameData.nextMode);
    }
}
