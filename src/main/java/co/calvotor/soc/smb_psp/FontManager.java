/*
 * Measures and draws text for a game UI by three routes: glyph images cut from a font sheet, MIDP
 * system fonts, and pre-rendered strip images. The static initializer works out system-face
 * heights and loads every strip image and two BitmapFont objects. realise(font) must run before a
 * bitmap font can draw, because drawString returns early while font_img[font] is null, and
 * release(font) undoes it. Most drawXxxString methods compare the text with Engine.getText(i) over
 * fixed id ranges and draw row (i - start) of a strip image, falling back to drawString. The
 * per-font metric arrays are filled by realise and read by stringWidth, charWidth and drawString.
 */
package co.calvotor.soc.smb_psp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Every member is static, so the font state is shared by the whole program and nothing creates
 * instances.
 */
class FontManager
{
	public static final int FONT_TYPE_BMP		= 0;
	public static final int FONT_TYPE_MIDP		= 1;
	/**
	 * A font marked disabled draws nothing in drawString, but charWidth and stringWidth still
	 * measure it with MIDP face 2.
	 */
	public static final int FONT_DISABLED		= -1;
	
	/**
	 * Offsets into the two-int record per font in Device.BMP_FONT_COMPOSITIONS and
	 * Device.MIDP_FONT_COMPOSITIONS; font f starts at f << 1, so font 3 has its face at index 6
	 * and its second value at 7.
	 */
	public static final int BMP_FONT_FACE		= 0;
	public static final int BMP_FONT_PALETTE	= 1;
	public static final int MIDP_FONT_FACE		= 0;
	public static final int MIDP_FONT_COLOR		= 1;

	/**
	 * Offsets into the four-int record per face in Device.MIDP_FONT_PROPS; face i starts at i * 4,
	 * so face 2 uses indexes 8 to 11.
	 */
	public static final int PROP_BASELINE			= 0;
	public static final int PROP_BELOW_BASELINE 	= 1;
	public static final int PROP_BELOW_DESCENDER	= 2;
	public static final int PROP_ASCENDER_SPACE		= 3;	
	
	/**
	 * Compared with composition colours and shadow colours so drawString can skip setColor or the
	 * shadow pass.
	 */
	public static final int NO_PALETTE		= -1;
	public static final int NO_COLOUR = -1;	

	/**
	 * Must be assigned before drawMenuTitleString reaches its rank step, because its length is
	 * read there.
	 */
	public static String[] rankString;

	/**
	 * Heights per MIDP face, filled once by the static block and copied into the per-font arrays
	 * by realise.
	 */
	private static int[] FONT_CHAR_HEIGHT = new int[ Device.MIDP_FONT_FACES.length ];
	private static int[] FONT_LINE_HEIGHT = new int[ Device.MIDP_FONT_FACES.length ];
	
	/**
	 * Per-font glyph images, null until realise succeeds; they are in the same order as
	 * font_chars, so one index from getCharIndex selects both.
	 */
	public static DeviceImage[/*font*/][/*char*/] font_img = new DeviceImage[/*font*/ Device.FONT_COUNT][];
	private static char[/*font*/][] font_chars = new char[/*font*/ Device.FONT_COUNT][];
	public static int[] uniform_spacing = new int[/*font*/ Device.FONT_COUNT];
	public static int[] maxCharWidth = new int[/*font*/ Device.FONT_COUNT];
	public static int[] charHeight = new int[/*font*/ Device.FONT_COUNT];
	public static int[] lineHeight = new int[/*font*/ Device.FONT_COUNT];	
	
	//作为特殊字符的映射
	public static char[] SPECIAL_CHARACTER_MAPPING = {'č','Č','ž','Ž','ů','Ů','ř','Ř','é','É','à','À',
												  'ó','Ó','ç','Ç','ã','Ã','á','Á','ú','Ú','í','Í',
												  'ì','Ì','ñ','Ñ','â','Â','ê','Ê','î','Î','ô','Ô',
												  'û','Û','ö','Ö','è','È','ò','Ò','ü','Ü','ä','Ä','õ','Õ','ù','Ù'};	
	
	public static Image levelNameImage;		//stage name
	public static Image difficultyImage;	//menu difficulty
	public static Image menuImage;			//menu title
	public static Image optionImage;		//option setting
	public static Image touchImage;			//touch
	public static Image confirmationImage;	//Confirmation message
	public static Image messageImage;		//HUD messages
	public static Image guiImage;			//GUI
	public static Image helpImage;			//battle instructions
	public static Image nameImage;			//character names
	public static Image numberImage;		//character qty
	public static Image playerImage;        //1-4 players
	public static Image playerIndexImage;	//P index
	public static Image playerSelectImage;  //number of players option
	public static Image rankTitleImage;     //rank title
	public static Image loadingImage;		//wait
	public static Image enterNameImage;		//please enter your name Image
	public static Image continueImage;      //continue NUM
	public static Image rankImage;			//rank Image
	public static Image underlineImage;		//underline
	public static Image difficultyIconImage;//difficulty icon
	public static Image medalImage;			//difficulty medals
	public static Image moregameImage;		//MORE GAME
	
	/**
	 * Sheet image handed to gameBmf; alphabetBmf gets no sheet here.
	 */
	public static Image bmfImage;
	public static BitmapFont gameBmf;
	public static BitmapFont alphabetBmf;
	/**
	 * Runs once when the class loads, before any method can read the height tables or the strip
	 * images.
	 */
	static
	{
		for (int i = 0; i < Device.MIDP_FONT_FACES.length; i++)
		{
			int fi = (i * 4);
			int baseline = Device.MIDP_FONT_PROPS[fi + PROP_BASELINE];
			int belowBaseline = Device.MIDP_FONT_PROPS[fi + PROP_BELOW_BASELINE];
			int ascenderSpace = Device.MIDP_FONT_PROPS[fi + PROP_ASCENDER_SPACE];
			int belowDescender = Device.MIDP_FONT_PROPS[fi + PROP_BELOW_DESCENDER];
			// Example: baseline 12, belowBaseline 4, belowDescender 2 and ascenderSpace 2 give
			// descenderSpace 2, char height 12 - 2 + 4 = 14 and line height 12 - 2 + 2 + 1 = 13.
			int descenderSpace = belowBaseline - belowDescender;
			FONT_CHAR_HEIGHT[i] = baseline - ascenderSpace + belowBaseline;
			FONT_LINE_HEIGHT[i] = baseline - ascenderSpace + descenderSpace + 1;
			
			// An IOException from any load is printed and skips every load after it, so those
			// fields stay null.
			try {
				levelNameImage  = Image.createImage("/text_stage_names.png");
				difficultyImage = Image.createImage("/text_difficulties.png");
				menuImage       = Image.createImage("/text_main_menu.png");
				optionImage     = Image.createImage("/text_settings_menu.png");				
				touchImage      = Image.createImage("/text_touch.png");			
				confirmationImage = Image.createImage("/text_confirmations.png");
				messageImage      = Image.createImage("/text_hud_messages.png");
				guiImage          = Image.createImage("/text_gui.png");		
				helpImage         = Image.createImage("/text_instructions.png");
				nameImage         = Image.createImage("/text_character_name.png");
				numberImage       = Image.createImage("/text_number.png");
				playerImage          = Image.createImage("/text_players.png");
				playerIndexImage	 = Image.createImage("/text_player_index.png");
				playerSelectImage    = Image.createImage("/text_players_select.png");
				rankTitleImage		 = Image.createImage("/text_rank_title.png");
				loadingImage	     = Image.createImage("/text_wait.png");
				enterNameImage       = Image.createImage("/text_input_your_name.png");
				continueImage        = Image.createImage("/text_continue_num.png");
				rankImage            = Image.createImage("/text_ranking.png");
				underlineImage       = Image.createImage("/text_underline.png");
				difficultyIconImage  = Image.createImage("/difficulty_icon.png");
				medalImage           = Image.createImage("/medal.png");
				moregameImage        = Image.createImage("/text_more_game.png");
				
				//two kinds of BMF image
				bmfImage  = Image.createImage("/game_bmf.png");
				gameBmf   = new BitmapFont("/game.bmf","bmf");			
				gameBmf.setSheetImage(bmfImage);
				alphabetBmf = new BitmapFont("/alphabet.bmf","bmf2");

			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Loads or computes the metrics for one font id. It returns false only when the bitmap
	 * descriptor resource is missing. Any exception while reading is swallowed and true is still
	 * returned, leaving font_img[font] null so drawString skips that font. For system fonts it
	 * recomputes the metrics on every call.
	 */
	public static boolean realise(int font)
	{
		if (Device.USE_BITMAP_FONTS && Device.FONT_TYPE[font] == FONT_TYPE_BMP)
		{
			// An already-realised bitmap font is reused, so repeated calls are cheap until release
			// clears it.
			if (font_img[font] != null) return true;
			
			try
			{
				// BMP_FONT_FACES holds pairs per face: [2 * face] is the sheet image resource and
				// [2 * face + 1] the descriptor, so face 1 reads ids at 2 and 3.
				int faceIx = Device.BMP_FONT_COMPOSITIONS[(font << 1) + BMP_FONT_FACE];
				int bftID = Device.BMP_FONT_FACES[ (faceIx << 1) + 1 ];
				byte[] bft_dat = ResourceManager.getResource( bftID );
				if( bft_dat == null ) return false;
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(bft_dat));
				bft_dat = null;
				
				// Descriptor layout: four signed bytes (spacing, max width, height, ascender), a
				// short glyph count, a UTF string of the glyphs, count width bytes, then count x,y
				// short pairs. Byte values above 127 read as negative.
				uniform_spacing[font] = in.readByte();
				maxCharWidth[font] = in.readByte();
				charHeight[font] = in.readByte();
				int ascender = in.readByte();
				// Example: height 10 and ascender 3 give a line height of 13.
				lineHeight[font] = charHeight[font] + ascender;
				int num_chars = in.readShort();
				String chars = in.readUTF();
				font_chars[font] = chars.toCharArray();
				byte[] char_widths = new byte[num_chars];
				// Coordinates are interleaved, so glyph 3 has its x at index 6 and its y at index
				// 7.
				short[] char_coords = new short[num_chars * 2];
				
				for (int i = 0; i < num_chars; ++i)
				{
					char_widths[i] = in.readByte();
				}	
				for (int i = 0; i < num_chars * 2; ++i)
				{
					char_coords[i] = in.readShort();
				}
					
				byte[] png = ResourceManager.getResource( Device.BMP_FONT_FACES[ (faceIx << 1) ]);
				DeviceImage tmpImage = new DeviceImage(png); 
				
				DeviceImage[] divided = new DeviceImage[num_chars];
				for (int i = 0; i < divided.length; i++)
				{
					int charWidth = char_widths[i];
					int charX = char_coords[i << 1];
					int charY = char_coords[(i << 1) + 1];
					// Every glyph shares the font's charHeight; only the width varies per glyph.
					divided[i] = new DeviceImage(tmpImage, charX, charY, charWidth, charHeight[font]);
				}
				
				// Assigned only after every glyph is cut, so a read that fails partway leaves null
				// and the next realise tries again.
				font_img[font] = divided;
				
				in.close();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			int faceIx = Device.MIDP_FONT_COMPOSITIONS[(font << 1) + MIDP_FONT_FACE];
			charHeight[font] = FONT_CHAR_HEIGHT[faceIx];
			lineHeight[font] = FONT_LINE_HEIGHT[faceIx];
			// The width of 'W' stands in as the widest character, which spaces and missing glyphs
			// use as half-width steps.
			maxCharWidth[font] = Device.MIDP_FONT_FACES[faceIx].stringWidth(String.valueOf('W'));
		}
		return true;
	}
	
	/**
	 * Drops the glyph images and the character list but keeps the metric arrays; a later realise
	 * reloads the glyphs. It does nothing when bitmap fonts are off.
	 */
	public static void release(int font)
	{
		if (Device.USE_BITMAP_FONTS)
		{
			font_img[font] = null;
			font_chars[font] = null;
		}
	}
	
	/**
	 * Linear search that returns the first matching position. It gives -1 when bitmap fonts are
	 * off or the character is absent. With bitmap fonts on, font_chars[font] must already be set
	 * by realise.
	 */
	private static int getCharIndex(int font, char c)
	{
		if (Device.USE_BITMAP_FONTS)
		{
			for( int i = 0; i < font_chars[font].length; i++ )
			{
				if( c == font_chars[font][i] ) return i;
			}
		}
		return -1;
	}
	
	/**
	 * Width of one character as drawn. A known glyph adds the font's uniform spacing, and an
	 * unknown one is half maxCharWidth, for example 12 >> 1 = 6. Unlike stringWidth it does not
	 * uppercase the character.
	 */
	public static int charWidth(int font, char ch)
	{		
		int stringWidth;
		if( Device.FONT_TYPE[font] == FONT_DISABLED )
		{
			stringWidth = Device.MIDP_FONT_FACES[2].stringWidth(String.valueOf(ch));
		}
		else if (Device.USE_BITMAP_FONTS && Device.FONT_TYPE[font] == FONT_TYPE_BMP)
		{
			int c_index = getCharIndex(font, ch);
			stringWidth = (c_index != -1 ? font_img[font][c_index].width + uniform_spacing[font] : maxCharWidth[font] >> 1);
		}
		else
		{

			Font face = Engine.MIDP_FONT_FACES[Device.MIDP_FONT_COMPOSITIONS[(font << 1) + MIDP_FONT_FACE]];
			stringWidth = face.stringWidth(String.valueOf(ch));
		}
		return stringWidth;
	}
	
	/**
	 * Sums alphabetBmf advances whatever the font argument is. A space missing from the font uses
	 * advance[0], and other unknown characters add nothing.
	 */
	public static int stringBmfWidth(int font, String str)
	{
	   int index =-1;
	   int width = 0;
	   int strLen = str.length();
	   char[] cs = new char[strLen];
	   char[] temp = str.toCharArray();
	   for(int i =0 ;i<strLen; i++ )
	   {
	       index =FontManager.alphabetBmf.getIndex(temp[i]);	
		   if( index != -1 )
		   {
		         width += alphabetBmf.advance[index];
		   }
		   else if(temp[i] == ' '){	//32//20
			   width += alphabetBmf.advance[0];
		   }
	    }		
		return width;
	}
	
	/**
	 * Bitmap path: the text is uppercased first, the same way drawString does by default. Each
	 * glyph adds its width plus spacing, and spaces and missing glyphs add half maxCharWidth.
	 * Example: "AB" with widths 7 and 8, spacing 1: 8 + 9 - 1 = 16.
	 */
	public static int stringWidth(int font, String s)
	{
		int stringWidth;
		if( Device.FONT_TYPE[font] == FONT_DISABLED )
		{
			stringWidth = Device.MIDP_FONT_FACES[2].stringWidth(s);
		}
		else if (Device.USE_BITMAP_FONTS && Device.FONT_TYPE[font] == FONT_TYPE_BMP)
		{
			char[] string_chars = toUpper(s).toCharArray();
			int w = 0;
			for (int i = 0; i < string_chars.length; i++)
			{
				char c = string_chars[i];
				if (c == ' ')
				{
					w += (maxCharWidth[font] >> 1);
				}
				else
				{
					int c_index = getCharIndex(font, c);
					if( c_index != -1 )
					{
						w += font_img[font][c_index].width + uniform_spacing[font];
					}
					else
					{
						w += (maxCharWidth[font] >> 1);
					}		
				}
			}

			// Removes the spacing added after the last glyph; an empty string therefore returns
			// -uniform_spacing[font].
			return w - uniform_spacing[font];
		}
		else
		{
			stringWidth = Engine.MIDP_FONT_FACES[Device.MIDP_FONT_COMPOSITIONS[(font << 1) + MIDP_FONT_FACE]].stringWidth(s);
		}
		return stringWidth;		
	}

	public static int substringWidth(int font, String str, int offset, int len)
	{
		// Measures characters offset to offset + len - 1; String.substring throws if that range
		// falls outside str.
		return stringWidth(font, str.substring(offset, offset + len));
	}	

	/**
	 * Draws the fixed underline image; font and str do not change the result.
	 */
	public static void drawUnderline(int font,Graphics g,String str,int x,int y,int anchor)
	{
		g.drawImage(underlineImage, x, y, anchor);
	}
		
	/**
	 * Uppercases by default.
	 */
	public static void drawString(int font, Graphics g, String str, int x, int y,int anchor) {
		drawString(font, g, str, x, y, anchor, true);
	}
	
	/**
	 * Draws the fixed name-entry prompt image in place of str.
	 */
	public static void drawInputString(int font, Graphics g, String str, int x, int y,int anchor)
	{
		g.drawImage(enterNameImage, x, y, anchor);
	}
	
	public static void drawLoadingString(int font, Graphics g, String str, int x, int y,int anchor)
	{
		drawString(font, g, "", x, y, anchor, true);
		g.drawImage(loadingImage, x, y, anchor);
	}
	
	/**
	 * Looks for the gold, silver and bronze markers in that order, and the first one found wins.
	 * The text is split at that marker: the part before it is drawn as text, then a 16-pixel medal
	 * cell, then the rest.
	 */
	public static void drawHighScoreString(int font, Graphics g, String str, int x, int y,int anchor)
	{
		String medal = null;
		if (str.indexOf(Device.HIGHSCORE_MEDAL_GOLD_CHAR) >= 0)
		{
			medal = Device.HIGHSCORE_MEDAL_GOLD_CHAR;
		}
		else if (str.indexOf(Device.HIGHSCORE_MEDAL_SILVER_CHAR) >= 0)
		{
			medal = Device.HIGHSCORE_MEDAL_SILVER_CHAR;
		}
		else if (str.indexOf(Device.HIGHSCORE_MEDAL_BRONZE_CHAR) >= 0)
		{
			medal = Device.HIGHSCORE_MEDAL_BRONZE_CHAR;
		}
		
		if (medal != null)
		{
			String prefix = str.substring(0, str.indexOf(medal));
			drawString(font, g, prefix, x, y, anchor, true);
			// Medal column is 0, 16 or 32 for gold, silver or bronze, and it sits right after the
			// prefix's measured width.
			g.drawRegion(medalImage,
					(medal.equals(Device.HIGHSCORE_MEDAL_GOLD_CHAR) ? 0 : (medal.equals(Device.HIGHSCORE_MEDAL_SILVER_CHAR) ? 1 : 2)) * 16, 0, 16,
					medalImage.getHeight(), 0,
					// 计算图标x坐标
					x + stringWidth(font, prefix), y, anchor);
			// Skips one character after the marker's start. Example: x 10 and prefix width 40 put
			// the medal at 50 and the rest at 66.
			drawString(font, g, str.substring(str.indexOf(medal) + 1), stringWidth(font, prefix) + x + 16, y, anchor, true);
		}
		else
		{
			drawString(font, g, str, x, y, anchor, true);
		}		
	}
	
	
	/**
	 * Two passes over alphabetBmf: the first sums advances to get the width used by the anchor,
	 * and the second paints and advances. Characters the font lacks add no width and leave x
	 * unchanged.
	 */
	public static void drawLetterString(int font, Graphics g, String str, int x, int y,int anchor)
	{
	   int width =0,index =-1;
	   int strLen = str.length();
	   char[] cs = new char[strLen];
	   char[] temp = str.toCharArray();
	   for(int i =0 ;i<strLen; i++ )
	   {
	       index =FontManager.alphabetBmf.getIndex(temp[i]);	
		   if( index != -1 )
		   {
		         width += alphabetBmf.advance[index];
		   }
	   }
		// TOP moves y down a full font height and VCENTER half of it; BOTTOM leaves y as given.
		// HCENTER with width 50 moves x left by 25.
		if( (anchor & Graphics.TOP ) != 0 ) {
			y += alphabetBmf.height;
		}		
		if( (anchor & Graphics.HCENTER ) != 0 ) {
			x -= width >> 1;
		}
		if( (anchor & Graphics.RIGHT ) != 0 ) {
			x -= width;
		}		
		if( (anchor & Graphics.VCENTER ) != 0 ) {
			y += alphabetBmf.height >> 1;
		}
	   for(int i =0 ;i<strLen; i++ )
	   {
	       index =FontManager.alphabetBmf.getIndex(temp[i]);		
		   alphabetBmf.paint(g,index,x,y);	
		   if( index != -1 )
		   {
			    x += alphabetBmf.advance[index];
		   }
	   }
	}

	
	/**
	 * Normalises first: a full-width colon becomes ':' and ASCII and full-width spaces are
	 * removed, so spaces never take up width. It then measures and paints with gameBmf the same
	 * way drawLetterString does.
	 */
	public static void drawGameBmfString(int font, Graphics g, String s, int x, int y,int anchor)
	{
		String str = s.replace("：", ":").replace(" ", "").replace("　", "");
	   int width =0,index =-1;
	   int strLen = str.length();
	   char[] cs = new char[strLen];
	   char[] temp = str.toCharArray();
	   for(int i =0 ;i<strLen; i++ )
	   {
	       index =FontManager.gameBmf.getIndex(temp[i]);	
		   if( index != -1 )
		   {
		         width += gameBmf.advance[index];
		   }
	   }
		if( (anchor & Graphics.TOP ) != 0 ) {
			y += gameBmf.height;
		}		
		if( (anchor & Graphics.HCENTER ) != 0 ) {
			x -= width >> 1;
		}
		if( (anchor & Graphics.RIGHT ) != 0 ) {
			x -= width;
		}		
		if( (anchor & Graphics.VCENTER ) != 0 ) {
			y += gameBmf.height >> 1;
		}		
	   for(int i =0 ;i<strLen; i++ )
	   {
	       index =FontManager.gameBmf.getIndex(temp[i]);		
		   gameBmf.paint(g,index,x,y);	
		   if( index != -1 )
		   {
			   x += gameBmf.advance[index];
		   }
	   }
	}	
	
	/**
	 * Draws row n - 1 of 30-pixel strips, so n = 3 reads from y 60; any n outside 1 to 4 draws
	 * nothing.
	 */
	public static void drawPlayerString(int font, Graphics g, int n, int x, int y, int anchor)
	{
		for (int i = 1; i <= 4; i++)
		{
			if (i == n)
			{
				g.drawRegion(playerImage, 0, (i-1) * 30, playerImage.getWidth(), 30,
						0, x, y, anchor);
				break;
			}
		}
	}
	
	/**
	 * Only "1P" to "4P" match; any other text draws nothing.
	 */
	public static void drawPlayerIndexString(int font, Graphics g, String str, int x, int y, int anchor)
	{
		for (int i = 1; i <= 4; i++)
		{
			if (str.equals(i+"P")) 
			{
				g.drawRegion(playerIndexImage, 0, (i-1) * 30,
						playerIndexImage.getWidth(), 30, 0, x, y,
						anchor);				
				break;				
			}
		}
	}
	
	public static void drawPlayerSelectString(int font, Graphics g, int n, int x, int y, int anchor)
	{
		for (int i = 1; i <= 4; i++)
		{
			if (i == n)
			{
				g.drawRegion(playerSelectImage, 0, (i-1) * 30, playerSelectImage.getWidth(), 30,
						0, x, y, anchor);
				break;
			}
		}
	}
	
	/**
	 * Text ids 28, 30, 32 and 34 map to rows 0 to 3 through (i - 28) / 2, so id 32 reads from y
	 * 60. Other text is drawn normally.
	 */
	public static void drawHelpString(int font, Graphics g, String str, int x, int y, int anchor)
	{
		// 28-34
		for (int i = 28; i < 35; i += 2)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(helpImage, 0, (i - 28)/2 * 30, helpImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		
		drawString(font, g, str, x, y, anchor, true);
	}		
	
	public static void drawSplashString(int font, Graphics g, boolean b, int x, int y,
			int anchor) {
		if(b) {
			// true selects the 25-pixel strip at y 50, and false the one at y 25.
			g.drawRegion(guiImage, 0, 50, guiImage.getWidth(), 25,
					0, x, y, anchor);
		} else { 
			g.drawRegion(guiImage, 0, 25, guiImage.getWidth(), 25,
					0, x, y, anchor);
		}
	}	
	
	/**
	 * Tries the tables in a fixed order and returns at the first match: digits 1 to 4, character
	 * names, help texts, confirmations, options, touch, difficulties, menu, continue counts,
	 * ranks, then two whole images. Text found in two tables uses the earlier one.
	 */
	public static void drawMenuTitleString(int font, Graphics g, String str, int x,
			int y, int anchor)
	{
		//1-4
		for (int i = 1; i <= 4; i++)
		{
			if ((i + "").equals(str))
			{
				g.drawRegion(numberImage, 0, (i-1) * 30, numberImage.getWidth(), 30,
						0, x, y, anchor);
				return;
			}
		}
		//character names
		for (int i = 0; i < Engine.CHARACTER_NAMES.length; i++) {
			if (Engine.CHARACTER_NAMES[i].equals(str)) {
				g
						.drawRegion(nameImage, 0, i * 30, nameImage.getWidth(),
								30, 0, x, y, anchor);
				return;
			}
		}

		// 28-34
		for (int i = 28; i < 35; i += 2)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(helpImage, 0, (i - 28)/2 * 30, helpImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		
		// 42-50
		for (int i = 42; i < 51; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(confirmationImage, 0, (i - 42) * 30, confirmationImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		// 18-22
		for (int i = 18; i < 23; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(optionImage, 0, (i - 18) * 30, optionImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		// 175-176
		for (int i = 175; i < 177; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(touchImage, 0, (i - 175) * 30, touchImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		//24-26
		for (int i = 24; i < 27; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(difficultyImage, 0, (i - 24) * 30, difficultyImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		
		// 2-17
		for (int i = 2; i < 18; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(menuImage, 0, (i - 2) * 30, menuImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}		
		
		//continue
		for (int i = 0; i <= 4; i++)
		{
			// Matches the continue text plus " (n)" for n from 0 to 4; " (3)" draws the row at y
			// 90.
			if ((Engine.getText(Text.CONTINUE) + " (" + i + ")").equals(str))
			{
				g.drawRegion(continueImage, 0, i * 30, continueImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		//rank
		for (int i = 0; i < rankString.length; i++)
		{
			if (rankString[i].equals(str))
			{
				g.drawRegion(rankImage, 0, i * 30, rankImage
						.getWidth(), 30, 0, x, y, anchor);
				// Flanks the rank strip with icon column i / 3, 27 pixels wide, at x minus and
				// plus length * 10 + 20. Example: i 4, length 6, x 120 gives column x 27 and icons
				// at 40 and 200.
				g.drawRegion(difficultyIconImage, (i/3) * 27, 0, 27, difficultyIconImage.getHeight(),
                        0, x- str.length() * 10-20, y, anchor);
                g.drawRegion(difficultyIconImage, (i/3) * 27, 0, 27, difficultyIconImage.getHeight(),
                        0, str.length() * 10 + x+20, y, anchor);
				return;
			}
		}		

		if (str.equals(Engine.getText(124)))	//MORE GAME
		{
			g.drawImage(moregameImage, x, y, anchor);
			return;
		}
		if (str.equals(Engine.getText(Text.STANDINGS)))	//RANK
		{
			g.drawImage(rankTitleImage, x, y, anchor);
			return;
		}
		drawString(font, g, str, x, y, anchor, true);
	}
	
	/**
	 * Text ids 126 to 173 pick rows 0 to 47; text that matches none draws nothing, with no
	 * fallback.
	 */
	public static void drawLevelName(Graphics g, String str, int x, int y, int anchor)
	{
		// 126-173
		for (int i = 126; i < 174; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(levelNameImage, 0, (i - 126) * 30, levelNameImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
	}
	
	/**
	 * Rows are 37 pixels high. For each id 90 to 99 it checks the whole text, then its first
	 * character (left half of the row), then the rest (right half). Example: id 93 matching by
	 * first character draws the left half from y 111. Each of these texts must be at least one
	 * character long, because substring(0, 1) throws otherwise.
	 */
	public static void drawGameString(int font, Graphics g, String str, int x, int y,
			int anchor) {
		//90-99
		for (int i = 90; i < 100; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(messageImage, 0, (i - 90) * 37, messageImage
						.getWidth(), 37, 0, x, y, anchor);
				return;
			}
			if (Engine.getText(i).substring(0, 1).equals(str))
			{
				g.drawRegion(messageImage, 0, (i - 90) * 37, messageImage
						.getWidth()/2, 37, 0, x, y, anchor);
				return;
			}
			if (Engine.getText(i).substring(1).equals(str))
			{
				g.drawRegion(messageImage, messageImage.getWidth()/2, (i - 90) * 37, messageImage
						.getWidth()/2, 37, 0, x, y, anchor);
				return;
			}			
		}
		
		drawString(font, g, str, x, y, anchor, true);
	}


	/**
	 * Same level-name table as drawLevelName, but unmatched text falls back to drawString.
	 */
	public static void drawMenuString(int font, Graphics g, String str, int x, int y,
			int anchor) {
		//126-173
		for (int i = 126; i < 174; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(levelNameImage, 0, (i - 126) * 30, levelNameImage
						.getWidth(), 30, 0, x, y, anchor);
				return;
			}
		}
		drawString(font, g, str, x, y, anchor, true);
	}


	/**
	 * Draws the difficulty row, then icon column i - 24 on both sides at x minus and plus length *
	 * 10 + 36.
	 */
	public static void drawDifficultyString(int font, Graphics g, String str, int x,
			int y, int anchor) {
		//24-26
		for (int i = 24; i < 27; i++)
		{
			if (Engine.getText(i).equals(str))
			{
				g.drawRegion(difficultyImage, 0, (i - 24) * 30, difficultyImage
						.getWidth(), 30, 0, x, y, anchor);
				//difficulties icon
				g.drawRegion(difficultyIconImage, (i-24) * 27, 0, 27, difficultyIconImage.getHeight(),
						0, x - str.length() * 10-36, y, anchor);
				g.drawRegion(difficultyIconImage, (i-24) * 27, 0, 27, difficultyIconImage.getHeight(),
						0, str.length() * 10 + x+36, y, anchor);
				
				return;
			}
		}
		drawString(font, g, str, x, y, anchor, true);		
	}	
	
	/**
	 * Main text renderer; the other draw methods fall back to it.
	 */
	public static void drawString(int font, Graphics g, String s, int x, int y, int anchor,boolean toUpper)
	{
		if (Device.FONT_TYPE[font] == FONT_DISABLED) return;
		
		if (Device.USE_BITMAP_FONTS && Device.FONT_TYPE[font] == FONT_TYPE_BMP)
		{
			if (toUpper) {
				s = toUpper(s);
			}
			// A bitmap font that is not realised, or whose load failed, draws nothing.
			if( font_img[font] == null ) return;
			
			int len = s.length();
			char[] str_chars = s.toCharArray();
			// The width comes from stringWidth, which always uppercases, so with toUpper false and
			// lowercase text the measured width is for the uppercased form.
			if ((anchor & Graphics.HCENTER) > 0)
			{
				x -= stringWidth(font, s) >> 1;
			}
			else if ((anchor & Graphics.RIGHT) > 0)
			{
				x -= stringWidth(font, s);
			}
			
			// Only BOTTOM and VCENTER move y, by charHeight or half of it; TOP and LEFT leave x
			// and y as given.
			if ((anchor & Graphics.BOTTOM) > 0)
			{
				y -= charHeight[font];
			}
			else if ((anchor & Graphics.VCENTER) > 0)
			{
				y -= (charHeight[font] >> 1);
			}

			for (int i = 0; i < len; i++)
			{
				char c = str_chars[i];
				if (c == ' ')
				{
					x += (maxCharWidth[font] >> 1);
				}
				else
				{
					int char_index = getCharIndex(font, c);
					if (char_index == -1)
					{
						// placeholder box for characters missing from the bitmap font
						g.setColor(Device.COLOR_WHITE);
						// The box is half of maxCharWidth minus one pixel wide, and the missing
						// character is drawn in it with the current system font.
						g.fillRect(x + 1, y + 1, (maxCharWidth[font] >> 1) - 1, charHeight[font] - 1);
						g.setColor(Device.COLOR_BLACK);
						g.drawString(""+c, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
						x += (maxCharWidth[font] >> 1);
					}
					else
					{
						DeviceImage img = font_img[font][char_index];
						img.drawImage(g, x, y);

						x += img.width + uniform_spacing[font];
					}
				}
			}				
		}
		else
		{
			// System-font path: colour and face come from the font's composition record.
			int colour = Device.MIDP_FONT_COMPOSITIONS[(font << 1) + MIDP_FONT_COLOR];
			int faceIx = Device.MIDP_FONT_COMPOSITIONS[(font << 1) + MIDP_FONT_FACE];
			Font face = Device.MIDP_FONT_FACES[faceIx];

			if ((anchor & Graphics.BOTTOM) > 0)
			{
				y -= charHeight[font];
			}
			else if ((anchor & Graphics.BOTTOM) > 0)
			{
				y -= (charHeight[font] + 2);
			}			
			else if ((anchor & Graphics.VCENTER) > 0)
			{
				y -= (charHeight[font] >> 1);
			}

			// always top-anchored
			int textAnchor = (anchor & 13) | Graphics.TOP;
			g.setFont(face);
			
			// The shadow is drawn first, one pixel right and down, so the main text covers it.
			if (Device.MIDP_FONT_SHADOW_COLOR[font] != NO_COLOUR)
			{
				g.setColor(Device.MIDP_FONT_SHADOW_COLOR[font]);
				g.drawString(s, x + 1, y - Device.MIDP_FONT_PROPS[faceIx * 4 + PROP_ASCENDER_SPACE] + 1, textAnchor);
			}
			if (colour != NO_COLOUR)
			{
				g.setColor(colour);
			}
            // Text containing this fixed literal is drawn yellow, overriding the composition
            // colour, and two pixels lower.
            if(s.indexOf("更多游戏")!=-1){
            	g.setColor(Device.COLOR_YELLOW);
            	y += 2;
            }
			// Subtracting the face's ascender space lifts the TOP-anchored text so the glyph tops,
			// not the font's leading, sit at y.
			g.drawString(s, x, y - Device.MIDP_FONT_PROPS[faceIx * 4 + PROP_ASCENDER_SPACE], textAnchor); 
			
		}
	}

	/**
	 * Replaces characters one for one, so the length is unchanged. When Engine.getMapping returns
	 * something other than -1 for the special-character table, that value is used; otherwise
	 * Character.toUpperCase is used. A result of U+FFFD leaves the original character in place.
	 */
	public static String toUpper(String s) {
		
		StringBuffer sb = new StringBuffer(s);
		
		int length = sb.length();
		
		for (int i =0; i < length;i ++){
			char c = sb.charAt(i);
			int mapping = Engine.getMapping(SPECIAL_CHARACTER_MAPPING, c);
			if (mapping != -1) {
				sb.setCharAt(i, (char) mapping);
			} else {
				char cUpper = Character.toUpperCase(c);
				
				if(cUpper == 0xFFFD) continue;
				
				sb.setCharAt(i, cUpper);
			}
		}
		
		return sb.toString();
		
	}
}
