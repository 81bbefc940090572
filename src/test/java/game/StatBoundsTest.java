/*
 * Edits a saved game to push values past their bounds, resumes it, and checks that each value is
 * capped or floored.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatBoundsTest
{
    @Test
    public void statsEnergyAndAffectionStayWithinTheirBounds()
    {
        Phone.toMenu();
        Phone.newGame();
        byte save[] = Phone.saveAndQuit();
        // The first three bytes and the other offsets are overwritten before the game resumes, so
        // the out-of-range values are what gets loaded.
        save[0] = 1;
        save[1] = 1;
        save[2] = 1;
        Phone.put(save, 3, 9990);
        Phone.put(save, 13, 0);
        save[15] = 38;
        save[18] = 18;
        save[133] = 0;
        save[32] = 120;
        Phone.resume(save);
        // The 120 written at offset 32 loads as 110.
        assertEquals(110, ((byte[][])Phone.value("suitorTable"))[0][7]);
        Phone.press(Phone.FIRE);
        Phone.choose(1);
        assertEquals(40, Phone.field("energy"));
        assertEquals(0, Phone.field("statSpark"));
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.enterPlace(1);
        Phone.press(Phone.FIRE);
        // After a visit to place 1, the 9990 written at offset 3 ends as statSmile 10000, no
        // higher.
        assertEquals(10000, Phone.field("statSmile"));
    }
}
