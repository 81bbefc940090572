/*
 * Enters place 4, steps through the instructions (meetStep 0, then 1) and checks that LEFT wraps
 * the suitor picker from 0 to 11. It then expects an even greeting id from 122 to 164, reply 142
 * once the talk is over, and dateSlot 5 after leaving.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateTest
{
    @Test
    public void instructionsPickerGreetingTalkAndTheEndOfTheTalk()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.enterPlace(4);
        Phone.press(Phone.FIRE);
        Phone.waitScene(11);
        assertEquals(0, Phone.field("meetStep"));
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("meetStep"));
        Phone.press(Phone.LEFT);
        assertEquals(11, Phone.field("selectedSuitor"));
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        Phone.waitScene(4);
        Phone.frames(2);
        int greeting = Phone.field("eventResult");
        assertTrue(greeting >= 122 && greeting <= 164 && greeting % 2 == 0);
        Phone.press(Phone.FIRE, 8);
        Phone.press(Phone.FIRE);
        assertEquals(142, Phone.field("eventResult"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(3);
        assertEquals(5, Phone.field("dateSlot"));
    }
}
