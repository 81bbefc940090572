/*
 * With every stat at 7000, action 2 invites suitor 0, who accepts with eventResult 200. Outing 2
 * then returns to the map with affection 10, energy and money each down 15, and message 8.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GoingOutTest
{
    @Test
    public void anAcceptedInvitationGoesOutAndShowsTheStats()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.saveAndQuit();
        Phone.resume(Phone.saveWithStats(7000));
        Phone.meetSuitor();
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        Phone.waitScene(10);
        assertEquals(200, Phone.field("eventResult"));
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.field("eventResult"));
        Phone.press(Phone.RIGHT);
        assertEquals(2, Phone.field("selectedOption"));
        int energy = Phone.field("energy");
        int money = Phone.field("money");
        Phone.press(Phone.FIRE);
        Phone.waitScene(3);
        assertEquals(10, ((byte[][])Phone.value("suitorTable"))[0][7]);
        assertEquals(energy - 15, Phone.field("energy"));
        assertEquals(money - 15, Phone.field("money"));
        assertEquals(8, Phone.field("messageKind"));
        // statPoise drops by 20 for each point of budgetB plus statKindness.
        assertEquals(7000 - 20 * (Phone.field("budgetB") + Phone.field("statKindness")), Phone.field("statPoise"));
    }
}
