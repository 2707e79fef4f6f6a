/*
 * Lays out and draws a scrollable cost breakdown: each described item with its cost, then two
 * fixed rows for money left and sets won, between a top bar showing starting money and a bottom
 * bar showing the total. The constructor fixes fonts and geometry, and layoutItems must run before
 * render or scroll, since it builds the per-line arrays they read. Descriptions are word-wrapped,
 * each line gets a vertical offset, and render draws maxLine lines from currentItem, which scroll
 * moves one line at a time.
 */
import javax.microedition.lcdui.Graphics;

public class DescriptionView {
    public DescriptionView() {
        descFont = GameData.settings[11];
        titleFont = GameData.settings[5];
        int valueWidth = GameData.fonts[titleFont].stringWidth("99999");
        // horizSpace and valuePos are field initializers, which run before this body, so they are
        // already set here; reserving a five-digit value width keeps wrapped text clear of the
        // value column.
        textWidth = GameData.screenWidth - (horizSpace * 2) - valueWidth;
        // Evaluated as (height * 3) / 2, so a 13-pixel font gives 19.
        lineHeight = GameData.fontHeights[titleFont] * 3/2;
        // Room left for description lines once the soft-key bar and one line for each bar are
        // removed.
        pageHeight = GameData.screenHeight - GameData.softKeyBarHeight - lineHeight * 2;

        topPos = lineHeight;
        bottomPos = GameData.screenHeight - GameData.softKeyBarHeight - lineHeight - lineThick;
        // descriptions start half a title line below the top bar
        descPos = topPos + (GameData.fontHeights[titleFont] / 2);
    }

    /**
     * Rows are the given items followed by two fixed rows; items and costs must match in length,
     * or costs must be at least as long.
     */
    public void layoutItems(int money, String[] items, int[] costs, int moneyLeft, int setsWon, int prizeValue, int total) {
        String moneyLeftText = GameData.replaceFirst(GameData.texts[48], "%1", Integer.toString(moneyLeft));
        String setsWonText = GameData.replaceFirst(GameData.texts[101], "%1", Integer.toString(setsWon));
        topVal = GameData.replaceFirst(GameData.texts[48], "%1", Integer.toString(money));
        bottomVal = GameData.replaceFirst(GameData.texts[48], "%1", Integer.toString(total));

        int maxItems = 2;

        String[] description;
        String[] value;

        // Add actual items.
        if(items == null) {
            description = new String[maxItems];
            value = new String[maxItems];

            description[0] = GameData.texts[98];
            value[0] = moneyLeftText;

            description[1] = GameData.texts[99];
            value[1] = setsWonText;
        } else {
            // Two slots are reserved after the items for the fixed rows built from moneyLeft and
            // setsWon.
            maxItems = 2 + items.length;

            description = new String[maxItems];
            value = new String[maxItems];
            for(int i = 0; i < maxItems - 2; i++) {
                description[i] = items[i];
                value[i] = GameData.replaceFirst(GameData.texts[48], "%1", Integer.toString(costs[i]));
            }

            description[maxItems - 2] = GameData.texts[98];
            value[maxItems - 2] = moneyLeftText;

            description[maxItems - 1] = GameData.texts[99];
            value[maxItems - 1] = setsWonText;
       }

        // This first pass only counts wrapped lines so the three parallel arrays can be sized
        // exactly; the second pass wraps again to fill them.
        int count = 0;
        for(int i=0; i<maxItems; i++) {
            String[] descriptionLines = GameData.wrapText(GameData.fonts[descFont], description[i], textWidth);
            count += descriptionLines.length;
        }
        System.out.println("maxItems = " + count);

        itemCount = count;
        descArray = new String[count];
        valueArray = new String[count];
        yOffsets = new int[count];

        count = 0;
        int descSpace = GameData.fontHeights[descFont] + (GameData.fontHeights[descFont] / 2);
        int descItemFontHeight = GameData.fontHeights[descFont];
        int lineOffset = 0;
        for(int i=0; i<maxItems; i++) {
            String[] descriptionLines = GameData.wrapText(GameData.fonts[descFont], description[i], textWidth);
            for(int n=0; n<descriptionLines.length; n++) {
                // With a 10-pixel font descSpace is 15: a two-line row gets offsets 0 and 10 and
                // the next row starts at 25, so rows are an extra half line apart. Only a row's
                // first line carries its value.
                if(n == 0) {
                    lineOffset += descSpace;
                    valueArray[count] = value[i];
                    yOffsets[count] = lineOffset - descSpace;
                } else {
                    lineOffset += descItemFontHeight;
                    valueArray[count] = "";
                    yOffsets[count] = lineOffset - descSpace;
                }

                descArray[count] = descriptionLines[n].trim();
                count++;
            }
        }

        for(int i=0; i<descArray.length; i++) {
            System.out.println("descArray[" + i + "] = " + descArray[i] + " = " + valueArray[i]);
        }

        currentItem = 0;

        // Bottom of the last line: its offset plus one row step plus half a font height.
        int lastItem = yOffsets[itemCount - 1] + descSpace + (descItemFontHeight / 2);
        System.out.println("pageHeight = " + pageHeight);
        System.out.println("descSpace = " + descSpace);
        System.out.println("bottomPos = " + lastItem);

        if(lastItem < pageHeight) {
            // All items fit.
            maxLine = itemCount;
            System.out.println("All items fit");
        } else {
            // Items don't fit, so we need to calculate how many lines can fit.
            int itemsPerPage = pageHeight / descSpace;
            if((descSpace * itemsPerPage) > (pageHeight - 5)) {
                itemsPerPage--;
            }
            maxLine = itemsPerPage;
            System.out.println("Not all items fit. Must scroll");
        }
    }

    public void scroll(int direction) {
        if(direction == 4) {
            if((currentItem + maxLine + 1) <= itemCount) {
                currentItem++;
            }
        } else if(direction == 3) {
            if((currentItem - 1) >= 0) {
                currentItem--;
            }
        }
    }

    public void render(Graphics g) {
        g.setColor(0xFFFFFF);

        g.setFont(GameData.fonts[titleFont]);

        // Draw top bar etc.
        g.fillRect(horizSpace, topPos, GameData.screenWidth - (horizSpace * 2), lineThick);
        g.drawString(topVal, valuePos, 0 + (lineHeight / 4), Graphics.TOP | Graphics.RIGHT);

        g.setFont(GameData.fonts[descFont]);

        int index = maxLine + currentItem;
        if(index > itemCount) {
            index = itemCount;
        }
        // Subtracting the first visible line's offset draws that line at descPos and the rest
        // relative to it.
        int descY = yOffsets[currentItem];
        for(int i=currentItem; i<index; i++) {
            g.drawString(descArray[i], horizSpace, descPos + yOffsets[i] - descY, Graphics.TOP | Graphics.LEFT);
            g.drawString(valueArray[i], valuePos, descPos + yOffsets[i] - descY, Graphics.TOP | Graphics.RIGHT);
        }

        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

        g.setFont(GameData.fonts[titleFont]);
        g.fillRect(horizSpace, bottomPos, GameData.screenWidth - (horizSpace * 2), lineThick);
        g.drawString(GameData.texts[100], horizSpace, bottomPos + (lineHeight / 4), Graphics.TOP | Graphics.LEFT);
        g.drawString(bottomVal, valuePos, bottomPos + (lineHeight / 4), Graphics.TOP | Graphics.RIGHT);

        if(itemCount > maxLine) {
            // Draw scrolling arrows.
            int arrowWidth = GameData.screenWidth <= 132 ? 6 : 10;
            int centre = GameData.screenWidth / 2;
            int downArrow = centre + (arrowWidth / 2);
            centre -= arrowWidth / 2;
            int top = bottomPos - (arrowWidth);

            drawUpArrow(g, centre, top, arrowWidth);
            drawDownArrow(g, downArrow, top, arrowWidth);
        }
    }

    /**
     * Row k spans x - k to x + k at y + k and drawing stops once a row is width wide, so width 6
     * gives rows 0 to 3 with the tip at (x, y).
     */
    public void drawUpArrow(Graphics g, int x, int y, int width) {
        int upstart = 0;
        int downstart = 0;

        // width and length is equal
        for(int i=0; i<width; i++) {
            g.drawLine(x + upstart, y + downstart, x + i, y + downstart);

            if((x + i) - (x + upstart) >= width) {
                return;
            }

            upstart--;
            downstart++;
        }
    }

    /**
     * Row k spans x + k to x + width - k at y + k and drawing stops when the ends meet, so width 6
     * narrows to a point at y + 3.
     */
    public void drawDownArrow(Graphics g, int x, int y, int width) {
        int upstart = 0;
        int downstart = 0;

        for(int i=width; i>0; i--) {
            g.drawLine(x + upstart, y + downstart, x + i, y + downstart);

            if((x + i) <= (x + upstart)) {
                return;
            }
            upstart++;
            downstart++;
        }
    }

    private String topVal;
    private String bottomVal;

    /**
     * Parallel arrays with one entry per wrapped line; itemCount below counts these lines, not
     * rows.
     */
    private String[] descArray;
    private String[] valueArray;
    private int[] yOffsets;

    private int itemCount;
    private int maxLine;
    private int currentItem;

    private int descFont;
    private int titleFont;
    private int textWidth;
    private int pageHeight;
    private int horizSpace = GameData.screenWidth / 20;
    private int valuePos = GameData.screenWidth - horizSpace;
    private int topPos;
    private int bottomPos;
    private int lineHeight;
    private int lineThick = 2;
    private int descPos;
 }
