/*
 * Learns the current scene from the "mode =N" lines the game prints, presses keys by calling the
 * canvas's key methods directly, and reads its fields by reflection. Every helper waits: press
 * lets tickCounter advance between press and release, and waitScene polls the scene up to TIMEOUT.
 * The helpers must therefore be called on the screens their comments name. All state is static and
 * shared by every test, and start wraps System.out anew on each call.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMidlet in MicroEmulator's headless phone and plays it through the canvas's keys. */
final class Phone
{
    /**
     * Negative codes stand for the arrow, FIRE and soft keys as the canvas receives them; STAR and
     * POUND are the character codes of '*' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;
    private static final long TIMEOUT = 20000L;
    /**
     * The printing thread writes this and the test thread polls it, hence volatile; it stays -1
     * until the first scene line arrives.
     */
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

            // Buffers bytes up to a newline, then takes the line as the scene or passes it to the
            // real output; other text is decoded with the platform charset.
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
                    // "mode =12" gives 12, and the pattern also accepts "mode =-3".
                    scene = Integer.parseInt(text.substring(6));
                } else
                {
                    out.println(text);
                }
            }
        }, true));
        // The game is loaded with the system class loader, so the casts to GameMidlet and
        // DatingCanvas here match the game's own classes.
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

    /** From the main menu: a new game named AB, random traits, on the town map. */
    static void newGame()
    {
        menuItem(1);
        waitScene(25);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(LEFT, 2);
        press(FIRE);
        waitScene(26);
        press(LEFT_SOFT);
        waitScene(7);
        press(RIGHT_SOFT);
        press(FIRE);
        waitScene(3);
    }

    /** From the main menu: a new game with no name, on the avatar choice. */
    static void toAvatar()
    {
        menuItem(1);
        waitScene(25);
        press(LEFT);
        press(FIRE);
        waitScene(26);
    }

    /** From the town map with the first place highlighted: enters map slot k (dateSlot k + 1). */
    static void enterPlace(int slot)
    {
        press(RIGHT, slot);
        press(FIRE);
    }

    /** Inside a place, with its first option highlighted: chooses option n. */
    static void choose(int option)
    {
        press(RIGHT, option);
        press(FIRE);
    }

    /** One of the canvas's own fields, where nothing on the screen shows the result. */
    static int field(String name)
    {
        // Works for any numeric field; a field of another type throws ClassCastException.
        return ((Number)value(name)).intValue();
    }

    static Object value(String name)
    {
        try
        {
            // Only fields declared in DatingCanvas itself are found, and a wrong name becomes a
            // RuntimeException that fails the test.
            java.lang.reflect.Field field = DatingCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(canvas);
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }

    /** The saved game, record 1 of DatingValRecord, or null when there is none. */
    static byte[] readSave()
    {
        try
        {
            // A missing store and a missing record 1 both throw a RecordStoreException, which ends
            // as null.
            RecordStore store = RecordStore.openRecordStore("DatingValRecord", false);
            byte data[] = store.getRecord(1);
            store.closeRecordStore();
            return data;
        }
        catch(RecordStoreException exception)
        {
            return null;
        }
    }

    static void writeSave(byte data[])
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("DatingValRecord", true);
            // Record 1 must already exist; otherwise the exception fails the test.
            store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch(RecordStoreException exception)
        {
            throw new RuntimeException(exception);
        }
    }

    /** From the town map: home, the in-game menu, save and quit to the main menu; returns the save. */
    static byte[] saveAndQuit()
    {
        // Repeats the presses that leave a place until the map is back at dateSlot 0.
        while(field("dateSlot") != 0)
        {
            press(RIGHT);
            press(DOWN);
            press(FIRE);
        }
        // When waitingInput is set, one extra RIGHT comes before the cursor moves.
        if((Boolean)value("waitingInput"))
        {
            press(RIGHT);
        }
        // Counts on RIGHT stepping the cursor by one and wrapping after 7: from place 5 that is (8
        // - 5) % 8 = 3 presses, and from 0 none.
        press(RIGHT, (8 - field("selectedOption")) % 8);
        // FIRE enters place 0; RIGHT_SOFT, UP and FIRE then pick save and quit in the in-game
        // menu.
        press(FIRE);
        press(RIGHT_SOFT);
        press(UP);
        press(FIRE);
        waitScene(2);
        return readSave();
    }

    /** From the main menu: Continue, which loads the save. */
    static void resume()
    {
        menuItem(2);
    }

    /** On the main menu: moves to the item and chooses it. */
    static void menuItem(int item)
    {
        waitScene(2);
        while(field("selectedOption") != item)
        {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the town map: saves and quits, moves the saved game to day N (0 is 15 January) and continues it. */
    static void resumeOnDay(int day)
    {
        byte save[] = saveAndQuit();
        save[20] = (byte)day;
        writeSave(save);
        resume();
    }

    /** From the main menu: writes the save and continues it. */
    static void resume(byte data[])
    {
        writeSave(data);
        resume();
        waitScene(3);
    }

    /** From the town map at 9:00: the square (map slot 4), meet people, the page, suitor 0: the talk. */
    static void meetSuitor()
    {
        enterPlace(4);
        press(FIRE);
        waitScene(11);
        press(FIRE);
        press(FIRE);
        waitScene(4);
        frames(2);
    }

    /** Puts a two-byte value into a save at its index, as saveGame writes it. */
    static void put(byte data[], int index, int value)
    {
        // Base 128 keeps both bytes in 0 to 127 for values up to 16383, so 777 becomes 6 and 9.
        data[index] = (byte)(value / 128);
        data[index + 1] = (byte)(value % 128);
    }

    /** A save of a new game with every stat at v, suitor 0 without traits or affection, at 9:00. */
    static byte[] saveWithStats(int v)
    {
        // A save must already be written; a null from readSave makes put throw
        // NullPointerException.
        byte data[] = readSave();
        // Indexes 3, 5, 7, 9, 11 and 13 start the six two-byte stats.
        for(int index = 3; index <= 13; index += 2)
        {
            put(data, index, v);
        }
        // Byte 18 is the clock in half-hours, with 18 being 9:00.
        data[18] = 18;
        data[30] = 0;
        data[32] = 0;
        return data;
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
        // The wait ends after count frames or 500 ms per frame, whichever comes first, so a
        // stalled loop slows a test instead of hanging it.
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
        // These calls run on the test thread rather than through the emulator's key events, and
        // the frames between them let the game loop see the key held down.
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
