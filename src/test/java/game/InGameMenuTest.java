/*
 * Enters place 0, opens the in-game menu with RIGHT_SOFT and walks its status and suitor pages,
 * the sound toggle, resume, and save and quit; finally it reads the written save.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest
{
    @Test
    public void statusSuitorsResumeSoundAndSaveAndQuit()
    {
        DatingCanvas canvas = Phone.toMenu();
        Phone.newGame();
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("dateSlot"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.field("messageKind"));
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("subMenuState"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.field("subMenuState"));
        // LEFT wraps the suitor page from 0 to 11.
        Phone.press(Phone.LEFT);
        assertEquals(11, Phone.field("selectedSuitor"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, Phone.field("subMenuState"));
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertFalse(canvas.soundOn);
        Phone.press(Phone.FIRE);
        assertTrue(canvas.soundOn);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        // Resume leaves no input pending and puts the map, scene 3, back on screen.
        assertFalse((Boolean)Phone.value("waitingInput"));
        assertEquals(3, Phone.scene);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.waitScene(2);
        byte save[] = Phone.readSave();
        // The save is 150 bytes. The name AB sits from byte 140 as 0, 1 and -1, and money 50 is 0
        // * 128 + 50 in bytes 16 and 17.
        assertEquals(150, save.length);
        assertEquals(0, save[140]);
        assertEquals(1, save[141]);
        assertEquals(-1, save[142]);
        assertEquals(50, save[16] * 128 + save[17]);
        assertEquals(Phone.field("budgetA"), save[0]);
    }
}
