/*
 * Wraps one image loaded from a resource path and draws it whole or as one cell of a grid of equal
 * frames; a missing resource throws a RuntimeException naming the path.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpriteImage
{
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int columns;

    public SpriteImage(String path, int columns, int rows, boolean load)
    {
        try
        {
            image = Image.createImage(path);
        }
        catch(IOException exception)
        {
            throw new RuntimeException("missing image " + path);
        }
        this.columns = columns;
        // Integer division means a 100-pixel-wide sheet in 3 columns gives 33-pixel frames, and
        // the spare pixel is never drawn.
        frameWidth = image.getWidth() / columns;
        frameHeight = image.getHeight() / rows;
    }

    public void draw(Graphics graphics, int x, int y)
    {
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawAnchored(Graphics graphics, int x, int y, int anchor)
    {
        graphics.drawImage(image, x, y, anchor);
    }

    public void drawFrame(Graphics graphics, int x, int y, int frame)
    {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, frameWidth, frameHeight);
        // Frames are numbered row by row: with 4 columns, frame 6 is column 2 of row 1, so the
        // sheet is shifted 2 frame widths left and 1 frame height up under the clip.
        graphics.drawImage(image, x - frame % columns * frameWidth, y - frame / columns * frameHeight, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
