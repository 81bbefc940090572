/*
 * Checks that an activity is refused for lack of hours, energy or money or for the late hour,
 * leaving money and clock alone. It also checks that an activity ending after midnight wraps the
 * clock and counts a day; resumeAt edits the save's clock, money and energy before continuing.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActivityRulesTest
{
    private static void resumeAt(int halfHours, int money)
    {
        byte save[] = Phone.saveAndQuit();
        // Byte 18 is the clock in half-hours, bytes 16 and 17 hold the money, and byte 15 holds
        // the energy, set here to 20.
        save[18] = (byte)halfHours;
        Phone.put(save, 16, money);
        save[15] = 20;
        Phone.resume(save);
    }

    @Test
    public void refusedForHoursEnergyMoneyAndTheLateHourAndTheClockRollsOver()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.enterPlace(3);
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.field("messageKind"));
        assertEquals(50, Phone.field("money"));
        assertEquals(18, Phone.field("timeOfDay"));
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT, 2);
        // Four rounds of the same two-press activity use up all the energy and bring the clock to
        // 30, which is 15:00.
        for(int tv = 0; tv < 4; tv++)
        {
            Phone.press(Phone.FIRE);
            Phone.press(Phone.FIRE);
        }
        assertEquals(0, Phone.field("energy"));
        assertEquals(30, Phone.field("timeOfDay"));
        Phone.press(Phone.FIRE);
        assertEquals(16, Phone.field("messageKind"));
        assertEquals(30, Phone.field("timeOfDay"));
        resumeAt(40, 0);
        Phone.enterPlace(1);
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.field("messageKind"));
        assertEquals(40, Phone.field("timeOfDay"));
        resumeAt(46, 50);
        Phone.enterPlace(1);
        Phone.press(Phone.FIRE);
        assertEquals(16, Phone.field("messageKind"));
        assertEquals(50, Phone.field("money"));
        resumeAt(45, 50);
        Phone.enterPlace(6);
        Phone.press(Phone.FIRE);
        Phone.frames(2);
        // Starting from 45 (22:30), the place-6 activity passes 47 and wraps: 45 + 5 - 48 = 2,
        // which is 1:00, with one day counted and 10 money spent.
        assertEquals(2, Phone.field("timeOfDay"));
        assertEquals(1, Phone.field("daysPassed"));
        assertEquals(40, Phone.field("money"));
    }
}
