/*
 * On the naming screen, FIRE adds the highlighted letter and stops at ten, and another key removes
 * the last letter. RIGHT_SOFT goes back to the menu, and opening naming again starts from an empty
 * name.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameTest
{
    @Test
    public void lettersDeleteTenAtMostAndBack()
    {
        DatingCanvas canvas = Phone.toMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitScene(25);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT);
        // Twelve presses leave ten letters.
        Phone.press(Phone.FIRE, 12);
        assertEquals("IIIIIIIIII", canvas.playerName);
        Phone.press(Phone.UP, 2);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertEquals("IIIIIIIII", canvas.playerName);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitScene(25);
        assertEquals("", canvas.playerName);
    }
}
