/*
 * Continue without a save shows a timed message on the menu; then a hand-edited save is continued,
 * and each edited value is read back from the canvas.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest
{
    @Test
    public void withoutASaveAMessageShowsAndTheSaveGivesBackEveryValue()
    {
        DatingCanvas canvas = Phone.toMenu();
        Phone.resume();
        assertEquals(2, Phone.scene);
        assertTrue(Phone.field("messageTimer") > 15);
        Phone.newGame();
        byte save[] = Phone.saveAndQuit();
        // Two-byte values are stored high part first in base 128, so 1234 becomes 9 and 82.
        Phone.put(save, 3, 1234);
        Phone.put(save, 9, 4321);
        Phone.put(save, 16, 777);
        save[15] = 9;
        save[18] = 30;
        save[20] = 3;
        save[24] = 2;
        save[32 + 9 * 4] = 55;
        // Name letters run from byte 140 as alphabet indexes ended by -1; AB is 0, 1, -1, so 25
        // here adds Z.
        save[142] = 25;
        Phone.writeSave(save);
        // Opening a new game and backing out of naming with RIGHT_SOFT returns to the menu and
        // leaves the written save in place.
        Phone.menuItem(1);
        Phone.waitScene(25);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(2);
        Phone.resume();
        Phone.waitScene(3);
        assertEquals("ABZ", canvas.playerName);
        assertEquals(1234, Phone.field("statSmile"));
        assertEquals(4321, Phone.field("statHeart"));
        assertEquals(777, Phone.field("money"));
        assertEquals(9, Phone.field("energy"));
        assertEquals(30, Phone.field("timeOfDay"));
        assertEquals(3, Phone.field("daysPassed"));
        assertEquals(2, ((byte[])Phone.value("giftCounts"))[3]);
        assertEquals(55, ((byte[][])Phone.value("suitorTable"))[4][7]);
        assertEquals(save[0], Phone.field("budgetA"));
        assertEquals(0, Phone.field("dateSlot"));
    }
}
