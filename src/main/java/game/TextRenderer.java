/*
 * Loads a UTF-8 text resource into a table of lines indexed by id, then draws those lines, numbers
 * or single characters in one small system font and one colour. Every draw goes through drawLine,
 * which sets its own clip and gives the caller's clip back. drawLabelBox centres a line on x; for
 * odd modes it wraps the text and centres the block vertically in the area.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class TextRenderer
{
    // screen position of the text coordinates' origin, taken from the boxes the canvas draws around its texts
    private static final int ORIGIN_X = 124;
    private static final int ORIGIN_Y = 39;
    /**
     * Holds one entry per line of the resource, without its line ending; ids index this array
     * directly, so an id out of range throws.
     */
    public String strings[];
    private int areaWidth;
    private int areaHeight;
    private int lineGap;
    private int color;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public TextRenderer(int areaWidth, int areaHeight, int lineGap, int color, String path)
    {
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.lineGap = lineGap;
        this.color = color;
        Vector lines = new Vector();
        try
        {
            // A missing resource gives a null stream, and the NullPointerException is caught below
            // and rethrown as "cannot read" with the path.
            InputStream input = getClass().getResourceAsStream(path);
            byte buffer[] = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for(int count; (count = input.read(buffer)) > 0;)
            {
                bytes.write(buffer, 0, count);
            }
            input.close();
            String all = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            // Splits at '\n' only, and trimLine drops one trailing '\r', so "a\r\nb\n" gives "a"
            // and "b" for LF and CRLF files alike.
            for(int end; (end = all.indexOf('\n', start)) >= 0; start = end + 1)
            {
                lines.addElement(trimLine(all.substring(start, end)));
            }
            // A last line with no line ending is kept, while a file ending in '\n' adds no empty
            // entry.
            if(start < all.length())
            {
                lines.addElement(trimLine(all.substring(start)));
            }
        }
        catch(Exception exception)
        {
            throw new RuntimeException("cannot read " + path);
        }
        strings = new String[lines.size()];
        lines.copyInto(strings);
    }

    private static String trimLine(String line)
    {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    public int textLength(int id)
    {
        return strings[id].length();
    }

    public void drawLabel(Graphics graphics, int x, int y, int id)
    {
        drawText(graphics, x, y, strings[id]);
    }

    public void drawNumber(Graphics graphics, int x, int y, int number)
    {
        drawText(graphics, x, y, String.valueOf(number));
    }

    public void drawChar(Graphics graphics, int x, int y, char character)
    {
        drawText(graphics, x, y, String.valueOf(character));
    }

    public void drawText(Graphics graphics, int x, int y, String text)
    {
        drawLine(graphics, text, ORIGIN_X + x, ORIGIN_Y + y);
    }

    // a text stands where the canvas puts it on its 240x285 game area, whatever clip the canvas left
    // from drawing a box or a portrait; the canvas gets its clip back
    private void drawLine(Graphics graphics, String text, int screenX, int screenY)
    {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(0, 0, 240, 285);
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawString(text, screenX, screenY, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    // every mode centres its lines on x; mode 2 (and 18) draws one line at y, mode 3 wraps the text
    // into a paragraph centred in the text area, y moving it up or down
    public void drawLabelBox(Graphics graphics, int x, int y, int id, int mode)
    {
        Vector lines = new Vector();
        if((mode & 1) != 0)
        {
            wrap(strings[id], lines);
            // With areaHeight 100, three lines and a line height of 15, y moves down by (100 - 45)
            // / 2 = 27; more lines than fit make the shift negative.
            y += (areaHeight - lines.size() * lineHeight()) / 2;
        } else
        {
            lines.addElement(strings[id]);
        }
        for(int line = 0; line < lines.size(); line++)
        {
            String text = (String)lines.elementAt(line);
            drawLine(graphics, text, ORIGIN_X + x - font.stringWidth(text) / 2, ORIGIN_Y + y + line * lineHeight());
        }
    }

    private int lineHeight()
    {
        return font.getHeight() + lineGap;
    }

    // lines of a paragraph fit the hint box, 20 pixels inside the text area on each side
    private void wrap(String text, Vector lines)
    {
        int start = 0;
        for(int end = 1; end <= text.length(); end++)
        {
            // The line grows one character at a time. Once it is wider than areaWidth - 40, it
            // ends before the last character, which starts the next line, so breaks ignore spaces
            // and can fall inside a word.
            if(font.substringWidth(text, start, end - start) > areaWidth - 40)
            {
                lines.addElement(text.substring(start, end - 1));
                start = end - 1;
            }
        }
        // The rest always becomes the last line, an empty one when the text is empty.
        lines.addElement(text.substring(start));
    }
}
