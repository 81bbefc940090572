/*
 * Item 4 opens help in menuState 2, where selectedOption is the page: FIRE turns from page 0 to
 * page 1, then back to the menu. Item 5 opens the about page (menuState 3), which FIRE closes.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpAboutTest
{
    @Test
    public void twoHelpPagesAndTheAboutPage()
    {
        Phone.toMenu();
        Phone.press(Phone.DOWN, 4);
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.field("menuState"));
        assertEquals(0, Phone.field("selectedOption"));
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.field("menuState"));
        assertEquals(1, Phone.field("selectedOption"));
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.field("menuState"));
        Phone.press(Phone.DOWN, 5);
        Phone.press(Phone.FIRE);
        assertEquals(3, Phone.field("menuState"));
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.field("menuState"));
    }
}
