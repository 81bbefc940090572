/*
 * Starts the game: the first startApp builds one DatingCanvas, and every startApp, including a
 * resume after pause, shows that same canvas; pausing and destroying do nothing here.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
    static String language;
    private DatingCanvas canvas;

    protected void startApp()
    {
        if(canvas == null)
        {
            canvas = new DatingCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }
}
