/**
 * Class to manage access to TonePlayer objects
 * 
 */
public class MenuController {
	private TonePlayer[] tonePlayers;

	/**
	 * Constructor creates and loads a player for every tone file
	 */
	public MenuController() {
		// One player per tone file; pendingTone is used as an index into this array, so it must be
		// -1 or below toneFiles.length.
		this.tonePlayers = new TonePlayer[GameData.toneFiles.length];

		for (int index=0;index<GameData.toneFiles.length;index++) {
			this.tonePlayers[index] = new TonePlayer();
			this.tonePlayers[index].load(GameData.toneFiles[index]);
			this.tonePlayers[index].onEvent(GameData.settings[17]);
		}
	}

	/**
	 * Start or stop the menu music and play any pending sound
	 */
	public void update() {
		// Player 0 is the menu music; it is restarted only when not already playing, and stopped
		// whenever music is off, the state is 2, or the game is suspended.
		if (GameData.musicOn && (GameData.currentMode != 2) && !GameData.paused) {
			//Menu Music:
			if ((GameData.currentMode != 21) && (GameData.currentMode != -1) && (GameData.currentMode != 0) && !this.tonePlayers[0].isPlaying()) {
				this.tonePlayers[0].stopTone();
				this.tonePlayers[0].startTone();
			}
		} else {
			if (this.tonePlayers[0].isPlaying()) {
				this.tonePlayers[0].stopTone();
			}
		}
		
		// Sound effects play only when they cannot clash with music: music off, or state 2 where
		// the music is stopped above.
		if (GameData.soundOn && (!GameData.musicOn || (GameData.currentMode == 2))) {
			if (GameData.pendingTone != -1) {
				for (int index=0;index<this.tonePlayers.length;index++) {
					this.tonePlayers[index].stop();
				}
				
				this.tonePlayers[GameData.pendingTone].play();
			}
		}

		// Cleared every call, so a tone requested while sound is blocked is dropped rather than
		// queued.
		GameData.pendingTone = -1;
	}

	/**
	 * Stop the tone of every player
	 */
	public void resetAll() {
		for (int index=0;index<this.tonePlayers.length;index++) {
			this.tonePlayers[index].stopTone();
		}
	}

	/**
	 * Stop all sounds and release the players
	 */
	public void stopAll() {
		for (int index=0;index<this.tonePlayers.length;index++) {
			this.tonePlayers[index].stop();
			this.tonePlayers[index].release();
		}
	}
	
}
