/*
 * Holds the game's shared state as static fields: screen size, modes, sound flags, player data,
 * high scores and loaded text. It also provides helpers for loading resources, splitting and
 * wrapping text, fonts, random numbers and drawing the background. initFonts fills fonts and
 * fontHeights, which wrapText callers and Panel read by index. randomInt seeds its generator on
 * first use if initRandom has not run. loadImage returns a one-pixel-high placeholder when loading
 * fails, and drawBackground treats that height as having no image.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameData 
{
	/**
	 * Seeded from the current time by initRandom. randomInt creates it on demand while it is null.
	 */
	private static Random RND;
	public static boolean paused;
	
	public static int screenWidth;
	public static int screenHeight;
	
	
	public static boolean freshData;
	public static int currentMode;
	public static boolean highScorePending;
	public static int nextMode;
	public static boolean barActive;
	public static int softKeyMode;
	public static boolean musicOn;
	public static int nextSoftKeyMode;
	public static boolean soundOn;
	public static int previousMode;
	public static boolean editingName;
	public static boolean hudVisible;
	
	public static int pendingTone;
	public static int finalTotal;
	public static int totalMemory;
	public static int numPlayers;
	public static boolean menuActive;
	
	public static String appVersion;
	public static boolean editRequest;
	public static int ticksPerSecond;
	public static boolean backgroundLoaded;
	public static boolean hasGetMore;
	public static int frameMillis;
	public static int leftSoftKeyCode;
	public static int rightSoftKeyCode;
	
	public static int instantSaleSet;
	
	public static String getMoreLabel;
	public static String getMoreUrl;
	public static int sideMargin;
	public static int contentTop;
	public static int contentHeight;
	public static int softKeyBarHeight;
	
	public static Font[] fonts;
	public static int[] fontHeights;
	public static int frame;
	public static int repaintY;
	public static int currentSlot;
	public static int roundIndex;
	public static int opponentIndex;
	public static int questionPosition;
	public static int[] questionOrder;
	public static int avatarCount;
	public static int playCount;
	
	public static Image backgroundImage;
	
	public static String[] avatarNames = {"Boy", "Girl","SuperHero","Alien"};
	public static final String[] portraitFiles = {"/boy_1.png","/girl_1.png","/unlock_1.png","/unlock_2.png"};
	
	/**
	 * Each per-player array has three entries, so player indexes run from 0 to 2.
	 */
	public static String[] playerNames = new String[3];
	public static int[] playerMoney = new int[3];
	public static int[] playerSetCount = new int[3];
	public static int[] playerPrizeValue = new int[3];
	public static int[] playerAvatars = new int[3];
	
	public static String[] highScoreNames;
	public static int[] highScores;
	
	public static final int[] defaultHighScores = {20000,18000,15000,10000,7000,5000,3500,1000,750,500};
	/**
	 * Taken from the default table's length (10), so it stays in step with that table.
	 */
	public static final int HIGH_SCORE_COUNT = defaultHighScores.length;
	
	public static String[] toneFiles = {"title","correct","wrong","buzzer","jingle","instantsale","timeup"};
	
	public static String[] texts;
	
	public static int[] settings;
	public static int[] layout;

	
	/**
	 * Private, so the class is never instantiated and every member is used statically.
	 */
	private GameData()
	{
		System.out.println("Global contructor called");
	}
	
	/**
	 * On any failure this returns a blank 20x1 image instead of null, so callers always get an
	 * image. drawBackground skips drawing it because its height is 1.
	 */
	public static Image loadImage(String filename)
	{
		Image image = null;
		
		try{ image = Image.createImage(filename); }
		catch(Exception e){ image = Image.createImage(20,1); System.out.println("Problem loading " + filename + " image."); }
		
		return image;
	}
	
	/**
	 * Reads the resource through the caller's class. If the resource is missing,
	 * getResourceAsStream gives null and read throws, which the catch turns into a null return.
	 */
	public static String loadFileAsString(String filename, Object caller)
	{
		try
		{
			Class thisClass = caller.getClass();
			InputStream stream = thisClass.getResourceAsStream(filename);
			
			// The single-byte buffer means each read call copies one byte until read returns -1.
			byte[] store = new byte[1];
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			while(stream.read(store) != -1)
			{
				byteStream.write(store[0]);
			}
			stream.close();
			
			// Bytes are decoded with the platform's default character encoding.
			return byteStream.toString();
		}
		
		
		
		catch(Exception e)
		{
			System.out.println("loadFileAsString - problem loading: " + filename);
		}
		
		return null;
	}
	
	/**
	 * Same byte-by-byte read as loadFileAsString, but returns the raw bytes, and any failure
	 * returns null without logging.
	 */
	public static byte[] loadFileAsBytes(String filename, Object caller)
	{
		try
		{
			Class thisClass = caller.getClass();
			InputStream stream = thisClass.getResourceAsStream(filename);
			
			byte[] store = new byte[1];
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			while(stream.read(store) != -1)
			{
				byteStream.write(store[0]);
			}
			stream.close();
			
			return byteStream.toByteArray();
		}
		
		
		
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	/**
	 * Expects a big-endian int count followed by that many modified-UTF-8 strings, as written by
	 * DataOutputStream. If reading fails partway, the array is returned with later entries left
	 * null, or null if the count itself could not be read.
	 */
	public static String[] loadStringArray(String filename, Object caller)
	{
		String[] stringArray = null;
		InputStream stream = null;
		DataInputStream dataStream = null;
		
		try
		{
			Class thisClass = caller.getClass();
			stream = thisClass.getResourceAsStream(filename);
			dataStream = new DataInputStream(stream);
			
			int i = 0;
			
			int count = dataStream.readInt();
			stringArray = new String[count];
			
			while(i < count)
			{
				stringArray[i] = dataStream.readUTF();

				++i;
			}
			System.out.println("Done.");
		}
		catch(Exception e)
		{
			System.out.println("Error reading converted file: " + filename);
			System.out.println("" + e);
		}
		 
		
		// Each close has its own try so a failure closing one stream still lets the other close.
		// This runs whether or not reading succeeded.
		try{ if(dataStream != null) { dataStream.close(); } }
		catch(Exception e){ }
		try{ if(stream != null) { stream.close(); } }
		catch(Exception e){ }
		
		return stringArray;
	}

	
	/**
	 * The delimiter must occur at least once, because with none substring(0, -1) throws. Empty
	 * pieces are kept: "a,b" with "," gives ["a","b"], and "a," gives ["a",""].
	 */
	public static String[] splitString(String str, String delimiter)
	{
		Vector splitStr = new Vector();
		int delimiterLength = delimiter.length();
		
		
		int index = str.indexOf(delimiter);
		String element = str.substring(0,index);
		splitStr.addElement(element);	
		
		int searchStart = index;
		
		do
	    {
	    	searchStart += delimiterLength;
	    	index = str.indexOf(delimiter, searchStart);
	    	// With no further delimiter, the rest of the string becomes the last piece, and index
	    	// equal to the length ends the loop.
	    	if(index == -1) { index = str.length(); }	    	
	    	element = str.substring(searchStart, index);
	    	searchStart = index;
	    	splitStr.addElement(element);

	    }	
	    while(index != str.length());
		
		String[] output = new String[splitStr.size()];

		for(int i = 0; i < splitStr.size(); i++)
		{
			output[i] = (String) splitStr.elementAt(i);

		}
		
		splitStr.removeAllElements();
		splitStr = null;
		
		return output;
	}
	
	/**
	 * Adds character widths until the total passes maxWidth, then emits text up to the last space
	 * or '|' seen and restarts from that point. For example, with 10-pixel characters and maxWidth
	 * 30, "ab cd" becomes "ab" and " cd": the break point is kept as the first character of the
	 * next line. Any '|' left in a line is shown as a space.
	 */
	public static String[] wrapText(Font font, String originalText, int maxWidth)
	{
		int width = 0;
		int lines = 0;
		int start = 0;
		int end = 0;
		char previousChar = ' ';
		
		Vector wrappedText = new Vector();
		int totalChars = originalText.length();
		
		int x = 0;
		while( x <= totalChars)
		{
			if(width > maxWidth || x >= totalChars)
			{
				// If no break point was found since the line start, the line is cut at the current
				// position, which splits a word.
				if(end == start || x >= totalChars)
				{
					end = x;
				}
				
				String newStr = originalText.substring(start, end);
				wrappedText.addElement(newStr.replace('|', ' '));
				
				++lines;
				width = 0;
				
				if(x >= totalChars)
				{
					String[] output = new String[wrappedText.size()];

					for(int i = 0; i < wrappedText.size(); i++)
					{
						output[i] = (String) wrappedText.elementAt(i);

					}
					
					return output;
				}
				else
				{
					// Skips the '|' itself so the next line does not begin with it.
					if(previousChar == '|') { ++end; }
					x = end;
					start = end;
				}
			}
			
			previousChar = originalText.charAt(x);
			
			// '|' marks a forced line break: it fills the whole line width
			int charWidth = 0;
			if(previousChar == '|') { charWidth = maxWidth; }
			else { charWidth = font.charWidth(previousChar); }
			
			if(previousChar == ' ' || previousChar == '|') { end = x; }
			width += charWidth;
			++x;
		}
		
		
		return null;
	}
	
	
	
	public static String replaceFirst(String line, String target, String replacement)
	{
		String output = line;
		
		int index = line.indexOf(target);
		if(index != -1)
		{
			output = line.substring(0, index) + replacement + line.substring(index + target.length());
		}
		
		return output;
		
	}
	
	/**
	 * Entries 4 and 5 are the same bold large font. Callers choose a style by index 0 to 5 and
	 * read the cached height at the same index.
	 */
	public static void initFonts()
	{
		fonts = new Font[6];
		fontHeights = new int[6];
		
		fonts[0] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		fonts[1] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
		fonts[2] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		fonts[3] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		fonts[4] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
		fonts[5] = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
		
		for(int i = 0; i < 6; i++)
		{
			fontHeights[i] = fonts[i].getHeight();
		}
		
	}
	
	public static void initRandom()
	{
		RND = new Random(new Date().getTime());
	}
	
	/**
	 * Returns 0 for a modulator of 0. Otherwise the result is in 0 to |modulator|-1, because a
	 * negative remainder is negated. For example, -7 % 5 = -2 gives 2.
	 */
	public static int randomInt(int modulator)
	{
		if(modulator == 0) { return modulator; }
	   if(RND == null) { initRandom(); }
	   
	   int num = RND.nextInt();
	   num %= modulator;
	   if(num < 0) { return -num; }
	   else { return num; }
	}
	
	/**
	 * Swaps each position i with a random position from i to the end, so the result is a
	 * permutation of 0 to length-1. On the last pass randomInt(1) returns 0, so no index goes out
	 * of range.
	 */
	public static int[] shuffledIndices(int length)
	{
		int[] array = new int[length];
		for(int i = 0; i < length; i++)
		{
			array[i] = i;
		}
		for(int i = 0; i < length; i++)
		{
			int rand = randomInt(length - i);
			int temp = array[i];
			array[i] = array[i + rand];
			array[i + rand] = temp;
		}
		return array;
	}
	
	/**
	 * The whole screen is first filled with the dark blue colour so nothing from the previous
	 * frame shows through. The image is drawn on top only if it is not the placeholder from
	 * loadImage.
	 */
	public static void drawBackground(Graphics g, Image backgroundImage, int x, int y, int anchor)
	{
		if(backgroundImage == null || backgroundImage.getHeight() <= 1) 
		{ 
			g.setColor(0x27246C);
			g.fillRect(0,0,screenWidth,screenHeight);
		}
		else 
		{ 
			g.setColor(0x27246C);
			g.fillRect(0,0,screenWidth,screenHeight);
			g.drawImage(backgroundImage,x,y,anchor);
		}
	}
	
}
