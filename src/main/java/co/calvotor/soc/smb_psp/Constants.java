/*
 * Shared compile-time constants for device calls, keys, debug switches, fonts and sound states.
 * Each key constant is a distinct single bit, so several keys can be ORed into one mask and tested
 * with &, as Demo does with keyLatch. K_NOKEY, equal to 0, is the empty mask. Each derived debug
 * flag is ANDed with its parent flag, so it is false whenever that parent is false.
 */
package co.calvotor.soc.smb_psp;

public interface Constants {
	// Platform constants.
	int	DEVICE_PLATFORM_REQUEST	= 0;
	int	DEVICE_INIT_FONT			= 1;

	// Key constants.
	int		K_UL				= 1 << 8;
	int		K_UP				= 1 << 0;
	int		K_UR				= 1 << 9;
	int		K_LEFT			= 1 << 2;
	int		K_0				= 1 << 15;
	int		K_RIGHT			= 1 << 3;
	int		K_DL				= 1 << 10;
	int		K_DOWN			= 1 << 1;
	int		K_DR				= 1 << 11;
	// Soft Left & Right
	int		K_SOFT_SELECT	= 1 << 6;
	int		K_SOFT_BACK		= 1 << 7;
	// Other physical buttons
	int		K_FIRE			= 1 << 4;
	int		K_FIRE2			= 1 << 5;
	int		K_STAR			= 1 << 12;
	int		K_POUND			= 1 << 14;
	int		K_OTHER			= 1 << 13;
	int		K_NOKEY			= 0;
	int		K_5				= 1 << 16;

	// Debug flags.
	boolean	DEBUG						= false;
	boolean	DEBUG_TIMING				= false;
	boolean	DEBUG_MEMORY				= false;
	boolean	DEBUG_MEMORY_DURING_LOADING	= DEBUG_MEMORY && true;
	boolean	CHEAT						= DEBUG && true;
	boolean	DEBUG_TOUCH_SCREEN			= DEBUG && false;
	boolean	DEBUG_LEVEL_SKIP			= DEBUG && true;

	boolean	TEMP_BACKGROUNDS			= false;

	// Font types.
	int		FONT_SMALL			= 0;
	int		FONT_LARGE			= 1;
	int		FONT_MIDP_MEDIUM	= 2;
	int		FONT_MIDP_LARGE	= 3;
	int		FONT_MIDP_SMALL	= 4;
	/**
	 * One more than the highest font index above, i.e. the number of font types.
	 */
	int		FONT_COUNT			= 5;

	// Sound states.
	int		SOUND_INIT			= 0;
	int		SOUND_STOP			= 1;
	int		SOUND_RESUME		= 2;
	int		SOUND_PLAY			= 3;
	int		SOUND_INTERRUPTED	= 4;

}
