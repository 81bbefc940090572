/*
 * Runs a dating simulation on a MIDP GameCanvas. A thread started by the constructor loops over
 * repaint and serviceRepaints, and paint both reads input and draws: it switches on nextScene to
 * pick one scene per frame and pads each frame to 40 ms. keyPressed and keyReleased only record
 * key states; each update method treats 1 as a fresh press and then resets the slot, so one press
 * acts once. Scenes hand over by writing nextScene and shared fields such as selectedOption,
 * dateSlot and messageKind. Stats, money, energy, time and the twelve-row suitor table change
 * through applyAction and the date screens, are clamped by clampStats, and persist in one record
 * through saveGame and loadSave.
 */
package game;

import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The canvas is its own Runnable. run is the game loop, and because serviceRepaints waits for the
 * pending repaint, paint runs once per pass of that loop. All game state lives in the fields below
 * and is read and written from paint.
 */
class DatingCanvas extends GameCanvas implements Runnable
{
    /**
     * Incremented once per paint. drawDateScene shows its hint text only when this is not a
     * multiple of 10, so the text is hidden for one frame in ten.
     */
    public int frameCounter;
    /**
     * Selects which SMS prompt scene 27 shows and handles. 1 adds money on success, 2 is raised by
     * the calendar check, and 3 unlocks outfit rerolls. handleSmsPrompt sets it back to 0 once the
     * prompt is answered.
     */
    public byte smsKind;
    /**
     * Score bounds used by pickEventResult. Scores up to TIER_LOW get low-tier lines, up to
     * TIER_MID mid-tier lines, and up to SCORE_LIMIT high-tier lines. Kind 3 needs at least
     * TIER_HIGH to return 201, which leads to the ending.
     */
    private static final short SCORE_LIMIT = 5000;
    /**
     * Main menu index of the entry that opens the settings page, matched in updateMenuInput's
     * switch.
     */
    private static final byte MENU_SETTINGS = 3;
    /**
     * Number of options per dateSlot. Index 0 is the town map with 8 places, and 1 to 8 are the
     * places themselves. The last option of each place is the leave option that canSelectDate
     * treats as going back to the map, so a count of 3 gives options 0 and 1 plus leave option 2.
     */
    private static final byte[] DATE_OPTION_COUNTS = {
        8, 4, 3, 3, 3, 3, 3, 4, 4
    };
    /**
     * Main menu index of the entry that loads the save and continues the game.
     */
    private static final byte MENU_CONTINUE = 2;
    private static final short TIER_LOW = 1500;
    private static final short TIER_HIGH = 7500;
    /**
     * Sound slot of the clip loaded in loading step 7. canSelectDate plays it in a loop when an
     * action is refused.
     */
    private static final byte SOUND_BUZZER = 4;
    private static final short TIER_MID = 3500;
    /**
     * Length of the save record. The layout written by saveGame ends at byte 149 with the tenth
     * name character.
     */
    private static final int SAVE_SIZE = 150;
    /**
     * Added to scrollOffset on each wobble frame. Its sign flips once the offset passes 2 in
     * either direction, so highlighted text moves between -3 and 3 pixels.
     */
    private byte scrollStep;
    /**
     * One of the six player stats (smile, charm, poise, heart, wit, spark). clampStats keeps each
     * between 0 and 10000, and screens show them divided by 100.
     */
    private short statCharm;
    /**
     * Twelve suitors with nine columns each. Column 0 is the group (rows 0-5 group 0, rows 6-11
     * group 1). Columns 1, 2, 3 and 8 are sprite frames, column 4 is a name index within the
     * group, and column 5 holds trait bits 0-7. Column 6 holds the hinted gift 0-3, or 7 once that
     * gift was given, and column 7 is affection.
     */
    private byte suitorTable[][];
    private short statWit;
    /**
     * Per-suitor score rebuilt by computeSuitorScores from stats, trait bits and affection.
     * pickEventResult compares it with the tier constants to choose the reply tier.
     */
    private int suitorScores[];
    /**
     * Incremented once per pass of run's loop. Name entry uses it to blink the cursor box, and
     * drawOptionMarker uses it to blink place markers.
     */
    int tickCounter;
    /**
     * Row of suitorTable for the suitor being shown or talked to, 0 to 11. The pickers wrap it at
     * both ends.
     */
    private byte selectedSuitor;
    /**
     * Sound slot whose music plays now: 0 is the main track and 1 the dialog track. It is passed
     * to stop before another slot starts.
     */
    private byte currentTrack;
    /**
     * Label id of the current dialog line. Most ids pair with id + 1 as a second line. 138, 200
     * and 201 have special meaning in updateDateMenu and updateDateSetupInput.
     */
    private short eventResult;
    /**
     * Shared cursor that nearly every scene uses with its own meaning. A scene change resets it to
     * the new scene's start value, and some scenes set it to marker values such as -1 or 10.
     */
    private byte selectedOption;
    /**
     * Days elapsed in the game. drawClock adds one per 48 half hours, drawDateCalendar turns it
     * into a date, and paint opens the ending once it reaches 31.
     */
    private byte daysPassed;
    /**
     * 0 while the meeting text page is shown, 1 while picking which suitor to talk to.
     */
    byte meetStep;
    /**
     * Third creation score, 0 to 10. Together with budgetA and budgetB it must total 20, and all
     * three scale the stat changes in applyAction.
     */
    private byte statKindness;
    private short statHeart;
    /**
     * Where the player is: 0 is the town map and 1 to 8 are the places. Combined with
     * selectedOption it forms action codes dateSlot * 10 + option.
     */
    private byte dateSlot;
    /**
     * 36 sprite slots, filled batch by batch by the loading scene and all dropped by
     * releaseResources.
     */
    public SpriteImage sprites[];
    /**
     * Page of the game menu overlay: 0 is the option list, 1 the stats sheet, 2 the suitor
     * browser.
     */
    private byte subMenuState;
    /**
     * Entry under the cursor in the game menu list, 0 to 4, wrapping at both ends.
     */
    private byte subMenuCursor;
    /**
     * Second creation score, 0 to 10.
     */
    private byte budgetB;
    /**
     * Gifts held, one count per gift type 0-3. The shop sells them for 10, 15, 25 and 5, and gift
     * mode of the talk screen spends them.
     */
    private byte giftCounts[] = {
        0, 0, 0, 0
    };
    // slots: 0 left soft, 1 right soft, 2 up, 3 down, 4 left, 5 right, 6-15 digits, 16 '*', 17 '#', 18 fire
    private byte keyStates[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0
    };
    private short statPoise;
    /**
     * Start time of the current loop pass, set in run. paint sleeps until 40 ms after it.
     */
    private long lastTickMillis;
    /**
     * Main menu page: 0 is the main list, 1 settings, 2 the two help pages, and 3 a text page also
     * shown after an ending.
     */
    private byte menuState;
    /**
     * Scene number that paint dispatches on. 6 makes run leave its loop and shut the MIDlet down.
     */
    private byte nextScene;
    /**
     * Money, kept between 0 and 16300 by clampStats. 16300 / 128 is 127, so the high byte written
     * by saveGame still fits a signed byte.
     */
    private short money;
    private SoundPlayer soundPlayer = null;
    /**
     * Whether the music slot is playing. Clearing it lets the next update method that checks it
     * restart track 0.
     */
    private boolean musicPlaying;
    /**
     * Up to ten capital letters entered in scene 25. The save stores each as letter - 'A'.
     */
    String playerName;
    /**
     * Re-entry guard: paint returns at once if a previous call has not finished.
     */
    private boolean painting;
    /**
     * First creation score, 0 to 10.
     */
    private byte budgetA;
    /**
     * Seeded with the current time in initGame and used only through randomInt.
     */
    private Random random;
    /**
     * Frames left for the current overlay. drawEventOverlay counts it down only while waitingInput
     * is false and clears messageKind at 0. The main menu reuses it as a 30-frame notice timer.
     */
    private byte messageTimer;
    /**
     * Time of the last real-time clock step in updateMainInput; it is reset when a game starts or
     * continues.
     */
    private long lastEventMillis;
    /**
     * Overlay on the date scene. 0 is none, 1 the game menu, 2 set when isTimeInRange fails, 3 the
     * schedule hint, and 4 set when canAfford fails. 8 is the stat comparison, and 16 is set when
     * it is too late or energy is gone. drawEventOverlay reads it.
     */
    private byte messageKind;
    private byte eventStep;
    /**
     * Pixel offset for wobbling highlighted text. The title scroll reuses it as its slide and bar
     * offset.
     */
    private int scrollOffset;
    private short statSpark;
    /**
     * Energy, 0 to 40. Most actions need it above 0, and the stats sheet draws it as energy / 4 *
     * 10 percent.
     */
    private byte energy;
    private short statSmile;
    /**
     * Time of day in half hours, 0 to 47; 18 is 9:00, where each new day starts.
     */
    private short timeOfDay;
    /**
     * Phase of the title scroll or of the tutorial story. introTimer counts frames within the
     * phase.
     */
    private short introState;
    private int introTimer;
    /**
     * Sound switch. loadSave overwrites it, so the continue entry restores the menu's value after
     * loading.
     */
    public boolean soundOn;
    /**
     * Volume 0 to 100 in steps of 10, saved as volume / 10.
     */
    private int volume;
    /**
     * Frame indices for the player's avatar. outfitTop picks sprite set 0 (slots 2-5) or set 1
     * (slots 6-9), and the other four fields give the frame in each slot.
     */
    int outfitHair;
    /**
     * Creation points not yet spent, starting at 20 and spent one per score step.
     */
    private byte pointsLeft;
    int outfitBody;
    int outfitTop;
    int outfitEyes;
    int outfitHead;
    /**
     * Owning MIDlet, told to destroy the app when run ends.
     */
    GameMidlet midlet;
    /**
     * Built only when a language is confirmed in scene 12. Scenes shown before that draw text with
     * Graphics directly.
     */
    TextRenderer textRenderer = null;
    /**
     * Suitor names. Entries 0 to 17 serve group 0 and 18 to 35 serve group 1, picked by column 4
     * of suitorTable.
     */
    private static final String names[] = {
        " \u5b89\u59ae\u7d22\u83f2\u5a05 ", " \u51ef\u745f\u7433 ", " \u666e\u91cc\u897f\u62c9 ", " \u65af\u6c40\u5a1c", " \u5b89\u5409\u8389\u5a1c ",
        " \u52b3\u62c9 ", " \u51ef\u7433\u5a1c", " \u52a0\u5e03\u91cc\u57c3\u5c14 ", " \u739b\u4e3d\u4e9a ", " \u59ae\u5a1c ",
        " \u53f2\u9edb\u62c9 ", " \u5854\u8482\u963f\u5a1c ", " \u6851\u8fea ", " \u57c3\u6d1b\u8482", " \u7f57\u6bd4 ",
        " \u745e\u742a\u513f ", " \u9732\u5a1c ", " \u739b\u8482\u5c14\u8fbe ", " \u9ea6\u53ef ", " \u4f5b\u70c8\u5fb7 ",
        " \u73cd ", " \u67e5\u5a01\u5c14 ", " \u9ea6\u514b\u5c14", " \u5a01\u5ec9 ", " \u5b89\u4e1c ",
        " \u4f50\u5b89\u5c3c", " \u5927\u536b ", " \u6731\u5229\u5b89 ", " \u6d77\u6069", " \u7f57\u4f2f\u6258",
        " \u6258\u7c73 ", " \u4fdd\u7f57 ", " \u53f2\u8482\u82ac", " \u67e5\u5c14\u65af ", " \u7ef4\u68ee\u4f50",
        " \u7231\u4f26 "
    };
    /**
     * While true, updateMainInput passes input only to the open overlay, and the overlay timer
     * stays frozen.
     */
    private boolean waitingInput;
    /**
     * Values captured before an action so drawStatComparison can show before and after side by
     * side.
     */
    private short prevAffection;
    private short prevCharm;
    private short prevWit;
    private short prevHeart;
    private short prevPoise;
    private short prevMoney;
    private short prevSpark;
    private short prevEnergy;
    private short prevSmile;
    /**
     * Set after a successful SMS prompt of kind 3. From then on the avatar scene rerolls the
     * outfit instead of opening the prompt.
     */
    private boolean hasOutfitShop;

    /**
     * Sets defaults, asks for full screen, runs initGame (which tries to load the save) and starts
     * the loop thread last, so run only sees initialised fields.
     */
    public DatingCanvas(GameMidlet midlet)
    {
        // false keeps key events reaching keyPressed and keyReleased instead of suppressing them
        // for game keys.
        super(false);
        playerName = "";
        soundOn = true;
        musicPlaying = false;
        volume = 40;
        currentTrack = 0;
        lastTickMillis = 0L;
        introState = 0;
        introTimer = 0;
        lastEventMillis = 0L;
        painting = false;
        random = null;
        waitingInput = false;
        messageKind = 0;
        messageTimer = 0;
        subMenuState = 0;
        subMenuCursor = 0;
        scrollOffset = 0;
        scrollStep = 1;
        eventStep = 0;
        eventResult = 0;
        selectedSuitor = 0;
        nextScene = 0;
        menuState = 0;
        dateSlot = 0;
        selectedOption = 0;
        budgetA = 0;
        budgetB = 0;
        statKindness = 0;
        pointsLeft = 20;
        statSmile = 0;
        statCharm = 0;
        statPoise = 0;
        statHeart = 0;
        statWit = 0;
        statSpark = 0;
        prevSmile = 0;
        prevCharm = 0;
        prevHeart = 0;
        prevPoise = 0;
        prevSpark = 0;
        prevWit = 0;
        prevEnergy = 0;
        prevMoney = 0;
        prevAffection = 0;
        energy = 0;
        money = 0;
        suitorTable = null;
        suitorScores = null;
        timeOfDay = 0;
        daysPassed = 0;
        hasOutfitShop = false;
        setFullScreenMode(true);
        this.midlet = midlet;
        initGame();
        new Thread(this).start();
    }

    public int abs(int i)
    {
        return i < 0 ? -i : i;
    }

    /**
     * Decides whether the option under the cursor at the current place may run, and sets
     * messageKind and sound for the outcome. Returns true when the leave option was taken or the
     * action passes every check, so updateMainInput then calls applyAction.
     */
    private boolean canSelectDate()
    {
        // Action code: dateSlot 4 with option 1 gives 41.
        byte action = (byte)(dateSlot * 10 + selectedOption);
        messageKind = 0;
        // Leave option. dateSlot 3 has 3 options, so option 2 (code 32) returns to the map with
        // the cursor on the first place. applyAction then receives code 0, which it ignores.
        if(action == (byte)(dateSlot * 10 + DATE_OPTION_COUNTS[dateSlot] - 1))
        {
            selectedOption = 0;
            dateSlot = 0;
            return true;
        }
        // Set first so that every outcome below pauses the map until a key is pressed, except the
        // 50 and 61 path, which lifts it.
        waitingInput = true;
        // The checks run in order and a later failure overwrites messageKind, so 16 takes
        // precedence over 2, and 2 over 4.
        if(!canAfford(action))
        {
            messageKind = 4;
        }
        if(!isTimeInRange(action))
        {
            messageKind = 2;
        }
        // From 46 (23:00) only action 10 is allowed.
        if(timeOfDay >= 46 && action != 10)
        {
            messageKind = 16;
        }
        // With no energy left, only actions that add energy may run: 10 (+5 or +20), 11 (+15), 40
        // and 81 (both positive for any score 0 to 10).
        if(energy <= 0 && action != 10 && action != 11 && action != 81 && action != 40)
        {
            messageKind = 16;
        }
        if(messageKind == 0)
        {
            // Actions 50 and 61 open another scene, so they get no comparison and the wait is
            // lifted. The others show the comparison overlay with sound slot 5 looping at volume -
            // 8.
            if(action != 50 && action != 61)
            {
                messageKind = 8;
                messageTimer = 1;
                soundPlayer.stop(currentTrack);
                soundPlayer.setVolume(5, volume - 8);
                soundPlayer.play(5, true);
                musicPlaying = false;
                return true;
            }
            waitingInput = false;
            return true;
        }
        // Refused: the music stops, the buzzer loops at volume - 4, and the message stays up until
        // a key is pressed, because waitingInput is still true.
        soundPlayer.stop(currentTrack);
        soundPlayer.setVolume(SOUND_BUZZER, volume - 4);
        soundPlayer.play(SOUND_BUZZER, true);
        musicPlaying = false;
        messageTimer = 1;
        return false;
    }

    /**
     * Checks one group of six rows starting at start. On the first pair that shares all three
     * frames in columns 1-3, or shares a name, it rerolls row j of that pair and returns false.
     * initSuitors calls it until a full pass finds no clash.
     */
    private boolean resolveDuplicates(int start)
    {
        for(int i = start; i < start + 6; i++)
        {
            byte head = suitorTable[i][1];
            byte hair = suitorTable[i][2];
            byte eyes = suitorTable[i][3];
            byte name = suitorTable[i][4];
            for(int j = start; j < start + 6; j++)
            {
                if(j == i)
                {
                    continue;
                }
                if(head == suitorTable[j][1] && hair == suitorTable[j][2] && eyes == suitorTable[j][3])
                {
                    suitorTable[j][1] = (byte)randomInt(3);
                    suitorTable[j][2] = (byte)randomInt(5);
                    suitorTable[j][3] = (byte)randomInt(3);
                    return false;
                }
                if(name == suitorTable[j][4])
                {
                    suitorTable[j][4] = (byte)randomInt(18);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Pulls every value into its range after a change and then refreshes the scores, so callers
     * never clamp by hand. Negative values become 0, stats cap at 10000, money at 16300 and energy
     * at 40.
     */
    private void clampStats()
    {
        if(statSmile < 0)
        {
            statSmile = 0;
        }
        if(statCharm < 0)
        {
            statCharm = 0;
        }
        if(statPoise < 0)
        {
            statPoise = 0;
        }
        if(statHeart < 0)
        {
            statHeart = 0;
        }
        if(statWit < 0)
        {
            statWit = 0;
        }
        if(statSpark < 0)
        {
            statSpark = 0;
        }
        if(energy < 0)
        {
            energy = 0;
        }
        if(money < 0)
        {
            money = 0;
        }
        if(statSmile > 10000)
        {
            statSmile = 10000;
        }
        if(statCharm > 10000)
        {
            statCharm = 10000;
        }
        if(statPoise > 10000)
        {
            statPoise = 10000;
        }
        if(statHeart > 10000)
        {
            statHeart = 10000;
        }
        if(statWit > 10000)
        {
            statWit = 10000;
        }
        if(statSpark > 10000)
        {
            statSpark = 10000;
        }
        if(money > 16300)
        {
            money = 16300;
        }
        if(energy > 40)
        {
            energy = 40;
        }
        // Affection is a byte, so 120 + 10 wraps past 127 to -126. Both that case and values above
        // 125 become 125. computeSuitorScores then caps it again at 110.
        if(suitorTable[selectedSuitor][7] > 125 || suitorTable[selectedSuitor][7] < 0)
        {
            suitorTable[selectedSuitor][7] = 125;
        }
        computeSuitorScores();
    }

    /**
     * Rolls twelve suitors, forces one of four fixed looks onto row 0 or row 6, and rerolls
     * clashes inside each group. It then sets starting money 50 and energy 20. It must run after
     * the creation scores are set, because pickTrait reads them.
     */
    private void initSuitors()
    {
        // Chooses which fixed look is applied below: preset 0 edits row 0, and presets 1 to 3 edit
        // row 6.
        byte preset = (byte)randomInt(4);
        suitorTable = new byte[12][9];
        for(byte index = 0; index < 12; index++)
        {
            // index / 6 gives 0 for rows 0-5 and 1 for rows 6-11, which decides the sprites and
            // name range used by drawSuitorInfo.
            suitorTable[index][0] = (byte)(index / 6);
            suitorTable[index][1] = (byte)randomInt(3);
            suitorTable[index][2] = (byte)randomInt(5);
            suitorTable[index][3] = (byte)randomInt(3);
            suitorTable[index][4] = (byte)randomInt(18);
            suitorTable[index][8] = (byte)randomInt(3);
            // Rows 5 and 11 take their trait bits from the creation scores through pickTrait; the
            // others roll 0 to 7.
            suitorTable[index][5] = pickTrait(index);
            suitorTable[index][6] = (byte)randomInt(4);
            // Every suitor starts with 0 affection.
            suitorTable[index][7] = 0;
        }

        if(preset == 0)
        {
            suitorTable[0][1] = 2;
            suitorTable[0][2] = 2;
            suitorTable[0][3] = 0;
            suitorTable[0][4] = 0;
            suitorTable[0][8] = 0;
        }
        if(preset == 1)
        {
            suitorTable[6][1] = 0;
            suitorTable[6][2] = 2;
            suitorTable[6][3] = 1;
            suitorTable[6][4] = 2;
            suitorTable[6][8] = 0;
        }
        if(preset == 2)
        {
            suitorTable[6][1] = 2;
            suitorTable[6][2] = 4;
            suitorTable[6][3] = 0;
            suitorTable[6][4] = 1;
            suitorTable[6][8] = 2;
        }
        if(preset == 3)
        {
            suitorTable[6][1] = 2;
            suitorTable[6][2] = 5;
            suitorTable[6][3] = 1;
            suitorTable[6][4] = 0;
            suitorTable[6][8] = 1;
        }
        while(!resolveDuplicates(0)) ;
        while(!resolveDuplicates(6)) ;
        // Scores are allocated here but filled only at the next clampStats or loadSave.
        suitorScores = new int[12];
        money = 50;
        energy = 20;
    }

    /**
     * Trait bits for a suitor row. Rows other than 5 and 11 roll 0 to 7. Rows 5 and 11 get 3 when
     * budgetA is not above budgetB or statKindness, otherwise 5 when budgetB is not above budgetA
     * or statKindness, otherwise 6. Example: budgetA 8, budgetB 6, statKindness 6 fails the first
     * test (8 > 6) and passes the second, giving 5, bits 0 and 2.
     */
    private byte pickTrait(byte index)
    {
        byte traits;
        if(index % 6 != 5)
        {
            traits = (byte)randomInt(8);
        } else
        {
            byte first = budgetA > budgetB ? 0 : (byte)(budgetA > statKindness ? 0 : 3);
            byte second = first != 0 ? first : budgetB > budgetA ? 0 : (byte)(budgetB > statKindness ? 0 : 5);
            traits = second != 0 ? second : 6;
        }
        return traits;
    }

    /**
     * Removes the whole record store. A failure, such as a store that does not exist, is ignored.
     */
    private void deleteSaveRecord()
    {
        try
        {
            RecordStore.deleteRecordStore("DatingValRecord");
        }
        catch(Exception exception) { }
    }

    /**
     * Draws the arrow of sprites[19] at the current place option, using markers[dateSlot -
     * 1][option] as x, y and frame. Options open at this time blink by adding 8 to the frame in
     * alternating five-tick spans. Example: tickCounter 7 gives 7 % 10 / 5 = 1, so frame 6 becomes
     * 14. Places with three options leave their fourth entry as zeros.
     */
    private void drawOptionMarker(Graphics graphics)
    {
        short markers[][][] = {
            {
                {
                    119, 78, 6
                }, {
                    41, 170, 0
                }, {
                    76, 225, 7
                }, {
                    185, 237, 6
                }
            }, {
                {
                    181, 158, 2
                }, {
                    94, 227, 4
                }, {
                    121, 52, 3
                }, {
                    0, 0, 0
                }
            }, {
                {
                    183, 27, 7
                }, {
                    72, 153, 7
                }, {
                    120, 233, 2
                }, {
                    0, 0, 0
                }
            }, {
                {
                    63, 152, 7
                }, {
                    196, 96, 2
                }, {
                    132, 248, 6
                }, {
                    0, 0, 0
                }
            }, {
                {
                    150, 182, 0
                }, {
                    11, 138, 3
                }, {
                    143, 241, 6
                }, {
                    0, 0, 0
                }
            }, {
                {
                    168, 116, 2
                }, {
                    74, 27, 5
                }, {
                    181, 247, 6
                }, {
                    0, 0, 0
                }
            }, {
                {
                    196, 47, 1
                }, {
                    63, 47, 1
                }, {
                    128, 47, 1
                }, {
                    136, 245, 7
                }
            }, {
                {
                    53, 207, 0
                }, {
                    29, 153, 4
                }, {
                    71, 92, 3
                }, {
                    117, 243, 6
                }
            }
        };
        // The map has no markers, so dateSlot 0 draws nothing here.
        if(dateSlot > 0)
        {
            if(isTimeInRange((byte)(dateSlot * 10 + selectedOption)))
            {
                sprites[19].drawFrame(graphics, markers[dateSlot - 1][selectedOption][0], markers[dateSlot - 1][selectedOption][1], markers[dateSlot - 1][selectedOption][2] + 8 * (tickCounter % 10 / 5));
            } else
            {
                sprites[19].drawFrame(graphics, markers[dateSlot - 1][selectedOption][0], markers[dateSlot - 1][selectedOption][1], markers[dateSlot - 1][selectedOption][2]);
            }
        }
    }

    /**
     * Fills a white box with a black border at (x + 18, y + 75), width + 30 wide, and draws label
     * textId in it. The clip is left on the box, which is why following code sets a full-screen
     * clip before drawing elsewhere.
     */
    private void drawPanel(Graphics graphics, int x, int y, int width, int height, int textId)
    {
        graphics.setClip(x + 18, y + 75, width + 30, height);
        graphics.setColor(16777215);
        graphics.fillRect(x + 18, y + 75, width + 30, height);
        graphics.setColor(0);
        graphics.drawRect(x + 18, y + 75, width + 30, height);
        textRenderer.drawLabel(graphics, x - 90, y + 35, textId);
    }

    /**
     * Same box as drawPanel, with the label drawn 30 pixels further right.
     */
    private void drawPanelRight(Graphics graphics, int x, int y, int width, int height, int textId)
    {
        graphics.setClip(x + 18, y + 75, width + 30, height);
        graphics.setColor(16777215);
        graphics.fillRect(x + 18, y + 75, width + 30, height);
        graphics.setColor(0);
        graphics.drawRect(x + 18, y + 75, width + 30, height);
        textRenderer.drawLabel(graphics, x - 60, y + 35, textId);
    }

    /**
     * Shop screen in scene 8. Four gift icons, the one under the cursor lit, carry fixed price
     * labels equal to the costs updateShopInput charges. The current money is shown beside them.
     */
    private void drawPriceMenu(Graphics graphics)
    {
        sprites[16].draw(graphics, 0, 0);
        drawBar(graphics, 30, 80, 120, 40, 16777215, 100);
        for(byte item = 0; item < 4; item++)
        {
            if(selectedOption == item)
            {
                // Frames 0-3 of the icon sheet are lit gift icons and 8-11 the dim ones. The talk
                // panel uses 4-7 and 12-15 for its action icons.
                sprites[22].drawFrame(graphics, 82 + 20 * item, 125, item);
            } else
            {
                sprites[22].drawFrame(graphics, 82 + 20 * item, 125, 8 + item);
            }
        }

        textRenderer.drawText(graphics, -38, 104, "10");
        textRenderer.drawText(graphics, -18, 104, "15");
        textRenderer.drawText(graphics, 2, 104, "25");
        textRenderer.drawText(graphics, 22, 104, "5");
        textRenderer.drawLabel(graphics, 41, 87, 207);
        textRenderer.drawText(graphics, 48, 104, "" + money);
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString(textRenderer.strings[2], 20, 282, 33);
        graphics.drawString(textRenderer.strings[5], 220, 282, 33);
    }

    /**
     * Suitor browser page of the game menu. It shows the suitor's look and name, two arrows, and
     * one filled heart per 20 affection, up to five. Example: affection 70 gives 3 filled and 2
     * empty hearts.
     */
    void drawMenuSuitorCard(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 285);
        sprites[35].drawAnchored(graphics, 7, 21, 20);
        drawSuitorInfo(graphics, 95, 95, selectedSuitor);
        sprites[19].drawFrame(graphics, 50, 130, 0);
        sprites[19].drawFrame(graphics, 181, 130, 3);
        int hearts = suitorTable[selectedSuitor][7] / 20;
        int shown = hearts <= 5 ? hearts : 5;
        for(byte heart = 0; heart < 5; heart++)
        {
            if(heart < shown)
            {
                sprites[25].drawFrame(graphics, 75 + 21 * heart, 70, 0);
            } else
            {
                sprites[25].drawFrame(graphics, 75 + 21 * heart, 70, 1);
            }
        }

    }

    /**
     * Turns daysPassed into a day and month label starting on day 15 of month 1. On days 20, 25
     * and 30 of that month it switches to SMS prompt kind 2. Example: daysPassed 5 gives day 20,
     * and daysPassed 20 gives day 4 of month 2.
     */
    private void drawDateCalendar(Graphics graphics, int x, int y)
    {
        int firstDay = 15;
        int month = 1;
        byte day;
        if(daysPassed <= 31 - firstDay)
        {
            day = (byte)(firstDay + daysPassed);
        } else
        {
            day = (byte)(daysPassed - 31 + firstDay);
            month = 2;
        }
        // White box behind the date text, drawn before the day number and month label.
        graphics.setClip(x + 52, y + 40, 51, 14);
        graphics.setColor(16777215);
        graphics.fillRect(x + 52, y + 40, 50, 12);
        graphics.setColor(0);
        graphics.drawRect(x + 52, y + 40, 51, 12);
        textRenderer.drawText(graphics, x - 40, y, day + "\u65e5");
        if(month == 1)
        {
            textRenderer.drawLabel(graphics, x - 65, y, 204);
            // The day test runs on each draw of the calendar, not once per day.
            if(day > 15 && day % 5 == 0)
            {
                waitingInput = false;
                nextScene = 27;
                smsKind = 2;
            }
        }
        if(month == 2)
        {
            textRenderer.drawLabel(graphics, x - 65, y, 205);
            if((month + 1) % 5 == 0)
            {
                waitingInput = false;
                nextScene = 27;
                smsKind = 2;
            }
        }
    }

    /**
     * Scene 10, reached after reply 200. It first shows that reply in a speech bubble beside the
     * suitor. Once updateDateSetupInput clears eventResult, it shows the map with the place under
     * the cursor, its name, the date and the clock.
     */
    private void drawDateSetup(Graphics graphics)
    {
        int firstLabel = 38;
        int buildings[][] = {
            {
                -7, -21
            }, {
                61, -18
            }, {
                139, 14
            }, {
                -10, 38
            }, {
                71, 56
            }, {
                10, 108
            }, {
                70, 164
            }, {
                141, 112
            }
        };
        // 200 is still set, so only the bubble screen is drawn this frame.
        if(eventResult == 200)
        {
            sprites[21].draw(graphics, 0, 0);
            graphics.setColor(16777215);
            graphics.fillRect(5, 10, 166, 37);
            graphics.setColor(0);
            graphics.drawLine(5, 10, 171, 10);
            graphics.drawLine(5, 10, 5, 47);
            graphics.drawLine(171, 10, 171, 47);
            graphics.drawLine(5, 47, 123, 47);
            graphics.drawLine(171, 47, 128, 47);
            graphics.setColor(16777215);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(124, 47, 100, 70);
            graphics.drawLine(125, 47, 100, 70);
            graphics.drawLine(126, 47, 100, 70);
            graphics.drawLine(127, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            graphics.setColor(0);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[2], 15, 282, 33);
            drawSuitorInfo(graphics, 10, 55, selectedSuitor);
            textRenderer.drawLabel(graphics, 10, 22, eventResult);
            return;
        }
        sprites[10].draw(graphics, 0, 0);
        sprites[20].drawFrame(graphics, buildings[selectedOption][0], buildings[selectedOption][1], selectedOption);
        // Label width is 5 pixels per character plus 2. Options 1 and 7 are drawn 2 pixels
        // narrower.
        int width = textRenderer.strings[firstLabel + selectedOption].length() * 5 + 2 + (selectedOption != 1 && selectedOption != 7 ? 0 : -2);
        drawPanel(graphics, (176 - width) / 2, 191, width, 12, firstLabel + selectedOption);
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString(textRenderer.strings[2], 15, 282, 33);
        graphics.drawString(textRenderer.strings[3], 225, 282, 33);
        drawDateCalendar(graphics, 183, 0);
        drawClock(graphics, 0, 0);
    }

    /**
     * Talk and gift screens. A speech bubble holds the current reply, the suitor stands beside it,
     * and below are either four action icons or, in gift mode, the four gift icons with their
     * counts.
     */
    private void drawTalkPanel(Graphics graphics, boolean giftMode)
    {
        sprites[21].draw(graphics, 0, 0);
        graphics.setColor(16777215);
        graphics.fillRect(45, 50, 166, 40);
        graphics.setColor(0);
        graphics.drawLine(45, 50, 211, 50);
        graphics.drawLine(45, 50, 45, 87);
        graphics.drawLine(211, 50, 211, 87);
        graphics.drawLine(45, 87, 163, 87);
        graphics.drawLine(211, 87, 168, 87);
        graphics.setColor(16777215);
        graphics.drawLine(163, 87, 140, 110);
        graphics.drawLine(164, 87, 140, 110);
        graphics.drawLine(165, 87, 140, 110);
        graphics.drawLine(166, 87, 140, 110);
        graphics.drawLine(167, 87, 140, 110);
        graphics.drawLine(168, 87, 140, 110);
        graphics.setColor(0);
        graphics.drawLine(163, 87, 140, 110);
        graphics.drawLine(168, 87, 140, 110);
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString(textRenderer.strings[2], 15, 282, 33);
        graphics.drawString(textRenderer.strings[5], 225, 282, 33);
        // Gift mode lights the gift under the cursor and shows how many of each are held.
        if(giftMode)
        {
            drawBar(graphics, 81, 100, 80, 11, 16777215, 100);
            for(byte item = 0; item < 4; item++)
            {
                textRenderer.drawText(graphics, 3 + 20 * item, 121, "" + giftCounts[item]);
            }

            for(byte item = 0; item < 4; item++)
            {
                if(selectedOption == item)
                {
                    sprites[22].drawFrame(graphics, 121 + 20 * item, 140, item);
                } else
                {
                    sprites[22].drawFrame(graphics, 121 + 20 * item, 140, 8 + item);
                }
            }

        } else
        {
            for(byte action = 0; action < 4; action++)
            {
                if(selectedOption == action)
                {
                    sprites[22].drawFrame(graphics, 121 + 20 * action, 140, 4 + action);
                } else
                {
                    sprites[22].drawFrame(graphics, 121 + 20 * action, 140, 12 + action);
                }
                // Label 118 + cursor names the highlighted action in the box under the bubble.
                drawPanel(graphics, 82, 87, textRenderer.strings[118 + selectedOption].length() * 5 + 4, 12, 118 + selectedOption);
            }

        }
        drawSuitorInfo(graphics, 50, 95, selectedSuitor);
        textRenderer.drawLabel(graphics, 10, 17, eventResult);
        // 200 and 201 are single-line replies. Every other reply id draws its second line from id
        // + 1.
        if(eventResult != 200 && eventResult != 201)
        {
            textRenderer.drawLabel(graphics, 10, 32, eventResult + 1);
        }
    }

    /**
     * Three screens picked by selectedOption. 0 repeats the last reply in a bubble. 1 shows the
     * ending with the suitor and starts sound slot 2. 10 is the screen paint opens after 31 days
     * and starts slot 3. updateEndingInput moves from 0 to 1 and leaves after 1 or 10.
     */
    private void drawEnding(Graphics graphics)
    {
        if(selectedOption == 0)
        {
            sprites[21].draw(graphics, 0, 0);
            graphics.setColor(16777215);
            graphics.fillRect(5, 10, 166, 37);
            graphics.setColor(0);
            graphics.drawLine(5, 10, 171, 10);
            graphics.drawLine(5, 10, 5, 47);
            graphics.drawLine(171, 10, 171, 47);
            graphics.drawLine(5, 47, 123, 47);
            graphics.drawLine(171, 47, 128, 47);
            graphics.setColor(16777215);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(124, 47, 100, 70);
            graphics.drawLine(125, 47, 100, 70);
            graphics.drawLine(126, 47, 100, 70);
            graphics.drawLine(127, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            graphics.setColor(0);
            graphics.drawLine(123, 47, 100, 70);
            graphics.drawLine(128, 47, 100, 70);
            drawSuitorInfo(graphics, 10, 55, selectedSuitor);
            textRenderer.drawLabel(graphics, 10, 22, eventResult);
        }
        if(selectedOption == 1)
        {
            sprites[24].draw(graphics, 0, 0);
            drawBar(graphics, 20, 20, 140, 160, 16777215, 100);
            textRenderer.drawLabelBox(graphics, 0, 25, 202, 2);
            textRenderer.drawLabelBox(graphics, 0, 37, 203, 2);
            textRenderer.drawLabelBox(graphics, 0, 170, 215, 2);
            drawSuitorInfo(graphics, 30, 50, selectedSuitor);
            // musicPlaying stops the track from being restarted on every frame of this screen.
            if(soundOn && !musicPlaying)
            {
                musicPlaying = true;
                soundPlayer.stop(currentTrack);
                soundPlayer.setVolume(2, volume);
                soundPlayer.play(2, true);
            }
        }
        if(selectedOption == 10)
        {
            sprites[24].draw(graphics, 0, 0);
            drawBar(graphics, 20, 20, 140, 150, 16777215, 100);
            textRenderer.drawLabelBox(graphics, 0, 69, 211, 2);
            textRenderer.drawLabelBox(graphics, 0, 84, 212, 2);
            textRenderer.drawLabelBox(graphics, 0, 99, 213, 2);
            textRenderer.drawLabelBox(graphics, 0, 114, 214, 2);
            textRenderer.drawLabelBox(graphics, 0, 150, 215, 2);
            if(soundOn && !musicPlaying)
            {
                musicPlaying = true;
                soundPlayer.stop(currentTrack);
                soundPlayer.setVolume(3, volume);
                soundPlayer.play(3, true);
            }
        }
    }

    /**
     * Draws a box width wide whose fill is width * percent / 100, shifted by (42, 40) like the
     * other panels. Percent 100 gives a solid box, which many screens use as a text background.
     * Example: width 100 and statSmile 4567 give percent 45 and a 45-pixel fill.
     */
    private void drawBar(Graphics graphics, int x, int y, int width, int height, int color, int percent)
    {
        graphics.setClip(x + 42, 40 + y - 1, width + 2, height + 2);
        graphics.setColor(color);
        graphics.fillRect(x + 42, 40 + y, width * percent / 100, height);
        graphics.setColor(0);
        graphics.drawRect(x + 42, 40 + y, width, height);
    }

    /**
     * Scene 3 drawing. On the map it shows the highlighted building and its name. Inside a place
     * it shows the background, an extra sprite for some places, the blinking option marker and the
     * option's label. Then come the softkey labels, date, clock and any overlay.
     */
    private void drawDateScene(Graphics graphics)
    {
        int firstLabel = 38;
        int firstPlace = 46;
        int buildings[][] = {
            {
                -7, -21
            }, {
                61, -18
            }, {
                139, 14
            }, {
                -10, 38
            }, {
                71, 56
            }, {
                10, 108
            }, {
                70, 164
            }, {
                141, 112
            }
        };
        // Label ids for each place's options, one row per dateSlot - 1. A 0 fills the fourth entry
        // of places with three options.
        short placeLabels[][] = {
            {
                (short)firstPlace, (short)(firstPlace + 1), 0
            }, {
                (short)(firstPlace + 2), (short)(firstPlace + 3), 0
            }, {
                (short)(firstPlace + 4), (short)(firstPlace + 5), 0
            }, {
                (short)(firstPlace + 1), (short)(firstPlace + 8), 0
            }, {
                (short)(firstPlace + 6), (short)(firstPlace + 7), 0
            }, {
                (short)(firstPlace + 8), (short)(firstPlace + 9), 0
            }, {
                (short)(firstPlace + 10), (short)(firstPlace + 11), (short)(firstPlace + 12)
            }, {
                (short)(firstPlace + 8), (short)(firstPlace + 1), (short)(firstPlace + 13)
            }
        };
        if(dateSlot == 0)
        {
            sprites[10].draw(graphics, 0, 0);
            sprites[20].drawFrame(graphics, buildings[selectedOption][0], buildings[selectedOption][1], selectedOption);
            int width = textRenderer.strings[firstLabel + selectedOption].length() * 5 + 4;
            drawPanel(graphics, (176 - width) / 2, 191, width, 12, firstLabel + selectedOption);
        } else
        {
            sprites[10 + dateSlot].draw(graphics, 0, 0);
            if(dateSlot == 2)
            {
                sprites[29].draw(graphics, 35, 63);
            } else
            if(dateSlot == 3)
            {
                sprites[30].draw(graphics, 0, 0);
            } else
            if(dateSlot == 4)
            {
                sprites[31].draw(graphics, 30, 48);
            } else
            if(dateSlot == 6)
            {
                sprites[32].draw(graphics, 0, 0);
            } else
            if(dateSlot == 7)
            {
                sprites[33].draw(graphics, 157, 99);
            } else
            if(dateSlot == 8)
            {
                sprites[34].draw(graphics, 150, 82);
            }
            drawOptionMarker(graphics);
            // The leave option always shows label 277, and home's third option shows label 266.
            if(selectedOption == DATE_OPTION_COUNTS[dateSlot] - 1)
            {
                int width = textRenderer.strings[5].length() * 5 + 3;
                drawPanel(graphics, (176 - width) / 2, 191, width, 12, 277);
            } else
            if(dateSlot == 1 && selectedOption == 2)
            {
                int width = textRenderer.strings[266].length() * 5 + 2;
                drawPanel(graphics, (176 - width) / 2, 191, width, 12, 266);
            } else
            {
                int width = textRenderer.strings[placeLabels[dateSlot - 1][selectedOption]].length() * 5 + 2;
                drawPanel(graphics, (176 - width) / 2, 191, width, 12, placeLabels[dateSlot - 1][selectedOption]);
            }
        }
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(16711680);
        graphics.drawString(textRenderer.strings[2], 15, 282, 33);
        // At home the right softkey label is strings[4] instead of strings[3], matching the game
        // menu that back opens there.
        if(dateSlot == 1)
        {
            graphics.drawString(textRenderer.strings[4], 225, 282, 33);
        } else
        {
            graphics.drawString(textRenderer.strings[3], 225, 282, 33);
        }
        // The calendar reads daysPassed before drawClock can roll the time into the next day, so a
        // new date shows from the following frame.
        drawDateCalendar(graphics, 135, -40);
        drawClock(graphics, -39, -40);
        // The overlay is drawn last so it covers the scene.
        drawEventOverlay(graphics);
        // The hint for the # key, which scene 3 in paint turns into SMS prompt kind 1, is shown
        // nine frames out of ten.
        if(frameCounter % 10 != 0)
        {
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(16711680);
            graphics.drawString("\u6309#\u952e\u8ba9\u4f60\u53d8\u6210\u5927\u6b3e\uff01", 120, 267, 33);
        }
    }

    /**
     * Game menu overlay, opened by back at home. Page 0 draws the player's name, avatar, five
     * entries and a cursor. Page 1 draws the stats sheet with bars, money and gift counts, and
     * page 2 the suitor browser.
     */
    private void drawGameMenu(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 285);
        sprites[35].drawAnchored(graphics, 14, 40, 20);
        if(subMenuState == 0)
        {
            // Centres the name at 5 pixels per letter around x 88.
            textRenderer.drawText(graphics, 88 - playerName.length() * 5 / 2, 25, playerName);
            int avatarX = 95;
            int avatarY = 75;
            if(outfitTop == 0)
            {
                sprites[2].drawFrame(graphics, avatarX + 2, avatarY + 56, outfitHair);
                sprites[3].drawFrame(graphics, avatarX + 8, avatarY + 17, outfitHead);
                sprites[4].drawFrame(graphics, avatarX + 10, avatarY + 28, outfitBody);
                sprites[5].drawFrame(graphics, avatarX, avatarY, outfitEyes);
            } else
            {
                sprites[6].drawFrame(graphics, avatarX - 3, avatarY + 54, outfitHair);
                sprites[7].drawFrame(graphics, avatarX + 8, avatarY + 16, outfitHead);
                sprites[8].drawFrame(graphics, avatarX + 11, avatarY + 36, outfitBody);
                if(outfitEyes != 5)
                {
                    sprites[9].drawFrame(graphics, avatarX, avatarY + 10, outfitEyes);
                }
            }
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[2], 20, 282, 33);
            textRenderer.drawLabel(graphics, -5, 130, 263);
            textRenderer.drawLabel(graphics, -5, 140, 264);
            textRenderer.drawLabel(graphics, -5, 150, 5);
            textRenderer.drawLabel(graphics, -5, 160, 217);
            if(soundOn)
            {
                // Appends the on or off label right after label 217, measured at 5 pixels per
                // character.
                textRenderer.drawLabel(graphics, -10 + textRenderer.textLength(217) * 5, 160, 0);
            } else
            {
                textRenderer.drawLabel(graphics, 0 + textRenderer.textLength(217) * 5, 160, 1);
            }
            textRenderer.drawLabel(graphics, -5, 170, 11);
            // The cursor moves 10 pixels per entry, matching subMenuCursor 0 to 4.
            sprites[19].drawFrame(graphics, 70, 163 + 10 * subMenuCursor, 3);
        } else
        if(subMenuState == 1)
        {
            graphics.setColor(16777215);
            graphics.fillRect(43, 81, 170, 125);
            graphics.setColor(13119286);
            graphics.drawRect(43, 81, 170, 125);
            graphics.drawRect(45, 83, 166, 121);
            graphics.setColor(16697594);
            graphics.drawRect(44, 82, 168, 123);
            sprites[26].draw(graphics, 151, 179);
            for(byte line = 0; line < 6; line++)
            {
                textRenderer.drawLabel(graphics, -60, 10 * line + 46, 32 + line);
            }

            textRenderer.drawLabel(graphics, -60, 108, 206);
            // Stats of up to 10000 become percents by dividing by 100. Energy 40 maps to 40 / 4 *
            // 10 = 100, and energy 7 to only 10, because of integer division.
            drawBar(graphics, 50, 50, 100, 5, 15009038, statSmile / 100);
            drawBar(graphics, 50, 60, 100, 5, 15009038, statCharm / 100);
            drawBar(graphics, 50, 70, 100, 5, 15009038, statPoise / 100);
            drawBar(graphics, 50, 80, 100, 5, 15009038, statHeart / 100);
            drawBar(graphics, 50, 90, 100, 5, 15009038, statSpark / 100);
            drawBar(graphics, 50, 100, 100, 5, 15009038, statWit / 100);
            drawBar(graphics, 50, 110, 100, 5, 15009038, energy / 4 * 10);
            textRenderer.drawLabel(graphics, 30, 123, 207);
            textRenderer.drawText(graphics, 60, 138, "" + money);
            for(byte item = 0; item < 4; item++)
            {
                sprites[22].drawFrame(graphics, 55 + 20 * item, 168, item);
            }

            textRenderer.drawText(graphics, -67, 150, "" + giftCounts[0]);
            textRenderer.drawText(graphics, -47, 150, "" + giftCounts[1]);
            textRenderer.drawText(graphics, -27, 150, "" + giftCounts[2]);
            textRenderer.drawText(graphics, -7, 150, "" + giftCounts[3]);
        } else
        if(subMenuState == 2)
        {
            drawMenuSuitorCard(graphics);
        }
    }

    /**
     * Hint box for back on the map or in a place. On the map it shows two lines per place, labels
     * 60 + 2 * option and the next one. In a place it shows the option's hint, then label 76 and
     * the opening times, except at home and on the leave option.
     */
    private void drawScheduleHint(Graphics graphics)
    {
        int firstHint = 60;
        short hints[][] = {
            {
                92, 93, 77
            }, {
                94, 96, 77
            }, {
                98, 100, 77
            }, {
                93, 67, 77
            }, {
                102, 104, 77
            }, {
                106, 107, 77
            }, {
                108, 110, 112
            }, {
                114, 115, 116
            }
        };
        if(dateSlot == 0)
        {
            drawBar(graphics, 10, 69, 156, 30, 16777215, 100);
            textRenderer.drawLabelBox(graphics, 0, 74, firstHint + selectedOption * 2, 2);
            textRenderer.drawLabelBox(graphics, 0, 84, firstHint + selectedOption * 2 + 1, 2);
        } else
        {
            // Places whose first two hint ids are 2 apart give two-line hints. Example: dateSlot 2
            // has 94 and 96, so option 1 shows labels 96 and 97, while other places use one
            // three-line box.
            int gap = hints[dateSlot - 1][1] - hints[dateSlot - 1][0];
            drawBar(graphics, 10, 69, 156, 60, 16777215, 100);
            if(gap == 2)
            {
                if(selectedOption == DATE_OPTION_COUNTS[dateSlot] - 1)
                {
                    textRenderer.drawLabelBox(graphics, 0, -18, 77, 3);
                } else
                {
                    textRenderer.drawLabelBox(graphics, 0, 74, hints[dateSlot - 1][selectedOption], 2);
                    textRenderer.drawLabelBox(graphics, 0, 84, hints[dateSlot - 1][selectedOption] + 1, 2);
                }
            } else
            if(selectedOption == DATE_OPTION_COUNTS[dateSlot] - 1)
            {
                textRenderer.drawLabelBox(graphics, 0, -18, 77, 3);
            } else
            {
                textRenderer.drawLabelBox(graphics, 0, -18, hints[dateSlot - 1][selectedOption], 3);
            }
            // Home and the leave option show no opening times.
            if(dateSlot == 1 || selectedOption == DATE_OPTION_COUNTS[dateSlot] - 1)
            {
                return;
            }
            textRenderer.drawLabelBox(graphics, 0, 99, 76, 2);
            // opening hours of each place
            switch(dateSlot)
            {
            default:
                break;

            case 2:
                // These times are display text. isTimeInRange checks half hours, so 9h is 18 and
                // 20h30 is 41, the first half hour no longer allowed for place 3.
                textRenderer.drawText(graphics, 0, 109, "9h  22h");
                break;

            case 3:
                textRenderer.drawText(graphics, 0, 109, "9h  20h30");
                break;

            case 4:
                textRenderer.drawText(graphics, -20, 109, "12h  16h30");
                textRenderer.drawText(graphics, 18, 109, "#");
                textRenderer.drawText(graphics, 30, 109, "19h30  23h");
                break;

            case 5:
                textRenderer.drawText(graphics, -20, 109, "9h  12h");
                textRenderer.drawText(graphics, 18, 109, "#");
                textRenderer.drawText(graphics, 30, 109, "14h  19h30");
                break;

            case 6:
                if(selectedOption == 0)
                {
                    textRenderer.drawText(graphics, 0, 109, "9h  21h");
                } else
                {
                    textRenderer.drawText(graphics, 0, 109, "9h  22h");
                }
                break;

            case 7:
                textRenderer.drawText(graphics, 0, 109, "15h  0h");
                break;

            case 8:
                if(selectedOption == 1)
                {
                    textRenderer.drawText(graphics, 30, 109, "13h  22h");
                } else
                {
                    textRenderer.drawText(graphics, 30, 109, "10h30  22h");
                }
                break;
            }
        }
    }

    /**
     * Blacks out the screen and, when selectedOption is 0, draws a fixed avatar from sprite slots
     * 2-5. Other values draw nothing more.
     */
    private void drawLanguageScene(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 285);
        switch(selectedOption)
        {
        case 0:
            sprites[2].drawFrame(graphics, 82, 106, 2);
            sprites[3].drawFrame(graphics, 88, 67, 2);
            sprites[4].drawFrame(graphics, 90, 78, 0);
            sprites[5].drawFrame(graphics, 80, 51, 3);
            break;

        default:
            break;
        }
    }

    /**
     * Main menu pages. Page 0 shows the title and six entries with the highlighted one wobbling.
     * Page 1 shows the language entry, sound state and volume. Page 2 shows one of two help pages,
     * and page 3 a fixed text page.
     */
    private void drawChoiceScreen(Graphics graphics)
    {
        int firstItem = 6;
        sprites[1].draw(graphics, 0, 0);
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString(textRenderer.strings[2], 10, 282, 33);
        switch(menuState)
        {
        case 0:
            graphics.setClip(0, 0, 240, 285);
            if(selectedOption == 0)
            {
                // The title wobbles while option 0 is highlighted. With another option the wobble
                // moves to that entry, and the title stays still.
                textRenderer.drawLabelBox(graphics, 0, 57 + scrollOffset, 220, 2);
                scrollOffset += scrollStep;
                if(abs(scrollOffset) > 2)
                {
                    scrollStep = (byte)-scrollStep;
                }
            } else
            {
                textRenderer.drawLabelBox(graphics, 0, 57, 220, 2);
            }
            for(byte item = 0; item < 6; item++)
            {
                if(selectedOption == item + 1)
                {
                    textRenderer.drawLabelBox(graphics, 0, 77 + 20 * item + scrollOffset, firstItem + item, 2);
                    scrollOffset += scrollStep;
                    if(abs(scrollOffset) > 2)
                    {
                        scrollStep = (byte)-scrollStep;
                    }
                } else
                {
                    textRenderer.drawLabelBox(graphics, 0, 77 + 20 * item, firstItem + item, 2);
                }
            }

            // messageTimer is set to 30 when continue finds no save, so this notice shows for 30
            // frames.
            if(messageTimer > 0)
            {
                drawPanelRight(graphics, (176 - textRenderer.textLength(216) * 5) / 2, 104, (textRenderer.textLength(216) + 1) * 5, 15, 216);
            }
            break;

        case 1:
            graphics.setClip(0, 0, 240, 285);
            textRenderer.drawLabelBox(graphics, 0, 80, 218, 2);
            textRenderer.drawLabel(graphics, 0, 100, 217);
            if(soundOn)
            {
                textRenderer.drawLabel(graphics, 0 + textRenderer.textLength(217) * 5, 100, 0);
            } else
            {
                textRenderer.drawLabel(graphics, 0 + textRenderer.textLength(217) * 5, 100, 1);
            }
            // Volume bars are drawn only as grey outlines when sound is off.
            drawVolumeLevel(graphics, volume, soundOn);
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[5], 220, 282, 33);
            // The cursor points at the language entry for option 0 and at the sound entry for
            // option 1, 20 pixels lower.
            sprites[19].drawFrame(graphics, 70, 115 + 20 * selectedOption, 3);
            break;

        case 2:
            // Help page 0 has five lines and page 1 six. Confirm in updateMenuInput moves from
            // page 0 to 1 and then back to the main list.
            if(selectedOption == 0)
            {
                for(byte line = 0; line < 5; line++)
                {
                    textRenderer.drawLabelBox(graphics, 0, 50 + 15 * line, 18 + line, 2);
                }

                break;
            }
            for(byte line = 0; line < 6; line++)
            {
                textRenderer.drawLabelBox(graphics, 0, 50 + 15 * line, 23 + line, 2);
            }

            break;

        case 3:
            // Three pairs of labels (12 and 13, 14 and 15, 16 and 17), each pair 60 pixels below
            // the last.
            for(byte line = 0; line < 3; line++)
            {
                textRenderer.drawLabelBox(graphics, 0, 40 + 60 * line, 12 + line * 2, 2);
                textRenderer.drawLabelBox(graphics, 0, 60 + 60 * line, 13 + line * 2, 2);
            }

            break;

        default:
            break;
        }
    }

    /**
     * Suitor picker in scene 11. It uses the same heart rule as drawMenuSuitorCard, one heart per
     * 20 affection up to five, on a full dialog background with both softkey labels.
     */
    private void drawSuitorCard(Graphics graphics)
    {
        sprites[21].draw(graphics, 0, 0);
        drawSuitorInfo(graphics, 90, 100, selectedSuitor);
        sprites[19].drawFrame(graphics, 30, 85, 0);
        sprites[19].drawFrame(graphics, 185, 85, 3);
        int hearts = suitorTable[selectedSuitor][7] / 20;
        int shown = hearts <= 5 ? hearts : 5;
        for(int heart = 0; heart < 5; heart++)
        {
            if(heart < shown)
            {
                sprites[25].drawFrame(graphics, 73 + 20 * heart, 80, 0);
            } else
            {
                sprites[25].drawFrame(graphics, 73 + 20 * heart, 80, 1);
            }
        }

        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString(textRenderer.strings[2], 20, 280, 33);
        graphics.drawString(textRenderer.strings[5], 220, 280, 33);
    }

    /**
     * Draws one suitor from its table row. Group 0 uses sprite slots 2-5 and names 0-17, and group
     * 1 slots 6-9 and names 18-35. The frames come from columns 8, 1, 3 and 2 in that slot order.
     * The clip is set to an 85 by 120 area at (x, y), so anything outside it is cut.
     */
    private void drawSuitorInfo(Graphics graphics, int x, int y, byte suitor)
    {
        graphics.setClip(x, y, 85, 120);
        if(suitorTable[suitor][0] == 0)
        {
            sprites[2].drawFrame(graphics, x + 2, y + 56, suitorTable[suitor][8]);
            sprites[3].drawFrame(graphics, x + 8, y + 17, suitorTable[suitor][1]);
            sprites[4].drawFrame(graphics, x + 10, y + 28, suitorTable[suitor][3]);
            sprites[5].drawFrame(graphics, x, y, suitorTable[suitor][2]);
            textRenderer.drawText(graphics, x + 12 - 115, y + 58, names[suitorTable[suitor][4]]);
        } else
        {
            sprites[6].drawFrame(graphics, x - 3, y + 54, suitorTable[suitor][8]);
            sprites[7].drawFrame(graphics, x + 8, y + 16, suitorTable[suitor][1]);
            sprites[8].drawFrame(graphics, x + 11, y + 36, suitorTable[suitor][3]);
            // In group 1, column 2 may be 5, as preset 3 of initSuitors sets it. That value draws
            // no sprites[9] frame.
            if(suitorTable[suitor][2] != 5)
            {
                sprites[9].drawFrame(graphics, x, y + 10, suitorTable[suitor][2]);
            }
            textRenderer.drawText(graphics, x + 12 - 115, y + 53, names[18 + suitorTable[suitor][4]]);
        }
    }

    /**
     * Title animation in scene 14, driven by introTimer from updateIntroTimer. Phases of mostly 80
     * frames (about 3.2 s at 40 ms per frame) slide and hold the title art between black bars,
     * close the bars, then open onto the full title. At 440 frames introState becomes 1 and holds
     * the title until a key is pressed.
     */
    private void drawIntroScroll(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 285);
        switch(introState)
        {
        case 0:
            if(introTimer < 80)
            {
                graphics.setColor(16777215);
                graphics.fillRect(0, 89, 240, 96);
                sprites[28].draw(graphics, 191 - scrollOffset, 34);
                // Moves one pixel every other frame, so an 80-frame phase slides the art 40
                // pixels.
                if(introTimer % 2 == 0)
                {
                    scrollOffset++;
                }
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 89);
                graphics.fillRect(0, 185, 240, 130);
                break;
            }
            if(introTimer < 160)
            {
                scrollOffset = 0;
                graphics.setColor(16777215);
                graphics.fillRect(0, 89, 240, 96);
                sprites[27].draw(graphics, 27, 110);
                graphics.fillRect(90, 65, 12, 70);
                sprites[28].draw(graphics, 138, 34);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 89);
                graphics.fillRect(0, 185, 240, 130);
                break;
            }
            if(introTimer < 240)
            {
                graphics.setColor(16777215);
                graphics.fillRect(0, 89, 240, 96);
                sprites[28].draw(graphics, -177 + scrollOffset, 34);
                if(introTimer % 2 == 0)
                {
                    scrollOffset++;
                }
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 89);
                graphics.fillRect(0, 185, 240, 130);
                break;
            }
            if(introTimer < 320)
            {
                scrollOffset = 0;
                graphics.setColor(16777215);
                graphics.fillRect(109, 89, 136, 96);
                sprites[27].draw(graphics, 14, 110);
                sprites[28].draw(graphics, -123, 34);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 89);
                graphics.fillRect(0, 185, 240, 130);
                break;
            }
            if(introTimer < 360)
            {
                graphics.setColor(16777215);
                graphics.fillRect(109, 89, 136, 96);
                sprites[27].draw(graphics, 14, 110);
                sprites[28].draw(graphics, -123, 34);
                graphics.setColor(0);
                // The black bars grow by scrollOffset, one pixel per frame, closing over the
                // picture.
                graphics.fillRect(0, 0, 240, 89 + scrollOffset);
                graphics.fillRect(0, 185 - scrollOffset, 240, 130 + scrollOffset);
                scrollOffset++;
                break;
            }
            if(introTimer < 440)
            {
                graphics.setColor(0);
                if(introTimer == 360)
                {
                    // Reset once at the start of this phase. The bars then shrink by 2 per frame
                    // from 110, revealing the full title after 55 frames.
                    scrollOffset = 110;
                }
                sprites[28].draw(graphics, 0, 0);
                graphics.fillRect(0, 0, 240, 0 + scrollOffset);
                graphics.fillRect(0, 301 - scrollOffset, 240, scrollOffset);
                scrollOffset -= 2;
                break;
            }
            introTimer = 0;
            introState++;
            break;

        case 1:
            sprites[28].draw(graphics, 0, 0);
            break;

        default:
            break;
        }
        // In state 1 the softkey label blinks, 10 frames on and 10 off.
        if(introState == 0 || introState == 1 && introTimer % 20 < 10)
        {
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[2], 15, 282, 33);
        }
        // Keeps introTimer small while the title waits without limit.
        if(introTimer > 3000)
        {
            introTimer = 0;
        }
    }

    /**
     * Creation screen in scene 7. Points left show as a green bar at pointsLeft * 5 percent, so 20
     * points fill it, and each score shows at score * 10 percent. The confirm label appears only
     * when all points are spent and every score is above 0.
     */
    private void drawStatusPage(Graphics graphics)
    {
        sprites[1].draw(graphics, 0, 0);
        textRenderer.drawLabelBox(graphics, 0, 5, 208, 18);
        textRenderer.drawLabel(graphics, 0, 60, 29);
        textRenderer.drawLabel(graphics, 0, 100, 30);
        textRenderer.drawLabel(graphics, 0, 140, 31);
        drawBar(graphics, 37, 20, 100, 15, 52000, pointsLeft * 5);
        drawBar(graphics, 37, 75, 100, 15, 203, budgetA * 10);
        drawBar(graphics, 37, 115, 100, 15, 203, budgetB * 10);
        drawBar(graphics, 37, 155, 100, 15, 203, statKindness * 10);
        sprites[19].drawFrame(graphics, 10, selectedOption * 40 + 67, 5);
        if(pointsLeft == 0 && statKindness > 0 && budgetA > 0 && budgetB > 0)
        {
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[2], 15, 282, 33);
        } else
        if(pointsLeft == 0)
        {
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[209], 120, 245, 33);
            graphics.drawString(textRenderer.strings[210], 120, 265, 33);
        }
        graphics.setClip(0, 0, 240, 285);
        graphics.setColor(0);
        graphics.drawString("\u968f\u673a", 230, 282, 33);
    }

    /**
     * Draws the overlay named by messageKind and runs its timer. Kind 1 is the whole game menu,
     * kind 3 the schedule hint, kind 8 the stat comparison, and kinds 2, 4 and 16 one line of text
     * each.
     */
    private void drawEventOverlay(Graphics graphics)
    {
        switch(messageKind)
        {
        case 0:
            return;

        case 1:
            drawGameMenu(graphics);
            break;

        case 2:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[89], 120, 250, 33);
            break;

        case 3:
            drawScheduleHint(graphics);
            break;

        case 4:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[91], 120, 250, 33);
            break;

        case 8:
            // The comparison is drawn only while the timer is still 1, which lasts until the frame
            // after the wait ends.
            if(messageTimer == 1)
            {
                drawStatComparison(graphics, prevSmile, prevCharm, prevHeart, prevPoise, prevSpark, prevWit, prevEnergy, prevMoney, prevAffection);
            }
            break;

        case 16:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[90], 120, 250, 33);
            break;

        default:
            break;
        }
        // Counting stops while waitingInput holds, so an overlay stays up until updateMainInput
        // sees a key. The next frame then counts 1 down to 0 and clears messageKind.
        if(messageTimer > 0)
        {
            if(!waitingInput)
            {
                messageTimer--;
            }
            if(messageTimer == 0)
            {
                messageKind = 0;
            }
        }
    }

    /**
     * Lists each stat, money and affection whose value differs from the snapshot, plus energy
     * every time, as old and new values with an arrow. The box is 20 pixels per line plus 10.
     * Example: a change to smile and money gives 3 lines and a 70-pixel box.
     */
    private void drawStatComparison(Graphics graphics, short smile, short charm, short heart, short poise, short spark, short wit, short energyBefore, short moneyBefore, short affection)
    {
        int x = 20;
        int y = 45;
        // Starts at 1 to count the energy line, which is always drawn.
        byte lines = 1;
        if(smile != statSmile)
        {
            lines++;
        }
        if(charm != statCharm)
        {
            lines++;
        }
        if(heart != statHeart)
        {
            lines++;
        }
        if(poise != statPoise)
        {
            lines++;
        }
        if(spark != statSpark)
        {
            lines++;
        }
        if(wit != statWit)
        {
            lines++;
        }
        if(moneyBefore != money)
        {
            lines++;
        }
        if(affection != suitorTable[selectedSuitor][7])
        {
            lines++;
        }
        drawBar(graphics, x, 35, 110, 20 * lines + 10, 16777215, 100);
        if(smile != statSmile)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 32);
            // Stats show in hundreds, so 4567 reads as 45. Money, affection and energy are shown
            // as stored.
            textRenderer.drawText(graphics, x - 43, y, ":" + smile / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statSmile / 100);
            // Arrow frame 16 marks a rise or no change, and frame 6 a fall.
            if(statSmile >= smile)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(charm != statCharm)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 33);
            textRenderer.drawText(graphics, x - 43, y, ":" + charm / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statCharm / 100);
            if(statCharm >= charm)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(heart != statHeart)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 35);
            textRenderer.drawText(graphics, x - 43, y, ":" + heart / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statHeart / 100);
            if(statHeart >= heart)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(poise != statPoise)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 34);
            textRenderer.drawText(graphics, x - 43, y, ":" + poise / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statPoise / 100);
            if(statPoise >= poise)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(spark != statSpark)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 36);
            textRenderer.drawText(graphics, x - 43, y, ":" + spark / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statSpark / 100);
            if(statSpark >= spark)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(wit != statWit)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 37);
            textRenderer.drawText(graphics, x - 43, y, ":" + wit / 100);
            textRenderer.drawText(graphics, x + 4, y, "" + statWit / 100);
            if(statWit >= wit)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(moneyBefore != money)
        {
            textRenderer.drawLabel(graphics, x - 75, y, 207);
            textRenderer.drawText(graphics, x - 43, y, ":" + moneyBefore);
            textRenderer.drawText(graphics, x + 4, y, "" + money);
            if(money >= moneyBefore)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        if(affection != suitorTable[selectedSuitor][7])
        {
            sprites[25].drawFrame(graphics, x + 14, y - 3, 0);
            textRenderer.drawText(graphics, x - 43, y, ":" + affection);
            textRenderer.drawText(graphics, x + 4, y, "" + suitorTable[selectedSuitor][7]);
            if(suitorTable[selectedSuitor][7] >= affection)
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
            } else
            {
                sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
            }
            y += 20;
        }
        textRenderer.drawLabel(graphics, x - 75, y, 206);
        textRenderer.drawText(graphics, x - 43, y, ":" + energyBefore);
        textRenderer.drawText(graphics, x + 4, y, "" + energy);
        if(energy >= energyBefore)
        {
            sprites[19].drawFrame(graphics, x + 100, y + 30, 16);
        } else
        {
            sprites[19].drawFrame(graphics, x + 100, y + 30, 6);
        }
    }

    /**
     * Draws hh:mm from timeOfDay. As a side effect it rolls 48 half hours into one more day.
     * Example: timeOfDay 37 gives 18:30.
     */
    private void drawClock(Graphics graphics, int x, int y)
    {
        // timeOfDay counts half hours; a full day rolls over to the next one
        if(timeOfDay >= 48)
        {
            // Subtracting keeps any extra half hours, so 50 becomes 2 (01:00) of the next day.
            timeOfDay -= 48;
            daysPassed++;
        }
        int hours = timeOfDay / 2;
        byte minutes = (byte)(timeOfDay % 2 != 0 ? 30 : 0);
        graphics.setColor(16777215);
        graphics.setClip(0, 0, 240, 285);
        graphics.fillRect(x + 40, y + 40, 26, 17);
        if(hours < 10)
        {
            textRenderer.drawText(graphics, x - 86, y, "0");
            textRenderer.drawNumber(graphics, x - 80, y, hours);
        } else
        {
            textRenderer.drawNumber(graphics, x - 86, y, hours);
        }
        textRenderer.drawText(graphics, x - 80, y, ":");
        if(minutes == 0)
        {
            textRenderer.drawText(graphics, x - 72, y, "0");
            textRenderer.drawText(graphics, x - 67, y, "0");
        } else
        if(minutes == 30)
        {
            textRenderer.drawText(graphics, x - 72, y, "3");
            textRenderer.drawText(graphics, x - 67, y, "0");
        }
    }

    /**
     * Tutorial in scene 13, stepping every 80 frames of introTimer. Four text pages over the map
     * come first, then guided views of home, a conversation, the stats sheet and a place. Each
     * step draws its own background and labels from 221 upward, and the end returns to the main
     * menu.
     */
    private void drawStory(Graphics graphics)
    {
        int firstLine = 221;
        switch(introState)
        {
        case 0:
            if(introTimer < 80)
            {
                sprites[10].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 85, firstLine + 0, 2);
                textRenderer.drawLabelBox(graphics, 0, 100, firstLine + 1, 2);
                break;
            }
            if(introTimer < 160)
            {
                sprites[10].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 85, firstLine + 2, 2);
                textRenderer.drawLabelBox(graphics, 0, 100, firstLine + 3, 2);
                break;
            }
            if(introTimer < 240)
            {
                sprites[10].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 82, firstLine + 4, 2);
                textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 5, 2);
                textRenderer.drawLabelBox(graphics, 0, 108, firstLine + 6, 2);
                break;
            }
            if(introTimer < 320)
            {
                sprites[10].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                drawBar(graphics, 5, 80, 166, 53, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 82, firstLine + 7, 2);
                textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 8, 2);
                textRenderer.drawLabelBox(graphics, 0, 108, firstLine + 9, 2);
                textRenderer.drawLabelBox(graphics, 0, 121, firstLine + 10, 2);
                break;
            }
            introState++;
            introTimer = 0;
            break;

        case 1:
            if(introTimer < 80)
            {
                sprites[10].draw(graphics, 0, 0);
                // Blinks the highlighted building 5 frames on and 5 off.
                if(introTimer % 10 < 5)
                {
                    sprites[20].drawFrame(graphics, 71, 56, 4);
                }
                break;
            }
            if(introTimer < 160)
            {
                sprites[15].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                if(introTimer % 10 < 5)
                {
                    sprites[19].drawFrame(graphics, 120, 135, 4);
                }
                break;
            }
            if(introTimer < 240)
            {
                sprites[21].draw(graphics, 0, 0);
                graphics.setColor(16777215);
                graphics.fillRect(5, 10, 166, 37);
                graphics.setColor(0);
                graphics.drawLine(5, 10, 171, 10);
                graphics.drawLine(5, 10, 5, 47);
                graphics.drawLine(171, 10, 171, 47);
                graphics.drawLine(5, 47, 123, 47);
                graphics.drawLine(171, 47, 128, 47);
                graphics.setColor(16777215);
                graphics.drawLine(123, 47, 100, 70);
                graphics.drawLine(124, 47, 100, 70);
                graphics.drawLine(125, 47, 100, 70);
                graphics.drawLine(126, 47, 100, 70);
                graphics.drawLine(127, 47, 100, 70);
                graphics.drawLine(128, 47, 100, 70);
                graphics.setColor(0);
                graphics.drawLine(123, 47, 100, 70);
                graphics.drawLine(128, 47, 100, 70);
                for(byte action = 0; action < 4; action++)
                {
                    sprites[22].drawFrame(graphics, 81 + 20 * action, 100, 4 + action);
                }

                sprites[2].drawFrame(graphics, 12, 111, 0);
                sprites[3].drawFrame(graphics, 18, 72, 2);
                sprites[4].drawFrame(graphics, 20, 83, 0);
                sprites[5].drawFrame(graphics, 10, 55, 1);
                textRenderer.drawText(graphics, -53, 153, names[1]);
                textRenderer.drawLabel(graphics, 10, 17, 122);
                textRenderer.drawLabel(graphics, 10, 27, 123);
                break;
            }
            if(introTimer < 320)
            {
                sprites[21].draw(graphics, 0, 0);
                for(byte action = 0; action < 4; action++)
                {
                    sprites[22].drawFrame(graphics, 81 + 20 * action, 100, 4 + action);
                }

                sprites[2].drawFrame(graphics, 12, 111, 0);
                sprites[3].drawFrame(graphics, 18, 72, 2);
                sprites[4].drawFrame(graphics, 20, 83, 0);
                sprites[5].drawFrame(graphics, 10, 55, 1);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                textRenderer.drawText(graphics, -53, 153, names[1]);
                textRenderer.drawLabelBox(graphics, 0, 82, firstLine + 11, 2);
                textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 12, 2);
                textRenderer.drawLabelBox(graphics, 0, 108, firstLine + 13, 2);
                break;
            }
            if(introTimer < 400)
            {
                sprites[21].draw(graphics, 0, 0);
                for(byte action = 0; action < 4; action++)
                {
                    sprites[22].drawFrame(graphics, 81 + 20 * action, 100, 4 + action);
                }

                sprites[2].drawFrame(graphics, 12, 111, 0);
                sprites[3].drawFrame(graphics, 18, 72, 2);
                sprites[4].drawFrame(graphics, 20, 83, 0);
                sprites[5].drawFrame(graphics, 10, 55, 1);
                drawBar(graphics, 5, 80, 166, 30, 16777215, 100);
                textRenderer.drawText(graphics, -53, 153, names[1]);
                textRenderer.drawLabelBox(graphics, 0, 85, firstLine + 14, 2);
                textRenderer.drawLabelBox(graphics, 0, 98, firstLine + 15, 2);
                break;
            }
            introState++;
            introTimer = 0;
            break;

        case 2:
            if(introTimer < 80)
            {
                sprites[10].draw(graphics, 0, 0);
                if(introTimer % 10 < 5)
                {
                    sprites[20].drawFrame(graphics, -7, -22, 0);
                }
                break;
            }
            if(introTimer < 160)
            {
                sprites[11].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[4], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                if(introTimer % 10 < 5)
                {
                    sprites[19].drawFrame(graphics, 160, 170, 6);
                }
                break;
            }
            if(introTimer < 400)
            {
                graphics.setClip(0, 0, 240, 285);
                sprites[1].draw(graphics, 0, 0);
                graphics.setColor(16777215);
                graphics.fillRect(43, 81, 170, 125);
                graphics.setColor(13119286);
                graphics.drawRect(43, 81, 170, 125);
                graphics.drawRect(45, 83, 166, 121);
                graphics.setColor(16697594);
                graphics.drawRect(44, 82, 168, 123);
                sprites[26].draw(graphics, 151, 179);
                for(byte line = 0; line < 6; line++)
                {
                    textRenderer.drawLabel(graphics, -60, 10 * line + 46, 32 + line);
                }

                textRenderer.drawLabel(graphics, -60, 108, 206);
                drawBar(graphics, 50, 50, 100, 5, 15009038, statSmile / 100);
                drawBar(graphics, 50, 60, 100, 5, 15009038, statCharm / 100);
                drawBar(graphics, 50, 70, 100, 5, 15009038, statPoise / 100);
                drawBar(graphics, 50, 80, 100, 5, 15009038, statHeart / 100);
                drawBar(graphics, 50, 90, 100, 5, 15009038, statSpark / 100);
                drawBar(graphics, 50, 100, 100, 5, 15009038, statWit / 100);
                drawBar(graphics, 50, 110, 100, 5, 15009038, energy / 4 * 10);
                textRenderer.drawLabel(graphics, 30, 123, 207);
                textRenderer.drawText(graphics, 60, 138, "" + money);
                for(byte item = 0; item < 4; item++)
                {
                    sprites[22].drawFrame(graphics, 55 + 20 * item, 168, item);
                }

                textRenderer.drawText(graphics, -67, 150, "" + giftCounts[0]);
                textRenderer.drawText(graphics, -47, 150, "" + giftCounts[1]);
                textRenderer.drawText(graphics, -27, 150, "" + giftCounts[2]);
                textRenderer.drawText(graphics, -7, 150, "" + giftCounts[3]);
                textRenderer.drawLabel(graphics, 60, 170, 5);
                textRenderer.drawLabel(graphics, 60, 180, 217);
                textRenderer.drawLabel(graphics, 60, 190, 11);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                // The stats sheet stays up while three 80-frame text steps replace each other
                // within the same span.
                if(introTimer < 240)
                {
                    textRenderer.drawLabelBox(graphics, 0, 82, firstLine + 16, 2);
                    textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 17, 2);
                    textRenderer.drawLabelBox(graphics, 0, 108, firstLine + 18, 2);
                    break;
                }
                if(introTimer < 320)
                {
                    textRenderer.drawLabelBox(graphics, 0, 82, firstLine + 19, 2);
                    textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 20, 2);
                    textRenderer.drawLabelBox(graphics, 0, 108, firstLine + 21, 2);
                    break;
                }
                if(introTimer < 400)
                {
                    textRenderer.drawLabelBox(graphics, 0, 85, firstLine + 22, 2);
                    textRenderer.drawLabelBox(graphics, 0, 100, firstLine + 23, 2);
                }
                break;
            }
            introState++;
            introTimer = 0;
            break;

        case 3:
            if(introTimer < 80)
            {
                sprites[10].draw(graphics, 0, 0);
                if(introTimer % 10 < 5)
                {
                    sprites[20].drawFrame(graphics, 61, -18, 1);
                }
                break;
            }
            if(introTimer < 160)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                if(introTimer % 10 < 5)
                {
                    sprites[19].drawFrame(graphics, 115, 150, 2);
                }
                break;
            }
            if(introTimer < 240)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                drawBar(graphics, 5, 80, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 95, firstLine + 24, 2);
                break;
            }
            if(introTimer < 320)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                drawBar(graphics, 5, 75, 166, 57, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 78, firstLine + 25, 2);
                textRenderer.drawLabelBox(graphics, 0, 90, firstLine + 26, 2);
                textRenderer.drawLabelBox(graphics, 0, 102, firstLine + 27, 2);
                textRenderer.drawLabelBox(graphics, 0, 114, firstLine + 28, 2);
                if(introTimer % 10 < 5)
                {
                    sprites[19].drawFrame(graphics, 158, 170, 4);
                }
                break;
            }
            if(introTimer < 400)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                drawBar(graphics, 5, 75, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 78, firstLine + 29, 2);
                textRenderer.drawLabelBox(graphics, 0, 90, firstLine + 30, 2);
                break;
            }
            if(introTimer < 480)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                // A fixed sample of the stat comparison with constant numbers, not the player's
                // values.
                drawBar(graphics, 10, 40, 110, 65, 16777215, 100);
                textRenderer.drawLabel(graphics, 15, 45, 32);
                textRenderer.drawText(graphics, 55, 45, ":60");
                textRenderer.drawText(graphics, 100, 45, "57");
                sprites[19].drawFrame(graphics, 80, 45, 6);
                textRenderer.drawLabel(graphics, 15, 65, 33);
                textRenderer.drawText(graphics, 55, 65, ":41");
                textRenderer.drawText(graphics, 100, 65, "49");
                sprites[19].drawFrame(graphics, 80, 65, 16);
                textRenderer.drawLabel(graphics, 15, 85, 35);
                textRenderer.drawText(graphics, 55, 85, ":27");
                textRenderer.drawText(graphics, 100, 85, "29");
                sprites[19].drawFrame(graphics, 80, 85, 16);
                break;
            }
            if(introTimer < 560)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                drawBar(graphics, 5, 75, 166, 40, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 78, firstLine + 31, 2);
                textRenderer.drawLabelBox(graphics, 0, 90, firstLine + 32, 2);
                break;
            }
            if(introTimer < 640)
            {
                sprites[12].draw(graphics, 0, 0);
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(0);
                graphics.drawString(textRenderer.strings[2], 15, 282, 33);
                graphics.drawString(textRenderer.strings[3], 225, 282, 33);
                drawDateCalendar(graphics, 175, 0);
                drawClock(graphics, 1, 0);
                drawBar(graphics, 5, 75, 166, 57, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 78, firstLine + 33, 2);
                textRenderer.drawLabelBox(graphics, 0, 90, firstLine + 34, 2);
                textRenderer.drawLabelBox(graphics, 0, 102, firstLine + 35, 2);
                textRenderer.drawLabelBox(graphics, 0, 114, firstLine + 36, 2);
                break;
            }
            if(introTimer < 720)
            {
                sprites[10].draw(graphics, 0, 0);
                drawBar(graphics, 5, 80, 166, 25, 16777215, 100);
                textRenderer.drawLabelBox(graphics, 0, 87, firstLine + 37, 2);
                break;
            }
            // After the last step the main menu opens at its first entry.
            selectedOption = 0;
            nextScene = 2;
            menuState = 0;
            introTimer = 0;
            introState = 0;
            break;

        default:
            break;
        }
    }

    /**
     * Ten rising bars, 7 pixels apart and 3 pixels taller each. When enabled, level / 10 of them
     * are filled (volume 40 fills the first four) and the two side arrows are drawn. When
     * disabled, all ten are grey and no arrows show.
     */
    private void drawVolumeLevel(Graphics graphics, int level, boolean enabled)
    {
        int filledColor = 13500427;
        graphics.setClip(0, 0, 240, 285);
        if(!enabled)
        {
            for(int step = 0; step < 10; step++)
            {
                graphics.setColor(9342606);
                graphics.fillRect(90 + 7 * step, 185 - 3 * step, 5, 5 + 3 * step);
                graphics.setColor(0);
                graphics.drawRect(90 + 7 * step, 185 - 3 * step, 5, 5 + 3 * step);
            }

        } else
        {
            int step;
            for(step = 0; step < level / 10; step++)
            {
                graphics.setColor(filledColor);
                graphics.fillRect(90 + 7 * step, 185 - 3 * step, 5, 5 + 3 * step);
                graphics.setColor(0);
                graphics.drawRect(90 + 7 * step, 185 - 3 * step, 5, 5 + 3 * step);
            }

            graphics.setColor(0);
            for(int rest = step; rest < 10; rest++)
            {
                graphics.drawRect(90 + 7 * rest, 185 - 3 * rest, 5, 5 + 3 * rest);
            }

            sprites[19].drawFrame(graphics, 52, 170, 0);
            sprites[19].drawFrame(graphics, 161, 170, 3);
        }
    }

    /**
     * Drops every sprite reference, stops and closes the sound player, and clears the renderer and
     * random source so their memory can be reclaimed before the MIDlet is destroyed. Returns true
     * in every case.
     */
    private boolean releaseResources()
    {
        for(byte index = 0; index < 36; index++)
        {
            if(sprites[index] != null)
            {
                sprites[index] = null;
            }
        }

        if(soundPlayer != null)
        {
            soundPlayer.stop(currentTrack);
            soundPlayer.close();
            soundPlayer = null;
        }
        textRenderer = null;
        random = null;
        System.gc();
        return true;
    }

    /**
     * Chooses the label id of the next reply for a suitor. kind 4 is the opening line, 0 a talk
     * action, 1 a gift (choice is the gift), and 2 and 3 the other two talk actions. Ids step by 2
     * because each reply uses id and id + 1. Example: score 2000 and kind 0 give 134 + 2 *
     * randomInt(6), one of 134 to 144.
     */
    private short pickEventResult(byte suitor, byte kind, byte choice)
    {
        int base = 122;
        short giftLiked = (short)(base + 74);
        short giftOther = (short)(base + 76);
        short mediumReply = (short)(base + 20);
        short lowReply = (short)(base + 16);
        int stride = 2;
        short lowTalk[] = {
            122, 6
        };
        short midTalk[] = {
            134, 6
        };
        short highTalk[] = {
            146, 5
        };
        short topTalk[] = {
            156, 5
        };
        short chatTalk[] = {
            166, 8
        };
        // Rolled on every call but stored only by the gift-hint branch.
        byte preferredGift = (byte)randomInt(4);
        if(kind == 0)
        {
            if(suitorScores[suitor] <= TIER_LOW)
            {
                return (short)(lowTalk[0] + randomInt(lowTalk[1]) * stride);
            }
            if(suitorScores[suitor] <= TIER_MID)
            {
                return (short)(midTalk[0] + randomInt(midTalk[1]) * stride);
            }
            // Above TIER_MID, five chances in six give a chat line from 166 to 180; the rest lead
            // to a hint.
            if(randomInt(6) != 3)
            {
                return (short)(chatTalk[0] + randomInt(chatTalk[1]) * stride);
            }
            // Half the time, or whenever the suitor has no trait bits, the hint names a gift.
            // Column 6 stores it and 188 + 2 * gift is returned, so gift 2 gives 192.
            if(randomInt(2) == 0 || (suitorTable[suitor][5] & 7) == 0)
            {
                suitorTable[suitor][6] = preferredGift;
                return (short)(188 + 2 * preferredGift);
            }
            // pick one of the suitor's trait bits
            byte trait = (byte)randomInt(3);
            // The loop ends because the branch above returns when no bit of 7 is set. Example:
            // traits 5 accepts trait 0 or 2 and returns 182 or 186.
            for(byte mask = (byte)(1 << trait); (mask & suitorTable[suitor][5]) == 0; mask = (byte)(1 << trait))
            {
                trait = (byte)randomInt(3);
            }

            return (short)(182 + 2 * trait);
        }
        if(kind == 4)
        {
            if(suitorScores[suitor] <= TIER_LOW)
            {
                return (short)(lowTalk[0] + randomInt(lowTalk[1]) * stride);
            }
            if(suitorScores[suitor] <= TIER_MID)
            {
                return (short)(midTalk[0] + randomInt(midTalk[1]) * stride);
            }
            if(suitorScores[suitor] <= SCORE_LIMIT)
            {
                return (short)(highTalk[0] + randomInt(highTalk[1]) * stride);
            } else
            {
                return (short)(topTalk[0] + randomInt(topTalk[1]) * stride);
            }
        }
        if(kind == 1)
        {
            // At TIER_MID or below every gift gets reply 138, which updateDateMenu treats as
            // refused, so the gift is kept.
            if(suitorScores[suitor] <= TIER_MID)
            {
                return lowReply;
            }
            // The hinted gift gives 196 and sets column 6 to 7, so it counts once. Any other gift
            // gives 198.
            if(choice == suitorTable[suitor][6])
            {
                suitorTable[suitor][6] = 7;
                return giftLiked;
            } else
            {
                return giftOther;
            }
        }
        if(kind == 2)
        {
            if(suitorScores[suitor] <= TIER_MID)
            {
                return lowReply;
            }
            // Above SCORE_LIMIT, kind 2 returns 200, which opens the date setup scene.
            if(suitorScores[suitor] <= SCORE_LIMIT)
            {
                return mediumReply;
            } else
            {
                return (short)(base + 78);
            }
        }
        if(kind == 3)
        {
            // Only at TIER_HIGH or more does kind 3 return 201, which leads to the ending.
            if(suitorScores[suitor] < TIER_HIGH)
            {
                return mediumReply;
            } else
            {
                return (short)(base + 79);
            }
        }
        // Any other kind falls back to label 1.
        return 1;
    }

    /**
     * Resets the scene state, creates the sprite table and the time-seeded random source, and
     * tries the save. Without a save, the three creation scores are zeroed.
     */
    private void initGame()
    {
        nextScene = 0;
        dateSlot = 0;
        menuState = 0;
        sprites = new SpriteImage[36];
        random = new Random(System.currentTimeMillis());
        if(!loadSave())
        {
            statKindness = 0;
            budgetB = 0;
            budgetA = 0;
        }
        System.gc();
    }

    /**
     * Money must be strictly greater than the listed amount, so with exactly 5, action 20 is
     * refused. Actions not listed are always affordable.
     */
    private boolean canAfford(byte action)
    {
        switch(action)
        {
        case 20:
        case 31:
        case 81:
            return money > 5;

        case 21:
        case 30:
        case 70:
        case 82:
            return money > 7;

        case 40:
        case 71:
        case 72:
            return money > 10;

        default:
            return true;
        }
    }

    /**
     * Time windows in half hours, lower bound included and upper excluded. Example: action 40
     * allows 24 to 31 (12:00 to 15:30) and 39 to 45 (19:30 to 22:30). Unlisted codes are always
     * open.
     */
    private boolean isTimeInRange(byte action)
    {
        switch(action)
        {
        case 10:
        case 11:
        case 12:
            return true;

        case 20:
            return timeOfDay >= 18 && timeOfDay < 44;

        case 21:
            return timeOfDay >= 18 && timeOfDay < 44;

        case 30:
        case 31:
            return timeOfDay >= 18 && timeOfDay < 41;

        case 40:
        case 41:
            return timeOfDay >= 24 && timeOfDay < 32 || timeOfDay >= 39 && timeOfDay < 46;

        case 50:
        case 51:
            return timeOfDay >= 18 && timeOfDay < 24 || timeOfDay >= 28 && timeOfDay < 39;

        case 60:
            return timeOfDay >= 18 && timeOfDay < 44;

        case 61:
            return timeOfDay >= 18 && timeOfDay < 42;

        case 70:
        case 71:
        case 72:
            return timeOfDay >= 30 && timeOfDay < 48;

        case 80:
        case 82:
            return timeOfDay >= 23 && timeOfDay < 41;

        case 81:
            return timeOfDay >= 26 && timeOfDay < 41;

        default:
            return true;
        }
    }

    /**
     * Marks the slot of a pressed key with 1, using the slot order given at keyStates. 48 to 57
     * are the character codes of '0' to '9', 35 is '#' and 42 is '*'. The negative device key
     * codes map to the soft keys, fire and arrows as listed.
     */
    protected void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case -7:
            keyStates[1] = 1;
            break;

        case -6:
            keyStates[0] = 1;
            break;

        case -5:
            keyStates[18] = 1;
            break;

        case -4:
            keyStates[5] = 1;
            break;

        case -3:
            keyStates[4] = 1;
            break;

        case -2:
            keyStates[3] = 1;
            break;

        case -1:
            keyStates[2] = 1;
            break;

        case 35:
            keyStates[17] = 1;
            break;

        case 42:
            keyStates[16] = 1;
            break;

        case 48:
            keyStates[6] = 1;
            break;

        case 49:
            keyStates[7] = 1;
            break;

        case 50:
            keyStates[8] = 1;
            break;

        case 51:
            keyStates[9] = 1;
            break;

        case 52:
            keyStates[10] = 1;
            break;

        case 53:
            keyStates[11] = 1;
            break;

        case 54:
            keyStates[12] = 1;
            break;

        case 55:
            keyStates[13] = 1;
            break;

        case 56:
            keyStates[14] = 1;
            break;

        case 57:
            keyStates[15] = 1;
            break;

        default:
            break;
        }
    }

    /**
     * Marks the slot with -1. Update methods act only on 1, so a release never triggers an action.
     */
    protected void keyReleased(int keyCode)
    {
        switch(keyCode)
        {
        case -7:
            keyStates[1] = -1;
            break;

        case -6:
            keyStates[0] = -1;
            break;

        case -5:
            keyStates[18] = -1;
            break;

        case -4:
            keyStates[5] = -1;
            break;

        case -3:
            keyStates[4] = -1;
            break;

        case -2:
            keyStates[3] = -1;
            break;

        case -1:
            keyStates[2] = -1;
            break;

        case 35:
            keyStates[17] = -1;
            break;

        case 42:
            keyStates[16] = -1;
            break;

        case 48:
            keyStates[6] = -1;
            break;

        case 49:
            keyStates[7] = -1;
            break;

        case 50:
            keyStates[8] = -1;
            break;

        case 51:
            keyStates[9] = -1;
            break;

        case 52:
            keyStates[10] = -1;
            break;

        case 53:
            keyStates[11] = -1;
            break;

        case 54:
            keyStates[12] = -1;
            break;

        case 55:
            keyStates[13] = -1;
            break;

        case 56:
            keyStates[14] = -1;
            break;

        case 57:
            keyStates[15] = -1;
            break;

        default:
            break;
        }
    }

    /**
     * Reads record 1 into the fields with the layout of saveGame and rebuilds the scores. Returns
     * false when the store is missing or empty or a read fails; fields already read before a
     * failure keep their new values.
     */
    private boolean loadSave()
    {
        boolean loaded = false;
        byte data[] = new byte[SAVE_SIZE];
        try
        {
            // Opening with false makes a missing store throw instead of being created, and the
            // catch turns that into false.
            RecordStore recordstore = RecordStore.openRecordStore("DatingValRecord", false);
            if(recordstore.getNumRecords() > 0)
            {
                recordstore.getRecord(1, data, 0);
                budgetA = data[0];
                budgetB = data[1];
                statKindness = data[2];
                // Stats are stored as value / 128 and value % 128. 5000 is saved as 39 and 8 and
                // rebuilt here as 39 * 128 + 8.
                statSmile = (short)(data[3] * 128);
                statSmile += data[4];
                statCharm = (short)(data[5] * 128);
                statCharm += data[6];
                statPoise = (short)(data[7] * 128);
                statPoise += data[8];
                statHeart = (short)(data[9] * 128);
                statHeart += data[10];
                statWit = (short)(data[11] * 128);
                statWit += data[12];
                statSpark = (short)(data[13] * 128);
                statSpark += data[14];
                energy = data[15];
                money = (short)(data[16] * 128);
                money += data[17];
                timeOfDay = data[18];
                daysPassed = data[20];
                for(int i = 0; i < 4; i++)
                {
                    giftCounts[i] = data[21 + i];
                }

                suitorTable = new byte[12][9];
                for(int i = 0; i < 12; i++)
                {
                    suitorTable[i][0] = data[25 + i * 9];
                    suitorTable[i][1] = data[26 + i * 9];
                    suitorTable[i][2] = data[27 + i * 9];
                    suitorTable[i][3] = data[28 + i * 9];
                    suitorTable[i][4] = data[29 + i * 9];
                    suitorTable[i][5] = data[30 + i * 9];
                    suitorTable[i][6] = data[31 + i * 9];
                    suitorTable[i][7] = data[32 + i * 9];
                    suitorTable[i][8] = data[33 + i * 9];
                }

                selectedSuitor = data[133];
                // A zero byte means sound off; any other value is volume / 10.
                soundOn = data[134] != 0;
                if(soundOn)
                {
                    volume = data[134] * 10;
                }
                outfitTop = data[135];
                outfitHair = data[136];
                outfitHead = data[137];
                outfitBody = data[138];
                outfitEyes = data[139];
                // The name is rebuilt only into an empty playerName. Bytes of -1 mark unused
                // slots, and the others are letters counted from 'A'.
                if(playerName.length() == 0)
                {
                    for(int i = 0; i < 10; i++)
                    {
                        if(data[140 + i] != -1)
                        {
                            playerName = playerName + (char)(data[140 + i] + 65);
                        }
                    }

                }
                // Scores are not saved, so they are rebuilt from the loaded stats and table.
                suitorScores = new int[12];
                computeSuitorScores();
                loaded = true;
            }
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
            return false;
        }
        System.gc();
        return loaded;
    }

    /**
     * Runs one frame. It opens the ending after 31 days, dispatches on nextScene to that scene's
     * update and draw code, and then sleeps so the frame lasts at least 40 ms from the start time
     * set in run.
     */
    public void paint(Graphics graphics)
    {
        System.out.println("mode =" + nextScene);
        if(painting)
        {
            return;
        }
        painting = true;
        // The days-out ending uses selectedOption 10, which drawEnding and updateEndingInput
        // recognise.
        if(daysPassed >= 31)
        {
            selectedOption = 10;
            nextScene = 5;
            musicPlaying = false;
            soundPlayer.stop(currentTrack);
            daysPassed = 0;
        }
        frameCounter++;
        switch(nextScene)
        {
        // Scene 0 paints white, loads the first image and starts the loading scene with
        // selectedOption -1. The first loading pass therefore loads nothing and draws no bar fill.
        case 0:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(-1);
            graphics.fillRect(0, 0, 240, 285);
            selectedOption = -1;
            if(sprites[0] == null)
            {
                sprites[0] = new SpriteImage("/gfx/mediaplazza.png", 1, 1, true);
            }
            nextScene = 1;
            break;

        case 1:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 285);
            graphics.setColor(16711680);
            graphics.drawString("\u8bfb\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u5019...", 120, 142, 33);
            // selectedOption counts loading steps here. Step n shows a 10 * n percent bar and
            // loads one batch of images or sounds, one batch per frame.
            drawBar(graphics, -10, 167, 175, 10, 12848925, 10 * selectedOption);
            switch(selectedOption)
            {
            case 0:
                sprites[20] = new SpriteImage("/gfx/buildings.png", 4, 2, true);
                break;

            case 1:
                sprites[27] = new SpriteImage("/gfx/logo_dv.png", 1, 1, true);
                sprites[28] = new SpriteImage("/gfx/introscreen.png", 1, 1, true);
                sprites[10] = new SpriteImage("/gfx/map.png", 1, 1, true);
                sprites[19] = new SpriteImage("/gfx/arrows.png", 4, 5, true);
                sprites[35] = new SpriteImage("/gfx/encard-menu16.png", 1, 1, true);
                break;

            case 2:
                sprites[13] = new SpriteImage("/gfx/BG_C.png", 1, 1, true);
                sprites[18] = new SpriteImage("/gfx/BG_D.png", 1, 1, true);
                sprites[30] = new SpriteImage("/gfx/Sprite_C.png", 1, 1, true);
                sprites[34] = new SpriteImage("/gfx/Sprite_D.png", 1, 1, true);
                // The sound player is created in step 2, before steps 3 to 8 load tracks into
                // slots 0 to 5.
                soundPlayer = new SoundPlayer(this);
                break;

            case 3:
                sprites[16] = new SpriteImage("/gfx/BG_E.png", 1, 1, true);
                sprites[14] = new SpriteImage("/gfx/BG_F.png", 1, 1, true);
                sprites[31] = new SpriteImage("/gfx/Sprite_F.png", 1, 1, true);
                sprites[32] = new SpriteImage("/gfx/Sprite_E.png", 1, 1, true);
                soundPlayer.playTrack("/sound/main.mid", true, true, 0);
                break;

            case 4:
                sprites[11] = new SpriteImage("/gfx/BG_G.png", 1, 1, true);
                sprites[15] = new SpriteImage("/gfx/BG_H.png", 1, 1, true);
                soundPlayer.playTrack("/sound/dialog.mid", true, true, 1);
                break;

            case 5:
                sprites[1] = new SpriteImage("/gfx/menuscreen.png", 1, 1, true);
                sprites[2] = new SpriteImage("/gfx/girl_clothes.png", 3, 1, true);
                sprites[3] = new SpriteImage("/gfx/girl_heads.png", 3, 1, true);
                soundPlayer.playTrack("/sound/romance.mid", true, false, 2);
                break;

            case 6:
                sprites[4] = new SpriteImage("/gfx/girl_eyes.png", 3, 1, true);
                sprites[5] = new SpriteImage("/gfx/girl_hairs.png", 5, 1, true);
                sprites[6] = new SpriteImage("/gfx/boy_clothes.png", 3, 1, true);
                soundPlayer.playTrack("/sound/triste.mid", true, false, 3);
                break;

            case 7:
                sprites[7] = new SpriteImage("/gfx/boy_heads.png", 3, 1, true);
                sprites[8] = new SpriteImage("/gfx/boy_eyes.png", 3, 1, true);
                sprites[9] = new SpriteImage("/gfx/boy_hairs.png", 5, 1, true);
                soundPlayer.playTrack("/sound/buzzer.wav", false, false, SOUND_BUZZER);
                break;

            case 8:
                sprites[22] = new SpriteImage("/gfx/actionicons.png", 8, 2, true);
                sprites[21] = new SpriteImage("/gfx/dialogBG.png", 1, 1, true);
                sprites[23] = new SpriteImage("/gfx/flags.png", 2, 6, true);
                soundPlayer.playTrack("/sound/fx.wav", false, false, 5);
                break;

            case 9:
                sprites[24] = new SpriteImage("/gfx/dialogBG.png", 1, 1, true);
                sprites[25] = new SpriteImage("/gfx/heart.png", 2, 1, true);
                sprites[26] = new SpriteImage("/gfx/billet.png", 1, 1, true);
                break;

            case 10:
                sprites[12] = new SpriteImage("/gfx/BG_A.png", 1, 1, true);
                sprites[17] = new SpriteImage("/gfx/BG_B.png", 1, 1, true);
                sprites[33] = new SpriteImage("/gfx/Sprite_B.png", 1, 1, true);
                sprites[29] = new SpriteImage("/gfx/Sprite_A.png", 1, 1, true);
                // After the last batch the language scene opens. -1 plus the increment below
                // leaves selectedOption at 0.
                selectedOption = -1;
                nextScene = 12;
                break;

            default:
                break;
            }
            selectedOption++;
            break;

        case 2:
            updateMenuInput();
            drawChoiceScreen(graphics);
            break;

        case 3:
            updateMainInput();
            // # on the date scene opens SMS prompt kind 1. The slot is cleared so the prompt does
            // not read the same press as its cancel key.
            if(keyStates[17] > 0)
            {
                waitingInput = false;
                nextScene = 27;
                smsKind = 1;
                keyStates[17] = 0;
            }
            drawDateScene(graphics);
            break;

        case 4:
            // The draw below belongs to this scene even if the update has just changed nextScene;
            // the new scene draws from the next frame.
            updateDateMenu(graphics, false);
            drawTalkPanel(graphics, false);
            break;

        case 5:
            updateEndingInput();
            drawEnding(graphics);
            break;

        case 7:
            updateCreateInput();
            drawStatusPage(graphics);
            break;

        case 8:
            updateShopInput();
            drawPriceMenu(graphics);
            break;

        case 9:
            updateDateMenu(graphics, true);
            drawTalkPanel(graphics, true);
            break;

        case 10:
            updateDateSetupInput();
            drawDateSetup(graphics);
            break;

        case 11:
            updateMeetInput();
            // Step 1 is the suitor picker. Step 0 shows nine lines of text until confirm or back.
            if(meetStep == 1)
            {
                drawSuitorCard(graphics);
                break;
            }
            if(meetStep == 0)
            {
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(-1);
                graphics.fillRect(60, 90, 136, 140);
                for(byte line = 0; line < 9; line++)
                {
                    textRenderer.drawLabelBox(graphics, 0, 60 + 13 * line, 268 + line, 2);
                }

            }
            break;

        case 12:
            updateLanguageInput();
            drawLanguageScene(graphics);
            break;

        case 13:
            updateIntroTimer();
            drawStory(graphics);
            break;

        case 14:
            updateIntroTimer();
            drawIntroScroll(graphics);
            break;

        // Scene 20 asks whether to play sound. Up or down toggles between the two answers, and
        // confirm sets soundOn and opens the title scroll.
        case 20:
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(-1);
            graphics.fillRect(60, 180, 116, 60);
            textRenderer.drawLabelBox(graphics, -10, 146, 259, 2);
            for(byte item = 0; item < 2; item++)
            {
                if(selectedOption == item)
                {
                    textRenderer.drawLabelBox(graphics, -10, 170 + 15 * item + scrollOffset, 0 + item, 2);
                    scrollOffset += scrollStep;
                    if(abs(scrollOffset) > 2)
                    {
                        scrollStep = (byte)-scrollStep;
                    }
                } else
                {
                    textRenderer.drawLabelBox(graphics, -10, 170 + 15 * item, 0 + item, 2);
                }
            }

            if(keyStates[2] > 0 || keyStates[8] > 0 || keyStates[3] > 0 || keyStates[14] > 0)
            {
                clearKeys();
                // 1 - option flips between 0 and 1.
                selectedOption = (byte)(1 - selectedOption);
            }
            if(keyStates[18] <= 0 && keyStates[11] <= 0 && keyStates[0] <= 0)
            {
                break;
            }
            keyStates[0] = keyStates[11] = keyStates[18] = 0;
            if(selectedOption == 0)
            {
                soundOn = true;
                currentTrack = 0;
            } else
            {
                soundOn = false;
            }
            nextScene = 14;
            selectedOption = 0;
            break;

        // Scene 25, name entry: 26 letters in rows of 7, then cell 26 deletes the last letter and
        // cell 27 finishes. The right softkey returns to the main menu.
        case 25:
            sprites[1].draw(graphics, 0, 0);
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[5], 225, 282, 33);
            textRenderer.drawLabelBox(graphics, 0, 90, 265, 2);
            int letter = 65;
            for(byte index = 0; index < 26; index++)
            {
                int column = index % 7;
                int row = index / 7;
                textRenderer.drawChar(graphics, 10 + 20 * column - 80, 110 + 16 * row, (char)letter);
                letter++;
            }

            textRenderer.drawText(graphics, 30, 158, "=");
            textRenderer.drawText(graphics, 55, 158, "End");
            if(keyStates[2] > 0 || keyStates[8] > 0)
            {
                clearKeys();
                selectedOption -= 7;
            } else
            if(keyStates[3] > 0 || keyStates[14] > 0)
            {
                clearKeys();
                selectedOption += 7;
            } else
            if(keyStates[4] > 0 || keyStates[10] > 0)
            {
                clearKeys();
                selectedOption--;
            } else
            if(keyStates[5] > 0 || keyStates[12] > 0)
            {
                clearKeys();
                selectedOption++;
            }
            // Java's % keeps the sign, so any negative result lands on 27, while values past 27
            // wrap. Example: up from cell 2 gives -5 and then 27; down from 24 gives 31 and then
            // 3.
            selectedOption %= 28;
            if(selectedOption < 0)
            {
                selectedOption = 27;
            }
            int cursorColumn = selectedOption % 7;
            int cursorRow = selectedOption / 7;
            if(tickCounter % 6 < 3)
            {
                graphics.setClip(0, 0, 240, 285);
                graphics.setColor(-65536);
                // Cells 0 to 26 get a box at their grid position, and cell 27 has its own box
                // around the end label.
                if(selectedOption < 27)
                {
                    graphics.drawRect(53 + 20 * cursorColumn, 150 + 16 * cursorRow, 12, 12);
                } else
                {
                    graphics.drawRect(173, 198, 24, 12);
                }
            }
            if(playerName != null)
            {
                textRenderer.drawText(graphics, 0, 178, playerName);
            }
            if(keyStates[11] <= 0 && keyStates[18] <= 0 && keyStates[0] <= 0)
            {
                if(keyStates[1] > 0)
                {
                    keyStates[1] = 0;
                    selectedOption = 0;
                    nextScene = 2;
                }
                break;
            }
            keyStates[0] = keyStates[18] = keyStates[11] = 0;
            // Finishing rolls a random outfit and opens the avatar scene.
            if(selectedOption == 27)
            {
                selectedOption = 0;
                nextScene = 26;
                outfitHead = (byte)randomInt(3);
                outfitEyes = (byte)randomInt(5);
                outfitBody = (byte)randomInt(3);
                outfitHair = (byte)randomInt(3);
                break;
            }
            if(selectedOption == 26)
            {
                if(playerName.length() > 0)
                {
                    playerName = playerName.substring(0, playerName.length() - 1);
                }
                break;
            }
            // At most ten letters, the number of name bytes the save holds. The letter is 'A' plus
            // the cell index.
            if(playerName.length() < 10)
            {
                playerName = playerName + (char)(cursorColumn + cursorRow * 7 + 65);
            }
            break;

        // Scene 26, avatar. Up or down switches between sprite sets 0 and 1, and that or confirm
        // opens SMS prompt kind 3 until hasOutfitShop is set; after that they reroll the outfit.
        // The left softkey accepts and opens the creation screen, and the right softkey goes back
        // to name entry.
        case 26:
            sprites[1].draw(graphics, 0, 0);
            for(byte item = 0; item < 2; item++)
            {
                if(selectedOption == item)
                {
                    textRenderer.drawLabelBox(graphics, 0, 40 + 20 * item + scrollOffset, 260 + item, 2);
                    scrollOffset += scrollStep;
                    if(abs(scrollOffset) > 2)
                    {
                        scrollStep = (byte)-scrollStep;
                    }
                } else
                {
                    textRenderer.drawLabelBox(graphics, 0, 40 + 20 * item, 260 + item, 2);
                }
            }

            if(keyStates[2] <= 0 && keyStates[8] <= 0 && keyStates[3] <= 0 && keyStates[14] <= 0)
            {
                if(keyStates[11] > 0 || keyStates[18] > 0)
                {
                    keyStates[18] = keyStates[11] = 0;
                    if(!hasOutfitShop)
                    {
                        waitingInput = false;
                        nextScene = 27;
                        smsKind = 3;
                    } else
                    {
                        outfitHead = (byte)randomInt(3);
                        outfitEyes = (byte)randomInt(5);
                        outfitBody = (byte)randomInt(3);
                        outfitHair = (byte)randomInt(3);
                    }
                }
            } else
            {
                clearKeys();
                selectedOption = (byte)(1 - selectedOption);
                if(!hasOutfitShop)
                {
                    waitingInput = false;
                    nextScene = 27;
                    smsKind = 3;
                } else
                {
                    outfitHead = (byte)randomInt(3);
                    outfitEyes = (byte)randomInt(5);
                    outfitBody = (byte)randomInt(3);
                    outfitHair = (byte)randomInt(3);
                }
            }
            int avatarX = 90;
            int avatarY = 120;
            if(selectedOption == 0)
            {
                sprites[2].drawFrame(graphics, avatarX + 2, avatarY + 56, outfitHair);
                sprites[3].drawFrame(graphics, avatarX + 8, avatarY + 17, outfitHead);
                sprites[4].drawFrame(graphics, avatarX + 10, avatarY + 28, outfitBody);
                sprites[5].drawFrame(graphics, avatarX, avatarY, outfitEyes);
            } else
            {
                sprites[6].drawFrame(graphics, avatarX - 3, avatarY + 54, outfitHair);
                sprites[7].drawFrame(graphics, avatarX + 8, avatarY + 16, outfitHead);
                sprites[8].drawFrame(graphics, avatarX + 11, avatarY + 36, outfitBody);
                if(outfitEyes != 5)
                {
                    sprites[9].drawFrame(graphics, avatarX, avatarY + 10, outfitEyes);
                }
            }
            graphics.setClip(0, 0, 240, 285);
            graphics.setColor(0);
            graphics.drawString(textRenderer.strings[2], 15, 282, 33);
            graphics.drawString(textRenderer.strings[5], 225, 282, 33);
            graphics.drawString(textRenderer.strings[262], 120, 282, 33);
            // Accepting stores the chosen set in outfitTop and resets all 20 creation points.
            if(keyStates[0] > 0)
            {
                keyStates[0] = 0;
                nextScene = 7;
                outfitTop = selectedOption;
                selectedOption = 0;
                statKindness = 0;
                budgetB = 0;
                budgetA = 0;
                pointsLeft = 20;
                break;
            }
            if(keyStates[1] > 0)
            {
                keyStates[1] = 0;
                selectedOption = 0;
                playerName = "";
                nextScene = 25;
            }
            break;

        // Scene 27 lets handleSmsPrompt read the keys first, then draws the prompt text for
        // smsKind on a plain background.
        case 27:
            handleSmsPrompt();
            graphics.setColor(7912152);
            graphics.fillRect(0, 0, 240, 285);
            graphics.setColor(16711680);
            if(smsKind == 1)
            {
                graphics.drawString("\u6309*\u952e\u53ef\u53d1\u9001\u77ed\u4fe1", 120, 77, 33);
                graphics.drawString("\u6765\u589e\u52a0\u60a8\u7684\u91d1\u94b1\u65705\u5143.", 120, 97, 33);
                graphics.drawString("\u77ed\u4fe1\u8d44\u8d39: 1\u5143/\u6761.", 120, 117, 33);
                graphics.drawString("\u6309#\u952e\u53d6\u6d88\u5e76\u8fd4\u56de\u6e38\u620f", 120, 137, 33);
            } else
            if(smsKind == 2)
            {
                graphics.drawString("\u6309*\u952e\u53ef\u53d1\u9001\u77ed\u4fe1", 120, 77, 33);
                graphics.drawString("\u6765\u7ee7\u7eed\u4e0b\u4e00\u5468\u7684\u6210\u957f.", 120, 97, 33);
                graphics.drawString("\u77ed\u4fe1\u8d44\u8d39: 1\u5143/\u6761.", 120, 117, 33);
                graphics.drawString("\u6309#\u952e\u53d6\u6d88\u5e76\u9000\u51fa\u6e38\u620f", 120, 137, 33);
            } else
            if(smsKind == 3)
            {
                graphics.drawString("\u6309*\u952e\u53ef\u53d1\u9001\u77ed\u4fe1", 120, 77, 33);
                graphics.drawString("\u6765\u4f7f\u7528\u66f4\u591a\u7684\u5934\u50cf.", 120, 97, 33);
                graphics.drawString("\u77ed\u4fe1\u8d44\u8d39: 1\u5143/\u6761.", 120, 117, 33);
                graphics.drawString("\u6309#\u952e\u53d6\u6d88\u5e76\u8fd4\u56de\u6e38\u620f", 120, 137, 33);
            }
            graphics.drawString("\u52a0\u5165qq\u7fa410000000", 120, 167, 33);
            graphics.drawString("\u6709\u673a\u4f1a\u83b7\u53d6\u66f4\u591a\u6e38\u620f!", 120, 185, 33);
            break;

        default:
            break;
        }
        // Pads the frame to 40 ms from the start time set in run, about 25 frames per second. A
        // frame that already took longer does not sleep.
        if(System.currentTimeMillis() - lastTickMillis < 40L)
        {
            try
            {
                Thread.sleep(40L - (System.currentTimeMillis() - lastTickMillis));
            }
            catch(Exception exception) { }
        }
        painting = false;
    }

    /**
     * * sends the SMS for the current kind and # cancels. Kind 1 adds 5 money only when sending
     * succeeds and returns to the date scene. Kind 2 continues on success, but otherwise saves and
     * returns to the main menu. Kind 3 unlocks outfit rerolls on success and returns to the avatar
     * scene.
     */
    private void handleSmsPrompt()
    {
        if(keyStates[16] > 0)
        {
            if(smsKind == 1)
            {
                if(sendSms("12345678", "SERVICE_CODE_A,GoodLuck!\u52a0qq\u7fa410000000\u83b7\u53d6\u66f4\u591a\u6e38\u620f!"))
                {
                    money += 5;
                    waitingInput = true;
                    nextScene = 3;
                    smsKind = 0;
                } else
                {
                    waitingInput = true;
                    nextScene = 3;
                    smsKind = 0;
                }
            } else
            if(smsKind == 2)
            {
                if(sendSms("12345678", "SERVICE_CODE_B,GoodLuck!\u52a0qq\u7fa410000000\u83b7\u53d6\u66f4\u591a\u6e38\u620f!"))
                {
                    waitingInput = true;
                    nextScene = 3;
                    smsKind = 0;
                } else
                {
                    waitingInput = true;
                    // A failed send for kind 2 saves first, so the game can be continued from the
                    // main menu; cancelling below does the same.
                    saveGame();
                    nextScene = 2;
                    menuState = 0;
                    selectedOption = 0;
                    selectedSuitor = 0;
                    messageKind = 0;
                    messageTimer = 0;
                    smsKind = 0;
                }
            } else
            if(smsKind == 3)
            {
                if(sendSms("12345678", "SERVICE_CODE_A,GoodLuck!\u52a0qq\u7fa410000000\u83b7\u53d6\u66f4\u591a\u6e38\u620f!"))
                {
                    hasOutfitShop = true;
                    waitingInput = true;
                    nextScene = 26;
                    smsKind = 0;
                } else
                {
                    waitingInput = true;
                    nextScene = 26;
                    smsKind = 0;
                }
            }
        } else
        if(keyStates[17] > 0)
        {
            keyStates[17] = 0;
            if(smsKind == 1)
            {
                waitingInput = true;
                nextScene = 3;
                smsKind = 0;
            } else
            if(smsKind == 2)
            {
                waitingInput = true;
                saveGame();
                nextScene = 2;
                menuState = 0;
                selectedOption = 0;
                selectedSuitor = 0;
                messageKind = 0;
                messageTimer = 0;
                smsKind = 0;
            } else
            if(smsKind == 3)
            {
                waitingInput = true;
                nextScene = 26;
                smsKind = 0;
            }
        }
    }

    /**
     * Opens an sms: connection to number, sends text as one text message and closes the
     * connection. Returns true only when opening, sending and closing all succeed.
     */
    public boolean sendSms(String number, String text)
    {
        MessageConnection messageconnection = null;
        boolean sent = true;
        try
        {
            String address = "sms://" + number;
            messageconnection = (MessageConnection)Connector.open(address);
            TextMessage textmessage = (TextMessage)messageconnection.newMessage("text");
            textmessage.setAddress(address);
            textmessage.setPayloadText(text);
            messageconnection.send(textmessage);
        }
        catch(Throwable throwable)
        {
            sent = false;
        }
        // A null connection means opening failed, so the result is false whatever else happened.
        if(messageconnection != null)
        {
            try
            {
                messageconnection.close();
            }
            catch(Exception exception)
            {
                return false;
            }
        } else
        {
            return false;
        }
        return sent;
    }

    /**
     * Applies action code dateSlot * 10 + option. It snapshots the values drawStatComparison
     * compares, changes stats, energy, money and time by formulas scaled by the creation scores,
     * and clamps. Example: action 20 with budgetA 7, budgetB 7 and statKindness 6 adds (280 + 180)
     * * 3 / 2 = 690 smile and -550 + 330 = -220 poise. Energy changes by -116 / 10 = -11, since
     * division truncates, and the action costs 5 money and 5 half hours.
     */
    private void applyAction(byte action)
    {
        prevSmile = statSmile;
        prevCharm = statCharm;
        prevHeart = statHeart;
        prevPoise = statPoise;
        prevSpark = statSpark;
        prevWit = statWit;
        prevEnergy = energy;
        prevMoney = money;
        prevAffection = suitorTable[selectedSuitor][7];
        switch(action)
        {
        case 10:
            // Resting between 7:30 and 17:30 is a 1.5-hour nap worth 5 energy. At other times the
            // day ends and the next starts at 9:00 with 20 more energy.
            if(timeOfDay >= 15 && timeOfDay < 36)
            {
                timeOfDay += 3;
                energy += 5;
                break;
            }
            daysPassed++;
            energy += 20;
            timeOfDay = 18;
            break;

        case 11:
            // Example with statKindness 6 and budgetA 7: -300 + 190 * 3 / 2 = -15.
            statSpark += -300 + (20 * statKindness + 10 * budgetA) * 3 / 2;
            energy += 15;
            timeOfDay += 2;
            break;

        case 12:
            statHeart += 500;
            energy -= 5;
            timeOfDay += 3;
            break;

        case 20:
            statSmile += (40 * budgetA + 30 * statKindness) * 3 / 2;
            statPoise += -550 + (30 * budgetB + 20 * statKindness) * 2 / 2;
            energy += (-130 + 2 * budgetA) / 10;
            money -= 5;
            timeOfDay += 5;
            break;

        case 21:
            statCharm += (40 * budgetA + 20 * budgetB) * 3 / 2;
            statWit += (30 * statKindness + 20 * budgetB) * 3 / 2;
            statHeart += -300 + (20 * budgetA + 10 * statKindness) * 3 / 2;
            energy -= 8;
            money -= 7;
            timeOfDay += 4;
            break;

        case 30:
            statHeart += (50 * statKindness + 20 * budgetB) * 3 / 2;
            statPoise += (30 * budgetB + 10 * statKindness) * 3 / 2;
            statSpark += -300 + (20 * statKindness + 10 * budgetA) * 3 / 2;
            statWit += -250 + (10 * budgetA + 10 * budgetB) * 3 / 2;
            energy -= 7;
            timeOfDay += 5;
            break;

        case 31:
            statPoise += (80 * budgetB + 20 * statKindness) * 3 / 2;
            statWit += (40 * budgetB + 20 * budgetA) * 3 / 2;
            statCharm += -300 + (20 * budgetA + 10 * budgetB) * 3 / 2;
            statHeart += -400 + (20 * statKindness + 20 * budgetB) * 3 / 2;
            energy += (-80 + 3 * budgetB) / 10;
            money -= 5;
            timeOfDay += 6;
            break;

        case 40:
            statSmile += -500 + (30 * budgetA + 20 * statKindness) * 3 / 2;
            energy += (220 + 3 * budgetA + 2 * statKindness) / 10;
            money -= 10;
            timeOfDay += 2;
            break;

        case 41:
            statSmile += -700 + (40 * budgetA + 30 * statKindness) * 3 / 2;
            statSpark += (30 * statKindness + 10 * budgetA) * 3 / 2;
            energy += (-120 + 4 * statKindness) / 10;
            money += 10;
            timeOfDay += 8;
            break;

        case 50:
            // Actions 50 and 61 open other scenes and return before clampStats. canSelectDate
            // gives them no stat comparison.
            nextScene = 11;
            selectedOption = 0;
            timeOfDay++;
            meetStep = 0;
            return;

        case 51:
            statPoise += (40 * budgetB + 30 * statKindness) * 3 / 2;
            statSpark += (40 * statKindness + 20 * budgetA) * 3 / 2;
            statSmile += -300 + (20 * budgetA + 10 * statKindness) * 3 / 2;
            energy -= 9;
            timeOfDay += 4;
            break;

        case 60:
            money += 12;
            energy -= 9;
            statWit += -400 + 20 * budgetA + 20 * budgetB;
            statPoise += (20 * budgetB + 10 * statKindness) * 3 / 2;
            statSpark += (30 * statKindness + 10 * budgetA) * 3 / 2;
            timeOfDay += 8;
            break;

        case 61:
            nextScene = 8;
            // Time advances twice here, 8 half hours in all.
            timeOfDay += 4;
            selectedOption = 0;
            timeOfDay += 4;
            return;

        case 70:
            statHeart += (60 * statKindness + 20 * budgetB) * 3 / 2;
            statCharm += (30 * budgetA + 20 * budgetB) * 3 / 2;
            statSpark += (10 * statKindness + 10 * budgetA) * 3 / 2;
            statSmile += -300 + (20 * budgetA + 10 * statKindness) * 3 / 2;
            statWit += -200 + (15 * budgetB + 10 * budgetA) * 3 / 2;
            energy -= 7;
            money -= 10;
            timeOfDay += 5;
            break;

        case 71:
            statSmile += (30 * budgetA + 20 * statKindness) * 3 / 2;
            statHeart += (40 * statKindness + 20 * budgetB) * 3 / 2;
            statPoise += -300 + (20 * budgetB + 10 * statKindness) * 3 / 2;
            energy -= 8;
            money -= 10;
            timeOfDay += 5;
            break;

        case 72:
            statWit += (40 * budgetB + 30 * budgetA) * 3 / 2;
            statCharm += (30 * budgetA + 20 * budgetB) * 3 / 2;
            statPoise += (30 * budgetB + 10 * statKindness) * 3 / 2;
            statSpark += -300 + (20 * statKindness + 10 * budgetA) * 3 / 2;
            energy += (-90 + 2 * budgetB) / 10;
            money -= 10;
            timeOfDay += 5;
            break;

        case 80:
            statHeart += (30 * statKindness + 20 * budgetB) * 3 / 2;
            statSpark += (20 * statKindness + 10 * budgetA) * 3 / 2;
            statCharm += -200 + (10 * budgetA + 10 * budgetB) * 3 / 2;
            statWit += -400 + (30 * budgetB + 10 * budgetA) * 3 / 2;
            energy += (-130 + 4 * budgetA) / 10;
            money += 10;
            timeOfDay += 8;
            break;

        case 81:
            energy += (260 - 20 * budgetA) / 10;
            statHeart += (50 * statKindness + 20 * budgetB) * 3 / 2;
            statWit += -300 + (15 * budgetB + 10 * budgetA) * 3 / 2;
            statCharm += -200 + (10 * budgetA + 10 * budgetB) * 3 / 2;
            money -= 5;
            timeOfDay += 2;
            break;

        case 82:
            statSpark += (50 * statKindness + 20 * budgetA) * 3 / 2;
            statHeart += (30 * statKindness + 20 * budgetB) * 3 / 2;
            statCharm += -400 + (20 * budgetA + 20 * budgetB) * 3 / 2;
            statWit += -200 + (10 * budgetB + 10 * budgetA) * 3 / 2;
            energy += (-70 + 2 * budgetA + 1 * statKindness) / 10;
            money -= 7;
            timeOfDay += 8;
            break;

        // Unknown codes, including the leave options and 0, change nothing, although the snapshot
        // above is still taken.
        default:
            return;
        }
        clampStats();
    }

    /**
     * Returns the absolute value of a random int modulo bound. Callers pass small positive bounds
     * such as 3, 5 or 18.
     */
    public int randomInt(int bound)
    {
        return abs(random.nextInt()) % bound;
    }

    /**
     * Sets the arrow slots and the digit slots for 2, 4, 6 and 8 to -1, so a direction press read
     * this frame is not read again.
     */
    private void clearKeys()
    {
        keyStates[2] = -1;
        keyStates[3] = -1;
        keyStates[4] = -1;
        keyStates[5] = -1;
        keyStates[8] = -1;
        keyStates[14] = -1;
        keyStates[10] = -1;
        keyStates[12] = -1;
    }

    /**
     * Game loop. It stamps the frame start, requests a repaint and waits for it through
     * serviceRepaints, so paint runs once per pass. When a scene sets nextScene to 6, it frees
     * resources and ends the MIDlet.
     */
    public void run()
    {
        while(nextScene != 6)
        {
            lastTickMillis = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            tickCounter++;
        }
        releaseResources();
        System.gc();
        nextScene = 6;
        midlet.notifyDestroyed();
        midlet.destroyApp(false);
    }

    /**
     * Writes the game into one 150-byte record. Bytes 0-2 hold the creation scores, 3-14 the six
     * stats as high and low parts, 15 energy, 16-17 money, 18 time and 20 the day count. 21-24
     * hold gift counts, 25-132 the suitor table at nine bytes per row, 133 the selected suitor,
     * 134 sound, 135-139 the avatar and 140-149 the name. Nothing is written before a game has
     * started.
     */
    private boolean saveGame()
    {
        byte data[] = new byte[SAVE_SIZE];
        if(suitorTable != null && suitorScores != null)
        {
            try
            {
                RecordStore recordstore = RecordStore.openRecordStore("DatingValRecord", true);
                data[0] = budgetA;
                data[1] = budgetB;
                data[2] = statKindness;
                // value / 128 and value % 128 both fit a byte for values up to 16383. 10000
                // becomes 78 and 16.
                data[3] = (byte)(statSmile / 128);
                data[4] = (byte)(statSmile % 128);
                data[5] = (byte)(statCharm / 128);
                data[6] = (byte)(statCharm % 128);
                data[7] = (byte)(statPoise / 128);
                data[8] = (byte)(statPoise % 128);
                data[9] = (byte)(statHeart / 128);
                data[10] = (byte)(statHeart % 128);
                data[11] = (byte)(statWit / 128);
                data[12] = (byte)(statWit % 128);
                data[13] = (byte)(statSpark / 128);
                data[14] = (byte)(statSpark % 128);
                data[15] = energy;
                data[16] = (byte)(money / 128);
                data[17] = (byte)(money % 128);
                data[18] = (byte)timeOfDay;
                data[19] = 0;
                data[20] = daysPassed;
                for(int i = 0; i < 4; i++)
                {
                    data[21 + i] = giftCounts[i];
                }

                for(int i = 0; i < 12; i++)
                {
                    data[25 + i * 9] = suitorTable[i][0];
                    data[26 + i * 9] = suitorTable[i][1];
                    data[27 + i * 9] = suitorTable[i][2];
                    data[28 + i * 9] = suitorTable[i][3];
                    data[29 + i * 9] = suitorTable[i][4];
                    data[30 + i * 9] = suitorTable[i][5];
                    data[31 + i * 9] = suitorTable[i][6];
                    data[32 + i * 9] = suitorTable[i][7];
                    data[33 + i * 9] = suitorTable[i][8];
                }

                data[133] = selectedSuitor;
                // Sound off is stored as 0 and sound on as volume / 10, so sound on at volume 0
                // also stores 0 and loads as off.
                data[134] = soundOn ? (byte)(volume / 10) : 0;
                data[135] = (byte)outfitTop;
                data[136] = (byte)outfitHair;
                data[137] = (byte)outfitHead;
                data[138] = (byte)outfitBody;
                data[139] = (byte)outfitEyes;
                for(int i = 0; i < 10; i++)
                {
                    if(playerName.length() > i)
                    {
                        data[140 + i] = (byte)(playerName.charAt(i) - 65);
                    } else
                    {
                        data[140 + i] = -1;
                    }
                }

                // The save stays at record id 1: an existing record is overwritten, and otherwise
                // the first record is added.
                if(recordstore.getNumRecords() == 1)
                {
                    recordstore.setRecord(1, data, 0, SAVE_SIZE);
                } else
                {
                    recordstore.addRecord(data, 0, SAVE_SIZE);
                }
                recordstore.closeRecordStore();
            }
            catch(Exception exception)
            {
                System.err.println("Exception caught while saving record");
                exception.printStackTrace();
            }
            System.gc();
            // Returns true even when writing failed; the error is only printed.
            return true;
        }
        return true;
    }

    /**
     * Shop in scene 8. Left and right pick one of four gifts, and confirm buys it when money
     * reaches the price, then goes back to the shop place (dateSlot 6) on the date scene. The
     * right softkey leaves without buying.
     */
    private void updateShopInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        if(left && --selectedOption < 0)
        {
            selectedOption = 3;
        }
        if(right && ++selectedOption > 3)
        {
            selectedOption = 0;
        }
        if(confirm)
        {
            switch(selectedOption)
            {
            case 0:
                // Short of money, the method returns at once, so nothing is bought and the shop
                // stays open.
                if(money < 10)
                {
                    return;
                }
                money -= 10;
                giftCounts[0]++;
                break;

            case 1:
                if(money < 15)
                {
                    return;
                }
                money -= 15;
                giftCounts[1]++;
                break;

            case 2:
                if(money < 25)
                {
                    return;
                }
                money -= 25;
                giftCounts[2]++;
                break;

            case 3:
                if(money < 5)
                {
                    return;
                }
                money -= 5;
                giftCounts[3]++;
                break;

            default:
                break;
            }
            // A purchase also leaves the shop.
            back = true;
        }
        if(back)
        {
            nextScene = 3;
            dateSlot = 6;
            selectedOption = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Score per suitor: each stat pair times (10 + trait bit) / 70, plus affection * 20. Example:
     * all stats 1000, trait bits 0 and affection 50 give three times 10 * 2000 / 70 = 285, so 855
     * + 1000 = 1855, which falls in the mid tier between TIER_LOW and TIER_MID.
     */
    private void computeSuitorScores()
    {
        for(byte index = 0; index < 12; index++)
        {
            suitorScores[index] = (10 + (suitorTable[index][5] & 4)) * (statSmile + statCharm) / 70;
            suitorScores[index] += (10 + (suitorTable[index][5] & 2)) * (statPoise + statHeart) / 70;
            suitorScores[index] += (10 + (suitorTable[index][5] & 1)) * (statWit + statSpark) / 70;
            // Affection above 110 is cut to 110 here, so it adds at most 2200.
            if(suitorTable[index][7] > 110)
            {
                suitorTable[index][7] = 110;
            }
            suitorScores[index] += suitorTable[index][7] * 20;
        }

    }

    /**
     * Scene 10. The first confirm dismisses reply 200 and advances half an hour. After that the
     * cursor moves over places 1 to 7, skipping 4, and confirm takes the suitor there: 10
     * affection, stat losses scaled by the creation scores, 15 energy and 15 money. It then
     * returns to the date scene with the comparison shown.
     */
    private void updateDateSetupInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        if(left)
        {
            // Left from 1 wraps to 7 and 4 becomes 3, so the cycle is 1, 2, 3, 5, 6, 7.
            if(--selectedOption < 1)
            {
                selectedOption = 7;
            }
            if(selectedOption == 4)
            {
                selectedOption = 3;
            }
        }
        if(right)
        {
            if(++selectedOption > 7)
            {
                selectedOption = 1;
            }
            if(selectedOption == 4)
            {
                selectedOption = 5;
            }
        }
        if(confirm)
        {
            if(eventResult == 200)
            {
                eventResult = 0;
                timeOfDay++;
                keyStates[0] = keyStates[11] = keyStates[18] = 0;
                keyStates[1] = 0;
                clearKeys();
                return;
            }
            // Same snapshot as applyAction, for the comparison overlay.
            prevSmile = statSmile;
            prevCharm = statCharm;
            prevHeart = statHeart;
            prevPoise = statPoise;
            prevSpark = statSpark;
            prevWit = statWit;
            prevEnergy = energy;
            prevMoney = money;
            prevAffection = suitorTable[selectedSuitor][7];
            switch(selectedOption)
            {
            case 1:
                // Example with budgetA 7, budgetB 7 and statKindness 6: place 1 costs 260 smile
                // and 280 charm.
                suitorTable[selectedSuitor][7] += 10;
                statSmile -= 20 * budgetA + 20 * statKindness;
                statCharm -= 20 * budgetA + 20 * budgetB;
                break;

            case 2:
                suitorTable[selectedSuitor][7] += 10;
                statPoise -= 20 * budgetB + 20 * statKindness;
                statHeart -= 20 * statKindness + 20 * budgetB;
                break;

            case 3:
                suitorTable[selectedSuitor][7] += 10;
                statCharm -= 20 * budgetA + 20 * budgetB;
                statWit -= 20 * budgetB + 20 * budgetA;
                break;

            case 5:
                suitorTable[selectedSuitor][7] += 10;
                statSpark -= 20 * statKindness + 20 * budgetA;
                statWit -= 20 * budgetB + 20 * budgetA;
                break;

            case 6:
                suitorTable[selectedSuitor][7] += 10;
                statHeart -= 20 * statKindness + 20 * budgetB;
                statSmile -= 20 * budgetA + 20 * statKindness;
                break;

            case 7:
                suitorTable[selectedSuitor][7] += 10;
                statSpark -= 20 * statKindness + 20 * budgetA;
                statPoise -= 20 * budgetB + 20 * statKindness;
                break;

            default:
                break;
            }
            energy -= 15;
            money -= 15;
            clampStats();
            nextScene = 3;
            selectedOption = 0;
            waitingInput = true;
            messageTimer = 1;
            messageKind = 8;
            // Music is stopped so that updateMainInput restarts the main track when it sees
            // musicPlaying false.
            if(soundOn)
            {
                soundPlayer.stop(currentTrack);
                musicPlaying = false;
                currentTrack = 0;
            }
        }
        // Back returns to the talk screen.
        if(back)
        {
            nextScene = 4;
            selectedOption = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Talk screen (scene 4) and gift screen (scene 9). On entry it picks an opening line. Left,
     * right, up and down cycle the four choices. Confirm talks, opens gift mode or gives a gift,
     * and the reply id in eventResult can lead to the date setup or the ending.
     */
    private void updateDateMenu(Graphics graphics, boolean giftMode)
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        boolean down = keyStates[14] == 1 || keyStates[3] == 1;
        boolean up = keyStates[8] == 1 || keyStates[2] == 1;
        // Switches music to slot 1 once on entering; currentTrack keeps it from restarting every
        // frame.
        if(soundOn && currentTrack != 1)
        {
            soundPlayer.stop(currentTrack);
            currentTrack = 1;
            soundPlayer.setVolume(currentTrack, volume);
            soundPlayer.play(currentTrack, false);
            musicPlaying = true;
        }
        // A new conversation opens with a kind 4 line and costs half an hour.
        if(eventStep == 0)
        {
            eventStep++;
            eventResult = pickEventResult(selectedSuitor, (byte)4, (byte)0);
            timeOfDay++;
        }
        if((left || up) && --selectedOption < 0)
        {
            selectedOption = 3;
        }
        if((right || down) && ++selectedOption > 3)
        {
            selectedOption = 0;
        }
        if(confirm)
        {
            if(giftMode)
            {
                // A gift needs a count above 0. Reply 138 means the gift was refused, so only
                // other replies spend it.
                if(giftCounts[selectedOption] > 0)
                {
                    nextScene = 4;
                    eventResult = pickEventResult(selectedSuitor, (byte)1, selectedOption);
                    if(eventResult != 138)
                    {
                        giftCounts[selectedOption]--;
                    }
                    selectedOption = 0;
                    if(eventResult == 196)
                    {
                        suitorTable[selectedSuitor][7] += 6;
                    }
                    if(eventResult == 198)
                    {
                        suitorTable[selectedSuitor][7] += 2;
                    }
                }
            } else
            if(selectedOption == 1)
            {
                // Option 1 opens gift mode, scene 9, with the cursor on the first gift.
                nextScene = 9;
                selectedOption = 0;
            } else
            {
                if(++eventStep > 8)
                {
                    eventResult = 142;
                } else
                {
                    eventResult = pickEventResult(selectedSuitor, selectedOption, (byte)0);
                }
                // 201 ends the game through scene 5, and 200 opens the date setup. Both reset
                // eventStep for the next talk.
                if(eventResult == 201)
                {
                    nextScene = 5;
                    musicPlaying = false;
                    soundPlayer.stop(currentTrack);
                    selectedOption = 0;
                    eventStep = 0;
                }
                if(eventResult == 200)
                {
                    nextScene = 10;
                    selectedOption = 1;
                    eventStep = 0;
                }
            }
        }
        if(back)
        {
            if(!giftMode)
            {
                // Back from talking lands at place 5, where action 50 started the meeting, and
                // returns to the main music.
                dateSlot = 5;
                nextScene = 3;
                eventStep = 0;
                eventResult = 0;
                if(soundOn)
                {
                    soundPlayer.stop(currentTrack);
                    currentTrack = 0;
                    soundPlayer.setVolume(currentTrack, volume);
                    soundPlayer.play(currentTrack, false);
                }
            } else
            {
                nextScene = 4;
            }
            selectedOption = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Each confirm steps selectedOption. 0 becomes 1, and then 1 to 2 or 10 to 11 ends the game:
     * the save is deleted and the main menu opens on page 3.
     */
    private void updateEndingInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        if(confirm)
        {
            selectedOption++;
            if(selectedOption == 2 || selectedOption == 11)
            {
                deleteSaveRecord();
                nextScene = 2;
                selectedOption = 0;
                dateSlot = 0;
                musicPlaying = false;
                menuState = 3;
            }
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Scene 3 input. It advances the clock with real time, routes keys to an open overlay,
     * restarts music if it stopped, moves the cursor on the map or inside a place, and on confirm
     * enters a place or runs an action through canSelectDate and applyAction. Back opens the game
     * menu or a hint.
     */
    private void updateMainInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        boolean up = keyStates[2] == 1 || keyStates[8] == 1;
        boolean down = keyStates[3] == 1 || keyStates[14] == 1;
        // time advances by half an hour every three minutes of play
        if(System.currentTimeMillis() > lastEventMillis + 180000L)
        {
            timeOfDay++;
            // lastEventMillis is reset when a game starts or continues, so the first step comes
            // three minutes after that.
            lastEventMillis = System.currentTimeMillis();
        }
        // While an overlay waits, input goes only to it. All keys are consumed and the map does
        // not move.
        if(waitingInput)
        {
            if(messageKind == 1)
            {
                if(subMenuState == 0)
                {
                    if(confirm)
                    {
                        // Menu entries: 0 (stats sheet) and 1 (suitor browser) open a page, 2
                        // closes the menu, 3 toggles sound, and 4 saves and returns to the main
                        // menu.
                        if(subMenuCursor == 4)
                        {
                            saveGame();
                            nextScene = 2;
                            menuState = 0;
                            selectedOption = 0;
                            selectedSuitor = 0;
                            messageKind = 0;
                            messageTimer = 0;
                        } else
                        if(subMenuCursor == 2)
                        {
                            waitingInput = false;
                            selectedOption = 0;
                        } else
                        if(subMenuCursor == 3)
                        {
                            soundOn = !soundOn;
                        } else
                        if(subMenuCursor <= 1)
                        {
                            subMenuState = (byte)(subMenuCursor + 1);
                            // Browsing starts at the first suitor.
                            selectedSuitor = 0;
                        }
                    } else
                    if(back)
                    {
                        waitingInput = false;
                        selectedOption = 0;
                    }
                    // Turning sound off stops the track at once. Turning it on lets
                    // updateMainInput restart it after the menu closes.
                    if(!soundOn)
                    {
                        soundPlayer.stop(currentTrack);
                        musicPlaying = false;
                    }
                    if(up && --subMenuCursor < 0)
                    {
                        subMenuCursor = 4;
                    }
                    if(down && ++subMenuCursor > 4)
                    {
                        subMenuCursor = 0;
                    }
                } else
                if(subMenuState == 1)
                {
                    if(confirm || back)
                    {
                        subMenuState = 0;
                    }
                } else
                if(subMenuState == 2)
                {
                    // These read > 0 instead of == 1, but clearKeys below sets them to -1, so one
                    // press still moves one step.
                    if(keyStates[4] > 0 || keyStates[2] > 0 || keyStates[10] > 0 || keyStates[8] > 0)
                    {
                        selectedSuitor--;
                        if(selectedSuitor < 0)
                        {
                            selectedSuitor = 11;
                        }
                    } else
                    if(keyStates[5] > 0 || keyStates[3] > 0 || keyStates[14] > 0 || keyStates[12] > 0)
                    {
                        selectedSuitor++;
                        if(selectedSuitor > 11)
                        {
                            selectedSuitor = 0;
                        }
                    }
                    if(confirm || back)
                    {
                        subMenuState = 0;
                    }
                }
            } else
            if(back || confirm || left || up || right || down)
            {
                // Any key dismisses other overlays, and drawEventOverlay clears them on the next
                // frame.
                waitingInput = false;
            }
            keyStates[0] = keyStates[11] = keyStates[18] = 0;
            keyStates[1] = 0;
            clearKeys();
            return;
        }
        // Restarts the main music after anything stopped it, such as the buzzer, the comparison
        // sound or the date setup.
        if(soundOn && !musicPlaying)
        {
            soundPlayer.stop(currentTrack);
            currentTrack = 0;
            soundPlayer.setVolume(currentTrack, volume);
            soundPlayer.play(currentTrack, false);
            musicPlaying = true;
        }
        if(dateSlot == 0)
        {
            // moving between the places on the town map
            if(down)
            {
                // The eight places form a grid where up and down undo each other. Down takes 0 to
                // 3, 1 to 4, 2 to 7, 3 to 5 and 4 to 6, and takes 5, 6 and 7 back to 0, 1 and 2.
                if(selectedOption == 0 || selectedOption == 1)
                {
                    selectedOption += 3;
                } else
                if(selectedOption == 2)
                {
                    selectedOption = 7;
                } else
                if(selectedOption == 3 || selectedOption == 4)
                {
                    selectedOption += 2;
                } else
                if(selectedOption == 5 || selectedOption == 6 || selectedOption == 7)
                {
                    selectedOption -= 5;
                }
            }
            if(up)
            {
                if(selectedOption == 3 || selectedOption == 4)
                {
                    selectedOption -= 3;
                } else
                if(selectedOption == 7)
                {
                    selectedOption = 2;
                } else
                if(selectedOption == 5 || selectedOption == 6)
                {
                    selectedOption -= 2;
                } else
                if(selectedOption == 0 || selectedOption == 1 || selectedOption == 2)
                {
                    selectedOption += 5;
                }
            }
        } else
        if(down)
        {
            // Inside a place, down jumps to the leave option.
            selectedOption = (byte)(DATE_OPTION_COUNTS[dateSlot] - 1);
        }
        // Left and right cycle through the options of the current slot; on the map that is all
        // eight places.
        if(left && --selectedOption < 0)
        {
            selectedOption = (byte)(DATE_OPTION_COUNTS[dateSlot] - 1);
        }
        if(right && ++selectedOption > DATE_OPTION_COUNTS[dateSlot] - 1)
        {
            selectedOption = 0;
        }
        if(confirm)
        {
            switch(dateSlot)
            {
            // Entering a place: map option n becomes dateSlot n + 1, with the cursor on its first
            // option.
            case 0:
                switch(selectedOption)
                {
                case 0:
                    dateSlot = 1;
                    break;

                case 1:
                    dateSlot = 2;
                    break;

                case 2:
                    dateSlot = 3;
                    break;

                case 3:
                    dateSlot = 4;
                    break;

                case 4:
                    dateSlot = 5;
                    break;

                case 5:
                    dateSlot = 6;
                    break;

                case 6:
                    dateSlot = 7;
                    break;

                case 7:
                    dateSlot = 8;
                    break;

                default:
                    break;
                }
                selectedOption = 0;
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Inside a place the option runs only when canSelectDate allows it, and
                // canSelectDate may already have moved back to the map.
                if(canSelectDate())
                {
                    applyAction((byte)(dateSlot * 10 + selectedOption));
                }
                break;

            default:
                System.err.println("where are you ?");
                break;
            }
        }
        // Back opens the game menu at home and the schedule hint everywhere else, the map
        // included.
        if(back)
        {
            waitingInput = true;
            if(dateSlot == 1)
            {
                selectedOption = 0;
                messageKind = 1;
                messageTimer = 1;
                subMenuState = 0;
                subMenuCursor = 0;
            } else
            {
                messageKind = 3;
                messageTimer = 1;
            }
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Confirm stores the language code for selectedOption, builds the text renderer from the
     * translation file and moves to the sound question. Nothing in this scene changes
     * selectedOption, so the 0 left by the loading scene picks the first code.
     */
    private void updateLanguageInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        String languages[] = {
            "fr", "de", "en", "es", "it", "pt"
        };
        if(confirm)
        {
            GameMidlet.language = languages[selectedOption];
            // textRenderer is null until this line, so every scene that draws through it comes
            // after this one.
            textRenderer = new TextRenderer(176, 208, 1, 0, "/level/trad.txt");
            System.gc();
            nextScene = 20;
            selectedOption = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        clearKeys();
    }

    /**
     * Main menu input. It keeps the main music playing, counts down the no-save notice, moves the
     * cursor for the current page, changes the volume on the settings page, and on confirm starts,
     * continues or leaves the game or switches pages.
     */
    private void updateMenuInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean up = keyStates[8] == 1 || keyStates[2] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        boolean down = keyStates[14] == 1 || keyStates[3] == 1;
        if(soundOn && !musicPlaying)
        {
            soundPlayer.stop(currentTrack);
            currentTrack = 0;
            soundPlayer.setVolume(currentTrack, volume);
            soundPlayer.play(currentTrack, false);
            musicPlaying = true;
        }
        // Counts the no-save notice down by one per frame, never below 0.
        if(--messageTimer < 0)
        {
            messageTimer = 0;
        }
        if(up)
        {
            if(menuState == 0 && --selectedOption < 0)
            {
                selectedOption = 6;
            }
            if(menuState == 1 && --selectedOption < 0)
            {
                selectedOption = 1;
            }
        }
        if(down)
        {
            if(menuState == 0 && ++selectedOption > 6)
            {
                selectedOption = 0;
            }
            if(menuState == 1 && ++selectedOption > 1)
            {
                selectedOption = 0;
            }
        }
        // Volume changes only on the settings page and only with sound on, in steps of 10 between
        // 0 and 100.
        if(menuState == 1 && soundOn)
        {
            if(left && (volume -= 10) < 0)
            {
                volume = 0;
            }
            if(right && (volume += 10) > 100)
            {
                volume = 100;
            }
            if(left || right)
            {
                soundPlayer.setVolume(currentTrack, volume);
            }
        }
        if(confirm)
        {
            switch(menuState)
            {
            case 0:
                switch(selectedOption)
                {
                case 0:
                    nextScene = 13;
                    selectedOption = 0;
                    break;

                case 1:
                    nextScene = 25;
                    playerName = "";
                    selectedOption = 0;
                    menuState = 0;
                    break;

                case MENU_CONTINUE:
                    // loadSave overwrites soundOn and fills playerName only when it is empty. So
                    // the menu's sound choice is kept here, and the name is cleared first so the
                    // saved name loads.
                    boolean sound = soundOn;
                    playerName = "";
                    if(!loadSave())
                    {
                        // No save: show the notice for 30 frames and stay in the menu.
                        messageTimer = 30;
                        break;
                    }
                    soundOn = sound;
                    nextScene = 3;
                    dateSlot = 0;
                    selectedOption = 0;
                    waitingInput = false;
                    // Starts the real-time clock for the continued game.
                    lastEventMillis = System.currentTimeMillis();
                    break;

                case MENU_SETTINGS:
                    menuState = 1;
                    selectedOption = 0;
                    break;

                case 4:
                    menuState = 2;
                    selectedOption = 0;
                    break;

                case 5:
                    menuState = 3;
                    break;

                case 6:
                    // Scene 6 ends run's loop and exits.
                    nextScene = 6;
                    break;

                default:
                    break;
                }
                break;

            case 1:
                if(selectedOption == 0)
                {
                    nextScene = 12;
                    selectedOption = 0;
                } else
                {
                    soundOn = !soundOn;
                }
                // Sound off stops the music here; turning it on again restarts it through
                // musicPlaying.
                if(!soundOn)
                {
                    soundPlayer.stop(currentTrack);
                    musicPlaying = false;
                }
                break;

            case 2:
                if(selectedOption == 0)
                {
                    selectedOption++;
                    break;
                }
                menuState = 0;
                selectedOption = 0;
                break;

            case 3:
                menuState = 0;
                selectedOption = 0;
                break;

            default:
                break;
            }
        }
        // Back from any page returns to the main list and keeps the cursor value.
        if(back)
        {
            menuState = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Scene 11. The text page waits for confirm or back. Then left and right pick any of the
     * twelve suitors, and confirm opens the talk screen with the cursor at 0, while back returns
     * to the date scene.
     */
    private void updateMeetInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean back = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        if(meetStep == 1)
        {
            if(left && --selectedSuitor < 0)
            {
                selectedSuitor = 11;
            }
            if(right && ++selectedSuitor > 11)
            {
                selectedSuitor = 0;
            }
            if(confirm)
            {
                nextScene = 4;
                selectedOption = 0;
            }
            if(back)
            {
                nextScene = 3;
                selectedOption = 0;
            }
        } else
        if(confirm || back)
        {
            meetStep = 1;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Creation screen in scene 7. Up and down pick one of the three scores, and left and right
     * move points between a score and the pool. Confirm starts the game once all 20 points are
     * spent and each score is above 0. The right softkey makes a random split.
     */
    private void updateCreateInput()
    {
        boolean confirm = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1;
        boolean randomize = keyStates[1] == 1;
        boolean left = keyStates[4] == 1 || keyStates[10] == 1;
        boolean right = keyStates[5] == 1 || keyStates[12] == 1;
        boolean up = keyStates[2] == 1 || keyStates[8] == 1;
        boolean down = keyStates[3] == 1 || keyStates[14] == 1;
        if(up && --selectedOption < 0)
        {
            selectedOption = 2;
        }
        if(down && ++selectedOption > 2)
        {
            selectedOption = 0;
        }
        if(left)
        {
            switch(selectedOption)
            {
            case 0:
                // A score already at 0 stays at 0 and returns no point; otherwise one point goes
                // back to the pool.
                if(--budgetA < 0)
                {
                    budgetA = 0;
                } else
                {
                    pointsLeft++;
                }
                break;

            case 1:
                if(--budgetB < 0)
                {
                    budgetB = 0;
                } else
                {
                    pointsLeft++;
                }
                break;

            case 2:
                if(--statKindness < 0)
                {
                    statKindness = 0;
                } else
                {
                    pointsLeft++;
                }
                break;

            default:
                break;
            }
        }
        // Raising needs a free point, and a score already at 10 takes none.
        if(right && pointsLeft > 0)
        {
            switch(selectedOption)
            {
            case 0:
                if(++budgetA > 10)
                {
                    budgetA = 10;
                } else
                {
                    pointsLeft--;
                }
                break;

            case 1:
                if(++budgetB > 10)
                {
                    budgetB = 10;
                } else
                {
                    pointsLeft--;
                }
                break;

            case 2:
                if(++statKindness > 10)
                {
                    statKindness = 10;
                } else
                {
                    pointsLeft--;
                }
                break;

            default:
                break;
            }
        }
        if(confirm && pointsLeft == 0 && statKindness > 0 && budgetA > 0 && budgetB > 0)
        {
            // Starting stats are 200 per point above 1 or 3. budgetA 7 gives smile 1200 and charm
            // 800, budgetB 7 gives poise 1200 and wit 800, and statKindness 6 gives heart 600 and
            // spark 1000. Negative results become 0.
            statSmile = (short)((budgetA - 1) * 200);
            statCharm = (short)((budgetA - 3) * 200);
            statPoise = (short)((budgetB - 1) * 200);
            statHeart = (short)((statKindness - 3) * 200);
            statWit = (short)((budgetB - 3) * 200);
            statSpark = (short)((statKindness - 1) * 200);
            if(statSmile < 0)
            {
                statSmile = 0;
            }
            if(statCharm < 0)
            {
                statCharm = 0;
            }
            if(statPoise < 0)
            {
                statPoise = 0;
            }
            if(statHeart < 0)
            {
                statHeart = 0;
            }
            if(statWit < 0)
            {
                statWit = 0;
            }
            if(statSpark < 0)
            {
                statSpark = 0;
            }
            // Suitors are rolled after the scores are final because pickTrait reads them. The game
            // then starts on the map at 9:00.
            initSuitors();
            nextScene = 3;
            waitingInput = false;
            dateSlot = 0;
            selectedOption = 0;
            lastEventMillis = System.currentTimeMillis();
            timeOfDay = 18;
        }
        if(randomize)
        {
            // Random split: budgetA and budgetB are each 1 to 9, rerolled until they sum to at
            // least 10, so statKindness = 20 - sum is 2 to 10. Example: 4 and 9 give 7.
            do
            {
                budgetA = (byte)(randomInt(9) + 1);
                budgetB = (byte)(randomInt(9) + 1);
            } while(budgetA + budgetB < 10);
            statKindness = (byte)(20 - budgetA - budgetB);
            pointsLeft = 0;
        }
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }

    /**
     * Shared by the title scroll and the tutorial. It starts the main music once, lets confirm or
     * either softkey jump to the main menu with all intro state reset, and advances introTimer by
     * one frame.
     */
    private void updateIntroTimer()
    {
        boolean skip = keyStates[18] == 1 || keyStates[0] == 1 || keyStates[11] == 1 || keyStates[1] == 1;
        if(soundOn && !musicPlaying)
        {
            soundPlayer.stop(currentTrack);
            currentTrack = 0;
            soundPlayer.setVolume(currentTrack, volume);
            soundPlayer.play(currentTrack, false);
            musicPlaying = true;
        }
        if(skip)
        {
            nextScene = 2;
            menuState = 0;
            selectedOption = 0;
            introTimer = 0;
            introState = 0;
            scrollOffset = 0;
        }
        introTimer++;
        keyStates[0] = keyStates[11] = keyStates[18] = 0;
        keyStates[1] = 0;
        clearKeys();
    }
}
