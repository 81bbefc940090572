/*
 * With every stat at 10000, the first action ends the game happily (scene 5, eventResult 201), and
 * a save moved to day 31 ends it too. Each ending goes to menuState 3 on the menu and deletes the
 * save.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EndingsTest
{
    @Test
    public void theHappyEndingAndTheEndAfterThirtyOneDaysDeleteTheSave()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.saveAndQuit();
        Phone.resume(Phone.saveWithStats(10000));
        Phone.meetSuitor();
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.waitScene(5);
        assertEquals(201, Phone.field("eventResult"));
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("selectedOption"));
        Phone.press(Phone.FIRE);
        Phone.waitScene(2);
        assertEquals(3, Phone.field("menuState"));
        assertNull(Phone.readSave());
        // FIRE closes menuState 3 so the second new game can start from the menu.
        Phone.press(Phone.FIRE);
        Phone.newGame();
        Phone.resumeOnDay(31);
        Phone.waitScene(5);
        assertEquals(10, Phone.field("selectedOption"));
        Phone.press(Phone.FIRE);
        Phone.waitScene(2);
        assertEquals(3, Phone.field("menuState"));
        assertNull(Phone.readSave());
    }
}
