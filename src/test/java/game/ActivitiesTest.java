/*
 * Plays place 1 of a new game and its options, checking through canvas fields that an accepted
 * activity shows message 8, spends money, moves the clock, raises a stat and costs energy. It also
 * checks that leaving returns to the map with dateSlot 0.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActivitiesTest
{
    @Test
    public void anAcceptedActivityChangesStatsAndClockAndTheLastOptionLeaves()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.enterPlace(1);
        assertEquals(2, Phone.field("dateSlot"));
        int smile = Phone.field("statSmile");
        int energy = Phone.field("energy");
        Phone.press(Phone.FIRE);
        assertEquals(8, Phone.field("messageKind"));
        assertEquals(45, Phone.field("money"));
        // The clock counts half-hours from 18 (9:00), so 23 means the activity took two and a half
        // hours and ended at 11:30.
        assertEquals(23, Phone.field("timeOfDay"));
        assertTrue(Phone.field("statSmile") > smile);
        assertTrue(Phone.field("energy") < energy);
        Phone.press(Phone.RIGHT);
        Phone.frames(2);
        assertEquals(0, Phone.field("messageKind"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.field("dateSlot"));
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("dateSlot"));
        energy = Phone.field("energy");
        Phone.press(Phone.FIRE);
        // This option gives back 5 energy and takes three half-hours, 23 to 26.
        assertEquals(26, Phone.field("timeOfDay"));
        assertEquals(energy + 5, Phone.field("energy"));
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIRE);
        assertEquals(energy, Phone.field("energy"));
        // The test expects statHeart to stand exactly 500 above prevHeart after this option.
        assertEquals(500, Phone.field("statHeart") - Phone.field("prevHeart"));
        assertEquals(29, Phone.field("timeOfDay"));
    }
}
