import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen {

	private Image splashImage;
	private int splashIndex;
	private String[] splashPaths = new String[] { 
		"/orange-splash.png",	
		"/fm-splash.png",
		"/playerX-splash.png",
		"/qbranch-splash.png",
		"/sotc.png"
	};
	private int[] splashBackgrounds = new int[] { 
			0x000000,	
			0xFFFFFF,
			0xFFFFFF,
			0xFFFFFF,
			0x27246C
	};
	private int[] splashY = new int[] { 
			GameData.screenHeight / 2,	
			GameData.screenHeight / 2,
			GameData.screenHeight / 2,
			GameData.screenHeight / 2,
			0,
	};
	private boolean splashActive;
	private int splashTimer;
	/**
	 * Hold times are in update ticks scaled by GameData.ticksPerSecond; for example with 10 ticks per second the first
	 * entry is 50 ticks and the last 20.
	 */
	private final int[] splashHoldTicks = new int[] { 
			10 * GameData.ticksPerSecond / 2,	
			3 * GameData.ticksPerSecond / 2,
			3 * GameData.ticksPerSecond / 2,
			3 * GameData.ticksPerSecond / 2,
			2 * GameData.ticksPerSecond,
	};

	/**
	 * Constructor starts the first splash image
	 */
	public SplashScreen() {
		// Starts at index 1, so the first entry in each array is never shown.
		this.splashIndex = 1;
		splashImage = GameData.loadImage(splashPaths[splashIndex]);
		this.splashActive = true;
	}
	
	/**
	 * End the hold time of the current splash so it advances on the next update
	 * 
	 * @param keyCode - unused
	 */
	public void endHold(int keyCode) {
		if (this.splashIndex < this.splashPaths.length) {
			// Setting the timer just past the hold makes the next advanceSplash() call move on at
			// once.
			this.splashTimer = this.splashHoldTicks[this.splashIndex] + 1;
		}
	}
	
	/**
	 * Handle the current timer value and what to do when it is met
	 */
	public void advanceSplash() {
		//Update the splash timer ticks and do something when the time elapses:
		if (this.splashTimer > this.splashHoldTicks[this.splashIndex]) {
			// After the last splash nextMode is set to 1 and drawing stops; the index stays on the
			// last entry so the arrays are still in range.
			if (this.splashIndex == (this.splashPaths.length - 1)) {
				this.splashImage = null;
				GameData.nextMode = 1;
				this.splashActive = false;
			} else {
				this.splashImage = null;
				this.splashIndex++;
				this.splashImage = GameData.loadImage(this.splashPaths[this.splashIndex]);
				this.splashTimer = 0;
			}
		} else {
			this.splashTimer++;
		}
	}
	
	/**
	 * Draw the splash
	 * 
	 * @param g
	 */
	public void drawSplash(Graphics g) {
		if (this.splashActive) {
			g.setColor(this.splashBackgrounds[this.splashIndex]);
			g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
			
			if (this.splashImage != null) {
				// A y of 0 marks an image drawn from the top edge instead of centred.
				if (this.splashY[this.splashIndex] != 0) {
					g.drawImage(this.splashImage, GameData.screenWidth >> 1, this.splashY[this.splashIndex], Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(this.splashImage, GameData.screenWidth >> 1, this.splashY[this.splashIndex], Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}
	
}
