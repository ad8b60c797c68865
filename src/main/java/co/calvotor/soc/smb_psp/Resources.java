/*
 * Gives every named game asset an int id, so other code can refer to a resource by constant
 * instead of by file name. Each id packs a pak number and an entry index as the SHIFT comment
 * describes. Every id other than -1 decodes to pak 1, and every index from 0 to 122 is used
 * exactly once. Names holding -1 have no entry, as with every mirrored, framed, reduced, full, MMF
 * and OTT variant. The class has only static final ints and no mutable state, so it needs no setup
 * and no order of calls.
 */
package co.calvotor.soc.smb_psp;

/**
 * Every member is a static final int set to a constant, so Java copies its value into any class
 * that uses it. A changed value reaches that class only after it is recompiled too.
 */
public class Resources
{
    // Ids hold the pak file above SHIFT and the entry index below it; -1 means no such resource.
    public static final int SHIFT = 16;
    /**
     * Equals the pak number of every non-negative id here, since all of them lie between 65536 (1
     * << 16) and 65658, below 2 << 16 = 131072.
     */
    private static final int PAK_BIN = 1;

    /**
     * No id in this class decodes to pak 0, because the lowest assigned id is 65536, which is
     * exactly 1 << SHIFT.
     */
    public static final int JAR = 0;
    /**
     * Holds 1, and the only pak number the assigned ids decode to is also 1.
     */
    public static final int TOTAL_PAK_FILES = 1;

    /**
     * Index 19. The mirrored form has no entry, and GOALARROWS_FADED_PLTE takes the next index,
     * 20.
     */
    public static final int GOALARROWS_PNG = 65555;
    public static final int GOALARROWS_MIRROR_PNG = -1;

    /**
     * 65567 - 65536 gives index 31. Each numbered LIVES variant holds -1, so only the single sheet
     * has an entry.
     */
    public static final int LIVES_PNG = 65567;
    public static final int LIVES_01_PNG = -1;
    public static final int LIVES_02_PNG = -1;
    public static final int LIVES_03_PNG = -1;
    public static final int LIVES_04_PNG = -1;

    public static final int JUNGLE_01_SMALL_PNG = -1;
    /**
     * The five jungle images take consecutive indices 24 to 28 (65560 to 65564). The small and
     * split forms of the first image have none.
     */
    public static final int JUNGLE_01_PNG = 65560;
    public static final int JUNGLE_01_1_PNG = -1;
    public static final int JUNGLE_01_2_PNG = -1;
    public static final int JUNGLE_01_3_PNG = -1;
    public static final int JUNGLE_02_PNG = 65561;
    public static final int JUNGLE_03_PNG = 65562;
    public static final int JUNGLE_04_PNG = 65563;
    public static final int JUNGLE_05_PNG = 65564;
    public static final int OCEAN_01_SMALL_PNG = -1;
    public static final int OCEAN_01_1_PNG = -1;
    public static final int OCEAN_01_2_PNG = -1;
    public static final int OCEAN_01_3_PNG = -1;
    /**
     * Ocean images are indices 39 and 40. Lava, below, uses 29 and 30, so the environment sets do
     * not sit in one run.
     */
    public static final int OCEAN_01_PNG = 65575;
    public static final int OCEAN_02_PNG = 65576;
    public static final int LAVA_01_SMALL_PNG = -1;
    public static final int LAVA_01_1_PNG = -1;
    public static final int LAVA_01_2_PNG = -1;
    public static final int LAVA_01_3_PNG = -1;
    public static final int LAVA_01_PNG = 65565;
    public static final int LAVA_02_PNG = 65566;

    /**
     * Each font is a BFT and PNG pair at adjacent indices: 103 and 104 for large, 105 and 106 for
     * small. In both pairs the PNG id is the BFT id plus one.
     */
    public static final int FONT_LARGE_BFT = 65639;
    public static final int FONT_LARGE_PNG = 65640;
    public static final int FONT_SMALL_BFT = 65641;
    public static final int FONT_SMALL_PNG = 65642;

    public static final int MENU_BAR_LEFT_PNG = 65569;
    public static final int MENU_BAR_MIDDLE_PNG = 65570;
    public static final int MENU_OVERLAY_PNG = 65573;
    public static final int MENU_BUTTONS_PNG = 65571;
    public static final int MENU_BUTTON_BACKS_PNG = 65572;
    public static final int MONKEYS_PNG = 65574;

    /**
     * STAR and STAR2 are indices 46 and 47, and BANANA and BANANA_BUNCH are 6 and 7. All their
     * framed, not-framed, reduced and PNG forms hold -1.
     */
    public static final int STAR_DAT = 65582;
    public static final int STAR_NOT_FRAMED_DAT = -1;
    public static final int STAR_FRAMED_DAT = -1;
    public static final int STAR_PNG = -1;
    public static final int BANANA_DAT = 65542;
    public static final int BANANA_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BANANA_FRAMED_DAT = -1;
    public static final int BANANA_PNG = -1;
    public static final int BANANA_BUNCH_DAT = 65543;
    public static final int BANANA_BUNCH_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BANANA_BUNCH_FRAMED_DAT = -1;
    public static final int BANANA_BUNCH_PNG = -1;
    public static final int STAR2_DAT = 65583;
    public static final int STAR2_NOT_FRAMED_DAT = -1;
    public static final int STAR2_FRAMED_DAT = -1;
    public static final int STAR2_PNG = -1;
    public static final int BUMPER_FRAMED_DAT = -1;

    /**
     * The plain pivot and tile images sit at indices 41 to 44, but their WITHBG forms sit much
     * later at 115 and 116. None of the numbered or small WITHBG forms has an entry.
     */
    public static final int PLATFORM_PIVOT_BG_PNG = 65578;
    public static final int PLATFORM_PIVOT_PNG = 65577;
    public static final int PLATFORM_PIVOT_WITHBG_PNG = 65651;
    public static final int PLATFORM_PIVOT_WITHBG_01_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_02_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_03_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_SMALL_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_SMALL_01_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_SMALL_02_PNG = -1;
    public static final int PLATFORM_PIVOT_WITHBG_SMALL_03_PNG = -1;
    public static final int PLATFORM_TILES_BG_PNG = 65580;
    public static final int PLATFORM_TILES_PNG = 65579;
    public static final int PLATFORM_TILES_WITHBG_PNG = 65652;
    public static final int PLATFORM_TILES_WITHBG_01_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_02_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_03_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_04_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_05_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_06_PNG = -1;
    public static final int PLATFORM_TILES_WITHBG_07_PNG = -1;

    /**
     * BUBBLE is index 11, and BUBBLE_SMALL further down is 12.
     */
    public static final int BUBBLE_DAT = 65547;
    public static final int BUBBLE_FRAMED_DAT = -1;

    public static final int TARGET_TILES_PNG = 65585;

    public static final int TARGET_TRANSITION_TILES_PNG = 65586;

    public static final int TRACK_END_PNG = 65589;

    /**
     * SEGA_C_PNG is index 45 and TIMER_BOARD_PNG is 51. Both BRAND images and the timer board
     * mirror hold -1.
     */
    public static final int SEGA_C_PNG = 65581;
    public static final int BRAND0_PNG = -1;
    public static final int BRAND1_PNG = -1;
    public static final int TIMER_BOARD_PNG = 65587;
    public static final int TIMER_BOARD_MIRROR_PNG = -1;
    /**
     * This name holds -1, while HUD_BARS_PNG two lines down holds index 23. Only the underscored
     * spelling reaches an entry.
     */
    public static final int HUDBARS_PNG = -1;
    public static final int HUD_BARS_PNG = 65559;
    /**
     * HUD_BARS_SOLID_PNG is index 117, far from HUD_BARS_PNG at 23. Its numbered forms below all
     * hold -1, as do the numbered HUD_ARROWS forms.
     */
    public static final int HUD_BARS_SOLID_PNG = 65653;
    public static final int HUDARROWS_MIRROR_PNG = -1;
    public static final int HUD_ARROWS_PNG = 65558;
    public static final int HUD_ARROWS_MIRROR_PNG = -1;

    public static final int HUD_ARROWS_01_PNG = -1;
    public static final int HUD_ARROWS_02_PNG = -1;
    public static final int HUD_ARROWS_03_PNG = -1;
    public static final int HUD_ARROWS_04_PNG = -1;
    public static final int HUD_BARS_SOLID_01_PNG = -1;
    public static final int HUD_BARS_SOLID_02_PNG = -1;
    public static final int HUD_BARS_SOLID_03_PNG = -1;
    public static final int HUD_BARS_SOLID_04_PNG = -1;

    /**
     * For each character, MEEMEE at 32 and GONGON at 21, only the base DAT has an entry. The
     * reduced, mirror-framed, full, 75 and PNG forms all hold -1.
     */
    public static final int MEEMEE_DAT = 65568;
    public static final int MEEMEE_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int MEEMEE_MIRROR_FRAMED_DAT = -1;
    public static final int MEEMEE_FULL_DAT = -1;
    public static final int MEEMEE_75_FULL_DAT = -1;
    public static final int MEEMEE_PNG = -1;

    public static final int GONGON_DAT = 65557;
    public static final int GONGON_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int GONGON_MIRROR_FRAMED_DAT = -1;
    public static final int GONGON_FULL_DAT = -1;
    public static final int GONGON_75_FULL_DAT = -1;
    public static final int GONGON_PNG = -1;

    /**
     * The fish DATs are indices 17 and 18. Their mirror-framed and 75-full forms hold -1.
     */
    public static final int FISH1_DAT = 65553;
    public static final int FISH1_MIRROR_FRAMED_DAT = -1;
    public static final int FISH1_75_FULL_DAT = -1;

    public static final int FISH2_DAT = 65554;
    public static final int FISH2_MIRROR_FRAMED_DAT = -1;
    public static final int FISH2_75_FULL_DAT = -1;

    /**
     * The four ball DATs are 65538 to 65541, indices 2 to 5 for AIAI, BABY, GONGON and MEEMEE.
     * Every PLTE and TRANSPARENT form holds -1, including both the GORGON and GONGON spellings.
     */
    public static final int BALL_MEEMEE_DAT = 65541;
    public static final int BALL_MEEMEE_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BALL_MEEMEE_FRAMED_DAT = -1;
    public static final int BALL_MEEMEE_PLTE = -1;
    public static final int BALL_MEEMEE_TRANSPARENT_DAT = -1;

    public static final int BALL_GONGON_DAT = 65540;
    public static final int BALL_GONGON_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BALL_GONGON_FRAMED_DAT = -1;
    public static final int BALL_GONGON_PLTE = -1;
    public static final int BALL_GORGON_TRANSPARENT_DAT = -1;
    public static final int BALL_GONGON_TRANSPARENT_DAT = -1;

    public static final int BALL_BABY_DAT = 65539;
    public static final int BALL_BABY_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BALL_BABY_FRAMED_DAT = -1;
    public static final int BALL_BABY_TRANSPARENT_DAT = -1;

    public static final int BALL_AIAI_DAT = 65538;
    public static final int BALL_AIAI_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int BALL_AIAI_FRAMED_DAT = -1;
    public static final int BALL_AIAI_PNG = -1;
    public static final int BALL_AIAI_TRANSPARENT_DAT = -1;

    /**
     * The fan parts are index 16 for the body, 14 for the blades and 15 for the blow. No other fan
     * form has an entry.
     */
    public static final int FAN_BODY_DAT = 65552;
    public static final int FAN_BODY_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int FAN_BODY_MIRROR_FRAMED_DAT = -1;
    public static final int FAN_BODY_75_FULL_DAT = -1;
    public static final int FAN_BODY_PNG = -1;

    public static final int FAN_BLADES_DAT = 65550;
    public static final int FAN_BLADES_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int FAN_BLADES_75_FULL_DAT = -1;
    public static final int FAN_BLADES_MIRROR_FRAMED_DAT = -1;
    public static final int FAN_BLADES_PNG = -1;

    public static final int FAN_BLOW_DAT = 65551;
    public static final int FAN_BLOW_NO_MIRROR_NOT_FRAMED_DAT = -1;
    public static final int FAN_BLOW_MIRROR_FRAMED_DAT = -1;
    public static final int FAN_BLOW_75_FULL_DAT = -1;
    public static final int FAN_BLOW_PNG = -1;

    /**
     * BUMPER_DAT is index 13. Its PNG and reduced forms, and BUMPER_FRAMED_DAT above, hold -1.
     */
    public static final int BUMPER_DAT = 65549;
    public static final int BUMPER_PNG = -1;
    public static final int BUMPER_REDUCED_DAT = -1;

    public static final int BABY_DAT = 65537;
    public static final int BABY_MIRROR_FRAMED_DAT = -1;
    public static final int BABY_75_FULL_DAT = -1;
    public static final int BABY_PNG = -1;
    public static final int BABY_FULL_DAT = -1;
    public static final int BABY_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;

    /**
     * 65536 is exactly 1 << SHIFT, so this is entry 0 of pak 1 and the lowest id in the class.
     * BABY_DAT is entry 1.
     */
    public static final int AIAI_DAT = 65536;
    public static final int AIAI_MIRROR_FRAMED_DAT = -1;
    public static final int AIAI_75_FULL_DAT = -1;
    public static final int AIAI_PNG = -1;
    public static final int AIAI_FULL_DAT = -1;
    public static final int AIAI_REDUCED_NO_MIRROR_NOT_FRAMED_DAT = -1;

    /**
     * Index 102, the entry straight after _47 at 101.
     */
    public static final int ARRAYS_BIN = 65638;

    /**
     * The three bonus images are indices 8 to 10, just after BANANA_BUNCH_DAT at 7.
     */
    public static final int BONUS_01_PNG = 65544;
    public static final int BONUS_02_PNG = 65545;
    public static final int BONUS_03_PNG = 65546;

    public static final int GOALARROWS_FADED_PLTE = 65556;

    /**
     * The splash image is index 120, and the touch on and off images follow at 121 and 122, the
     * highest index in use. The numbered splash forms hold -1.
     */
    public static final int SPLASH_PNG = 65656;
    public static final int SPLASH_1_PNG = -1;
    public static final int SPLASH_2_PNG = -1;
    public static final int SPLASH_3_PNG = -1;

    public static final int TOUCH_ON_PNG = 65657;
    public static final int TOUCH_OFF_PNG = 65658;

    /**
     * Among the music and sound names, only the MID forms have entries, at indices 107 to 114.
     * Every MMF and OTT form, and FL_TXT, holds -1.
     */
    public static final int BONUS_MMF = -1;
    public static final int BONUS_MID = 65647;
    public static final int FINISH_LEVEL_MMF = -1;
    public static final int FINISH_LEVEL_MID = 65648;
    public static final int SFX_FALLOUT1_MMF = -1;
    public static final int SFX_FALLOUT1_OTT = -1;
    public static final int SFX_FALLOUT1_MID = 65649;
    public static final int FL_TXT = -1;
    /**
     * The leading underscore lets a name that starts with a digit be a legal Java identifier.
     */
    public static final int _10SECONDS_MMF = -1;
    public static final int _10SECONDS_MID = 65650;
    public static final int SFX_HITGOAL_OTT = -1;
    public static final int SFX_HURRYUP_OTT = -1;
    public static final int MAINTHEME_MMF = -1;
    public static final int MAINTHEME_MID = 65643;
    public static final int MAINTHEME_OTT = -1;
    public static final int UNDERWATER_MMF = -1;
    public static final int UNDERWATER_MID = 65645;
    public static final int VOLCANICMAGMA_MMF = -1;
    public static final int VOLCANICMAGMA_MID = 65646;
    public static final int JUNGLE_MMF = -1;
    public static final int JUNGLE_MID = 65644;
    public static final int SFX_BANANNAPICKUP_OTT = -1;

    /**
     * Neither title image has an entry.
     */
    public static final int TITLE_PNG = -1;

    public static final int SPLASH_TITLE_PNG = -1;

    /**
     * The two number sheets are indices 118 and 119.
     */
    public static final int NUMBERS_SMALL_PNG = 65654;
    public static final int NUMBERS_LARGE_PNG = 65655;

    /**
     * TIPS_PNG is index 52. Each of the twelve numbered tips images holds -1.
     */
    public static final int TIPS_PNG = 65588;
    public static final int TIPS_01_PNG = -1;
    public static final int TIPS_02_PNG = -1;
    public static final int TIPS_03_PNG = -1;
    public static final int TIPS_04_PNG = -1;
    public static final int TIPS_05_PNG = -1;
    public static final int TIPS_06_PNG = -1;
    public static final int TIPS_07_PNG = -1;
    public static final int TIPS_08_PNG = -1;
    public static final int TIPS_09_PNG = -1;
    public static final int TIPS_10_PNG = -1;
    public static final int TIPS_11_PNG = -1;
    public static final int TIPS_12_PNG = -1;

    /**
     * Index 48. Each of its eight numbered forms holds -1, while TARGET_TILES_PNG and
     * TARGET_TRANSITION_TILES_PNG above are 49 and 50.
     */
    public static final int TARGET_END_TILES_PNG = 65584;
    public static final int TARGET_END_TILES_01_PNG = -1;
    public static final int TARGET_END_TILES_02_PNG = -1;
    public static final int TARGET_END_TILES_03_PNG = -1;
    public static final int TARGET_END_TILES_04_PNG = -1;
    public static final int TARGET_END_TILES_05_PNG = -1;
    public static final int TARGET_END_TILES_06_PNG = -1;
    public static final int TARGET_END_TILES_07_PNG = -1;
    public static final int TARGET_END_TILES_08_PNG = -1;

    public static final int BUBBLE_SMALL_DAT = 65548;
    public static final int BUBBLE_SMALL_FRAMED_DAT = -1;

    /**
     * _00 to _47 take 48 consecutive indices, 54 to 101, so _NN equals 65590 + NN. For example,
     * _12 is 65590 + 12 = 65602, and _47 is 65637.
     */
    public static final int _00 = 65590;
    public static final int _01 = 65591;
    public static final int _02 = 65592;
    public static final int _03 = 65593;
    public static final int _04 = 65594;
    public static final int _05 = 65595;
    public static final int _06 = 65596;
    public static final int _07 = 65597;
    public static final int _08 = 65598;
    public static final int _09 = 65599;
    public static final int _10 = 65600;
    public static final int _11 = 65601;
    public static final int _12 = 65602;
    public static final int _13 = 65603;
    public static final int _14 = 65604;
    public static final int _15 = 65605;
    public static final int _16 = 65606;
    public static final int _17 = 65607;
    public static final int _18 = 65608;
    public static final int _19 = 65609;
    public static final int _20 = 65610;
    public static final int _21 = 65611;
    public static final int _22 = 65612;
    public static final int _23 = 65613;
    public static final int _24 = 65614;
    public static final int _25 = 65615;
    public static final int _26 = 65616;
    public static final int _27 = 65617;
    public static final int _28 = 65618;
    public static final int _29 = 65619;
    public static final int _30 = 65620;
    public static final int _31 = 65621;
    public static final int _32 = 65622;
    public static final int _33 = 65623;
    public static final int _34 = 65624;
    public static final int _35 = 65625;
    public static final int _36 = 65626;
    public static final int _37 = 65627;
    public static final int _38 = 65628;
    public static final int _39 = 65629;
    public static final int _40 = 65630;
    public static final int _41 = 65631;
    public static final int _42 = 65632;
    public static final int _43 = 65633;
    public static final int _44 = 65634;
    public static final int _45 = 65635;
    public static final int _46 = 65636;
    public static final int _47 = 65637;

}
