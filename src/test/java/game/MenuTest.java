/*
 * The main menu's seven items wrap both ways, UP from 0 to 6 and DOWN from 6 to 0. RIGHT_SOFT
 * leaves the options (item 3, menuState 1) for menuState 0 on scene 2.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest
{
    @Test
    public void sevenItemsWrapAndTheRightSoftKeyComesBack()
    {
        Phone.toMenu();
        Phone.press(Phone.UP);
        assertEquals(6, Phone.field("selectedOption"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.field("selectedOption"));
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("menuState"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, Phone.field("menuState"));
        assertEquals(2, Phone.scene);
    }
}
