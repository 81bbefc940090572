package game;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMidlet in MicroEmulator's headless phone and plays it through the canvas's keys. */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;
    private static final long TIMEOUT = 20000L;
    static volatile int scene = -1;
    static DatingCanvas canvas;
    static GameMidlet midlet;

    private Phone()
    {
    }

    /** Starts the MIDlet as the phone does and waits for its canvas. */
    static DatingCanvas start()
    {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream()
        {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            public synchronized void write(int b)
            {
                if(b != '\n')
                {
                    line.write(b);
                    return;
                }
                String text = line.toString();
                line.reset();
                if(text.matches("mode =-?\\d+"))
                {
                    scene = Integer.parseInt(text.substring(6));
                } else
                {
                    out.println(text);
                }
            }
        }, true));
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "game.GameMidlet"});
        // the canvas is looked up once it paints: asking the display earlier races with the emulator's start
        long end = System.currentTimeMillis() + TIMEOUT;
        while(scene < 0 && System.currentTimeMillis() < end)
        {
            sleep(20);
        }
        midlet = (GameMidlet)MIDletBridge.getCurrentMIDlet();
        canvas = (DatingCanvas)Display.getDisplay(midlet).getCurrent();
        return canvas;
    }

    /** Starts the game and plays through the title, the sound question (yes) and the intro to the main menu. */
    static DatingCanvas toMenu()
    {
        start();
        waitScene(12);
        press(FIRE);
        waitScene(20);
        press(FIRE);
        waitScene(14);
        press(FIRE);
        waitScene(2);
        return canvas;
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException exception)
        {
            throw new RuntimeException(exception);
        }
    }

    /** Lets the canvas's own loop run the given number of frames. */
    static void frames(int count)
    {
        int end = canvas.tickCounter + count;
        long limit = System.currentTimeMillis() + 500L * count;
        while(canvas.tickCounter < end && System.currentTimeMillis() < limit)
        {
            sleep(5);
        }
    }

    /** Presses and releases a key, a few frames apart, as a player's thumb does. */
    static void press(int keyCode)
    {
        canvas.keyPressed(keyCode);
        frames(3);
        canvas.keyReleased(keyCode);
        frames(2);
    }

    static void press(int keyCode, int times)
    {
        for(int i = 0; i < times; i++)
        {
            press(keyCode);
        }
    }

    /** Waits until paint prints the scene, and fails when it does not come. */
    static void waitScene(int wanted)
    {
        long end = System.currentTimeMillis() + TIMEOUT;
        while(scene != wanted && System.currentTimeMillis() < end)
        {
            sleep(5);
        }
        if(scene != wanted)
        {
            throw new AssertionError("scene " + wanted + " expected, the game shows " + scene);
        }
    }
}
