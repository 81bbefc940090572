/*
 * Buys gifts from a new game in scene 8 by moving RIGHT from the first gift and pressing FIRE. A
 * paid gift returns the game to scene 3, and a refused one leaves it in scene 8. Money is checked
 * after each attempt, and the gift counts are checked at the end.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest
{
    @Test
    public void buysTheFourGiftsAtTheirPricesAndRefusesShortMoney()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.enterPlace(5);
        Phone.choose(1);
        Phone.waitScene(8);
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        Phone.waitScene(3);
        assertEquals(6, Phone.field("dateSlot"));
        assertEquals(25, Phone.field("money"));
        Phone.choose(1);
        Phone.waitScene(8);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitScene(3);
        // Money falls from 25 to 10, so the gift one step right of the start costs 15.
        assertEquals(10, Phone.field("money"));
        Phone.choose(1);
        Phone.waitScene(8);
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        // With 10 left, the gift two steps right is refused: both the scene and the money stay as
        // they were.
        assertEquals(8, Phone.scene);
        assertEquals(10, Phone.field("money"));
        // The cursor has not moved, so one more RIGHT reaches the fourth gift, and money goes from
        // 10 to 5.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitScene(3);
        assertEquals(5, Phone.field("money"));
        byte gifts[] = (byte[])Phone.value("giftCounts");
        // Gift 0 was never chosen and gifts 1 to 3 were bought once each, so the counts read 0111.
        assertEquals("0111", "" + gifts[0] + gifts[1] + gifts[2] + gifts[3]);
    }
}
