import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The main MIDlet class, shows the game canvas and loads and saves the game data
 *
 */
public class GameMIDlet extends MIDlet {
	public Display display;
	private GameCanvas gameCanvas;
	private RecordStoreManager recordStore;
	
	/**
	 * Constructor reads the application properties and loads the record store
	 */
	public GameMIDlet() {
		display = Display.getDisplay(this);

		String versionString = this.getAppProperty("MIDlet-Version"); 
		if (versionString != null) {
			GameData.appVersion = versionString;
		} else {
			GameData.appVersion = "9.9.9";
		}

		GameData.getMoreLabel = this.getAppProperty("GetMoreLabel");
		GameData.getMoreUrl = this.getAppProperty("GetMoreURL");
		if (GameData.getMoreLabel == null || GameData.getMoreUrl == null) {
			GameData.hasGetMore = false;
		} else {
			GameData.hasGetMore = true;
		}
		
		//Load the old data
		loadSaveData();
	}
	
	public void startApp() throws MIDletStateChangeException {
		//If the display has nothing on it
		if (display.getCurrent() == null) {
			//Create the canvas on the first startApp()
			if (gameCanvas == null) {
				gameCanvas = new GameCanvas(this);
			}
			
			display.setCurrent(gameCanvas);
		}
	}

	/**
	 * Assumes startApp() has already created gameCanvas.
	 */
	public void pauseApp() {
		gameCanvas.pauseGame();
		System.out.println("pauseApp is called");
		notifyPaused();
	}  
	
	/**
	 * Destroy this midlet
	 */
	public void exitApp() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception e) {
			System.out.println("*** Exception exiting app ***");
		}
	}

	/**
	 * Saves before closing because saveData() writes through the open record store.
	 */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		saveData();
		recordStore.close();
	}

	/**
	 * Loads the data stored in the record store
	 * (record 1 holds the version, record 2 the game data)
	 */
	public void loadSaveData() {
		// The read order below must match the write order in saveData() field for field; record 2
		// carries no field tags, so any change to one method needs the same change in the other.
		boolean createNewData;
		String savedVersion;
		byte[] recordBytes;
		
		System.out.println("Reading database...");
		recordStore = new RecordStoreManager();
		recordStore.open();
		
		createNewData = true;
		// Record 1 holds the version string written by saveData(); a mismatch, including the
		// "error" marker written after a failed save, discards record 2 and falls through to fresh
		// defaults.
		savedVersion = recordStore.readString(1);

		//Do not read the old data if this is a new version. Just make a new one!
		if (savedVersion.equals(GameData.appVersion)) {
			System.out.println("Reading from saved data...");
			GameData.freshData = false;
			try {
				recordBytes = recordStore.readRecord(2);
				ByteArrayInputStream byteIn = new ByteArrayInputStream(recordBytes);
				DataInputStream dataIn = new DataInputStream(byteIn);
				
				//Read the sound settings:
				GameData.soundOn = dataIn.readBoolean();
				GameData.musicOn = dataIn.readBoolean();

				GameData.playerNames = new String[3];
				for (int index=0;index<3;index++) {
					GameData.playerNames[index] = dataIn.readUTF();
				}
				
				GameData.playerAvatars = new int[3];
				for (int index=0;index<3;index++) {
					GameData.playerAvatars[index] = dataIn.readByte();
				}
				// Bytes are signed, so avatar values above 127 would come back negative.
				GameData.avatarCount = dataIn.readByte();
				
				//Read the high scores
				GameData.highScoreNames = new String[GameData.HIGH_SCORE_COUNT];
				GameData.highScores = new int[GameData.HIGH_SCORE_COUNT];
				for (int index=0;index<GameData.HIGH_SCORE_COUNT;index++) {
					GameData.highScoreNames[index] = dataIn.readUTF();
					// Scores are stored as shorts; values outside -32768..32767 are truncated on
					// save and read back wrong.
					GameData.highScores[index] = dataIn.readShort();
				}

				GameData.playCount = dataIn.readInt();
				int questionCount = dataIn.readInt();
				
				// A zero or negative size leaves questionOrder null, matching how saveData() writes
				// a null order as size 0.
				if (questionCount > 0) {
					GameData.questionOrder = new int[questionCount];
					for (int index=0;index<questionCount;index++) {
						GameData.questionOrder[index] = dataIn.readShort();
					}
				} else {
					GameData.questionOrder = null;
				}
				
				GameData.roundIndex = dataIn.readByte();
				GameData.questionPosition = dataIn.readByte();
				// Set only after every field parsed, so a truncated or corrupt record leaves
				// createNewData true and all fields are reset below.
				createNewData = false;
			} catch (Exception e) {
				System.out.println("Failure to load all the data in loadData()");
			}
		}
		
		if (createNewData) {
			System.out.println("Creating new data");

			GameData.soundOn = true;
			GameData.musicOn = true;
			
			GameData.playerNames = new String[3];
			for (int index=0;index<3;index++) {
				GameData.playerNames[index] = "Player " + (index+1);
			}
			GameData.playerAvatars = new int[3];
			for (int index=0;index<3;index++) {
				GameData.playerAvatars[index] = 0;
			}
			GameData.avatarCount = 2;
			
			// Fresh data leaves the high score arrays null; saveData() indexes them, so they must
			// be filled before the next save.
			GameData.highScoreNames = null;
			GameData.highScores = null;
			
			GameData.playCount = 0;
			GameData.questionOrder = null;
			
			GameData.roundIndex = GameData.randomInt(5);
			GameData.questionPosition = 0;
			
			GameData.freshData = true;
		}
	}
	
	/**
	 * Stores the game data to the record store
	 */
	public void saveData() {
		int questionCount = 0;
		
		// The version is written before the data so a failure below can overwrite it with "error",
		// forcing fresh data on the next load.
		recordStore.writeString(GameData.appVersion, 1);
		
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
	
			//Write the sound settings:
			dataOut.writeBoolean(GameData.soundOn);
			dataOut.writeBoolean(GameData.musicOn);

			System.out.println("Saving players...");
			for (int index=0;index<3;index++) {
				dataOut.writeUTF(GameData.playerNames[index]);
			}

			System.out.println("Saving avatars...");
			for (int index=0;index<3;index++) {
				dataOut.writeByte(GameData.playerAvatars[index]);
			}
			dataOut.writeByte(GameData.avatarCount);
			
			System.out.println("Saving highscores...");			
			//Write the high scores
			for (int index=0;index<GameData.HIGH_SCORE_COUNT;index++) {
				dataOut.writeUTF(GameData.highScoreNames[index]);
				dataOut.writeShort(GameData.highScores[index]);
			}

			if (GameData.questionOrder == null) {
				questionCount = 0;
			} else {
				questionCount = GameData.questionOrder.length;
			}
			
			dataOut.writeInt(GameData.playCount);
			dataOut.writeInt(questionCount);
			

			for (int index=0;index<questionCount;index++) {
				dataOut.writeShort(GameData.questionOrder[index]);
			}
			
			dataOut.writeByte(GameData.roundIndex);
			dataOut.writeByte(GameData.questionPosition);
			
			byte[] recordBytes = byteOut.toByteArray();
			recordStore.writeRecord(recordBytes, 2);
		} catch (Exception e) {
			System.out.println("Error saving data");
			// Replaces the version marker so loadSaveData() ignores the partly written record 2.
			recordStore.writeString("error", 1);
		}
	}
}
