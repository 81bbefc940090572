/*
 * Spends trait points on the avatar screen (scene 7) and checks that FIRE starts a game only when
 * all 20 points are used and every trait has at least one. It then checks the starting values of
 * the new game.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TraitsTest
{
    @Test
    public void startsOnlyWithAllTwentyPointsSpentAndOneInEachTrait()
    {
        Phone.toMenu();
        Phone.toAvatar();
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitScene(7);
        Phone.press(Phone.RIGHT, 12);
        // Twelve RIGHTs raise the first trait only to 10, leaving 10 of the 20 points.
        assertEquals(10, Phone.field("budgetA"));
        assertEquals(10, Phone.field("pointsLeft"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.RIGHT, 9);
        // Nine points go to the second trait and one is left, so FIRE is refused.
        Phone.press(Phone.FIRE);
        assertEquals(7, Phone.scene);
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.field("pointsLeft"));
        // All points are now spent, but the third trait is still 0, so FIRE is refused again.
        Phone.press(Phone.FIRE);
        assertEquals(7, Phone.scene);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.DOWN);
        // LEFT frees one point from the second trait. The first RIGHT gives the third trait 1, and
        // the second RIGHT does nothing because no points remain.
        Phone.press(Phone.RIGHT, 2);
        assertEquals(0, Phone.field("pointsLeft"));
        assertEquals(1, Phone.field("statKindness"));
        Phone.press(Phone.FIRE);
        Phone.waitScene(3);
        assertEquals(18, Phone.field("timeOfDay"));
        assertEquals(0, Phone.field("daysPassed"));
        assertEquals(50, Phone.field("money"));
        assertEquals(20, Phone.field("energy"));
        assertEquals(12, ((byte[][])Phone.value("suitorTable")).length);
        assertEquals(1800, Phone.field("statSmile"));
    }
}
