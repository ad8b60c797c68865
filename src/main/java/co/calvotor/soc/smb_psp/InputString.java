/*
 * Runs a text-entry field of at most six characters. It can be edited with up, down and right keys
 * or touches that cycle through a character set, or with multi-tap number keys. initInputString
 * must run first: it fills the buffer, builds the character set from the Engine.text entries KEY_2
 * through KEY_9, and finds where the current character sits in that set. Each frame,
 * tickInputString confirms the text, edits it or goes back, and paintInputString draws the text
 * with its cursor and hint images. All state is static, so only one field can be edited at a time.
 */
package co.calvotor.soc.smb_psp;

public class InputString {
    
    /**
     * Number of character slots; every handler stops the cursor at slot 5.
     */
    public static final int INPUT_MAX_LENGTH = 6;
    
    /**
     * Touch hit boxes for the up, down and right controls, placed relative to the horizontal
     * screen centre. handleJoyInputString adds the cursor's pixel offset to each X so the boxes
     * follow the edited character. Up and down share X = WIDTH/2 - 5, and right sits 100 pixels
     * further right.
     */
    public static final int JUDGE_UP_X = Engine.WIDTH / 2 + 45 - 50;
    
    public static final int JUDGE_UP_Y = 171;
    
    public static final int JUDGE_DOWN_X = Engine.WIDTH / 2 + 45 - 50;
    
    public static final int JUDGE_DOWN_Y = 285;
    
    public static final int JUDGE_RIGHT_X = Engine.WIDTH / 2 + 45 + 50;
    
    public static final int JUDGE_RIGHT_Y = 237;
    
    public static final int JUDGE_WIDTH = 100;
    
    public static final int JUDGE_HEIGHT = 100;
    
    private static final int[] MAPPED_KEYS = {
        100
    };
    
    private static int[] QWERTY_MAPPED_KEYS = {
        97, 56, 99, 100,
        101, 52, 53, 54,
        105, 35, 107, 108,
        48, 57, 111, 112,
        113, 49, 115, 50,
        42, 55, 119, 120,
        51, 122, 32
    };
    
    /**
     * Centre x, centre y, width and height of each hit box, refreshed on every joystick pass in
     * the form drawCenterRect expects.
     */
    private static int[] upRect = new int[4];
    
    private static int[] downRect = new int[4];
    
    private static int[] rightRect = new int[4];

    private static final int MAPPED_STRING_START = Text.KEY_2;
    
    private static final int MAPPED_STRING_END = Text.KEY_9;
    
    /**
     * Characters that up and down cycle through, in order; set to null once the entry is
     * confirmed.
     */
    private static String inputJoyString;
    
    /**
     * Fixed slots in which char 0 marks an empty slot; String.trim removes trailing zeros because
     * it strips chars at or below a space.
     */
    public static char[] inputString;
    
    public static int inputStringLength;
    
    private static int inputStringCursor;

    private static int inputStringLastKey;

    /**
     * Index into inputJoyString of the character at the cursor, or -1 when that character is not
     * in the set; multi-tap reuses it as the index into the pressed key's letters.
     */
    private static int inputStringChar;

    /**
     * Set to 1000 on each multi-tap press; a repeat of the same key cycles letters only while this
     * is above zero.
     */
    private static int inputStringTimer;

    /**
     * Example: "  Abcdefg " trims to "Abcdefg", is cut to "Abcdef", and gives length 6 and cursor
     * 5; "AB" gives length 2 and cursor 2, the empty slot after the text.
     */
    public static void initInputString(String initialValue) {
        inputString = new char[INPUT_MAX_LENGTH];

        if (initialValue != null) {

            String value = initialValue.trim();

            if (value.length() >= INPUT_MAX_LENGTH) {

                value = value.substring(0, INPUT_MAX_LENGTH);
            }

            for (int i = 0; i < value.length(); i++) {

                inputString[i] = value.charAt(i);
            }

            inputStringLength = value.length();

            inputStringCursor = Math.min(inputStringLength, INPUT_MAX_LENGTH - 1);

        } else {

            inputStringLength = 0;

            inputStringCursor = 0;
        }

        inputJoyString = new String();

        for (int i = MAPPED_STRING_START; i <= MAPPED_STRING_END; i++) {

            inputJoyString += Engine.text[i];
        }

        // Syncs inputStringChar with the character under the cursor, so the first up or down press
        // steps from that character.
        updateStringChar();
        Engine.releaseAllKeys();
    }

    /**
     * Returns the trimmed text when select or fire is pressed, or null if that text is empty;
     * returns null on every other tick. Otherwise the arrow or touch edit is applied first, then
     * the back key in the same tick.
     */
    public static String tickInputString() {
        String retVal = null;
        
        if (Engine.key(Engine.K_SOFT_SELECT) || Engine.key(Engine.K_FIRE)) {
            Device.soundFunction(Engine.SOUND_PLAY, 8);
            retVal = new String(inputString).trim();
            inputJoyString = null;
            
            if (retVal.length() == 0) {
                retVal = null;
            }
            
        } else {
            handleJoyInputString();
            
            if (Engine.key(Engine.K_SOFT_BACK) || Engine.key(Engine.K_LEFT)) { // Back Button
                Device.soundFunction(Engine.SOUND_PLAY, 10);

                // Back on an empty field at its first slot leaves the screen instead of editing.
                if ((inputStringCursor == 0) && (inputString[0] == 0)) {
                    Engine.instance.menuBack(100, Engine.MENU_CHARACTER);
                
                } else if (inputStringCursor >= 0) {
                    // Otherwise the slot under the cursor is cleared, the cursor steps left unless
                    // it is at 0, and the length drops by one but not below zero. Example: "ABC"
                    // with the cursor on C at slot 2 clears C, moves the cursor to 1, and reduces
                    // the length from 3 to 2.
                    boolean clearCurPos = true;

                    if ((inputStringCursor == INPUT_MAX_LENGTH) && (inputString[inputStringCursor] != 0)) {
                        clearCurPos = false;
                    }

                    inputString[inputStringCursor] = 0;

                    if (clearCurPos && (inputStringCursor > 0)) {
                        inputStringCursor--;
                    }

                    if (inputStringLength > 0) {
                        inputStringLength--;
                    }

                    updateStringChar();
                }
            }
        }
        
        return retVal;
    }

    /**
     * Multi-tap entry for key k, whose letters come from Engine.text[k + KEY_2]. Pressing the same
     * key again while inputStringTimer is positive steps to the next letter, wrapping to the
     * first; any other key starts a new character at letter 0. Example: three quick presses of key
     * 0 write letters 0, 1 and 2 of that text into the same slot.
     */
    private static void handleKeyInputString(int key) {
        
        if (inputStringTimer > 0 && key == inputStringLastKey) {
            
            if (++inputStringChar >= Engine.text[key + MAPPED_STRING_START].length()) {
                
                inputStringChar = 0;
            }
            
        } else {
            
            inputStringChar = 0;
            
            // A new character advances the cursor only when it is inside existing text, and never
            // past slot 5; the length grows but stays at most 5.
            if (inputStringCursor < inputStringLength && inputStringCursor < INPUT_MAX_LENGTH - 1) {
                
                inputStringCursor++;
            }
            
            if (inputStringLength < INPUT_MAX_LENGTH - 1) {
                
                inputStringLength++;
            }
        }

        char newChar = Engine.text[key + MAPPED_STRING_START].charAt(inputStringChar);

        inputString[inputStringCursor] = newChar;
        inputStringLastKey = key;
        inputStringTimer = 1000;
    }

    /**
     * Computes the cursor's pixel offset from the text centre (minus half the text width, plus the
     * width of the characters before the cursor) and shifts the three hit boxes by it. Only one of
     * up, down or right is handled per call, checked in that order.
     */
    private static void handleJoyInputString() {
        
        String buffer = new String(inputString).trim();
        int offset = -FontManager.stringWidth(0, buffer) >> 1;
        offset += FontManager.substringWidth(0, buffer, 0, inputStringCursor);

        boolean updateBuffer = false;
        System.out.println("");

        upRect[0] = JUDGE_UP_X + offset;
        upRect[1] = JUDGE_UP_Y;
        upRect[2] = JUDGE_WIDTH;
        upRect[3] = JUDGE_HEIGHT;

        downRect[0] = JUDGE_DOWN_X + offset;
        downRect[1] = JUDGE_DOWN_Y;
        downRect[2] = JUDGE_WIDTH;
        downRect[3] = JUDGE_HEIGHT;
        
        rightRect[0] = JUDGE_RIGHT_X + offset;
        rightRect[1] = JUDGE_RIGHT_Y;
        rightRect[2] = JUDGE_WIDTH;
        rightRect[3] = JUDGE_HEIGHT;

        // Up steps back through the character set and wraps to the last entry; from -1 (character
        // not in the set) it also lands on the last entry.
        if (Engine.key(Engine.K_UP) || Engine.hasCenterPointer(JUDGE_UP_X + offset, JUDGE_UP_Y, JUDGE_WIDTH, JUDGE_HEIGHT)) {
            
            if (--inputStringChar < 0) {
                
                inputStringChar = inputJoyString.length() - 1;
            }
            
            updateBuffer = true;
            
        } else if (Engine.key(Engine.K_DOWN) || Engine.hasCenterPointer(JUDGE_DOWN_X + offset, JUDGE_DOWN_Y, JUDGE_WIDTH, JUDGE_HEIGHT)) {
            
            // Down steps forward and wraps to 0; -1 goes straight to the first entry.
            if (inputStringChar == -1 || ++inputStringChar >= inputJoyString.length()) { 
                
                inputStringChar = 0;
            }
            
            updateBuffer = true;

        } else if (Engine.key(Engine.K_RIGHT) || Engine.hasCenterPointer(JUDGE_RIGHT_X + offset, JUDGE_RIGHT_Y, JUDGE_WIDTH, JUDGE_HEIGHT)) {
            
            // Right moves to the next slot only when the current slot holds a character and the
            // cursor is below slot 5, then starts the new slot at the first character of the set.
            if (inputString[inputStringCursor] != 0 && inputStringCursor < INPUT_MAX_LENGTH - 1) {
                inputStringCursor++;
                inputStringLength++;
                inputStringChar = 0;
                updateBuffer = true;
            }
        }

        // Writes the selected character from the set into the slot under the cursor.
        if (updateBuffer) {
            
            inputString[inputStringCursor] = inputJoyString.charAt(inputStringChar);
        }
    }

    /**
     * Scans inputJoyString from the end, so if a character appears more than once, its last index
     * is used; leaves -1 when the character under the cursor is absent.
     */
    private static void updateStringChar() {
        inputStringChar = -1;

        char currentChar = inputString[inputStringCursor];
        int index = inputJoyString.length();

        while (index-- != 0) {
            if (inputJoyString.charAt(index) == currentChar) {
                inputStringChar = index;
                return;
            }
        }
    }

    /**
     * Draws the trimmed text at (x, y + 10), an underscore under the cursor slot, and tip images 4
     * and 3 above and below the cursor. Tip image 6 is drawn beside them when the text is shorter
     * than six and the cursor slot is filled. The cursor offset is the bitmap-font width of the
     * text before the cursor, for example 0 for cursor 0.
     */
    public static void paintInputString(Graphics g, int x, int y) {
        
        String buffer = new String(inputString).trim();
        int offset = 0;

        // An empty buffer keeps the offset at 0, so the underscore and tips sit at x.
        if (!buffer.equals("")) {
            offset = FontManager.stringBmfWidth(0, buffer.substring(0, inputStringCursor));
        }

        FontManager.drawLetterString(0, g, buffer, x, y + 10, Engine.GRAPHICS_TOP_LEFT);
        FontManager.drawUnderline(0, g, "_", x + offset, y + 35, Engine.GRAPHICS_TOP_LEFT);

        y += 7;
        x += offset;

        Engine.imgTips[4].drawImage(g, x, y - 18 - 20, Engine.GRAPHICS_TOP_LEFT);

        offset -= FontManager.stringWidth(0, buffer) >> 1;

        Engine.imgTips[3].drawImage(g, x, y + 32, Engine.GRAPHICS_TOP_LEFT);

        if ((buffer.length() < INPUT_MAX_LENGTH) && (inputString[inputStringCursor] != 0)) {
            
            Engine.imgTips[6].drawImage(g, x + 28, y - 3, Engine.GRAPHICS_TOP_LEFT);
        }
    }

    /**
     * Treats rect as centre x, centre y, width and height; for example {100, 200, 100, 100}
     * outlines a box from (50, 150) to (150, 250).
     */
    private static void drawCenterRect(Graphics g, int[] rect) {
        
        g.drawRect(rect[0] - (rect[2] / 2), rect[1] - (rect[3] / 2), rect[2], rect[3]);
    }
}
