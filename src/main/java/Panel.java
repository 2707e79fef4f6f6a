/*
 * Shows wrapped text in a fixed box that scrolls a page at a time. setText wraps the text with
 * GameData.wrapText and works out the page count. It reads GameData.fonts and fontHeights, so
 * initFonts must run first. handleKey starts a page turn, update moves the text one line height
 * per call until the page lines up, and paint draws the visible lines plus up and down arrows.
 */
import javax.microedition.lcdui.Graphics;

public class Panel
{
	public String[] lines;
	private int page;
	private int lastPage;
	private int lineHeight;
	private int lineCount;
	private int linesPerPage;
	private int color;
	private int x, y;
	private int wrapWidth, height, width;
	private int scrollOffset;
	private int scrollStep;
	private boolean scrolling;
	private boolean lastPageFlag;
	private int margin;
	public int fontIndex;
	
	public Panel(int x, int y, int wrapWidth, int height, int width)
	{
		this.x = x;
		this.y = y;
		this.wrapWidth = wrapWidth;
		this.height = height;
		this.width = width;
		// settings must be filled before construction. Its entry indexes fonts and fontHeights,
		// so it must lie in 0 to 5.
		this.fontIndex = GameData.settings[4];
	}

	public void setText(String text)
	{
		this.scrollOffset = 0;
		this.scrolling = false;
		this.margin = GameData.ticksPerSecond * 3;
		this.scrollStep = 0;
		this.lineHeight = GameData.fontHeights[fontIndex];
		this.lines = null;
		this.lines = GameData.wrapText(GameData.fonts[fontIndex], text, wrapWidth);
		this.lineCount = lines.length;
		this.page = 0;
		this.lastPageFlag = false;
        this.linesPerPage = height / lineHeight;
		
		if(lineCount <= linesPerPage)
		{
			lastPage = 0;
		}
		else
		{
			// one line per page is kept free for the paging arrows
			linesPerPage--;
			lastPage = lineCount/linesPerPage;
			
			if(lineCount % linesPerPage == 1)
				lastPage--;
			else if (lineCount % linesPerPage == 0)
				lastPage--;
			
		}

	}
	public void setColor(int col)
	{
		this.color = col;
	}
	
	/**
	 * Key 3 goes back a page and key 4 goes forward a page. Key 8 returns to the mode stored in
	 * GameData.previousMode. Other keys are ignored.
	 */
	public void handleKey(int key)
	{
		  switch(key) 
		  {
		  case 3:
		      turnPage(-1);
		      break;
		    case 4:
		    	turnPage(1);
		      break;
		      
		    case 8:
		      GameData.nextMode = GameData.previousMode;
		      break;
		  }
	}
	
	
	  /**
	   * Page turns are ignored while a scroll is still running. A turn past either end is clamped
	   * and does not start a scroll.
	   */
	  private void turnPage(int direction) 
	  {
		  lastPageFlag = false;
		  if(scrolling) { return; }
		  page += direction;
		  System.out.println("currentPage = " + page + " lastPage = " + lastPage );
		  if(lastPageFlag) { System.out.println("lastPageFlag = true"); }
		  
		  if(page < 0) { page = 0; }
		  else if(page > lastPage) { page = lastPage; }
		  else { scrolling = true; scrollStep = -direction * GameData.fontHeights[fontIndex]; }
	  }
	  /**
	   * Stops once the offset reaches -page*lineHeight*linesPerPage. For example, going from page
	   * 0 to page 1 with 4 lines of 20 pixels takes four steps of -20, ending at -80.
	   */
	  public void update()
	  {
		  if(scrolling)
		  {
			  scrollOffset += scrollStep;
			  int end = y + (page * lineHeight * linesPerPage) + scrollOffset;
			  
			  if(scrollStep < 0)
			  {
				  if(end <= y) { scrolling = false; }
			  }
			  else
			  {
				  if(end >= y) { scrolling = false; }
			  }
		  }
	  }
	  
	/**
	 * Only lines between one line above the box and its bottom edge are drawn, and the clip trims
	 * them to linesPerPage+1 rows. The clip is then reset to the full screen so the arrows below
	 * the box can show.
	 */
	public void paint(Graphics g)
	{
		g.setFont(GameData.fonts[fontIndex]);
		g.setColor(color);
		g.setClip(0, y, GameData.screenWidth, lineHeight * (linesPerPage + 1));
		int minVisible = y - lineHeight;
		int maxVisible = y + height;
		for(int i = 0; i < lineCount; i++)
		{
			int yy = y + (i * lineHeight) + this.scrollOffset;
			if(yy > minVisible && yy < maxVisible)
			{
				g.drawString(lines[i], x+(width/2), yy, Graphics.TOP | Graphics.HCENTER);
			}
		}
	
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		int xSize = 10;
		if(GameData.screenWidth <= 132) { xSize = 6; }
		int xUp = x + ((width/2) - (xSize/2));
		int xDown = x + ((width/2) + (xSize/2));
		int yy = y + (lineHeight * (linesPerPage + 1));
		if(page > 0)
		{
			drawUpArrow(g, xUp, yy, xSize);
		}
		if(page < lastPage)
		{
			if(!lastPageFlag)
			{
				drawDownArrow(g, xDown, yy, xSize);
			}
		}
	}
	
	/**
	 * Row k runs from x-k to x+k, making an upward triangle with its tip at (x, y). For size 10 it
	 * stops after six rows, the last spanning x-5 to x+5.
	 */
	public void drawUpArrow(Graphics g, int x, int y, int size)
	{
		int xo = 0;
		int yo = 0;
		for(int i = 0; i < size; i++)
		{
			g.drawLine(x + xo, y + yo, x + i, y + yo);
			if(((x+i)-(x+xo)) >= size ) { break; }
			xo--;
			yo++;
		}
	}
	/**
	 * Row k runs from x+k to x+size-k, narrowing to a downward tip at (x+size/2, y+size/2). For
	 * size 10 that is six rows.
	 */
	public void drawDownArrow(Graphics g, int x, int y, int size)
	{
		int xo = 0;
		int yo = 0;
		for(int i = size; i > 0; i--)
		{
			g.drawLine(x + xo, y + yo, x + i, y + yo);
			if(((x+i)-(x+xo)) <= 0 ) { break; }
			xo++;
			yo++;
		}
	}
}
