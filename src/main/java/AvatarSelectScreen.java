import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AvatarSelectScreen extends MainMenu {
	private Image thumbs = null;
	private final int thumbSlotCount = 4;
	private final byte visibleSlots = 3;
	private int thumbWidth;
	private int activeSlots;
	private byte[] slotAvatars;
	private final byte blankAvatar = 4;
	private final byte defaultOpponent = 1;
	private boolean onConfirmRow;
	
	public AvatarSelectScreen(String[] items, String title, int[] actions, int[] softKeyModes, String message, int returnMode) {
		super(items, title, actions, softKeyModes, message, returnMode);

		//Load the avatars:
		if (this.thumbs == null) {
			this.thumbs = GameData.loadImage("/player-thumbs.png");
			// The thumb strip is cut into five equal frames; frame 4 is the blank avatar.
			this.thumbWidth = this.thumbs.getWidth() / 5;
		}
		
		GameData.avatarNames[0] = GameData.texts[94];
		GameData.avatarNames[1] = GameData.texts[95];
		GameData.avatarNames[2] = GameData.texts[96];
		GameData.avatarNames[3] = GameData.texts[97];
		
		this.updateConfirmFlag();
	}
	
    public void setItems(String[] itemArray) {
    	int slotIndex;
    	
    	super.setItems(itemArray);

		//Setup the slot configuration:
		if (GameData.avatarCount < this.visibleSlots) {
		   this.activeSlots = this.visibleSlots;
		} else if (GameData.avatarCount < this.thumbSlotCount) {
			this.activeSlots = GameData.avatarCount + 1;
		} else {
			this.activeSlots = GameData.avatarCount;
		}
		
		//Init the slots:
		this.slotAvatars = new byte[this.activeSlots];
		// For example, with avatarCount 2 the slots are 0, 1, blank.
		for (slotIndex=0;slotIndex<this.activeSlots;slotIndex++) {
			if (slotIndex < GameData.avatarCount) {
				this.slotAvatars[slotIndex] = (byte)slotIndex;
			} else {
				this.slotAvatars[slotIndex] = this.blankAvatar;
			}
		}
		
		//Check player avatar settings:
		for (int index=0;index<3;index++) {
			// Saved avatars beyond the available count are reset to 0 so alignAvatars() can find
			// them in the slots.
			if (GameData.playerAvatars[index] >= GameData.avatarCount) {
				GameData.playerAvatars[index] = 0;
			}
		}
		
		//In game mode 1 the third player gets a random avatar:
		if (GameData.numPlayers == 1) {
			GameData.opponentIndex = 2;
			int newAvatarIndex = GameData.randomInt(GameData.avatarCount);
			GameData.playerNames[GameData.opponentIndex] = GameData.avatarNames[newAvatarIndex];
			GameData.playerAvatars[GameData.opponentIndex] = newAvatarIndex;
		} else {
			GameData.opponentIndex = this.defaultOpponent;
		}
		
		//Update state and align the slots with the focused avatar:
		this.updateConfirmFlag();
		this.alignAvatars();
    }

    public void handleKey(int key) {
    	int tempAvatar;
    	int slotOffset;
    	boolean loop;
    	
    	super.handleKey(key);

    	this.updateConfirmFlag();
    	
		// The last row is the confirm row and has no avatar carousel.
		if (this.selectedIndex == (this.itemCount - 1)) {
			return;
		}

		//Move the avatars (3 and 4 change the selected player)
		if ((key == 3) || (key == 4)) {
			this.alignAvatars();
		} else {
			loop = true;

			// Keeps rotating past blank slots so a player is never given the blank avatar; this
			// ends because at least one real avatar is in the slots.
			while (loop) {
				slotOffset = this.activeSlots - 1;

				if (key == 2) {
					tempAvatar = this.slotAvatars[0];
					for (int slotIndex=0;slotIndex<slotOffset;slotIndex++) {
						this.slotAvatars[slotIndex] = this.slotAvatars[slotIndex+1];
					}
					this.slotAvatars[this.activeSlots - 1] = (byte)tempAvatar;
				} else if (key == 1) {
					tempAvatar = this.slotAvatars[slotOffset];
					for (int slotIndex=slotOffset;slotIndex>0;slotIndex--) {
						this.slotAvatars[slotIndex] = this.slotAvatars[slotIndex-1];
					}
					this.slotAvatars[0] = (byte)tempAvatar;
				}

				//Store the avatar in the middle slot for the selected player, skipping blank slots:
				if (this.slotAvatars[1] != this.blankAvatar) {
					//Set the avatar:
					GameData.playerAvatars[this.selectedIndex] = this.slotAvatars[1];
					loop = false;
				}
			}
		}
    }

    /**
     * Rotate the slots until the selected player's avatar is in the middle slot
     */
	private void alignAvatars() {
		//Align the character:
		if (this.selectedIndex <= (this.itemCount - 2)) {
			int slotOffset = this.activeSlots - 1;
			
			while (this.slotAvatars[1] != GameData.playerAvatars[this.selectedIndex]) {
				byte tempAvatar = this.slotAvatars[0];
				for (int slotIndex=0;slotIndex<slotOffset;slotIndex++) {
					this.slotAvatars[slotIndex] = this.slotAvatars[slotIndex+1];
				}
				this.slotAvatars[this.activeSlots - 1] = tempAvatar;
			}
		}
	}

	private void updateConfirmFlag() {
    	if (this.selectedIndex == (this.itemCount - 1)) {
    		this.onConfirmRow = true;
    	} else {
    		this.onConfirmRow = false;
    	}
	}

    /**
     * Draw the menu and the avatar slots; on the last row the chosen avatars
     * of the first and selected players are shown instead
     */
    public void render(Graphics g) {
    	int slotIndex;
		int slotWidth;
		int slotHeight;
		int[] slotX;
		int slotSpacer;
		int leftX;
		int rightX;
		int topY;
		int centerX;
		int avatarY;
    	
		super.render(g);

		//Draw the player avatars details:
		slotWidth = GameData.layout[13];
		slotHeight = GameData.layout[14];
		slotSpacer = GameData.layout[15];
		// Slots are laid out around the screen centre: left, middle and right, separated by
		// slotSpacer.
		centerX = (GameData.screenWidth / 2) - (slotWidth / 2);
		leftX = centerX - slotWidth - slotSpacer;
		rightX = centerX + slotWidth + slotSpacer;
		topY = GameData.screenHeight - GameData.softKeyBarHeight - slotHeight - slotSpacer;
		
		slotX = new int[this.visibleSlots];
		avatarY = (topY + (slotHeight / 2));
		slotX[1] = (GameData.screenWidth / 2) - (slotWidth / 2);
		slotX[0] = slotX[1] - slotWidth - slotSpacer;
		slotX[2] = slotX[1] + slotWidth + slotSpacer;

		if (this.onConfirmRow) {
			//Draw a box around the left avatar:
			g.setColor(0xFFFFFF);
			g.drawRect(leftX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Draw the avatars shown on the confirm screen:
			g.setClip(slotX[0], topY, slotWidth, slotHeight);
			g.drawImage(this.thumbs, slotX[0] - (GameData.playerAvatars[0] * this.thumbWidth), avatarY, Graphics.LEFT | Graphics.VCENTER);
			g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			g.drawRect(rightX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			g.setClip(slotX[2], topY, slotWidth, slotHeight);
			g.drawImage(this.thumbs, slotX[2] - (GameData.playerAvatars[GameData.opponentIndex] * this.thumbWidth), avatarY, Graphics.LEFT | Graphics.VCENTER);
		} else {
			//Draw a box around the selection avatar:
			g.setColor(0xFFFFFF);
			g.drawRect(centerX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Draw the box around the side avatars (Top):
			g.setColor(0x6AB6C6);
			// Side boxes are drawn through two clips so only their top and bottom edges appear,
			// leaving the sides open.
			g.setClip(leftX - 1, topY - 1, slotWidth + 1 + 2, slotSpacer + 2);
			g.drawRect(leftX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Draw the box around the side avatars (Bottom):
			g.setClip(leftX - 1, topY + slotHeight - slotSpacer - 1, slotWidth + 1 + 2, slotSpacer + 1 + 2);
			g.drawRect(leftX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Draw the box around the side avatars (Top):
			g.setClip(rightX - 1, topY - 1, slotWidth + 1 + 2, slotSpacer + 2);
			g.drawRect(rightX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Draw the box around the side avatars (Bottom):
			g.setClip(rightX - 1, topY + slotHeight - slotSpacer - 1, slotWidth + 1 + 2, slotSpacer + 1 + 2);
			g.drawRect(rightX - 1, topY - 1, slotWidth + 2, slotHeight + 2);

			//Reset the clip:
			g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

			//Draw the avatars:
			for (slotIndex=0;slotIndex<this.visibleSlots;slotIndex++) {
				g.setClip(slotX[slotIndex], topY, slotWidth, slotHeight);
				g.drawImage(this.thumbs, slotX[slotIndex] - (this.slotAvatars[slotIndex] * this.thumbWidth), avatarY, Graphics.LEFT | Graphics.VCENTER);
			}
		}

		//Reset the clip:
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
    }
}
