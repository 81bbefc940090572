/*
 * Gives gifts to suitor 0 from an edited save. The first gift 2 raises affection, column 7 of the
 * suitor's row, from 0 to 6 with reply 196, and a pick from an empty slot keeps scene 9 and
 * changes nothing. The second gift 2 adds only 2, gives reply 198 and empties that stock.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GiftTest
{
    private static int affection()
    {
        return ((byte[][])Phone.value("suitorTable"))[0][7];
    }

    /**
     * From the talk, RIGHT then FIRE opens the gift screen (scene 9), and pressing RIGHT gift
     * times moves to that slot.
     */
    private static void give(int gift)
    {
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitScene(9);
        Phone.press(Phone.RIGHT, gift);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void theFavouriteRaisesAffectionMostAndAnEmptySlotGivesNothing()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.saveAndQuit();
        byte save[] = Phone.saveWithStats(5000);
        save[23] = 2;
        save[31] = 2;
        Phone.resume(save);
        Phone.meetSuitor();
        give(2);
        Phone.waitScene(4);
        assertEquals(196, Phone.field("eventResult"));
        assertEquals(6, affection());
        assertEquals(1, ((byte[])Phone.value("giftCounts"))[2]);
        give(0);
        assertEquals(9, Phone.scene);
        assertEquals(6, affection());
        Phone.press(Phone.FIRE);
        assertEquals(6, affection());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(4);
        give(2);
        Phone.waitScene(4);
        assertEquals(198, Phone.field("eventResult"));
        assertEquals(8, affection());
        assertEquals(0, ((byte[])Phone.value("giftCounts"))[2]);
    }
}
