/*
 * Runs one whole game of a two-player buzz-in quiz with instant sales as a tick-driven state
 * machine over the byte STATE_ constants. Each tick, update() first calls enterState() whenever
 * nextState differs from currentState. enterState() does the one-time setup for the new state and
 * only then commits currentState. update() then runs per-state timers, which can inject keys
 * through handleKey() with forceAdvance set, for the single-player opponent and for timed
 * advances. handleKey() mostly just picks the next state, while money, set counts and prize values
 * live in GameData's shared per-player arrays. init() must run before update() or paint(), and
 * saleSets and the images only exist once STATE_INTRO has been entered.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The flow of a game (states, timers, scroll position, opponent decisions) lives in this object's
 * fields. Scores are read from and written to GameData arrays indexed by playerOneIndex and
 * playerTwoIndex, so they are shared with whatever else reads GameData.
 */
public class GameScreen {
	
	// images to display
	private Image[] images = null;
	/**
	 * Like the other single images below, this is loaded once by loadImages() and stays null until
	 * STATE_INTRO has been entered.
	 */
	private Image helpImage;
	private Image timerImage;
	/**
	 * Both portraits are reloaded on every intro from GameData.playerAvatars, so they follow the
	 * current avatars; STATE_UNLOCK overwrites player2Image.
	 */
	private Image player1Image;
	private Image player2Image;
	private Image bodyBlueImage;
	private Image bodyRedImage;
	
	private Image buzzerOnImage;
	private Image buzzerOffImage;
	private Image consoleBottomImage;
	private Image consoleTopImage;
	private Image buzzerKeysImage;
	
	/**
	 * handleKey, enterState, update, paint and drawConsole each switch on these values. A state
	 * that is absent from one of those switches simply does nothing there, and -1 (set by init)
	 * matches none of them.
	 */
	private final byte STATE_TITLE                =  0;
	private final byte STATE_GET_READY            =  1;
	private final byte STATE_INTRO                =  2;
	private final byte STATE_PLAYER_PROMPTS       =  3;
	private final byte STATE_SHOW_KEYS            =  4;
	private final byte STATE_MATCHUP              =  5;
	private final byte STATE_TRY_KEYS             =  6;
	private final byte STATE_HIDE_KEYS            =  7;
	private final byte STATE_LEVEL_BANNER         =  8;
	private final byte STATE_BEFORE_QUESTION      =  9;
	private final byte STATE_QUESTION_IN          = 10;
	private final byte STATE_QUESTION_OUT         = 11;
	private final byte STATE_BUZZ                 = 12;
	private final byte STATE_NO_BUZZ              = 13;
	private final byte STATE_BUZZED               = 14;
	private final byte STATE_ASK_ANSWER           = 15;
	private final byte STATE_PICK_ANSWER          = 16;
	private final byte STATE_ANSWER_TIMEOUT       = 17;
	private final byte STATE_CORRECT              = 18;
	private final byte STATE_WRONG                = 19;
	private final byte STATE_SHOW_ANSWER          = 20;
	private final byte STATE_NEXT_QUESTION        = 21;
	private final byte STATE_ROUND_END            = 22;
	private final byte STATE_TIME_UP              = 23;
	private final byte STATE_SALE_ANNOUNCE        = 24;
	private final byte STATE_LAST_CHANCE          = 25;
	private final byte STATE_SALE_BUZZ            = 26;
	private final byte STATE_NO_SALE_BUZZ         = 27;
	private final byte STATE_SALE_RESULT          = 28;
	private final byte STATE_CANT_PAY             = 29;
	private final byte STATE_SALE_BUZZED          = 30;
	private final byte STATE_SALE_BUZZED_CANT_PAY = 31;
	private final byte STATE_SALE_OFFER           = 32;
	private final byte STATE_SALE_END             = 33;
	private final byte STATE_LAST_QUESTION_DONE   = 34;
	private final byte STATE_DECIDE_WINNER        = 35;
	private final byte STATE_COMPUTER_WINS        = 36;
	private final byte STATE_NO_WINNER            = 37;
	private final byte STATE_NO_SET_LOSES         = 38;
	private final byte STATE_WINNER               = 39;
	private final byte STATE_FINALE               = 40;
	private final byte STATE_FINAL_OFFER          = 41;
	private final byte STATE_SHOPPING             = 42;
	private final byte STATE_UNLOCK               = 43;
	
	/**
	 * The final screen.
	 */
	private final byte STATE_GAME_OVER = 100; // game over
	
	// standard delays
	private final int halfDelay    = GameData.ticksPerSecond/2;
	/**
	 * Every delay is a tick count derived from GameData.ticksPerSecond with integer arithmetic
	 * that multiplies before dividing. With 15 ticks per second, mediumDelay is 15*3/2 = 22 ticks
	 * rather than 21, and halfDelay is 7.
	 */
	private final int longDelay    = GameData.ticksPerSecond*3;
	private final int mediumDelay  = GameData.ticksPerSecond*3/2;
	private final int shortDelay   = GameData.ticksPerSecond*1/2;
	private final int waitDelay    = GameData.ticksPerSecond*3;
	private final int doubleDelay  = GameData.ticksPerSecond*2;
	private final int singleDelay  = GameData.ticksPerSecond*3/2;
	private final int unitDelay    = GameData.ticksPerSecond*1; 
	private final int tripleDelay  = GameData.ticksPerSecond*3;
		
	private final byte LEVEL_4 = 4;
	private final byte LEVEL_5 = 5;
	
	private final int minuteTicks = GameData.ticksPerSecond*60; // one minute
	
	/**
	 * Stake per bid level, indexed by bidLevel 0..3. A correct answer adds it, and a wrong answer
	 * or a timeout subtracts it. At bidLevel 2, for example, a wrong answer costs 15. The same
	 * value fills %1 in the level banner.
	 */
	private final byte[] bidSteps = {5, 10, 15, 15};
	
	/**
	 * These three reload phaseCountdown, which drawConsole shows as whole seconds,
	 * phaseCountdown/ticksPerSecond.
	 */
	private final int phaseTicks = GameData.ticksPerSecond*8; // time to buzz in
	private final int entryTicks = GameData.ticksPerSecond*6; // time to pick an answer
	private final int buyTicks = GameData.ticksPerSecond*5; // time to buy an instant sale
	
	// current screen state
	public boolean paused = false;
	
	/**
	 * initUi builds panels and the menu only on the first init(); later games reuse them.
	 */
	private boolean firstRun = true;
	
	/**
	 * Once set, prepareRound keeps the loaded SaleSetList for every later game instead of loading
	 * it again.
	 */
	private boolean instantSaleReady = false; // sale sets loaded
	
	/**
	 * Holds the softkey mode captured by pause(); init() restores it when the screen comes back
	 * paused.
	 */
	private int savedSoftKeyMode; // restored on unpause
	
	/**
	 * Six intro lines built by prepareRound. STATE_INTRO shows index 1 in the action box and the
	 * rest in the info box.
	 */
	private String[] messages;
	private String[] playerPrompts;
	
	private String[] bidLabels;
	
	/**
	 * Shared by STATE_INTRO (walking messages) and STATE_PLAYER_PROMPTS (walking playerPrompts);
	 * each state's entry resets messageIndex to 0.
	 */
	private int messageIndex, messageCount; // what part of the intro are we showing?
	/**
	 * Set by handleKey and consumed by update, so each confirm press moves the prompts forward
	 * exactly one step.
	 */
	private boolean advanceRequested;
	
	private boolean player1Visible;
	private boolean player2Visible;
	
	/**
	 * Refers to the GameData.layout array itself, so initUi's write to entry 6 is visible through
	 * GameData as well.
	 */
	private int[] layoutValues; // positions and sizes for the game screen
	private int[] settings;
	private String[] texts;
	/**
	 * Top of the central box area, shared by the info box, the prize board frame and the timer
	 * image position.
	 */
	private int    boxTop;
        
	/**
	 * Assigning this only schedules a change. enterState applies it at the start of the next
	 * update(), and paint draws nothing while the two differ.
	 */
	public byte nextState;
	private byte currentState;
	/**
	 * Runs from 0 to 3 and indexes bidSteps and bidLabels; advanceBidLevel is the only place it
	 * grows.
	 */
	private byte bidLevel;                 // index into bidSteps
	/**
	 * Counts rounds played at the current bid level. It resets to 0 on entering STATE_LEVEL_BANNER, and
	 * advanceRound reads it to decide when to offer an instant sale.
	 */
	private byte passCount;
	
	/**
	 * Set by decideWinner when money and set counts are both equal and nonzero. It suppresses the
	 * sale in advanceRound and makes the next answer end the game.
	 */
	private boolean tieBreak; // set when the final scores are tied
	/**
	 * True exactly while bidLevel is 3, until STATE_TIME_UP clears it. While true,
	 * updateBidTimeout counts down and advanceRound never offers a sale.
	 */
	private boolean bidMaxed; // did the bid progression max out?
	/**
	 * Once set by advanceBidLevel or decideWinner, handleKey stops filtering keys in single-player
	 * mode, so either player's keys reach the end screens.
	 */
	private boolean turnResolved;
	
	/**
	 * These hold player indices (playerOneIndex or playerTwoIndex), not 0/1 slots. drawConsole
	 * lights player two's buzzer for any activePlayer other than playerOneIndex.
	 */
	private int activePlayer, otherPlayer;
	/**
	 * playerOneIndex is always 0, and playerTwoIndex comes from GameData.opponentIndex; both index
	 * GameData's per-player arrays.
	 */
	private int playerOneIndex, playerTwoIndex;
	
	/**
	 * Start of this game's group of four inside saleSets arrays, past the 20-entry header. Group
	 * 2, for example, starts at 20 + 2*4 = 28.
	 */
	private int setOffset; // an integer multiple of 4
	
	/**
	 * Display snapshots of GameData.playerSetCount, refreshed only in STATE_SALE_END and
	 * STATE_ROUND_END, so the console's set markers can lag behind the real counts.
	 */
	private int player1Sets, player2Sets; // number of instant sales won
	/**
	 * Built from texts[48] with %1 replaced by the money. They must be rebuilt whenever money
	 * changes, because drawConsole only draws these strings.
	 */
	private String player1MoneyText, player2MoneyText; // displayed money of each player
	/**
	 * Filled in STATE_SHOPPING and handed to GameData.finalTotal when the game-over screen is
	 * confirmed.
	 */
	private int lastTotal; // final total of the current player
	
	/**
	 * All four count update() ticks. stateTimer drives timed states, turnTimer drives forced
	 * advances, and blinkTimer cycles from halfDelay down to -1 for flashing. blinkPeriod is the
	 * intro's hide threshold.
	 */
	private int stateTimer, turnTimer, blinkTimer, blinkPeriod;
	
	/**
	 * Set just before every synthetic handleKey call so the single-player key filter lets it
	 * through; handleKey clears it again.
	 */
	private boolean  forceAdvance;           // used to advance the game via timer (for AI)
	private boolean  highlightActive;        // the buzzer of the player who has priority
	private boolean  instantSaleBought;      // set when triggering the instant sale
	private boolean  unlockEarned;
	private boolean  randomBuzz;             // whether the AI will buzz in
	/**
	 * In STATE_PICK_ANSWER this is an answer row; in STATE_SALE_OFFER it is a menu entry.
	 */
	private int      buzzChoice;             // which choice the AI aims for
	/**
	 * buzzDelay counts down before the opponent buzzes. enemyBuzzDelay spaces its menu and answer
	 * moves, which come one per interval.
	 */
	private int      buzzDelay, enemyBuzzDelay;     // delay for "enemy" actions (re: AI)
	
	/**
	 * scrollOffset is the pixel shift of the lower console panel, and scrollDirection is -1 to
	 * slide it up out of its clip or +1 to bring it back. scrollPosition counts distance moved in
	 * scrollStep steps toward scrollLimit.
	 */
	private int scrollOffset, scrollDirection, scrollPosition, scrollLimit, scrollStep;
	
	/**
	 * Index 0..3 into setNames, setValues, setCosts and setSold, chosen each time
	 * STATE_SALE_ANNOUNCE is entered.
	 */
	private int      selectedSet;            // which instant sale set is selected?
	
	/**
	 * Only counts down while bidMaxed is set. It is reloaded to one minute each time STATE_LEVEL_BANNER is
	 * entered at the top bid level.
	 */
	private int bidTimeout;         // this is our usual "1 minute timer"
	/**
	 * A value of -1 hides the number in drawConsole, which draws any value of 0 or more; the
	 * STATE_SALE_BUZZ paint draws only values above 0.
	 */
	private int phaseCountdown;     // countdown shown on the timer
	
	/**
	 * This game's four sets in shuffled order. setSold marks each one once it has been announced,
	 * so every announcement takes a set not used before.
	 */
	private String[] setNames;
	private int[]    setValues;
	private int[]    setCosts;
	private boolean[] setSold;
	
	private Panel       infoBox;
	private Panel       actionBox;
	private SaleSetList saleSets;
	private MenuScreen choiceMenu;
	private DescriptionView shoppingList;
	
	/**
	 * Call this each time the screen is shown. After pause() it only clears paused and restores
	 * the saved soft key mode, leaving the game where it stopped. Otherwise it resets everything
	 * for a new game: both players start with 10 money and no sets, and the first update() enters
	 * STATE_TITLE.
	 */
	public void init() {
		if (firstRun) {
			// This must come before the money texts below, because texts is only assigned inside
			// initUi.
			initUi(); // init UI elements
			
			firstRun = false;
		}
			
		if (paused == false) {
			// -1 never equals a state constant, so the first update() will always run enterState
			// for STATE_TITLE.
			currentState = -1;
			nextState    =  STATE_TITLE;
				
			bidLevel = 0;
			passCount = 0;
			
			if (bidLevel < 3) {
				bidMaxed = false;
			} else {
				bidMaxed = true;
			}
			
			player1Visible = false;
			player2Visible = false;
			
			playerOneIndex = 0;
			// The second player's slot in every GameData array comes from opponentIndex, not from
			// a fixed 1.
			playerTwoIndex = GameData.opponentIndex;
			
			activePlayer = playerOneIndex;
			otherPlayer = playerTwoIndex;
			
			// fill in player stats:
			GameData.playerMoney[playerOneIndex] = 10;
			GameData.playerMoney[playerTwoIndex] = 10;
			
			// Built here so drawConsole has text before the first money change; later changes
			// rebuild these in several states.
			player1MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerOneIndex] + "");
			player2MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerTwoIndex] + "");
			
			GameData.playerSetCount[playerOneIndex] = 0;
			GameData.playerSetCount[playerTwoIndex] = 0;
			
			GameData.playerPrizeValue[playerOneIndex] = 0;
			GameData.playerPrizeValue[playerTwoIndex] = 0;
			
			lastTotal    = 0;
			player1Sets = 0;
			player2Sets = 0;
			
			randomBuzz   = false; // becomes true when the AI makes its move
			buzzDelay    = 0;
			forceAdvance = false;
			
			turnResolved = false;
			
			instantSaleBought = false;
			unlockEarned      = false;
			
			advanceRequested = false; // used in STATE_PLAYER_PROMPTS
			
			tieBreak = false;
			
			phaseCountdown = -1;
			
			highlightActive = false; // used to hide/show the correct "Buzzer" graphic for
			                         // the currently active player
			scrollOffset = 0;
			scrollDirection = 0;
			
			messageIndex = 0;
			// Advances by one per new game and wraps after five: 4 becomes 0. prepareRound and the
			// final screens use roundIndex*4 as the base of the header entries they read.
			GameData.roundIndex = (GameData.roundIndex + 1)%5;
		} else {
			paused = false;
			GameData.nextSoftKeyMode = savedSoftKeyMode;
		}
		
		System.out.println("Game init() ended");
	}
	
	/**
	 * Builds the info box, action box, yes/no menu and shopping view from GameData.layout and
	 * GameData.settings. It runs once per object, so later screen-size changes are not picked up.
	 */
	private void initUi() {
		settings = GameData.settings;
		layoutValues = GameData.layout;
		texts    = GameData.texts;
		
		bidLabels = new String[4];
		
		bidLabels[0] = texts[73];
		bidLabels[1] = texts[74];
		bidLabels[2] = texts[75];
		bidLabels[3] = texts[76];
		
		// Two-thirds of the width, for example 176 gives 117. Screens 120 wide or less use 90
		// instead, which is wider than the 80 that 120*2/3 would give.
		int menuWidth = GameData.screenWidth*2/3;
		
		System.out.println("GameData.screenWidth = " + GameData.screenWidth);
		
		if (GameData.screenWidth <= 120) {
			menuWidth = 90; // small screens
		}
		
		int boxHeight = layoutValues[17];
		// The inset is a fifth of the box height plus 3: a 60-pixel box gives 12 + 3 = 15.
		int boxInset = boxHeight/5;
		
		boxInset += 3;
		
		// Centers the box vertically above the soft key bar: height 208, bar 20 and box 60 give
		// 188/2 - 30 = 64.
		boxTop = (GameData.screenHeight - GameData.softKeyBarHeight)/2 - boxHeight/2;
		
		infoBox = new Panel(0, boxTop + boxInset, menuWidth, boxHeight, GameData.screenWidth);
		infoBox.setColor(0xffffff);
                infoBox.fontIndex = settings[4];
		
		int actionX = layoutValues[5];
		int actionY;
		
		// Computed here and written back into the shared layout array. paint draws helpImage at
		// layoutValues[5], layoutValues[6], and the action box sits layoutValues[10] below that
		// point.
		layoutValues[6] = GameData.screenHeight - GameData.softKeyBarHeight - layoutValues[4];
		actionY = layoutValues[6] + layoutValues[10];
	
		int actionW = layoutValues[8];
		int actionH = layoutValues[9];
		int actionMax = layoutValues[7];
		
		actionBox = new Panel(actionX, actionY, actionW, actionH, actionMax);
		actionBox.setColor(0);
		actionBox.fontIndex = settings[11];
		
		String[] optionLabels = {GameData.texts[25], GameData.texts[26]};
		int[] choiceActions  = {1, 18};
		int[] choiceSoftKeys = {2, 2};
		
		// Two-entry menu; STATE_SALE_OFFER treats selectedIndex 0 as buying and any other index as
		// passing.
		choiceMenu = new MenuScreen(optionLabels, GameData.texts[7], choiceActions, choiceSoftKeys, texts[81], 2, menuWidth, boxTop + boxInset);
		choiceMenu.setColors(0xffffff, 0xffff22);
		
		shoppingList = new DescriptionView();
	}
	
	/**
	 * Called on entering STATE_INTRO. It picks this game's four sale sets, shuffles them into the
	 * set arrays and builds the intro messages and player prompts, so those fields stay null until
	 * then.
	 */
	private void prepareRound() {
		if (instantSaleReady == false) {
			saleSets = new SaleSetList(this);
		
			// Loading happens only once per GameScreen; every later game reuses the same lists.
			saleSets.load();
			instantSaleReady = true;
		}
		
		// find out how many instant sale sets we have
		int length = saleSets.names.length;
		int headerSize = 20;
		
		// The first 20 entries are a header and each group after them holds four entries. A names
		// array of 52 entries gives (52 - 20)/4 = 8 groups. At least one full group is needed, or
		// the modulo below divides by zero.
		int setCount = (length - headerSize)/4;
		
		System.out.println("instant sale sets = " + setCount);
		
		// use the next set on each game
		GameData.instantSaleSet = (GameData.instantSaleSet + 1)%setCount;
		setOffset = headerSize + GameData.instantSaleSet*4;
		
		System.out.println("instantSaleSetPos = " + setOffset);
		
		setNames  = new String[4];
		setValues = new int[4];
		setCosts  = new int[4];
		setSold   = new boolean[4];
		
		// randomly push around the order in which we want to display:
		int[] order = GameData.shuffledIndices(4);
		
		// Slot i takes entry order[i] of the group, so names, values and costs stay aligned while
		// the display order changes.
		for (int i = 0; i < 4; i++) {
			int pos = order[i];
			
			setNames[i]  = saleSets.names[setOffset + pos];
			setValues[i] = saleSets.values[setOffset + pos];
			setCosts[i]  = saleSets.costs[setOffset + pos];
			
			setSold[i] = false;
		}
		
		selectedSet = 0;
		// The intro reads the header rather than the chosen group. roundIndex 0..4 gives base
		// 0..16, so base + 3 is at most 19 and stays inside the 20-entry header.
		int base = GameData.roundIndex*4;
		
		messages  = new String[6];
		
		// Sets 3, 2 and 1 go into messages 2, 3 and 4 in that descending order, each filled as
		// name (%1), value (%2) and cost (%3). Entry base + 0 only has its name placed, in
		// texts[50].
		String instantSaleText = texts[49];
	
		messages[0] = texts[51];
		messages[1] = texts[52];
		
		String set3Text = GameData.replaceFirst(instantSaleText, "%1", saleSets.names[base + 3]);
		
		set3Text = GameData.replaceFirst(set3Text, "%2", saleSets.values[base + 3] + "");
		set3Text = GameData.replaceFirst(set3Text, "%3", saleSets.costs[base + 3] + "");
		
		messages[2] = set3Text;
		
		String set2Text = GameData.replaceFirst(instantSaleText, "%1", saleSets.names[base + 2]);
		
		set2Text = GameData.replaceFirst(set2Text, "%2", saleSets.values[base + 2] + "");
		set2Text = GameData.replaceFirst(set2Text, "%3", saleSets.costs[base + 2] + "");
			
		messages[3] = set2Text;
		
		String set1Text = GameData.replaceFirst(instantSaleText, "%1", saleSets.names[base + 1]);
		
		set1Text = GameData.replaceFirst(set1Text, "%2", saleSets.values[base + 1] + "");
		set1Text = GameData.replaceFirst(set1Text, "%3", saleSets.costs[base + 1] + "");
			
		messages[4] = set1Text;
		
		messages[5] = GameData.replaceFirst(texts[50], "%1", saleSets.names[base + 0]);
			
		// The first two prompts name player one and player two; handleKey and update show them one
		// per confirm press.
		playerPrompts = new String[4];
			
		playerPrompts[0] = GameData.replaceFirst(texts[53], "%1", GameData.playerNames[playerOneIndex]);
			
		playerPrompts[1] = GameData.replaceFirst(texts[54], "%1", GameData.playerNames[playerTwoIndex]);
			
		playerPrompts[2] = texts[55];
		playerPrompts[3] = texts[56];
		
	}
	
	/**
	 * Called on entering STATE_INTRO. The shared images load only while images is null, so they
	 * load once per object, but both portraits are loaded on every call.
	 */
	private void loadImages() {
		System.out.println("Attempting to load graphics...");
		
		if (images == null) {
			images = new Image[2];
					
			images[0] = GameData.loadImage("/prize_back_A.png");
			images[1] = GameData.loadImage("/prize_back_B.png");
				
			helpImage   = GameData.loadImage("/help.png");
			timerImage  = GameData.loadImage("/timer.png");
				
			bodyBlueImage = GameData.loadImage("/body_blue.png");
			bodyRedImage  = GameData.loadImage("/body_red.png");
				
			buzzerOnImage = GameData.loadImage("/buzzer_on.png");
			buzzerOffImage = GameData.loadImage("/buzzer_off.png");
				
			consoleBottomImage = GameData.loadImage("/console_bottom.png");
			consoleTopImage = GameData.loadImage("/console_top.png");
				
			buzzerKeysImage = GameData.loadImage("/buzzer_keys.png");
		}
		
		// playerAvatars maps a player index to an entry of portraitFiles.
		player1Image = GameData.loadImage(GameData.portraitFiles[GameData.playerAvatars[playerOneIndex]]);
		player2Image = GameData.loadImage(GameData.portraitFiles[GameData.playerAvatars[playerTwoIndex]]);
		
		System.out.println("Finished loading graphics...");
	}
	
	/**
	 * Saves the current soft key mode for init() to restore and sets GameData.nextMode to 18. Game
	 * state is left untouched, so init() can resume it.
	 */
	public void pause() {	
		paused = true;
		
		savedSoftKeyMode = GameData.softKeyMode;
		GameData.nextMode = 18;
	}
	
	/**
	 * Handles real key presses and the synthetic ones update() sends with forceAdvance set. Most
	 * cases only set nextState and leave the work to enterState. STATE_SALE_BUZZ and
	 * STATE_SALE_OFFER move money and set counts at once, and some cases call advanceRound,
	 * advanceBidLevel or decideWinner directly.
	 */
	public void handleKey(int key) {
		// Key 10 pauses from any state and is checked before everything else, including the
		// game-over and single-player rules.
		if (key == 10) {
			pause();
			
			return;
		}
		
		if (currentState == STATE_GAME_OVER) {
			// Keys 12 and 5 pass the final total and the player index to GameData and set nextMode
			// to 26; any other key is ignored here.
			if (key == 12 || key == 5) {
				GameData.finalTotal = lastTotal;
				GameData.currentSlot = activePlayer;
				
				GameData.nextMode = 26;
			}
			
			return;
		}
		
		// in single-player mode, only player one's keys are accepted
		if ((turnResolved == false) && (forceAdvance == false)) {
			if (GameData.numPlayers == 1) {
				if (key == 18) {
					return;
				}
				
				if (((key != 5) || (currentState == STATE_PICK_ANSWER) || (currentState == STATE_SALE_OFFER)) && (activePlayer != playerOneIndex)) {
					return;
				}
			}
		}
		
		// Cleared here, so the next real key goes through the single-player rule again.
		forceAdvance = false;
		
		switch (currentState) {
			case STATE_TITLE: {
				if ((key == 12)||(key == 5))
					nextState = STATE_GET_READY;
				break;
			}
			case STATE_INTRO: {
				if ((key == 12)||(key == 5)) {
					// Zeroing the timer makes the next update() move on to the next intro message
					// at once.
					stateTimer = 0;
				} else {
					actionBox.handleKey(key);
				}
				
				break;
			}
			case STATE_PLAYER_PROMPTS: {
				if ((key == 12)||(key == 5)) {
					advanceRequested = true;
				} else {
					actionBox.handleKey(key);
				}
				
				break;
			}
			case STATE_SHOW_KEYS: {
				if ((key == 12)||(key == 5)) {
					// Confirming jumps the scroll straight to its end position, -scrollLimit,
					// instead of waiting for it to finish.
					scrollOffset = scrollDirection*scrollLimit;
					nextState = STATE_MATCHUP;
				}
				break;
			}
			case STATE_MATCHUP: {
				if ((key == 12)||(key == 5))
					nextState = STATE_TRY_KEYS;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_TRY_KEYS: {
				// Either buzzer key also ends this state.
				if ((key == 12)||(key == 5)||(key == 17)||(key == 18))
					nextState = STATE_HIDE_KEYS;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_HIDE_KEYS: {
				if ((key == 12)||(key == 5)) {
					// Puts the lower console back at its rest position before the level banner.
					scrollOffset = 0;
					nextState = STATE_LEVEL_BANNER;
				}
				
				break;
			}
			case STATE_LEVEL_BANNER: {
				if ((key == 12)||(key == 5))
					nextState = STATE_BEFORE_QUESTION;
				else
					actionBox.handleKey(key);
					break;
			}
			case STATE_QUESTION_IN: {
				if ((key == 12)||(key == 5)) {
					// update() sends key 12 here when the slide finishes, so this case also snaps
					// any overshoot to exactly -scrollLimit.
					scrollOffset = scrollDirection*scrollLimit;
					nextState = STATE_BUZZ;
				}
				
				break;
			}
			case STATE_QUESTION_OUT: {
				if ((key == 12)||(key == 5)) {
					scrollOffset = 0;
					nextState = STATE_ROUND_END;
				}
				
				break;
			}
			case STATE_BUZZ: {
				// 17 and 18 are the two players' buzzers
				if ((key == 17)||(key == 18)) {
					// The buzzer key decides who answers. The change takes effect on the next
					// update(), when STATE_BUZZED is entered.
					nextState = STATE_BUZZED;
					
					if (key == 17) {
						activePlayer = playerOneIndex;
						otherPlayer = playerTwoIndex;
					} else {
						activePlayer = playerTwoIndex;
						otherPlayer = playerOneIndex;
					}
				}
				
				break;
			}
			case STATE_NO_BUZZ: {
				if ((key == 12)||(key == 5))
					nextState = STATE_SHOW_ANSWER;
				else
					actionBox.handleKey(key);
					break;
			}
			case STATE_ASK_ANSWER: {
				if ((key == 12)||(key == 5))
					nextState = STATE_PICK_ANSWER;
				else
					actionBox.handleKey(key);
					break;
			}
			case STATE_PICK_ANSWER: {
				// Keys 6 and 5 submit the highlighted answer, judged by saleSets. Every other key
				// goes to saleSets to move the selection.
				if ((key == 6)||(key == 5)) {
					if (saleSets.isCorrect()) {
						nextState = STATE_CORRECT;
					} else {
						nextState = STATE_WRONG;
					}
				} else {
					saleSets.handleKey(key);
				}
					
				break;
			}
			case STATE_ANSWER_TIMEOUT: {
				if ((key == 12)||(key == 5))
					nextState = STATE_SHOW_ANSWER;
				else
					actionBox.handleKey(key);
					break;
			}
			case STATE_CORRECT: {
				if ((key == 12)||(key == 5)) {
					// In a tie-break, bidLevel is already 3, so advanceBidLevel goes to
					// STATE_LAST_QUESTION_DONE and then decideWinner again. The answer's money
					// change, 15 at that level, breaks the tie.
					if (tieBreak) {
						advanceBidLevel();
					} else {
						nextState = STATE_QUESTION_OUT;
					}
				} else
					actionBox.handleKey(key);
				break;
			}
			case STATE_WRONG: {
				if ((key == 12)||(key == 5))
					nextState = STATE_SHOW_ANSWER;
				else {
					actionBox.handleKey(key);
				}
				
				break;
			}
			case STATE_SHOW_ANSWER: {
				if ((key == 12)||(key == 5)) {
					if (tieBreak) {
						advanceBidLevel();
					} else {
						nextState = STATE_QUESTION_OUT;						
					}
				} else
					actionBox.handleKey(key);
				break;
			}
			case STATE_NEXT_QUESTION: {
				if ((key == 12)||(key == 5))
					nextState = STATE_BEFORE_QUESTION;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_ROUND_END: {
				if ((key == 12)||(key == 5)) {
					// advanceRound picks between the next question and a sale from passCount.
					advanceRound();
				}
				
				break;
			}
			case STATE_TIME_UP: {
				if ((key == 12)||(key == 5)) {
					nextState = STATE_ROUND_END;
					
					scrollOffset = 0;
				} else
					actionBox.handleKey(key);
				break;
			}
			case STATE_SALE_ANNOUNCE: {
				if ((key == 12)||(key == 5)) {
					// When neither player can pay for the announced set, the sale is skipped and
					// play moves to the next bid level.
					if ((GameData.playerMoney[playerOneIndex] < setCosts[selectedSet])&&(GameData.playerMoney[playerTwoIndex] < setCosts[selectedSet])) {
						advanceBidLevel(); // neither player can afford this item
					} else {
						if (bidLevel < 3) {
							nextState = STATE_SALE_BUZZ;
						} else {
							// At the last bid level there is an extra notice (STATE_LAST_CHANCE) unless
							// both players already own a set.
							if ((GameData.playerSetCount[playerOneIndex] > 0)&&(GameData.playerSetCount[playerTwoIndex] > 0)) {
								nextState = STATE_SALE_BUZZ;
							} else {
								nextState = STATE_LAST_CHANCE;							
							}
						}
					}
				} else
					actionBox.handleKey(key);
					break;
			}
			case STATE_LAST_CHANCE: {
				if ((key == 12)||(key == 5))
					nextState = STATE_SALE_BUZZ;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_SALE_BUZZ: {
				// 17 and 18 are the two players' buzzers
				if ((key == 17)||(key == 18)) {
					if (key == 17) {
						activePlayer = playerOneIndex;
						otherPlayer = playerTwoIndex;
					} else {
						activePlayer = playerTwoIndex;
						otherPlayer = playerOneIndex;
					}
					
					// Payment happens right at the buzz, before STATE_SALE_BUZZED plays. With 30
					// money and a cost of 25 the buyer keeps 5 and gains the set's value and one
					// set.
					if (GameData.playerMoney[activePlayer] >= setCosts[selectedSet]) {
						nextState = STATE_SALE_BUZZED;
					
						GameData.playerMoney[activePlayer] -= setCosts[selectedSet];
						GameData.playerPrizeValue[activePlayer] += setValues[selectedSet];
					
						GameData.playerSetCount[activePlayer]++;
					} else {
						// A player who buzzes without enough money goes to STATE_CANT_PAY, where
						// the set may be offered to the other player.
						nextState = STATE_SALE_BUZZED_CANT_PAY;
					}
				}
				
				break;
			}
			case STATE_NO_SALE_BUZZ: {
				if ((key == 12)||(key == 5))
					advanceBidLevel();
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_SALE_RESULT: {
				if ((key == 5)||(key == 12))
					nextState = STATE_SALE_END;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_CANT_PAY: {
				if ((key == 5)||(key == 12)) {
					// otherPlayer here is still the player who did not buzz; STATE_SALE_OFFER's
					// entry swaps the two.
					if (GameData.playerMoney[otherPlayer] >= setCosts[selectedSet]) {
						nextState = STATE_SALE_OFFER;
					} else { // ie: neither player can afford it
						advanceBidLevel();
					}
				} else {
					actionBox.handleKey(key);
				}
				
				break;
			}
			case STATE_SALE_OFFER: {
				if ((key == 6)||(key == 5)) {
					// Menu entry 0 buys the set. Note that STATE_SALE_OFFER entry swapped activePlayer to
					// the player who was offered the sale, so the buyer here is that player.
					if (choiceMenu.selectedIndex == 0) {
						// No money check is needed here, because STATE_CANT_PAY only leads to this
						// state when the offered player can afford the set.
						GameData.playerMoney[activePlayer] -= setCosts[selectedSet];
						GameData.playerPrizeValue[activePlayer] += setValues[selectedSet];
							
						GameData.playerSetCount[activePlayer]++;
							
						instantSaleBought = true;
					
						nextState = STATE_SALE_RESULT;
					} else {
						nextState = STATE_SALE_END;
					}
				} else {
					choiceMenu.handleKey(key);
					
					// When the opponent is choosing in single-player mode, soft key mode 7 is
					// asked for again after each of its menu moves.
					if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
						GameData.nextSoftKeyMode = 7;
					}
				} 
				
				break;
			}
			case STATE_SALE_END: {
				if ((key == 5)||(key == 12)) {
					// update player info
					player1MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerOneIndex] + "");
					player2MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerTwoIndex] + "");
					
					player1Sets = GameData.playerSetCount[playerOneIndex];
					player2Sets = GameData.playerSetCount[playerTwoIndex];
					
					advanceBidLevel();
				}
				
				break;
			}
			case STATE_LAST_QUESTION_DONE: {
				if ((key == 12)||(key == 5))
					nextState = STATE_DECIDE_WINNER;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_DECIDE_WINNER: {
				if ((key == 12)||(key == 5))
					decideWinner();
				break;
			}
			case STATE_COMPUTER_WINS: {
				if ((key == 12)||(key == 5))
					nextState = STATE_GAME_OVER;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_NO_WINNER: {
				if ((key == 12)||(key == 5))
					nextState = STATE_GAME_OVER;
				else {
					actionBox.handleKey(key);
				}
				
				break;
			}
			case STATE_NO_SET_LOSES: {
				if ((key == 12)||(key == 5))
					nextState = STATE_WINNER;
				else
					actionBox.handleKey(key);
					break;
			}
			case STATE_WINNER: {
				if ((key == 12)||(key == 5))
					nextState = STATE_FINALE;
				else
					actionBox.handleKey(key);
				break;
			}
			case STATE_FINALE: {
				if ((key == 12)||(key == 5))
					nextState = STATE_FINAL_OFFER;
				
				break;
			}
			case STATE_FINAL_OFFER: {
				if ((key == 12)||(key == 5))
					nextState = STATE_SHOPPING;
				else
					actionBox.handleKey(key);
					
				break;
			}
			case STATE_SHOPPING: {
				if ((key == 12)||(key == 5)) {
					if (unlockEarned) {
						nextState = STATE_UNLOCK;
					} else {
						nextState = STATE_GAME_OVER;
					}
				} else {
					shoppingList.scroll(key);
				}
					
				break;
			}
			case STATE_UNLOCK: {
				if ((key == 12)||(key == 5))
					nextState = STATE_GAME_OVER;
				
				break;
			}
		}
	}
	
	/**
	 * Reached from STATE_ROUND_END. Once four or more rounds have been played at a non-top level
	 * outside a tie-break, it announces a sale. Otherwise it counts another round and goes to the
	 * next question. With passCount 4, for example, the sale comes next.
	 */
	private void advanceRound() {
		highlightActive = false;
		
		activePlayer = playerOneIndex;
		otherPlayer  = playerTwoIndex;
		
		// The top level never reaches the sale here; it ends through bidTimeout and STATE_TIME_UP
		// instead.
		if ((passCount >= 4) && (tieBreak == false) && (bidMaxed == false)) {
			nextState = STATE_SALE_ANNOUNCE;
		} else {
			nextState = STATE_NEXT_QUESTION;
			
			passCount++;
		}
		
		// This runs after nextState was chosen above, so an expired top-level minute replaces that
		// choice with STATE_TIME_UP.
		updateBidTimeout(true);
	}
	
	/**
	 * Moves to the next bid level's banner, or ends the questions when bidLevel is already 3. At
	 * that point turnResolved is set, so every key reaches the end screens.
	 */
	private void advanceBidLevel() {
		highlightActive = false;
		activePlayer = playerOneIndex;
		otherPlayer  = playerTwoIndex;
		
		if (bidLevel < 3) {
			nextState = STATE_LEVEL_BANNER;
					
			bidLevel++;
					
			// bidMaxed becomes true exactly when bidLevel reaches 3, for example going from 2 to
			// 3.
			if (bidLevel < 3) {
				bidMaxed = false;
			} else {
				bidMaxed = true;
			}
		} else {
			turnResolved = true;
			nextState    = STATE_LAST_QUESTION_DONE;
		}
	}
	
	/**
	 * The richer player wins only if they own a set. A richer player without sets loses to a
	 * poorer player who has one, and if nobody has a set there is no winner. Equal money falls
	 * back to set counts. For example, money 25 against 20 with sets 0 against 1 in a two-player
	 * game gives STATE_NO_SET_LOSES with player two active.
	 */
	private void decideWinner() {
		// Once set, the single-player key rule in handleKey no longer applies.
		turnResolved = true;
		
		if (GameData.playerMoney[playerOneIndex] > GameData.playerMoney[playerTwoIndex]) {
			if (GameData.playerSetCount[playerOneIndex] > 0) {
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				nextState = STATE_WINNER;
			} else if (GameData.playerSetCount[playerTwoIndex] > 0) {
				activePlayer = playerTwoIndex;
				otherPlayer  = playerOneIndex;
				
				// In single-player mode the opponent winning gets its own screen instead of
				// STATE_NO_SET_LOSES.
				if (GameData.numPlayers == 1) {
					nextState = STATE_COMPUTER_WINS;
				} else {
					nextState = STATE_NO_SET_LOSES;
				}
			} else {
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				nextState = STATE_NO_WINNER;
			}
		} else if (GameData.playerMoney[playerTwoIndex] > GameData.playerMoney[playerOneIndex]) {
			if (GameData.playerSetCount[playerTwoIndex] > 0) {
				activePlayer = playerTwoIndex;
				otherPlayer  = playerOneIndex;
				
				if (GameData.numPlayers == 1) {
					nextState = STATE_COMPUTER_WINS;
				} else {
					nextState = STATE_WINNER;					
				}
			} else if (GameData.playerSetCount[playerOneIndex] > 0) {
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				nextState = STATE_NO_SET_LOSES;
			} else {
				activePlayer = playerTwoIndex;
				otherPlayer  = playerOneIndex;
				
				nextState = STATE_NO_WINNER;
			}
		} else { // money equal: more sets wins
			if (GameData.playerSetCount[playerOneIndex] > GameData.playerSetCount[playerTwoIndex]) {
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				nextState = STATE_WINNER;						
			} else if (GameData.playerSetCount[playerTwoIndex] > GameData.playerSetCount[playerOneIndex]) {
				activePlayer = playerTwoIndex;
				otherPlayer  = playerOneIndex;
				
				if (GameData.numPlayers == 1) {
					nextState = STATE_COMPUTER_WINS;
				} else {
					nextState = STATE_WINNER;
					
					System.out.println("shouldn't be here. numPlayers = " + GameData.numPlayers);
				}
			} else {
				// Reached only when both set counts are equal, so player one's count stands for
				// both.
				if ((GameData.playerSetCount[playerOneIndex] > 0)&&(GameData.playerSetCount[playerOneIndex] > 0)) {
					tieBreak = true;
					
					// A tie-break goes back to the banner for one more question at the current
					// level, and tieBreak keeps advanceRound from offering a sale.
					nextState = STATE_LEVEL_BANNER; // play a tie-break round
				} else { // money and sets both tied, and nobody won a set
					nextState = STATE_NO_WINNER;	
				}
			}
		}
	}
		
	/**
	 * Performs the one-time setup for nextState: soft key mode, texts, timers, money changes and
	 * opponent decisions. currentState is assigned only at the very end, so everything inside
	 * still sees the previous state.
	 */
	private void enterState() {
		switch (nextState) {
			case STATE_TITLE: {
				GameData.nextSoftKeyMode = 8;
				
				break;
			}
			case STATE_GET_READY: {
				GameData.nextSoftKeyMode = 10;
				
				// update() checks stateTimer-- <= 0, so values 2, 1 and 0 take three updates
				// before STATE_INTRO.
				stateTimer = 2;
				
				break;
			}
			case STATE_INTRO: {
				GameData.nextSoftKeyMode = 8;
				
				// saleSets, the set arrays and the images first exist from here on; states drawn
				// before this point do not use them.
				prepareRound();
				loadImages();
				
				messageIndex = 0;
				// STATE_INTRO walks through messages. Index 1 goes into the action box; every other
				// index goes into the info box.
				messageCount = messages.length;
				
				infoBox.setText(messages[messageIndex]);
				stateTimer = longDelay;
				// For intro messages from index 2 on, paint hides the info box during the last
				// tenth of each message's time. With longDelay 60 that is the last 6 ticks.
				blinkPeriod = longDelay/10;
				blinkTimer = halfDelay;
				
				break;
			}
			case STATE_PLAYER_PROMPTS: {
				GameData.nextSoftKeyMode = 8;
				
				// Only player one is shown at first; update() shows both once the prompts move
				// past the first.
				player1Visible = true;
				
				messageIndex = 0;
				messageCount = playerPrompts.length;
				
				actionBox.setText(playerPrompts[messageIndex]);
				
				break;
			}	
			case STATE_SHOW_KEYS: {
				GameData.nextSoftKeyMode = 8;
				
				scrollOffset = 0;
				// The slide distance equals the height of the lower console panel, so after the
				// full slide the panel has moved entirely above its clip line.
				scrollLimit  = layoutValues[25];
				scrollStep   = settings[23];
			
				scrollDirection = -1;
				scrollPosition  =  0;
				
				break;
			}
			case STATE_MATCHUP: {
				GameData.nextSoftKeyMode = 8;
				
				String text;
				
				if (GameData.numPlayers == 1) {
					text = GameData.replaceFirst(texts[57], "%1", GameData.playerNames[playerOneIndex]);
				} else {
					text = GameData.replaceFirst(texts[58], "%1", GameData.playerNames[playerOneIndex]);
				}
				
				text = GameData.replaceFirst(text, "%2", GameData.playerNames[playerTwoIndex]);
				
				actionBox.setText(text);

				break;
			}
			case STATE_TRY_KEYS: {
				GameData.nextSoftKeyMode = 8;
				
				break;
			}
			case STATE_HIDE_KEYS: {
				GameData.nextSoftKeyMode = 8;
				// The slide back starts from -scrollLimit, set when STATE_SHOW_KEYS was confirmed,
				// and ends clamped at 0.
				scrollDirection = 1; // down
				scrollPosition  = 0;
				
				break;
			}
			case STATE_LEVEL_BANNER: {					
				GameData.nextSoftKeyMode = 8;
				
				String text;
				
				if (tieBreak) {
					text = texts[61];
				} else if (bidMaxed) {
					bidTimeout = minuteTicks;
					text = GameData.replaceFirst(texts[60], "%1", bidSteps[bidLevel] + "");
				} else {
					text = GameData.replaceFirst(texts[59], "%1", bidSteps[bidLevel] + "");
				}
				
				actionBox.setText(text);
				
				// Each level starts its round count at zero, so a sale needs four or more rounds
				// at this level first.
				passCount = 0;
				
				phaseCountdown = -1;
				
				break;
			}
			case STATE_BEFORE_QUESTION: {
				GameData.nextSoftKeyMode = 7;
				// With stateTimer 1 the question slides in on the second update().
				stateTimer = 1;
				
				break;
			}
			case STATE_QUESTION_IN: {
				GameData.nextSoftKeyMode = 7;
				
				saleSets.reset();
				
				// The question slides the lower console up out of view; STATE_QUESTION_OUT later
				// slides it back from -scrollLimit.
				scrollDirection = -1;
				scrollPosition  =  0;
				
				phaseCountdown = -1;
				
				break;
			}
			case STATE_QUESTION_OUT: {
				GameData.nextSoftKeyMode = 8;
				
				highlightActive = false;
				
				scrollDirection = 1; // down
				scrollPosition =  0;
				
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				phaseCountdown = -1;
				
				break;
			}
			case STATE_BUZZ: {
				GameData.nextSoftKeyMode = 7;
				
				// When this reaches 0 in update(), nobody buzzed and the state becomes
				// STATE_NO_BUZZ.
				phaseCountdown = phaseTicks;
				
				// AI decides whether and when to buzz in
				if (GameData.randomInt(10) > 1) {
					randomBuzz = true;
				} else {
					randomBuzz = false;
				}
				
				int r = GameData.randomInt(10);
				
				if (r < 5) {
					buzzDelay = doubleDelay;
				} else if (r < 8) {
					buzzDelay = mediumDelay;
				} else {
					buzzDelay = longDelay;
				}
				
				break;
			}
			case STATE_NO_BUZZ: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(texts[62]);
				
				break;
			}
			case STATE_BUZZED: {
				GameData.nextSoftKeyMode = 7;
				stateTimer = mediumDelay;
				
				highlightActive = true;

				GameData.pendingTone = 3;
				
				break;
			}
			case STATE_ASK_ANSWER: {
				// When the opponent answers, the prompt moves on after singleDelay; a human gets
				// waitDelay. Either way update() advances when the timer runs out.
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
					
					stateTimer = singleDelay;
				} else {
					GameData.nextSoftKeyMode = 8;
					
					stateTimer = waitDelay;
				}
				
				actionBox.setText(GameData.replaceFirst(texts[65], "%1", GameData.playerNames[activePlayer]));
				
				phaseCountdown = -1;
				
				break;
			}
			case STATE_PICK_ANSWER: {
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 2;
				}
				
				saleSets.start();
				
				phaseCountdown = entryTicks;
				
				// The opponent aims for the correct row when the roll is 7 or less. Otherwise it
				// takes the first entry of a shuffled 0..2 that differs from the correct row.
				int chanceToWin = GameData.randomInt(10); // does the AI pick the right answer?
				boolean aiAnswersRight = false;
				
				if (chanceToWin <= 7) {
					aiAnswersRight = true;
				}
				
				int correctRow = saleSets.correctIndex();
				
				if (aiAnswersRight == false) {
					int[] positions = GameData.shuffledIndices(3);
					
					for (int i = 0; i < positions.length; i++) {
						if (positions[i] != correctRow) {
							buzzChoice = positions[i]; // take the first wrong choice
							
							break;
						} 
					}
				} else {
					buzzChoice = correctRow;
				}
				
				// The opponent makes one move, either a selection step or a confirm, every
				// unitDelay ticks.
				enemyBuzzDelay = unitDelay;
				
				break;
			}
			case STATE_ANSWER_TIMEOUT: {
				GameData.nextSoftKeyMode = 8;
				
				// Running out of time costs the same stake as a wrong answer.
				GameData.playerMoney[activePlayer] -= bidSteps[bidLevel];
					
				actionBox.setText(GameData.replaceFirst(texts[63], "%1", bidSteps[bidLevel] + ""));
					
				break;
			}
			case STATE_CORRECT: {
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 8;
				}
				
				stateTimer = singleDelay;
				
				GameData.pendingTone = 1;
				
				// A correct answer adds the stake for the current level, a wrong one in STATE_WRONG
				// subtracts it, so each step of a question moves money by bidSteps[bidLevel].
				GameData.playerMoney[activePlayer] += bidSteps[bidLevel];
				
				// One of two praise texts is chosen at random.
				if (GameData.randomInt(2) == 0) {
					actionBox.setText(texts[66]);
				} else {
					actionBox.setText(texts[67]);
				}
				
				break;
			}
			case STATE_WRONG: {
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 8;
				}
				
				stateTimer = singleDelay;
				
				GameData.pendingTone = 2;
				GameData.playerMoney[activePlayer] -= bidSteps[bidLevel];
				
				actionBox.setText(GameData.replaceFirst(texts[68], "%1", bidSteps[bidLevel] + ""));
					
				break;
			}
			case STATE_SHOW_ANSWER: {
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 8;
				}
				
				stateTimer = singleDelay;
				
				actionBox.setText(GameData.replaceFirst(texts[69], "%1", saleSets.answerChoices[0]));
					
				break;
			}
			case STATE_NEXT_QUESTION: {
				GameData.nextSoftKeyMode = 8;	
				
				actionBox.setText(texts[70]);
				
				// turnTimer is only used at bidLevel 3, where update() moves on by itself; lower
				// levels wait for a key.
				turnTimer = waitDelay;
				
				player1MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerOneIndex] + "");
				player2MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerTwoIndex] + "");
				
				break;
			}
			case STATE_ROUND_END: {
				GameData.nextSoftKeyMode = 8;
				
				// stateTimer delays the score refresh in update(), and turnTimer forces the
				// advance if nobody presses a key.
				stateTimer = shortDelay;
				turnTimer  = waitDelay;
				
				highlightActive = false;
				
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				break;
			}	
			case STATE_TIME_UP: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(texts[64]);
				
				GameData.pendingTone = 6;
				
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				break;
			}
			case STATE_SALE_ANNOUNCE: {
				GameData.nextSoftKeyMode = 8;
				
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				infoBox.setText("");
					
				player1MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerOneIndex] + "");
				player2MoneyText = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerTwoIndex] + "");
				
				// prefer a set both players can afford, then one either can afford, then any unsold one
				selectedSet = -1;
				
				// Each pass marks its pick sold immediately, so even an unaffordable pick counts
				// as used. With costs {20, 5, 40, 10} and money 12 and 8, the first announcement
				// takes index 1. The next one skips index 3 in the first pass (8 < 10) and takes
				// it in the second pass because 12 >= 10.
				for (int i = 0; i < 4; i++) {
					if (setSold[i] == false) {
						if ((GameData.playerMoney[playerOneIndex] >= setCosts[i])&&(GameData.playerMoney[playerTwoIndex] >= setCosts[i])) {
							selectedSet = i;
							setSold[i] = true;
							
							System.out.println("Both players can afford this Instant Sale!");
						}
						
						if (selectedSet != -1) {
							break;
						}
					}
				}
				
				if (selectedSet == -1) {
					for (int i = 0; i < 4; i++) {
						if (setSold[i] == false) {
							if ((GameData.playerMoney[playerOneIndex] >= setCosts[i])||(GameData.playerMoney[playerTwoIndex] >= setCosts[i])) {
								selectedSet = i;
								setSold[i] = true;
								
								if (GameData.playerMoney[playerOneIndex] >= setCosts[i]) {
									System.out.println("Only Player 1 can afford this Instant Sale!");
								} else {
									System.out.println("Only Player 2 can afford this Instant Sale!");									
								}
							}
						
							if (selectedSet != -1) {
								break;
							}
						}
					}
				}
					
				if (selectedSet == -1) {
					for (int i = 0; i < 4; i++) {
						if (setSold[i] == false) {
							selectedSet = i;
							setSold[i] = true;
								
							System.out.println("Both players can't afford this Instant Sale!");
						
							if (selectedSet != -1) {
								break;
							}
						}
					}
				}
				
				String text;
				
				// The text differs when neither player can pay; either way bidLabels[bidLevel]
				// fills %1.
				if ((GameData.playerMoney[playerOneIndex] < setCosts[selectedSet])&&(GameData.playerMoney[playerTwoIndex] < setCosts[selectedSet])) {
					text = GameData.replaceFirst(texts[72], "%1", bidLabels[bidLevel]);
				} else {
					text = GameData.replaceFirst(texts[71], "%1", bidLabels[bidLevel]);
				}
					
				actionBox.setText(text);
				
				GameData.pendingTone = 5;
				
				break;
			}
			case STATE_LAST_CHANCE: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(texts[77]);
				
				break;
			}
			case STATE_SALE_BUZZ: {
				GameData.nextSoftKeyMode = 7;
				
				phaseCountdown = buyTicks;
				
				String t = GameData.replaceFirst(texts[49], "%1", setNames[selectedSet]);
					
				t = GameData.replaceFirst(t, "%2", setValues[selectedSet] + "");
				t = GameData.replaceFirst(t, "%3", setCosts[selectedSet] + "");
					
				infoBox.setText(t);
					
				// AI must decide whether to buy the instant sale
					
				randomBuzz = false;
					
				// The opponent only considers buying when it can pay. It builds a score and buys
				// when randomInt(10) <= score - 1. With no set yet, bidLevel 2 and more money than
				// player one, the score is 4 + 4 + 2 = 10. If both players own sets, the score is
				// 0, which would need a roll of -1 or less.
				if (GameData.playerMoney[playerTwoIndex] >= setCosts[selectedSet]) {
					int buzzProbability = 0;
					
					// player two has no set yet
					if (GameData.playerSetCount[playerTwoIndex] <= 0) {
						buzzProbability += 4;
						
						buzzProbability += (bidLevel*2);
						
						if (GameData.playerMoney[playerTwoIndex] > GameData.playerMoney[playerOneIndex]) {
							buzzProbability += 2;
						}
					} else if (GameData.playerSetCount[playerOneIndex] > 0) {
						buzzProbability = 0;
					} else if (GameData.playerMoney[playerOneIndex] > GameData.playerMoney[playerTwoIndex]) {
						buzzProbability += 2;
						
						if (bidLevel >= 3) {
							buzzProbability += 8;
						} else if (bidLevel >= 2) {
							buzzProbability += 3;
						}
					}
					
					int r = GameData.randomInt(10);
					
					System.out.println("r = " + r);
					System.out.println("buzzProbability = " + (buzzProbability-1));
						
					if (r <= buzzProbability - 1) {
						randomBuzz = true;
					} else {
						randomBuzz = false;
					}
					
					r = GameData.randomInt(10); // delay before the AI buzzes
					
					if (r < 5) {
						buzzDelay = doubleDelay;
					} else if (r < 8) {
						buzzDelay = mediumDelay;
					} else {
						buzzDelay = longDelay;
					}
					
					// buzzChoice is the menu entry the AI will steer to in STATE_SALE_OFFER: 0 buys, 1
					// passes.
					if (randomBuzz) {
						// This choice only matters if player one buzzes first without enough money
						// and the set is then offered to the opponent.
						buzzChoice = 0;
					} else {
						buzzChoice = 1;
					}
					
					// The opponent's first menu move in STATE_SALE_OFFER comes after tripleDelay;
					// update() spaces later moves by half that.
					enemyBuzzDelay = tripleDelay;
				}
					
				break;
			}
			case STATE_NO_SALE_BUZZ: {
				GameData.nextSoftKeyMode = 8;
					
				actionBox.setText(texts[62]);
					
				break;
			}
			case STATE_SALE_RESULT: {
				if ((GameData.numPlayers == 1)&&(activePlayer != playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 8;
				}
				
				stateTimer = singleDelay;
				
				String text;
					
				// instantSaleBought is set only when a sale is accepted through STATE_SALE_OFFER
				// and is cleared only by init().
				if (instantSaleBought) {
					text = GameData.replaceFirst(texts[79], "%1", GameData.playerNames[activePlayer]);
				} else {
					text = GameData.replaceFirst(texts[78], "%1", GameData.playerNames[activePlayer]);
				}
					
				actionBox.setText(text);

				break;
			}
			case STATE_CANT_PAY: {
				GameData.nextSoftKeyMode = 8;
				
				// activePlayer is the player who buzzed without enough money.
				actionBox.setText(GameData.replaceFirst(texts[80], "%1", GameData.playerNames[activePlayer]));
				
				break;
			}
			case STATE_SALE_BUZZED:
			case STATE_SALE_BUZZED_CANT_PAY: {
				GameData.nextSoftKeyMode = 7;
				stateTimer = mediumDelay;
				
				highlightActive = true;

				GameData.pendingTone = 3;
			
				break;
			}
			case STATE_SALE_OFFER: {
				// Before the swap below, otherPlayer is the player being offered the set, so the
				// message names them.
				choiceMenu.setMessage(GameData.replaceFirst(texts[81], "%1", GameData.playerNames[otherPlayer]));
				
				// The soft key mode depends on who is about to choose: mode 7 when the opponent
				// will decide in single-player mode, mode 2 otherwise.
				if ((GameData.numPlayers == 1)&&(activePlayer == playerOneIndex)) {
					GameData.nextSoftKeyMode = 7;
				} else {
					GameData.nextSoftKeyMode = 2;
				}
				
				// From here on the player who was offered the sale decides: activePlayer and
				// otherPlayer swap.
				int offeredPlayer = otherPlayer;
				otherPlayer  = activePlayer;
				activePlayer = offeredPlayer;
				
				break;
			}
			case STATE_SALE_END: {
				GameData.nextSoftKeyMode = 8;
				
				stateTimer = shortDelay;
				turnTimer  = waitDelay;
				
				activePlayer = playerOneIndex;
				otherPlayer  = playerTwoIndex;
				
				highlightActive = false;
				
				break;
			}
			case STATE_LAST_QUESTION_DONE: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(texts[82]);
				
				turnTimer = waitDelay;
				
				break;
			}
			case STATE_DECIDE_WINNER: {
				GameData.nextSoftKeyMode = 8;
					
				turnTimer = waitDelay;	
							
				break;
			}
			case STATE_COMPUTER_WINS: {
				GameData.nextSoftKeyMode = 8;
				
				String temp;
				
				// The text depends on whether player two has at least as much money. %1 names
				// otherPlayer and %2 names activePlayer.
				if (GameData.playerMoney[playerTwoIndex] >= GameData.playerMoney[playerOneIndex]) {
					temp   =  GameData.replaceFirst(texts[83], "%1", GameData.playerNames[otherPlayer]);
					temp   =  GameData.replaceFirst(temp, "%2", GameData.playerNames[activePlayer]);
				} else {
					temp   =  GameData.replaceFirst(texts[84], "%1", GameData.playerNames[otherPlayer]);
					temp   =  GameData.replaceFirst(temp, "%2", GameData.playerNames[activePlayer]);
				}
					
				actionBox.setText(temp);
				
				break;
			}
			case STATE_NO_WINNER: {			
				GameData.nextSoftKeyMode = 8;
					
				String text;
					
				// Equal money shows the amount; otherwise the text names activePlayer, whom
				// decideWinner set to the richer player.
				if (GameData.playerMoney[playerOneIndex] == GameData.playerMoney[playerTwoIndex]) {
					text = GameData.replaceFirst(texts[85], "%1", GameData.playerMoney[activePlayer] + "");
				} else {
					text = GameData.replaceFirst(texts[86], "%1", GameData.playerNames[activePlayer]);
				}
					
				actionBox.setText(text);
					
				break;
			}
			case STATE_NO_SET_LOSES: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(GameData.replaceFirst(texts[87], "%1", GameData.playerNames[otherPlayer]));
					
				break;
			}
			case STATE_WINNER: {
				GameData.nextSoftKeyMode = 8;
				
				actionBox.setText(GameData.replaceFirst(texts[88], "%1", GameData.playerNames[activePlayer]));

				break;
			}
			case STATE_FINALE: {
				GameData.nextSoftKeyMode = 8;
				stateTimer = doubleDelay;
					
				GameData.pendingTone = 4;
				
				break;
			}
			case STATE_FINAL_OFFER: {
				GameData.nextSoftKeyMode = 8;
				
				// Compares the chosen player's money with the header costs of this game's round.
				// With header costs 10, 20, 30 and 40, money of 100 or more gives texts[89] and an
				// unlock when avatarCount is 2 or 3. At least 10 gives texts[90] and an unlock
				// only when avatarCount is 2. At least 40 gives texts[91].
				int base = GameData.roundIndex*4;
				
				int totalRequired = 0;
				
				for (int i = 0; i < 4; i++) {
					totalRequired += saleSets.costs[base + i];
				}
				
				if (GameData.playerMoney[activePlayer] >= totalRequired) {
					actionBox.setText(texts[89]);
					
					if (GameData.avatarCount == 2) {
						unlockEarned = true;
					} else if (GameData.avatarCount == 3) {
						unlockEarned = true;
					}
				} else if (GameData.playerMoney[activePlayer] >= saleSets.costs[base + 0]) {
					actionBox.setText(texts[90]);
					
					if (GameData.avatarCount == 2) {
						unlockEarned = true;
					}
				} else if (GameData.playerMoney[activePlayer] >= saleSets.costs[base + 3]) {
					actionBox.setText(texts[91]);
				} else {
					actionBox.setText(texts[92]);
				}
				
				break;
			}
			case STATE_SHOPPING: {
				GameData.nextSoftKeyMode = 8;
				
				System.out.println("currentPlayer = " + activePlayer);
				
				int base = GameData.roundIndex*4;
				
				boolean[] avail = new boolean[4];
				int count   = 0;
				
				int remaining   = GameData.playerMoney[activePlayer];
				
				// mark the sets that the remaining money can still buy:
				for (int i = 0; i < 4; i++) {
					avail[i] = false;
					
					if (remaining >= saleSets.costs[base + i]) {
						remaining -= saleSets.costs[base + i];
						avail[i]   = true;
						count++;
					}
				}
				
				int potential = 0;
				
				String[] available;
				int[] costs;
				
				int pos = 0;
				
				// With nothing affordable, null arrays go to layoutItems instead of empty ones.
				if (count == 0) {
					available = null;
					costs = null;
				} else {
				// assemble the arrays for sets we can afford:
					available = new String[count];
					costs = new int[count];
				
					for (int i = 0; i < 4; i++) {
						if (avail[i]) {
							available[pos] = saleSets.names[base + i];
							costs[pos]     = saleSets.costs[base + i];
						
							potential += saleSets.values[base + i];
						
							pos++;
						}
					}
				}
				
				// The total adds leftover money, the prize value won in sales and the value of the
				// sets bought above; it becomes lastTotal for the game-over screen.
				int totalPotential = remaining + GameData.playerPrizeValue[activePlayer] + potential;
				
				shoppingList.layoutItems(GameData.playerMoney[activePlayer], available, costs, remaining, GameData.playerSetCount[activePlayer], GameData.playerPrizeValue[activePlayer], totalPotential);
				
				lastTotal = totalPotential;
				
				break;
			}
			case STATE_UNLOCK: {
				GameData.nextSoftKeyMode = 8;
				
				// Shows the portrait at index avatarCount, then raises avatarCount, which changes
				// the unlock rule in STATE_FINAL_OFFER for later games.
				player2Image = GameData.loadImage(GameData.portraitFiles[GameData.avatarCount]);
				GameData.avatarCount++;
				
				infoBox.setText(texts[93]);
				
				break;
			}
			case STATE_GAME_OVER: {
				GameData.nextSoftKeyMode = 8;
				
				infoBox.setText(texts[41]);
				
				// When turnTimer runs out, update() sends key 12, which takes the game-over branch
				// of handleKey even without a player pressing anything.
				turnTimer = waitDelay;
				
				break;
			}
		}
		
		// Committing last means update's per-state switch and paint only see the new state after
		// its setup is done.
		currentState = nextState;
	}
	
	/**
	 * Call once per tick after init(). It applies a pending state change, ticks the action box,
	 * runs the current state's timers and opponent moves, and finally counts down the top-level
	 * minute. Synthetic keys sent here can set nextState, which takes effect on the next call.
	 */
	public void update() {
		if (nextState != currentState) {
			enterState();
		}
		
		actionBox.update();
		
		// these all spawn an input via timer:
		switch (currentState) {
			case STATE_GET_READY: {
				if (stateTimer-- <= 0) {
					nextState = STATE_INTRO;	
				}
				
				break;
			}
			case STATE_INTRO: {
				// blinkTimer runs from halfDelay down to -1 and reloads. drawPrizeBoard shows the
				// first board image only while it is below halfDelay/2, which makes the board
				// flash.
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				if (stateTimer-- <= 0) {
					messageIndex++;
				
					if (messageIndex >= messageCount) {
						nextState = STATE_PLAYER_PROMPTS;
					} else {
						stateTimer    = longDelay;
						blinkPeriod = longDelay/10;
						
						// Only message 1 goes in the action box, matching paint, which draws the
						// action box and help image only at index 1.
						if (messageIndex == 1) {
							actionBox.setText(messages[messageIndex]);
						} else {
							infoBox.setText(messages[messageIndex]);
						}
					}
				}
				
				break;
			}
			case STATE_PLAYER_PROMPTS: {
				if (advanceRequested) {
					messageIndex++;
						
					if (messageIndex >= messageCount) {
						nextState = STATE_SHOW_KEYS;
					} else {
						player1Visible = true;
						player2Visible = true;
							
						actionBox.setText(playerPrompts[messageIndex]);
					}
						
					advanceRequested = false; // clear flag
				}
				
				// In this state the action box is updated twice per tick, here and at the top of
				// update().
				actionBox.update(); 
				
				break;
			}
			case STATE_SHOW_KEYS: {
				// The slide moves scrollStep per tick until scrollPosition reaches scrollLimit,
				// then forces key 12. With limit 40 and step 6, seven steps reach 42 and the
				// offset overshoots to -42, and the key handler snaps it to -40.
				if (scrollPosition < scrollLimit) {
					scrollPosition += scrollStep;
					scrollOffset   += scrollDirection*scrollStep;
					
					// The clamp matters for the downward slides: from -40 in steps of 6 the offset
					// reaches 2 and is held at 0.
					if (scrollOffset > 0) {
						scrollOffset = 0;
					}
				} else {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
			case STATE_MATCHUP: {
				break;
			}
			case STATE_TRY_KEYS: {
				break;
			}
			case STATE_HIDE_KEYS: {
				if (scrollPosition < scrollLimit) {
					scrollPosition += scrollStep;
					scrollOffset   += scrollDirection*scrollStep;
					
					if (scrollOffset > 0) {
						scrollOffset = 0;
					}
				} else {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
			case STATE_LEVEL_BANNER: {
				break;
			}
			case STATE_BEFORE_QUESTION: {
				if (stateTimer-- <= 0) {
					nextState = STATE_QUESTION_IN;
				}

				break;
			}
			case STATE_QUESTION_IN: {
				if (scrollPosition < scrollLimit) {
					scrollPosition += scrollStep;
					scrollOffset   += scrollDirection*scrollStep;
					
					if (scrollOffset > 0) {
						scrollOffset = 0;
					}
				} else {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
			case STATE_QUESTION_OUT: {
				if (scrollPosition < scrollLimit) {
					scrollPosition += scrollStep;
					scrollOffset   += scrollDirection*scrollStep;
					
					if (scrollOffset > 0) {
						scrollOffset = 0;
					}
				} else {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
			case STATE_BUZZ: {
				// When time runs out the state becomes STATE_NO_BUZZ, but an opponent buzz later
				// in the same tick overrides that with STATE_BUZZED.
				phaseCountdown--;
				
				if (phaseCountdown <= 0) {
					nextState = STATE_NO_BUZZ;
				}
				
				if (GameData.numPlayers == 1) {
					if (randomBuzz) {
						// The opponent presses key 18, player two's buzzer, once its delay has run
						// out; forceAdvance lets it past the single-player rule.
						if (buzzDelay-- <= 0) {
							forceAdvance = true;
							handleKey(18);
						}
					}
				}
				
				break;
			}
			case STATE_BUZZED: {
				if (stateTimer-- <= 0) {
					nextState = STATE_ASK_ANSWER;
				}
				
				break;
			}
			case STATE_ASK_ANSWER: {
				if (stateTimer-- <= 0) {
					nextState = STATE_PICK_ANSWER;	
				}
				
				break;
			}
			case STATE_PICK_ANSWER: {
				phaseCountdown--;
				
				if (phaseCountdown <= 0) {
					nextState = STATE_ANSWER_TIMEOUT;
				}
				
				// the AI confirms when its target is selected, else moves the selection
				if (GameData.numPlayers == 1) {
					// The opponent steps the selection with key 4 until saleSets.selectedAnswer
					// equals buzzChoice, then confirms with key 6, one action per unitDelay.
					if ((activePlayer != playerOneIndex)&&(enemyBuzzDelay-- <= 0)) {
						if (buzzChoice == saleSets.selectedAnswer) {
							forceAdvance = true;
							handleKey(6);
						} else {
							forceAdvance = true;
							
							handleKey(4);
						}
						
						enemyBuzzDelay = unitDelay;
					}
				}
				
				// falls through
			}
			// For the opponent's turns, these results move on by themselves after singleDelay,
			// while a human must press. STATE_PICK_ANSWER falls into this block, and key 12 sent
			// in that state goes to saleSets.handleKey.
			case STATE_CORRECT:
			case STATE_WRONG:
			case STATE_SHOW_ANSWER:
			{	
				if (GameData.numPlayers == 1) {
					if (activePlayer != playerOneIndex) {
						if (stateTimer-- <= 0) {
							forceAdvance = true;
							handleKey(12);
						}
					}
				}
					
				break;
			}
			case STATE_NEXT_QUESTION: {
				// Only at the top level does the next-question screen move on by itself after
				// waitDelay.
				if (bidLevel == 3) {
					if (turnTimer-- <= 0) {
						forceAdvance = true;
						handleKey(12);
					}
				}
				
				break;
			}
			case STATE_ROUND_END:
			case STATE_SALE_END: {
				// The money and set display stays unchanged for shortDelay ticks, then refreshes
				// every tick. The forced key 12 then runs advanceRound or, from STATE_SALE_END,
				// the refresh and advanceBidLevel.
				if (stateTimer <= 0) {
					player1MoneyText  = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerOneIndex] + "");
					player2MoneyText  = GameData.replaceFirst(texts[48], "%1", GameData.playerMoney[playerTwoIndex] + "");
					
					player1Sets = GameData.playerSetCount[playerOneIndex];
					player2Sets = GameData.playerSetCount[playerTwoIndex];
				} else {
					stateTimer--;
				}
				
				if (turnTimer-- <= 0) {
					forceAdvance = true;
					handleKey(12);
				}
			
				break;
			}
			case STATE_TIME_UP: {
				break;
			}
			case STATE_SALE_ANNOUNCE: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_LAST_CHANCE: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_SALE_BUZZ: {
				phaseCountdown--;
				
				if (phaseCountdown <= 0) {
					nextState = STATE_NO_SALE_BUZZ;
				}
				
				if (GameData.numPlayers == 1) {
					if (randomBuzz) {
						if (buzzDelay-- <= 0) {
							forceAdvance = true;
							handleKey(18);
						}
					}
				}
				
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_SALE_RESULT: {
				if (GameData.numPlayers == 1) {
					if (activePlayer != playerOneIndex) {
						if (stateTimer-- <= 0) {
							forceAdvance = true;
							handleKey(12);
						}
					}
				}
				
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_CANT_PAY: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_SALE_BUZZED: {
				if (stateTimer-- <= 0) {
					nextState = STATE_SALE_RESULT;
				}
				
				break;
			}
			case STATE_SALE_BUZZED_CANT_PAY: {
				if (stateTimer-- <= 0) {
					nextState = STATE_CANT_PAY;
				}
				
				break;
			}
			case STATE_SALE_OFFER: {
				if (GameData.numPlayers == 1) {
					// This works like the answer pick, but on the yes/no menu. The first move
					// waits tripleDelay and later ones tripleDelay/2: with 20 ticks per second,
					// that is 60 ticks and then every 30.
					if ((activePlayer != playerOneIndex)&&(enemyBuzzDelay-- <= 0)) {
						if (buzzChoice == choiceMenu.selectedIndex) {
							forceAdvance = true;
							handleKey(6);
						} else {
							forceAdvance = true;
							handleKey(4);
						}
						
						enemyBuzzDelay = tripleDelay/2;
					}
				}
				
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				choiceMenu.update();
				
				break;
			}
			case STATE_LAST_QUESTION_DONE:
			case STATE_DECIDE_WINNER: {
				// Both states move on by themselves after waitDelay, so the last-question notice
				// leads to decideWinner without any key.
				if (turnTimer-- <= 0) {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
			case STATE_COMPUTER_WINS:
			case STATE_NO_WINNER: {
				break;
			}
			case STATE_NO_SET_LOSES: {
				break;
			}
			case STATE_WINNER: {
				break;
			}
			case STATE_FINALE: {
				// The finale moves to the final offer after doubleDelay, or sooner when a key is
				// pressed.
				if (stateTimer-- <= 0) {
					nextState = STATE_FINAL_OFFER;
				}
				
				break;
			}
			case STATE_FINAL_OFFER: {
				// falls through
			} case STATE_SHOPPING: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_UNLOCK: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				break;
			}
			case STATE_GAME_OVER: {
				if (blinkTimer-- <= 0) {
					blinkTimer = halfDelay;
				}
				
				if (turnTimer-- <= 0) {
					forceAdvance = true;
					handleKey(12);
				}
				
				break;
			}
		}
		
		// Runs every tick after the state logic. advanceRound also calls it once per round,
		// forced.
		updateBidTimeout(false);
	}
	
	/**
	 * Ends the top bid level when its one-minute limit runs out. This only happens in a buzz, pick
	 * or results state, or when forced. Nothing happens while the level banner (STATE_LEVEL_BANNER) is shown.
	 */
	public void updateBidTimeout(boolean forced) {
		if (currentState == STATE_LEVEL_BANNER) {
			return;
		}
		
		// The decrement only happens while bidMaxed is true. After reaching 0 it keeps counting
		// below zero until the state allows the switch. With 20 ticks per second, minuteTicks is
		// 1200 calls.
		if ((bidMaxed)&&(bidTimeout-- <= 0)) {
			if ((currentState == STATE_BUZZ)||(currentState == STATE_PICK_ANSWER)||(currentState == STATE_ROUND_END)||(forced)) {
				// STATE_TIME_UP leads to STATE_ROUND_END and advanceRound. With bidMaxed cleared
				// there, four or more rounds at this level now lead to a sale.
				nextState  = STATE_TIME_UP;
					
				bidMaxed = false; // clear variable
			}
		}
	}
	
	/**
	 * Draws the current state on top of a filled background. It skips the frame while a transition
	 * is pending, so a state is never drawn before enterState has set it up.
	 */
	public void paint(Graphics g) {
		if (nextState != currentState) {
			return; // leave frame empty
		}

		int headerFont   = settings[4];
		int smallFont    = settings[11];
		int miniFont     = settings[7];
		
		g.setColor(0x27246c);
		
		g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

		g.setColor(0xffffff);
		
		int consoleY = GameData.screenHeight - GameData.softKeyBarHeight - layoutValues[16];
		int consoleBottomHeight = layoutValues[25];
		int buttonsY = consoleY + layoutValues[24] + consoleBottomHeight/2;

		// The timer image sits layoutValues[19] above the box top, but never above the screen's
		// top edge.
		int yDiff = boxTop - layoutValues[19];
			
		if (yDiff < 0) {
			yDiff = 0;
		}

		int countdownY = yDiff; // y of the countdown text
		int innerOffset = 0;
			
		// Moves the countdown text down so it is centered on the timer image.
		if (timerImage != null) {
			innerOffset += timerImage.getHeight()/2 - GameData.fontHeights[smallFont]/2;
		}
			
		countdownY += innerOffset;
			
		GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		switch (currentState) {
			case STATE_TITLE:
			case STATE_GET_READY: {	
				int titleThickness = GameData.fontHeights[headerFont] + settings[12];
				int titleY = (GameData.contentHeight - titleThickness*2)/2 + GameData.contentTop;

				GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				g.setFont(GameData.fonts[headerFont]);
				g.setColor(0xffffff);
				
				if (currentState == STATE_GET_READY) {
					g.drawString(texts[42], GameData.screenWidth/2, titleY, Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString(texts[45], GameData.screenWidth/2,            titleY, Graphics.HCENTER | Graphics.TOP);
					g.drawString(texts[46], GameData.screenWidth/2, titleY+titleThickness, Graphics.HCENTER | Graphics.TOP);
				}
				
				break;
			}
			case STATE_INTRO: {
				drawPrizeBoard(g);
				
				// Message 0 and message 1 stay visible for their whole time; later messages vanish
				// once stateTimer drops to blinkPeriod or below.
				if ((stateTimer > blinkPeriod)||(messageIndex < 2)) {
					infoBox.paint(g);
				}
				
				if (messageIndex == 1) {
					g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
					actionBox.paint(g);
				}
				
				break;
			}
			case STATE_PLAYER_PROMPTS: {
				drawConsole(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SHOW_KEYS: {
				g.drawImage(buzzerKeysImage, GameData.screenWidth/2, buttonsY, Graphics.HCENTER | Graphics.VCENTER);
				drawConsole(g);
				
				break;
			}
			case STATE_HIDE_KEYS: {
				g.drawImage(buzzerKeysImage, GameData.screenWidth/2, buttonsY, Graphics.HCENTER | Graphics.VCENTER);
				drawConsole(g);
				
				break;
			}
			case STATE_MATCHUP: {
				drawConsole(g);
				
				g.drawImage(buzzerKeysImage, GameData.screenWidth/2, buttonsY, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_TRY_KEYS: {
				drawConsole(g);
				
				g.drawImage(buzzerKeysImage, GameData.screenWidth/2, buttonsY, Graphics.HCENTER | Graphics.VCENTER);
				
				break;
			}
			case STATE_LEVEL_BANNER: {
				drawConsole(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_BEFORE_QUESTION:
			case STATE_QUESTION_IN: {
				drawConsole(g);
				
				break;
			}
			case STATE_ROUND_END:
			case STATE_SALE_END:
			case STATE_QUESTION_OUT: {
				saleSets.paint(g);
				drawConsole(g);
				
				break;
			}
			case STATE_BUZZ: {
				drawConsole(g);
				saleSets.paint(g);
				
				break;
			}
			case STATE_NO_BUZZ: {
				drawConsole(g);
				saleSets.paint(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_BUZZED: {
				drawConsole(g);
				saleSets.paint(g);
				
				break;
			}
			case STATE_ASK_ANSWER: {				
				drawConsole(g);
				saleSets.paint(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_PICK_ANSWER: {
				drawConsole(g);
				saleSets.paint(g);
				
				break;
			}
			case STATE_ANSWER_TIMEOUT: {				
				drawConsole(g);
				
				saleSets.paint(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_CORRECT:
			case STATE_WRONG:
			case STATE_SHOW_ANSWER: {
				drawConsole(g);
				saleSets.paint(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_NEXT_QUESTION: {
				drawConsole(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_TIME_UP: {
				drawConsole(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SALE_ANNOUNCE:
			case STATE_LAST_CHANCE: {
				drawPrizeBoard(g);
				g.drawImage(timerImage, GameData.screenWidth/2, yDiff, Graphics.HCENTER | Graphics.TOP);
				
				infoBox.paint(g);
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SALE_BUZZ: {
				drawPrizeBoard(g);
				g.setFont(GameData.fonts[smallFont]);
				g.drawImage(timerImage, GameData.screenWidth/2, yDiff, Graphics.HCENTER | Graphics.TOP);
				
				if (phaseCountdown > 0) {
					// Whole seconds left, truncated: 99 ticks at 20 ticks per second shows 4.
					g.drawString(phaseCountdown/GameData.ticksPerSecond + "", GameData.screenWidth/2, countdownY, Graphics.HCENTER | Graphics.TOP);
				}
				
				infoBox.paint(g);
			
				break;
			}
			case STATE_NO_SALE_BUZZ: {
				drawPrizeBoard(g);
				g.drawImage(timerImage, GameData.screenWidth/2, yDiff, Graphics.HCENTER | Graphics.TOP);
				
				infoBox.paint(g);
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SALE_RESULT:
			case STATE_CANT_PAY: {
				drawConsole(g);
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SALE_BUZZED:
			case STATE_SALE_BUZZED_CANT_PAY: {
				drawConsole(g);
						
				break;
			}
			case STATE_SALE_OFFER: {
				drawPrizeBoard(g);
				choiceMenu.render(g);
				
				break;
			}
			case STATE_LAST_QUESTION_DONE:
			case STATE_COMPUTER_WINS:
			case STATE_NO_WINNER:
			case STATE_NO_SET_LOSES:
			case STATE_WINNER: {
				drawConsole(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_DECIDE_WINNER: {
				drawConsole(g);
				
				break;
			}
			case STATE_FINALE: {
				GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					
				g.setFont(GameData.fonts[headerFont]);
				g.setColor(0xffffff);
				
				g.drawString(texts[46], GameData.screenWidth/2, GameData.screenHeight/2 - GameData.softKeyBarHeight, Graphics.HCENTER | Graphics.TOP);
				
				break;
			}
			case STATE_FINAL_OFFER: {
				drawPrizeBoard(g);
				
				g.drawImage(helpImage, layoutValues[5], layoutValues[6], Graphics.TOP | Graphics.LEFT);
				actionBox.paint(g);
				
				break;
			}
			case STATE_SHOPPING: {
				shoppingList.render(g);
				
				break;
			}
			case STATE_UNLOCK: {
				GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				infoBox.paint(g);
				
				// Divides before multiplying: a height of 188 gives 188/3 = 62, times 2 = 124.
				int bodyY = (GameData.screenHeight - GameData.softKeyBarHeight)/3*2;
				
				g.drawImage(player2Image, GameData.screenWidth/2, bodyY, Graphics.HCENTER | Graphics.TOP);				
				
				break;
			}
			case STATE_GAME_OVER: {
				drawPrizeBoard(g);
				infoBox.paint(g);
				
				break;
			}
		}
		
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}
	
	/**
	 * Draws the backdrop, a filled frame inset by a twentieth of the width (bezel 8 on a 176-wide
	 * screen), and one of the two board images. The images are skipped when the first is missing
	 * or no taller than one pixel.
	 */
	private void drawPrizeBoard(Graphics g) {
		GameData.drawBackground(g, GameData.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		if ((images[0] != null)&&(images[0].getHeight() > 1)) {
			g.setColor(0x27246c);
				
			int frameSize = GameData.screenWidth/10;
			int bezel     = frameSize/2;
			
			g.fillRect(bezel, boxTop + bezel, GameData.screenWidth - bezel*2, layoutValues[17] - bezel*2);
				
			// A layoutValues[18] of 1 keeps the first image on every frame instead of flashing.
			if ((blinkTimer < halfDelay/2)||(layoutValues[18] == 1)) { // on for half of loop
				g.drawImage(images[0],  GameData.screenWidth/2, boxTop, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawImage(images[1], GameData.screenWidth/2, boxTop, Graphics.HCENTER | Graphics.TOP);
			}
		}
		
		g.setColor(0xffffff); // reset
	}
	
	/**
	 * Draws the timer, both players with their buzzers, and the console top. In the states listed
	 * below it also draws the lower panel with names, money and set markers. Positions are offsets
	 * from consoleY taken from layoutValues[20..31].
	 */
	private void drawConsole(Graphics g) {
		// render console + players + credits
		
		final int miniFont = settings[11];
		int consoleY = GameData.screenHeight - GameData.softKeyBarHeight - layoutValues[16];
		
		int yDiff = boxTop - layoutValues[19];
		
		if (yDiff < 0) {
			yDiff = 0;
		}
	
		int countdownY = yDiff + timerImage.getHeight()/2 - GameData.fontHeights[miniFont]/2;
		
		int playerMid = GameData.screenWidth/4;
		
		int portraitY       = consoleY + layoutValues[20];
		int bodyY           = consoleY + layoutValues[21];
		int buzzerY         = consoleY + layoutValues[22];
		
		int consoleTopY     = consoleY + layoutValues[23];
		int consoleBottomY  = consoleY + layoutValues[24];
		
		int nameY           = consoleY + layoutValues[26];
		int moneyY          = consoleY + layoutValues[27];
		
		int setBegin        = layoutValues[28];
		int setY            = consoleY + layoutValues[29];
		int setW            = layoutValues[30];
		int setH            = layoutValues[31];
		
		// plain shapes are drawn when the buzzer images are missing
		boolean plainShapes = true;
		
		int buttonW = 50;
		int buttonH = 6;
		
		g.setColor(0xffffff);
		g.setFont(GameData.fonts[settings[11]]);
		
		g.drawImage(timerImage, GameData.screenWidth/2, yDiff, Graphics.HCENTER | Graphics.TOP);
		
		// phaseCountdown -1 hides the number; 0 and above are drawn as whole seconds.
		if (phaseCountdown >= 0) {
			g.drawString(phaseCountdown/GameData.ticksPerSecond + "", GameData.screenWidth/2, countdownY, Graphics.HCENTER | Graphics.TOP);
		}
		
		// Rectangles and lines replace the buzzer and console images whenever the lit-buzzer image
		// is missing or at most one pixel tall.
		if ((buzzerOnImage != null)&&(buzzerOnImage.getHeight() > 1)) {
			plainShapes = false;
		}
		
		if (player1Visible == true) {
			g.drawImage(bodyBlueImage, playerMid, bodyY, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(player1Image, playerMid, portraitY, Graphics.HCENTER | Graphics.TOP);
			
			// Player one's buzzer lights only when highlightActive is set and player one is the
			// active player.
			if ((activePlayer == playerOneIndex)&&(highlightActive == true)) {
				if (plainShapes) {
					g.setColor(0x000000);
					g.fillRect(playerMid - buttonW/2, buzzerY, buttonW, buttonH);
				
					g.setColor(0xf8df01);
					g.fillRect(   playerMid - buttonW/2, buzzerY + 1, buttonW, buttonH - 2);
				} else {
					g.drawImage(buzzerOnImage, playerMid, buzzerY, Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				if (plainShapes) {
					g.setColor(0x20271b);
					g.fillRect(playerMid - buttonW/2, buzzerY, buttonW, buttonH);
				} else {
					g.drawImage(buzzerOffImage, playerMid, buzzerY, Graphics.HCENTER | Graphics.TOP);					
				}
			}
		}
		
		if ( player2Visible == true ) {
			g.drawImage(bodyRedImage, GameData.screenWidth - playerMid, bodyY, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(player2Image, GameData.screenWidth - playerMid, portraitY, Graphics.HCENTER | Graphics.TOP);
			
			// Player two's buzzer lights for any active player other than playerOneIndex, whenever
			// highlightActive is set.
			if ((activePlayer != playerOneIndex)&&(highlightActive == true)) {
				if (plainShapes) {
					g.setColor(0x000000);
					g.fillRect(GameData.screenWidth - playerMid - buttonW/2, buzzerY, buttonW, buttonH);
				
					g.setColor(0xf8df01);
					g.fillRect(GameData.screenWidth - playerMid - buttonW/2, buzzerY + 1, buttonW, buttonH - 2);					
				} else {
					g.drawImage(buzzerOnImage, GameData.screenWidth - playerMid, buzzerY, Graphics.HCENTER | Graphics.TOP);					
				}
			} else { 
				if (plainShapes) {
					g.setColor(0x20271b);
					g.fillRect(GameData.screenWidth - playerMid - buttonW/2, buzzerY, buttonW, buttonH);
				} else {
					g.drawImage(buzzerOffImage, GameData.screenWidth - playerMid, buzzerY, Graphics.HCENTER | Graphics.TOP);					
				}
			}
		}
		
		if (plainShapes) {
			g.setColor(0x141c35);
			g.fillRect(0, consoleTopY, 64, 7);
			g.fillRect(GameData.screenWidth/2, consoleTopY, 64, 7);
			
			g.setColor(0x33538b);
			g.drawLine(2, consoleTopY + 2, GameData.screenWidth - 4, consoleTopY + 2);
		} else {
			g.drawImage(consoleTopImage, 0, consoleTopY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(consoleTopImage, GameData.screenWidth/2, consoleTopY, Graphics.TOP | Graphics.LEFT);
		}
			
		switch (currentState) {
			case STATE_PLAYER_PROMPTS:
			case STATE_SHOW_KEYS:
			case STATE_HIDE_KEYS:
			case STATE_LEVEL_BANNER:
			case STATE_BEFORE_QUESTION:
			case STATE_QUESTION_IN:
			case STATE_QUESTION_OUT:
			case STATE_NEXT_QUESTION:
			case STATE_ROUND_END:
			case STATE_TIME_UP:
			case STATE_SALE_RESULT:
			case STATE_CANT_PAY:
			case STATE_SALE_BUZZED:
			case STATE_SALE_BUZZED_CANT_PAY:
			case STATE_SALE_OFFER:
			case STATE_SALE_END:
			case STATE_LAST_QUESTION_DONE:
			case STATE_DECIDE_WINNER:
			case STATE_COMPUTER_WINS:
			case STATE_NO_WINNER:
			case STATE_NO_SET_LOSES:
			case STATE_WINNER: {
				// lower console panel, scrolled by scrollOffset
				g.setClip(0, consoleBottomY, GameData.screenWidth, GameData.screenHeight);
				
				g.setColor(0x27246c);
				g.fillRect(0, consoleBottomY + scrollOffset, GameData.screenWidth, layoutValues[25]);
				
				if (plainShapes) {
					g.setColor(0x0d378e);
					g.fillRect(0, consoleBottomY + scrollOffset, GameData.screenWidth, layoutValues[25]);
					
					g.setColor(0x27246c);
					g.fillRect(setBegin, setY + scrollOffset, setW, setH);
					g.fillRect((GameData.screenWidth/2) + setBegin, setY + scrollOffset, setW, setH);
					
					g.setColor(0);
					
					g.drawRect(0, consoleBottomY + scrollOffset, GameData.screenWidth/2, layoutValues[25]);
					g.drawRect(   GameData.screenWidth/2, consoleBottomY + scrollOffset, GameData.screenWidth/2, layoutValues[25]);
				} else {
					g.drawImage(consoleBottomImage, 0, consoleBottomY + scrollOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(consoleBottomImage, GameData.screenWidth/2, consoleBottomY + scrollOffset, Graphics.TOP | Graphics.LEFT);
				}
			
				g.setColor(0xffffff);
				g.setFont(GameData.fonts[settings[11]]);
				
				g.drawString(GameData.playerNames[playerOneIndex], playerMid, nameY + scrollOffset, Graphics.HCENTER | Graphics.TOP);
				g.drawString(GameData.playerNames[playerTwoIndex], GameData.screenWidth - playerMid, nameY + scrollOffset, Graphics.HCENTER | Graphics.TOP);

				g.drawString(player1MoneyText, playerMid, moneyY + scrollOffset, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString(player2MoneyText, GameData.screenWidth - playerMid, moneyY + scrollOffset, Graphics.HCENTER | Graphics.BOTTOM);
				
				g.setColor(0xff4600);
				
				// mark players who won a set
				if ( player1Sets > 0 ) {
					g.fillRect(setBegin, setY + scrollOffset, setW, setH);
				}
				
				if ( player2Sets > 0 ) {
					g.fillRect((GameData.screenWidth/2) + setBegin, setY + scrollOffset, setW, setH);					
				}
				
				break;
			}
		}
		
		// Resets the clip so later drawing outside the panel area is not cut off.
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}
}
