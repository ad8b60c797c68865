/*
 * Writes the game's binary assets from drawn shapes and text. main loads one TrueType font into
 * FONT and the lines of texts.txt into T; every drawing helper reads these, so both must be set
 * before pak() and named() run. pak() gathers sprites, PNGs, encoded levels, index lists, fonts
 * and MIDI tunes into one ordered list and writes it behind an offset table as 1.pak. named()
 * saves loose PNGs, fonts and sounds under the assets folder, plus two launcher icons. Drawing
 * goes through strip(), which hands each cell a translated, clipped Graphics2D to a P painter, and
 * through text() and draw() for outlined words.
 */
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

/**
 * Asset generator: writes every binary asset of the game (assets/1.pak, the named PNGs, the .bft/.bmf
 * fonts, the MIDI and WAV sounds, the launcher icons) from plain shapes and the machine's DejaVu font.
 * It reads assets/texts.txt for the words on the text images. Deterministic.
 * Run from the repo root: javac -d /tmp/gen tools/gen/*.java && java -cp /tmp/gen Gen
 */
public class Gen {
	/**
	 * Every output path is relative to the working directory, so the tool must run from the
	 * repository root.
	 */
	static final String AS = "src/main/assets/";
	static Font FONT;
	/**
	 * Lines of texts.txt split at line feeds; indexes such as T[1] or texts(126, 173) are line
	 * positions, so inserting a line shifts every image built from later lines.
	 */
	static String[] T;

	/** Draws one cell of a strip: g is translated to the cell, i is the cell index. */
	interface P { void p(Graphics2D g, int i, int w, int h); }

	public static void main(String[] args) throws Exception {
		// This one font serves all text and font sheets; createFont throws if the file is absent,
		// before anything is written.
		FONT = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
		T = new String(Files.readAllBytes(Paths.get(AS + "texts.txt")), StandardCharsets.UTF_8).split("\n");
		pak();
		named();
	}

	// ---------------------------------------------------------------- drawing helpers

	static BufferedImage img(int w, int h) { return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); }

	static Graphics2D gr(BufferedImage b) {
		Graphics2D g = b.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// With fractional metrics off, FontMetrics widths come out as whole pixels, and those
		// widths are what the centring and glyph advances below are computed from.
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		return g;
	}

	/** n cells of w x h side by side. */
	static BufferedImage strip(int n, int w, int h, P p) {
		BufferedImage b = img(n * w, h);
		for (int i = 0; i < n; i++) {
			// A fresh Graphics2D per cell, translated and clipped to it, lets a painter draw from
			// (0, 0); anything past w x h, such as the -8 margins of the background strips, stays
			// out of neighbouring cells.
			Graphics2D g = gr(b);
			g.translate(i * w, 0);
			g.setClip(0, 0, w, h);
			p.p(g, i, w, h);
			g.dispose();
		}
		return b;
	}

	/**
	 * hasAlpha is true only when the top byte is non-zero: 0x7060a0ff becomes translucent with
	 * alpha 0x70, while a bare 0x2a5a9a is taken as opaque.
	 */
	static Color c(int argb) { return new Color(argb, (argb >>> 24) != 0); }

	static void oval(Graphics2D g, int col, double x, double y, double w, double h) { g.setColor(c(col)); g.fill(new Ellipse2D.Double(x, y, w, h)); }

	/**
	 * The corner arc is a third of the shorter side, so a 16 x 16 square gets arcs of about 5.3.
	 */
	static void rect(Graphics2D g, int col, double x, double y, double w, double h) { g.setColor(c(col)); g.fill(new RoundRectangle2D.Double(x, y, w, h, Math.min(w, h) / 3, Math.min(w, h) / 3)); }

	/** Triangle in a w x h box pointing to direction d: 0 left, 1 up, 2 right, 3 down. */
	static void tri(Graphics2D g, int col, int d, double x, double y, double w, double h) {
		// Each row holds the three corners for one direction; for d 0 the tip is the middle of the
		// left edge, (x, y + h / 2).
		double[][] p = { { x + w, y, x, y + h / 2, x + w, y + h }, { x, y + h, x + w / 2, y, x + w, y + h }, { x, y, x + w, y + h / 2, x, y + h }, { x, y, x + w / 2, y + h, x + w, y } };
		Path2D.Double s = new Path2D.Double();
		s.moveTo(p[d][0], p[d][1]); s.lineTo(p[d][2], p[d][3]); s.lineTo(p[d][4], p[d][5]); s.closePath();
		g.setColor(c(col));
		g.fill(s);
	}

	/** Outlined words centred in the box (x, y, w, h), lines split at '\n', shrunk to fit. */
	static void text(Graphics2D g, String s, float size, int col, int x, int y, int w, int h) {
		String[] l = s.split("\n");
		Font f;
		FontMetrics m;
		// The font is derived before size drops, so the loop ends holding the last size tested.
		// Size shrinks by half a point while the widest line exceeds w - 4 or the stacked ascents
		// exceed h. From a whole starting size the last font tried is 6.5 points, and it is kept
		// even if it still overflows.
		do {
			f = FONT.deriveFont(size);
			m = g.getFontMetrics(f);
			size -= 0.5f;
		} while (size > 6 && (widest(m, l) > w - 4 || m.getAscent() * l.length > h));
		g.setFont(f);
		// Line height is ascent minus half the descent, and top centres the block of lines in h;
		// line i's baseline is lh * (i + 1) below top, raised by a quarter descent.
		int lh = m.getAscent() - m.getDescent() / 2, top = y + (h - lh * l.length) / 2;
		for (int i = 0; i < l.length; i++)
			draw(g, l[i], x + (w - m.stringWidth(l[i])) / 2, top + lh * (i + 1) - m.getDescent() / 4, col);
	}

	static int widest(FontMetrics m, String[] l) { int w = 0; for (String s : l) w = Math.max(w, m.stringWidth(s)); return w; }

	/** A string at baseline (x, y) in colour col with a one-pixel dark outline. */
	static void draw(Graphics2D g, String s, int x, int y, int col) {
		g.setColor(c(0xff202020));
		// d % 3 - 1 and d / 3 - 1 cover the eight neighbours of (x, y), skipping d 4, which is (0,
		// 0); this builds the dark outline before the coloured string goes on top.
		for (int d = 0; d < 9; d++) if (d != 4) g.drawString(s, x + d % 3 - 1, y + d / 3 - 1);
		g.setColor(c(col));
		g.drawString(s, x, y);
	}

	static byte[] png(BufferedImage b) throws IOException { ByteArrayOutputStream o = new ByteArrayOutputStream(); ImageIO.write(b, "png", o); return o.toByteArray(); }

	/**
	 * Parent folders are created first, so outputs such as standard/soft.png need no folders made
	 * beforehand.
	 */
	static void save(String path, byte[] d) throws IOException { Path p = Paths.get(path); Files.createDirectories(p.getParent()); Files.write(p, d); }

	static void savePng(String name, BufferedImage b) throws IOException { save(AS + name, png(b)); }

	/** A labelled button: one rounded rect and its word. */
	static BufferedImage button(int w, int h, int col, String word, float size) {
		return strip(1, w, h, (g, i, cw, ch) -> { rect(g, col, 1, 1, cw - 2, ch - 2); text(g, word, size, 0xffffffff, 0, 0, cw, ch); });
	}

	/** One image of rows (rowH each) holding the given texts centred; with hud, text 95 (GO) is split after its first letter at the middle. */
	static BufferedImage rows(String[] s, int rowH, float size, int col, boolean hud) {
		Graphics2D t = gr(img(1, 1));
		FontMetrics m = t.getFontMetrics(FONT.deriveFont(size));
		// A hud image is twice as wide as the widest text plus margin, so the split text, whose
		// halves sit on either side of the centre line, fits whatever its length.
		int w = hud ? 2 * (widest(m, s) + 8) : widest(m, s) + 16;
		BufferedImage b = img(w, rowH * s.length);
		Graphics2D g = gr(b);
		g.setFont(FONT.deriveFont(size));
		for (int i = 0; i < s.length; i++) {
			// The baseline that centres ascent and descent in row i.
			int y = i * rowH + (rowH + m.getAscent() - m.getDescent()) / 2;
			if (hud && s[i].equals(T[95])) {
				// The first letter is right-aligned to the centre and the rest starts there, so
				// the halves meet at w / 2.
				draw(g, s[i].substring(0, 1), w / 2 - m.stringWidth(s[i].substring(0, 1)), y, col);
				draw(g, s[i].substring(1), w / 2, y, col);
			} else draw(g, s[i], (w - m.stringWidth(s[i])) / 2, y, col);
		}
		return b;
	}

	/**
	 * Both ends are included: texts(2, 17) gives 16 lines.
	 */
	static String[] texts(int from, int to) { return Arrays.copyOfRange(T, from, to + 1); }

	// ---------------------------------------------------------------- binary formats

	/** Sprite .dat: framed PNG (format 0x0A) of w x h cells; each sequence is {mode, ticks, cell, ticks, cell, ...}. */
	static byte[] sprite(BufferedImage sheet, int w, int h, int[]... seqs) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		byte[] p = png(sheet);
		// Header: two zero bytes, the format byte, then the cell count, whole cells across times
		// whole cells down; a 64 x 32 sheet of 32 x 32 cells gives 2. The count is cast to one
		// byte.
		d.write(new byte[] { 0, 0, 0x0A, (byte) ((sheet.getWidth() / w) * (sheet.getHeight() / h)) });
		d.writeShort(w); d.writeShort(h); d.writeShort(0);
		// The PNG length comes first, so the image bytes can be sliced out by length.
		d.writeInt(p.length); d.write(p);
		d.writeByte(seqs.length);
		for (int[] s : seqs) {
			// Per sequence: its frame count, its first value, then three bytes per following pair
			// plus a zero; {1, 4, 0, 4, 0} gives 2, 1, then 4 0 0 and 4 0 0.
			d.writeByte((s.length - 1) / 2); d.writeByte(s[0]);
			for (int f = 1; f < s.length; f += 2) d.write(new byte[] { (byte) s[f], (byte) s[f + 1], 0 });
		}
		return b.toByteArray();
	}

	/** A sprite of n cells, cell i a filled oval in cols[i % cols.length]. */
	static byte[] ovals(int w, int h, int n, int[] cols, int[]... seqs) throws IOException {
		// cols wraps by index, so one colour serves every cell and two colours alternate.
		return sprite(strip(n, w, h, (g, i, cw, ch) -> oval(g, cols[i % cols.length], 0, 0, cw, ch)), w, h, seqs);
	}

	/**
	 * 63 characters, which fill four rows of the 16-column sheet in bft().
	 */
	static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:;!?'\"-+*/%()<>=[]{}&#_@$";

	/** .bft font (FontManager.realise) and its sheet: glyphs in a 16-column grid of DejaVu Sans Bold. */
	static byte[][] bft(float size, int asc, int col) throws IOException {
		FontMetrics m = gr(img(1, 1)).getFontMetrics(FONT.deriveFont(size));
		// Cells take the widest glyph and the full ascent plus descent, each with 2 pixels added
		// so the outline from draw() stays inside.
		int n = GLYPHS.length(), cw = 0, ch = m.getAscent() + m.getDescent() + 2;
		for (char x : GLYPHS.toCharArray()) cw = Math.max(cw, m.charWidth(x) + 2);
		// (n + 15) / 16 rounds up: 63 glyphs need 4 rows.
		BufferedImage b = img(16 * cw, (n + 15) / 16 * ch);
		Graphics2D g = gr(b);
		g.setFont(FONT.deriveFont(size));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		// Header bytes: a zero, cell width, cell height and asc; each must stay below 256 to
		// survive the byte cast.
		d.write(new byte[] { 0, (byte) cw, (byte) ch, (byte) asc });
		// writeUTF stores a two-byte length, then the glyph list, which is all ASCII here.
		d.writeShort(n); d.writeUTF(GLYPHS);
		// One advance byte per glyph in GLYPHS order, followed by the top-left corner of each
		// glyph's cell as two shorts.
		for (char x : GLYPHS.toCharArray()) d.writeByte(m.charWidth(x) + 2);
		for (int i = 0; i < n; i++) {
			int x = i % 16 * cw, y = i / 16 * ch;
			d.writeShort(x); d.writeShort(y);
			// Glyph i sits in column i % 16 and row i / 16, drawn 1 pixel in from the cell edge on
			// a baseline at the ascent.
			draw(g, "" + GLYPHS.charAt(i), x + 1, y + 1 + m.getAscent(), col);
		}
		return new byte[][] { o.toByteArray(), png(b) };
	}

	/** .bmf font (BitmapFont): printable ASCII glyphs; embed = "bmf2" (the sheet follows), else {data, sheet}. */
	static byte[][] bmf(float size, int col, boolean embed) throws IOException {
		FontMetrics m = gr(img(1, 1)).getFontMetrics(FONT.deriveFont(size));
		int h = m.getAscent() + m.getDescent() + 2, x = 0;
		// A first pass sums the widths of the 95 printable ASCII characters (32 to 126), each plus
		// 2, to size a sheet of one row.
		for (char ch = 32; ch < 127; ch++) x += m.charWidth(ch) + 2;
		BufferedImage b = img(x, h);
		Graphics2D g = gr(b);
		g.setFont(FONT.deriveFont(size));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		// Header: line height, then the glyph count.
		d.writeShort(h); d.writeShort(95);
		x = 0;
		for (char ch = 32; ch < 127; ch++) {
			int w = m.charWidth(ch) + 2;
			// Per glyph: the char, its x in the sheet, a zero y, and its width written twice.
			d.writeChar(ch); d.writeShort(x); d.writeShort(0); d.writeShort(w); d.writeShort(w);
			draw(g, "" + ch, x + 1, 1 + m.getAscent(), col);
			x += w;
		}
		byte[] p = png(b);
		// The embedded form appends the PNG length and bytes to the data; the PNG is also returned
		// separately in both forms.
		if (embed) { d.writeInt(p.length); d.write(p); }
		return new byte[][] { o.toByteArray(), p };
	}

	/** Standard MIDI file, format 0, 96 ppq: four notes of half a second each, looping cleanly. */
	static byte[] midi(int base) {
		// Four notes of 8 bytes each plus the 4-byte end-of-track event: 36 bytes.
		byte[] tr = new byte[4 * 8 + 4];
		int[] up = { 0, 4, 7, 12 };
		// Each note is delta 0, a note on at velocity 80, then after a delta of 0x60 (96 ticks,
		// one quarter note, half a second at the MIDI default of 120 bpm) the matching note off;
		// pitches are 0, 4, 7 and 12 semitones above base.
		for (int i = 0; i < 4; i++)
			System.arraycopy(new byte[] { 0, (byte) 0x90, (byte) (base + up[i]), 80, 0x60, (byte) 0x80, (byte) (base + up[i]), 0 }, 0, tr, i * 8, 8);
		// Meta event FF 2F 00 ends the track right at the last note off, so a looping player
		// restarts with no gap.
		System.arraycopy(new byte[] { 0, (byte) 0xFF, 0x2F, 0 }, 0, tr, 32, 4);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Header chunk: length 6, format 0, one track, 0x60 ticks per quarter; the track length
		// goes in as one low byte, which is enough because the track is 36 bytes.
		o.writeBytes(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60, 'M', 'T', 'r', 'k', 0, 0, 0, (byte) tr.length });
		o.writeBytes(tr);
		return o.toByteArray();
	}

	/** PCM WAV, mono, 8 bit, 8000 Hz: a 0.1 s tone of hz. */
	static byte[] wav(int hz) throws IOException {
		// 800 samples at 8000 Hz last 0.1 s.
		int n = 800;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		// RIFF numbers are little-endian but DataOutputStream writes big-endian, hence every
		// reverseBytes; 36 + n is the size of everything after the first eight bytes.
		d.writeBytes("RIFF"); d.writeInt(Integer.reverseBytes(36 + n)); d.writeBytes("WAVEfmt ");
		// A 16-byte fmt chunk: format 1 (PCM) and one channel.
		d.writeInt(Integer.reverseBytes(16)); d.writeShort(Short.reverseBytes((short) 1)); d.writeShort(Short.reverseBytes((short) 1));
		// Sample rate and byte rate are both 8000, since each sample is one byte.
		d.writeInt(Integer.reverseBytes(8000)); d.writeInt(Integer.reverseBytes(8000));
		// Block align 1 and 8 bits per sample.
		d.writeShort(Short.reverseBytes((short) 1)); d.writeShort(Short.reverseBytes((short) 8));
		d.writeBytes("data"); d.writeInt(Integer.reverseBytes(n));
		// 8-bit PCM is unsigned around 128; the amplitude of 60 fades linearly, so sample 0 can
		// reach 128 ± 60 and sample 400 only ± 30.
		for (int i = 0; i < n; i++) d.writeByte(128 + (int) (60 * StrictMath.sin(2 * Math.PI * hz * i / 8000) * (n - i) / n));
		return o.toByteArray();
	}

	/** The goal-arrow PNG: 8 indexed-colour 24x24 frames (palette: transparent, orange). */
	static byte[] goalArrows() throws IOException {
		// Two palette entries: index 0 black with alpha 0 and index 1 opaque orange;
		// TYPE_BYTE_BINARY stores one bit per pixel, so the image stays indexed for whitePlte().
		IndexColorModel cm = new IndexColorModel(1, 2, new byte[] { 0, (byte) 0xFF }, new byte[] { 0, (byte) 0x80 }, new byte[] { 0, 0 }, new byte[] { 0, (byte) 0xFF });
		BufferedImage b = new BufferedImage(192, 24, BufferedImage.TYPE_BYTE_BINARY, cm);
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(0xFF8000));
		// frames: left, bottom-left, bottom, bottom-right, right, top-right, top, top-left
		for (int i = 0; i < 8; i++) {
			AffineTransform t = g.getTransform();
			// Each frame is drawn about its cell centre: translate to (i * 24 + 12, 12), turn by
			// -45 degrees per frame, then fill the triangle whose tip at (-11, 0) points left
			// before the turn.
			g.translate(i * 24 + 12, 12);
			g.rotate(Math.PI / 4 * -i);
			g.fill(new Polygon(new int[] { -11, 6, 6 }, new int[] { 0, -10, 10 }, 3));
			// Restoring the saved transform keeps the rotations from adding up across frames.
			g.setTransform(t);
		}
		return png(b);
	}

	/** The PNG's PLTE chunk with every colour made white (same entry count). */
	static byte[] whitePlte(byte[] p) {
		// Chunks start after the 8-byte PNG signature; each has a 4-byte big-endian length, a
		// 4-byte type, its data and a 4-byte CRC, hence the step of 12 + len.
		for (int i = 8; ; ) {
			int len = ((p[i] & 255) << 24) | ((p[i + 1] & 255) << 16) | ((p[i + 2] & 255) << 8) | (p[i + 3] & 255);
			if (new String(p, i + 4, 4, StandardCharsets.ISO_8859_1).equals("PLTE")) {
				// Only the PLTE chunk is returned, not a whole PNG; its data bytes all become
				// 0xFF, so every entry turns white while the entry count stays len / 3.
				byte[] c = Arrays.copyOfRange(p, i, i + 12 + len);
				Arrays.fill(c, 8, 8 + len, (byte) 0xFF);
				CRC32 crc = new CRC32();
				// The CRC covers the type and data but not the length (offset 4, 4 + len bytes),
				// and is stored big-endian after the data.
				crc.update(c, 4, 4 + len);
				long v = crc.getValue();
				for (int k = 0; k < 4; k++) c[8 + len + k] = (byte) (v >> (24 - 8 * k));
				return c;
			}
			i += 12 + len;
		}
	}

	// ---------------------------------------------------------------- levels (GameWorld.loadLevel)

	/** One level: objects are collected, the header with their count is written in end(). */
	static class Lv {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		/**
		 * Counts records as o() starts them, so end() can write the count ahead of the body.
		 */
		int n;

		/**
		 * s writes big-endian shorts and y single bytes; each record starts through o() with its
		 * type byte.
		 */
		Lv s(int... v) throws IOException { for (int x : v) d.writeShort(x); return this; }
		Lv y(int... v) throws IOException { for (int x : v) d.writeByte(x); return this; }
		Lv o(int type) throws IOException { n++; return y(type); }

		/** Platform record: arms of (angle, length) pairs; a straight arm each way by default. */
		Lv arms(int a) throws IOException { return y(1, 1).s(180, a, 0, a); }
		Lv plat(int type, int x, int y, int a) throws IOException { return o(type).s(x, y).arms(a); }
		Lv goal(int x, int y, int... parts) throws IOException { return o(7).s(x, y).parts(parts); }
		Lv parts(int... p) throws IOException { y(p.length); return y(p); }
		/** Objects stored by their top-left corner (sprite paint offsets w/2, h/2 added back by the loader). */
		Lv at(int type, int cx, int cy, int half) throws IOException { return o(type).s(cx - half, cy - half); }
		Lv start(int x, int y) throws IOException { return o(11).s(x - 18, y - 24); }
		/**
		 * The point count, pairs / 2, as one byte, then the coordinates as shorts; line(12, gx,
		 * gy, px, py) has 2 points.
		 */
		Lv line(int type, int... xy) throws IOException { o(type).y(xy.length / 2); return s(xy); }

		byte[] end(int type, int time, boolean bonus, int w, int h) throws IOException {
			ByteArrayOutputStream r = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(r);
			// Header: type, time, bonus flag, width, height and record count, then the bodies
			// collected so far.
			d.writeByte(type); d.writeByte(time); d.writeBoolean(bonus); d.writeShort(w); d.writeShort(h); d.writeShort(n);
			d.write(b.toByteArray());
			return r.toByteArray();
		}
	}

	/**
	 * Goal part lists are picked by (id + d) % 4, so neighbouring ids get different goals.
	 */
	static final int[][] GOALS = { { 0, 1, 2, 1, 0 }, { 1, 2, 3, 2, 1 }, { 0, 2, 3, 2, 0 }, { 0, 1, 2, 3 } };

	/**
	 * Level id: the ball starts over platform P (pivot px, py, arms a); tilting right rolls it off the
	 * right end onto the goal below. Variant v adds the other record types around that route.
	 */
	static byte[] level(int id) throws IOException {
		Lv l = new Lv();
		if (id >= 42) { // bonus: bananas on the fall line and on the right arm, no goal
			l.plat(0, 400, 400, 120).start(400, 150);
			// Type-4 records at y 200, 240, 280, 320 and 360 on x 400, then two more along the
			// right arm.
			for (int y = 200; y < 380; y += 40) l.at(4, 400, y, 8);
			l.at(4, 430, 390, 8).at(4, 460, 402, 8);
			if (id % 2 == 1) l.at(5, 400, 180, 12);
			l.line(12, 400, 400, 400, 150);
			// Every bonus level uses header type 3, time 20, the bonus flag and a 800 x 700 area.
			return l.end(3, 20, true, 800, 700);
		}
		// d is the band: ids 0-6 give 0, 7-20 give 1, 21-41 give 2. v is id itself in band 0, (id
		// - 7) % 7 in band 1, and that plus 1 in band 2, so only band 2 reaches v 7; id 27 gives
		// 20 % 7 + 1 = 7.
		int d = id < 7 ? 0 : id < 21 ? 1 : 2, v = id < 7 ? id : (id - 7) % 7 + (id >= 21 ? 1 : 0);
		// Arms shorten by band (110, 95, 80), and the goal sits 110 past the right arm's end and
		// 120 below the pivot; for id 0, gx = 260 + 110 + 110 = 480 and gy = 420.
		int a = 110 - 15 * d, px = 260, py = 300, gx = px + a + 110, gy = py + 120;
		int[] gp = GOALS[(id + d) % 4];
		// Every non-bonus level opens with the start record, 60 above the pivot, and two type-4
		// records along the right arm.
		l.start(px, py - 60).at(4, px + 30, py - 10, 8).at(4, px + 60, py + 2, 8);
		if (v == 5) { // the ball rides a moving platform on a path, the goal lies under the track's end
			gx = px + a + 100;
			// v 5 writes its type-3 record by hand, with the platform embedded between the two
			// path points instead of a separate plat().
			l.o(3).y(0).d.writeInt(256);
			l.y(2).s(px, py).y(0, 1, 0).s(0, 0).arms(a).s(px + 120, py).y(0, 0);
		} else if (v == 6) { // a chain of two linked platforms, the ball starts on the first; they turn freely, so the goal lies under it
			gx = px + a / 2 + 60; gy = py + a + 30;
			// v 6 writes one type-13 record holding both platforms, the second at x gx + 250.
			l.o(13).y(2).s(px, py).y(0).s(0, 0).arms(a).s(gx + 250, py).y(0).s(0, 0).arms(a);
		} else l.plat(0, px, py, a);
		if (v == 7) { // a second platform below, between the first and the goal
			l.plat(0, px + a + 60, py + 100, a);
			// The goal moves right and down with the second platform, so it stays past that
			// platform's right end.
			gx += a + 60; gy += 100;
		}
		if (v == 3) { // the goal rides a path back and forth
			l.o(3).y(0).d.writeInt(256);
			// Like v 5, a hand-written type-3 record, here with the goal parts between path points
			// 60 to either side of (gx, gy).
			l.y(2).s(gx - 60, gy).y(0, 1, 7).s(0, 0).parts(gp).s(gx + 60, gy).y(0, 0);
		} else l.goal(gx, gy, gp);
		l.at(5, gx - 40, gy - 28, 12);
		if (v == 1 || v == 4 || v == 5) // a wall behind the goal and a fan blowing back towards it
			l.line(10, gx + 170, gy - 160, gx + 170, gy + 10).at(9, gx + 120, gy - 40, 12);
		if (v == 2 || v == 4) // a fan at the left end blowing right, a bumper above, out of the way
			l.at(8, px - a - 40, py - 30, 12).at(6, px - a, py - 200, 16);
		if (v == 4 || v == 6) l.plat(2, px - a - 140, py + 120, 50); // a spinning platform off the route
		if (v == 4) l.plat(1, px, py + 250, 40); // read and discarded by the loader
		// Variants 2 and up add a type-15 line across the bottom at y 680.
		if (v > 1) l.line(15, 20, 680, 980, 680);
		// Each non-bonus level ends with a type-12 line from the goal back to the pivot.
		l.line(12, gx, gy, px, py);
		// Header type 0 below id 16, 1 up to 20, 2 after; time drops by 5 per band: 60, 55, 50.
		return l.end(id < 16 ? 0 : id < 21 ? 1 : 2, 60 - 5 * d, false, 1000, 700);
	}

	/**
	 * A count byte, then one byte per id; each value is cast to byte, so only its low 8 bits
	 * survive.
	 */
	static byte[] list(int... ids) { byte[] b = new byte[ids.length + 1]; b[0] = (byte) ids.length; for (int i = 0; i < ids.length; i++) b[i + 1] = (byte) ids[i]; return b; }

	static int[] range(int from, int to, int... insert) {
		ArrayList<Integer> r = new ArrayList<>();
		// After each i, append the value of every (key, value) pair whose key is i: range(0, 6, 3,
		// 42) gives 0, 1, 2, 3, 42, 4, 5, 6.
		for (int i = from; i <= to; i++) { r.add(i); for (int k = 0; k < insert.length; k += 2) if (insert[k] == i) r.add(insert[k + 1]); }
		return r.stream().mapToInt(Integer::intValue).toArray();
	}

	static byte[] arrays() throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The lists follow one another with only their count bytes between them, so the order of
		// these writes is their order in the output.
		o.writeBytes(list(0, 8, 36, 1, 13, 1, 5, 18, 17, 6, 8, 8, 8));
		o.writeBytes(list(0, 0, 5, 0, 0, 0, 0, 2, 2, 0, 1, 2, 1));
		o.writeBytes(list(0, 2, 8, 1, 0, 0, 0, 0, 1, 2, 0, 0, 0));
		o.writeBytes(list(0, 1, 3, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0));
		o.writeBytes(list(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0));
		o.writeBytes(list(0, 0, 1, 1, 2, 2, 3, 3));
		int[] spo = new int[40];
		// Half width at 2h and half height at 2h + 1 for each of the 20 handles; every value is at
		// most 20, so the byte casts keep it.
		for (int h = 0; h < 20; h++) { spo[2 * h] = SPRITE_W[h] / 2; spo[2 * h + 1] = SPRITE_H[h] / 2; }
		o.writeBytes(list(spo));
		o.writeBytes(list(0));
		// Level orders for the bands that level() uses (0-6, 7-20, 21-41), first plain, then with
		// the bonus ids 42 to 47 placed after chosen ids.
		o.writeBytes(list(range(0, 6))); o.writeBytes(list(range(7, 20))); o.writeBytes(list(range(21, 41)));
		o.writeBytes(list(range(0, 6, 3, 42)));
		o.writeBytes(list(range(7, 20, 11, 43, 16, 44)));
		o.writeBytes(list(range(21, 41, 27, 45, 34, 46, 40, 47)));
		return o.toByteArray();
	}

	// ---------------------------------------------------------------- 1.pak

	/** Sprite sizes per sprite handle 0..19 (GameWorld.SPRITE_RESOURCES order). */
	static final int[] SPRITE_W = { 40, 32, 16, 24, 8, 32, 32, 24, 24, 16, 8, 8, 32, 32, 40, 40, 40, 24, 24, 4 };
	static final int[] SPRITE_H = { 40, 32, 16, 24, 8, 32, 32, 24, 24, 8, 8, 8, 32, 32, 40, 40, 40, 16, 16, 4 };
	/** Character colours: AIAI, MEEMEE, GONGON, BABY. */
	static final int[] CHAR = { 0xffc07030, 0xfff070b0, 0xff806040, 0xfff0d0a0 };
	static final int[] BALL = { 0x7060a0ff, 0x70ff60a0, 0x7060ff80, 0x70ffe060 };
	/** Goal tile colours: green, blue, yellow, red. */
	static final int[] TILE = { 0xff30c030, 0xff3060e0, 0xfff0d020, 0xffe03030 };
	/** Transition tiles 10..19 as (from, to) colour pairs (GameObject.tileBetween). */
	static final int[] TRANS = { 1, 2, 2, 1, 2, 3, 3, 2, 0, 1, 1, 0, 0, 2, 2, 0, 0, 3, 3, 0 };
	/** Platform tiles by kind 0..3, then kinds 0..2 active (GameWorld.getPlatformColors). */
	static final int[] PLAT = { 2008245, 11599675, 15495936, 15118320, 3986132, 15531916, 15577683 };
	static final String[] ICONS = { "1P", "2P", "3P", "4P", "VIBRA\nON", "VIBRA\nOFF", "SOUND\nON", "SOUND\nOFF", "HIGH\nSCORES", "ONLINE", "UPLOAD", "YES", "NO",
			"NORMAL", "CHAL-\nLENGE", "PRAC-\nTICE", "PLAY", "SET-\nTINGS", "EXIT", "ABOUT", "HELP", "ERASE", "RESUME", "STAGES", "TIME\nATTACK", "MORE\nGAMES",
			"TOUCH\nON", "TOUCH\nOFF" };
	static final int[] ICON_COL = { 0xff4070e0, 0xff4070e0, 0xff4070e0, 0xff4070e0, 0xff30a040, 0xff707070, 0xff30a040, 0xff707070, 0xffd09020, 0xffd09020,
			0xffd09020, 0xff30a040, 0xffc03030, 0xff8050c0, 0xff8050c0, 0xff8050c0, 0xff30a040, 0xff4070e0, 0xffc03030, 0xff20a0a0, 0xff20a0a0, 0xffc03030,
			0xff30a040, 0xffd09020, 0xff8050c0, 0xffe06020, 0xff30a040, 0xff707070 };
	static final String[] NAMES = { "AIAI", "MEEMEE", "GONGON", "BABY" };

	static void pak() throws IOException {
		java.util.List<byte[]> e = new ArrayList<>();
		// Sequences in sprite()'s layout: loop has first value 1 and two frames of cell 0, once
		// has first value 2 and one frame.
		int[] loop = { 1, 4, 0, 4, 0 }, once = { 2, 5, 0 };
		// Eight sequences per player sprite, all on cell 0, since each player sheet holds one
		// oval.
		int[][] player = { loop, loop, once, once, once, { 1, 4, 0 }, { 1, 4, 0 }, { 1, 4, 0 } };
		byte[][] players = new byte[4][], balls = new byte[4][];
		for (int i = 0; i < 4; i++) {
			players[i] = ovals(32, 32, 1, new int[] { CHAR[i] }, player);
			balls[i] = ovals(40, 40, 1, new int[] { BALL[i] }, new int[] { 1, 4, 0 });
		}
		BufferedImage square = strip(1, 16, 16, (g, i, w, h) -> rect(g, 0xff8080c0, 0, 0, w, h));
		BufferedImage pivots = strip(3, 16, 16, (g, i, w, h) -> oval(g, new int[] { 0xff808080, 0xfff0f0f0, 0xffffa000 }[i], 0, 0, w, h));
		BufferedImage tiles = strip(7, 12, 12, (g, i, w, h) -> oval(g, 0xff000000 | PLAT[i], 0, 0, w, h));
		BufferedImage bars = strip(4, 83, 23, (g, i, w, h) -> rect(g, new int[] { 0xff2060c0, 0xff208040, 0xffb08000, 0xffb03030 }[i], 0, 0, w, h));
		// A list position becomes the entry id written in the table, so moving any add renumbers
		// every later asset.
		e.add(players[0]); e.add(players[3]);
		e.add(balls[0]); e.add(balls[3]); e.add(balls[2]); e.add(balls[1]);
		e.add(ovals(16, 16, 1, new int[] { 0xffffe020 }, new int[] { 1, 4, 0 }));
		e.add(ovals(24, 24, 1, new int[] { 0xffffb000 }, new int[] { 1, 4, 0 }));
		// The same 16 x 16 square PNG three times in a row.
		for (int i = 0; i < 3; i++) e.add(png(square));
		e.add(ovals(8, 8, 1, new int[] { 0xb0c0e8ff }, new int[] { 1, 4, 0 }));
		e.add(ovals(4, 4, 1, new int[] { 0xb0c0e8ff }, new int[] { 2, 40, 0 }));
		e.add(ovals(32, 32, 2, new int[] { 0xffe02020, 0xffff9090 }, new int[] { 1, 4, 0 }, new int[] { 2, 6, 1, 1, 0 }));
		e.add(ovals(24, 24, 1, new int[] { 0xff909090 }, new int[] { 1, 4, 0 }, new int[] { 1, 4, 0 }));
		e.add(ovals(16, 8, 1, new int[] { 0xa0ffffff }, new int[] { 2, 6, 0, 6, 0 }, new int[] { 2, 6, 0, 6, 0 }));
		e.add(sprite(strip(1, 24, 24, (g, i, w, h) -> rect(g, 0xff505050, 0, 0, w, h)), 24, 24, new int[] { 1, 4, 0 }, new int[] { 1, 4, 0 }));
		e.add(ovals(24, 16, 1, new int[] { 0xffff8020 }, new int[] { 1, 4, 0 }, new int[] { 1, 4, 0 }));
		e.add(ovals(24, 16, 1, new int[] { 0xffa040e0 }, new int[] { 1, 4, 0 }, new int[] { 1, 4, 0 }));
		byte[] arrows = goalArrows();
		// The arrow PNG, then its white PLTE chunk alone as the next entry.
		e.add(arrows); e.add(whitePlte(arrows));
		e.add(players[2]);
		e.add(png(strip(4, 24, 24, (g, i, w, h) -> tri(g, 0xffffe040, new int[] { 1, 2, 3, 0 }[i], 2, 2, w - 4, h - 4))));
		e.add(png(bars));
		e.add(png(strip(1, 128, 480, (g, i, w, h) -> rect(g, 0xff9ce0f0, -8, -8, w + 16, h + 16))));
		e.add(png(strip(1, 128, 60, (g, i, w, h) -> oval(g, 0xff2e7d32, -32, 0, w + 64, 2 * h))));
		// s runs 64, 48, 32, giving three ovals of 64 x 32, 48 x 24 and 32 x 16.
		for (int s = 64; s >= 32; s -= 16) { int z = s; e.add(png(strip(1, z, z / 2, (g, i, w, h) -> oval(g, 0xd0ffffff, 0, 0, w, h)))); }
		e.add(png(strip(1, 128, 480, (g, i, w, h) -> rect(g, 0xff401010, -8, -8, w + 16, h + 16))));
		e.add(png(strip(1, 128, 60, (g, i, w, h) -> oval(g, 0xffc03000, -32, 0, w + 64, 2 * h))));
		e.add(png(strip(4, 20, 20, (g, i, w, h) -> oval(g, CHAR[i], 1, 1, w - 2, h - 2))));
		e.add(players[1]);
		e.add(png(strip(1, 16, 36, (g, i, w, h) -> rect(g, 0xff006996, 0, 0, w, h))));
		e.add(png(strip(1, 16, 36, (g, i, w, h) -> rect(g, 0xff006996, 0, 0, w, h))));
		// 28 icon cells, each ICONS[i] on ICON_COL[i]; both arrays hold 28 entries, so every index
		// is in range.
		e.add(png(strip(28, 64, 64, (g, i, w, h) -> { rect(g, ICON_COL[i], 4, 4, w - 8, h - 8); text(g, ICONS[i], 13, 0xffffffff, 4, 4, w - 8, h - 8); })));
		e.add(png(strip(8, 80, 80, (g, i, w, h) -> oval(g, new int[] { 0xff2a5a9a, 0xff70b0ff, 0xff2a8a4a, 0xff70e090, 0xff606060, 0xffa0a0a0, 0xff804040, 0xffd09090 }[i], 0, 0, w, h))));
		e.add(png(square));
		e.add(png(strip(4, 64, 64, (g, i, w, h) -> { oval(g, CHAR[i], 2, 2, w - 4, h - 4); text(g, NAMES[i], 12, 0xffffffff, 0, 0, w, h); })));
		e.add(png(strip(1, 128, 480, (g, i, w, h) -> rect(g, 0xff1a4f8a, -8, -8, w + 16, h + 16))));
		e.add(png(strip(1, 128, 60, (g, i, w, h) -> oval(g, 0xffc8b070, -32, 0, w + 64, 2 * h))));
		e.add(png(pivots)); e.add(png(pivots)); e.add(png(tiles)); e.add(png(tiles));
		e.add(png(button(320, 120, 0xff303030, "(C) PUBLISHER", 28)));
		e.add(ovals(8, 8, 1, new int[] { 0xffffff40 }, new int[] { 2, 5, 0, 5, 0 }));
		e.add(ovals(8, 8, 1, new int[] { 0xffffffff }, new int[] { 2, 5, 0, 5, 0 }));
		// TILE[i / 2] gives each of the four colours two cells: 8 cells.
		e.add(png(strip(8, 16, 16, (g, i, w, h) -> rect(g, TILE[i / 2], 0, 0, w, h))));
		e.add(png(strip(4, 32, 16, (g, i, w, h) -> { g.setColor(c(TILE[i])); g.fillRect(0, 0, w, h); })));
		// Cell i blends the TILE colours named by TRANS[2i] and TRANS[2i + 1], so cell 0 mixes
		// TILE[1] and TILE[2]; mix() drops alpha, so it is ORed back opaque.
		e.add(png(strip(10, 16, 16, (g, i, w, h) -> { int a = TILE[TRANS[2 * i]], b = TILE[TRANS[2 * i + 1]]; g.setColor(c(0xff000000 | mix(a, b))); g.fillRect(0, 0, w, h); })));
		e.add(png(strip(1, 160, 56, (g, i, w, h) -> rect(g, 0xc0203040, 0, 0, w, h))));
		String[] tips = { "BACK", "OK", "MENU", "", "", "", "", "LOOK" };
		e.add(png(strip(8, 40, 40, (g, i, w, h) -> {
			// Cells 3 to 6 have empty tips and get triangles, directions 3, 1, 0 and 2 picked by i
			// - 3; the others get a rounded button with their word.
			if (tips[i].isEmpty()) tri(g, 0xffffe040, new int[] { 3, 1, 0, 2 }[i - 3], 4, 4, w - 8, h - 8);
			else { rect(g, new int[] { 0xffc03030, 0xff30a040, 0xff4070e0, 0, 0, 0, 0, 0xff8050c0 }[i], 2, 2, w - 4, h - 4); text(g, tips[i], 12, 0xffffffff, 2, 2, w - 4, h - 4); }
		})));
		e.add(png(strip(1, 12, 12, (g, i, w, h) -> oval(g, 0xff707090, 0, 0, w, h))));
		// Levels 0 to 47 in id order, the ids that arrays() lists.
		for (int id = 0; id < 48; id++) e.add(level(id));
		e.add(arrays());
		byte[][] large = bft(18, 2, 0xffffffff), small = bft(12, 2, 0xffffffff);
		e.add(large[0]); e.add(large[1]); e.add(small[0]); e.add(small[1]);
		// Eight loops on base notes 60, 62, ... 74, the same tunes named() saves as .mid files.
		for (int i = 0; i < 8; i++) e.add(midi(60 + 2 * i));
		e.add(png(pivots)); e.add(png(tiles)); e.add(png(bars));
		e.add(png(numbers(10))); e.add(png(numbers(16)));
		e.add(png(button(400, 160, 0xff2a5a9a, T[1], 40)));
		// a takes 160, then 64, and stops because 64 - 96 is below 0: two translucent LEFT/RIGHT
		// sheets, with a << 24 moving the alpha into the top byte.
		for (int a = 160; a > 0; a -= 96) { int al = a << 24; e.add(png(strip(2, 144, 144, (g, i, w, h) -> { oval(g, al | 0xffffff, 8, 8, w - 16, h - 16); text(g, i == 0 ? "LEFT" : "RIGHT", 24, 0xffffffff, 0, 0, w, h); }))); }
		// The total is fixed at 123, so adding or dropping an entry without changing this check
		// stops the run before 1.pak is written.
		if (e.size() != 123) throw new IllegalStateException("pak entries: " + e.size());
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(o);
		d.writeShort(e.size());
		// After the 2-byte count comes a 12-byte row per entry: id 65536 + index, offset from the
		// file start, and length; with 123 entries the first data byte is at 2 + 1476 = 1478.
		int off = 2 + 12 * e.size();
		for (int i = 0; i < e.size(); i++) { d.writeInt(65536 + i); d.writeInt(off); d.writeInt(e.get(i).length); off += e.get(i).length; }
		for (byte[] b : e) d.write(b);
		save(AS + "1.pak", o.toByteArray());
	}

	/**
	 * Averages each of the three low bytes on its own and drops alpha: green bytes 0xc0 and 0x60
	 * give 0x90.
	 */
	static int mix(int a, int b) { int r = 0; for (int s = 0; s < 24; s += 8) r |= (((a >> s & 255) + (b >> s & 255)) / 2) << s; return r; }

	/** Digit cells "0123456789:." of the given font size. */
	static BufferedImage numbers(int size) {
		String s = "0123456789:.";
		// Cells are size * 3 / 4 + 2 wide and size * 3 / 2 tall: size 16 gives 14 x 24, and size
		// 10 gives 9 x 15.
		return strip(12, size * 3 / 4 + 2, size * 3 / 2, (g, i, w, h) -> text(g, s.substring(i, i + 1), size, 0xffffffff, 0, 0, w, h));
	}

	// ---------------------------------------------------------------- named assets

	static void named() throws IOException {
		String[] rank = new String[9], cont = new String[5], num = new String[4], pl = new String[4], pi = new String[4], ps = new String[4];
		for (int i = 0; i < 9; i++) rank[i] = T[63 + i % 3]; // the difficulty icon beside it tells the table apart
		for (int i = 0; i < 5; i++) cont[i] = T[47] + " (" + i + ")";
		// pl adds a plural S after the first entry: "1 " + T[54], then "2 " + T[54] + "S".
		for (int i = 0; i < 4; i++) { num[i] = "" + (i + 1); pl[i] = (i + 1) + " " + T[54] + (i > 0 ? "S" : ""); pi[i] = (i + 1) + "P"; ps[i] = (i + 1) + (i > 0 ? " PLAYERS" : " PLAYER"); }
		int W = 0xffffffff, Y = 0xffffe040;
		savePng("text_stage_names.png", rows(texts(126, 173), 30, 20, W, false));
		savePng("text_difficulties.png", rows(texts(24, 26), 30, 20, W, false));
		savePng("text_main_menu.png", rows(texts(2, 17), 30, 20, W, false));
		savePng("text_settings_menu.png", rows(texts(18, 22), 30, 20, W, false));
		savePng("text_touch.png", rows(texts(175, 176), 30, 20, W, false));
		savePng("text_confirmations.png", rows(texts(42, 50), 30, 20, W, false));
		// HUD texts use taller rows, larger yellow type and the split layout of rows().
		savePng("text_hud_messages.png", rows(texts(90, 99), 37, 28, Y, true));
		savePng("text_gui.png", rows(new String[] { "SOUND", "OFF", "ON" }, 25, 18, W, false));
		savePng("text_instructions.png", rows(new String[] { T[28], T[30], T[32], T[34] }, 30, 20, W, false));
		savePng("text_character_name.png", rows(NAMES, 30, 20, W, false));
		savePng("text_number.png", rows(num, 30, 20, W, false));
		savePng("text_players.png", rows(pl, 30, 20, W, false));
		savePng("text_player_index.png", rows(pi, 30, 20, W, false));
		savePng("text_players_select.png", rows(ps, 30, 20, Y, false));
		savePng("text_continue_num.png", rows(cont, 30, 20, W, false));
		savePng("text_ranking.png", rows(rank, 30, 20, W, false));
		savePng("text_rank_title.png", rows(texts(117, 117), 30, 20, W, false));
		savePng("text_more_game.png", rows(texts(124, 124), 30, 20, Y, false));
		savePng("text_wait.png", rows(texts(75, 75), 30, 20, W, false));
		savePng("text_input_your_name.png", rows(texts(56, 56), 30, 20, W, false));
		savePng("text_underline.png", strip(1, 24, 4, (g, i, w, h) -> rect(g, W, 0, 0, w, h)));
		// Icon 0 uses TILE[0] and icons 1 and 2 use TILE[2] and TILE[3], skipping TILE[1].
		savePng("difficulty_icon.png", strip(3, 27, 27, (g, i, w, h) -> oval(g, TILE[i == 0 ? 0 : i + 1], 2, 2, w - 4, h - 4)));
		savePng("medal.png", strip(3, 16, 16, (g, i, w, h) -> oval(g, new int[] { 0xffffd020, 0xffc0c0c8, 0xffc07830 }[i], 1, 1, w - 2, h - 2)));
		// game.bmf keeps its sheet in game_bmf.png, while alphabet.bmf embeds its own, so only its
		// data file is saved.
		byte[][] game = bmf(22, Y, false), alpha = bmf(16, W, true);
		save(AS + "game_bmf.png", game[1]); save(AS + "game.bmf", game[0]); save(AS + "alphabet.bmf", alpha[0]);
		String[] mids = { "MainTheme", "Jungle", "Underwater", "VolcanicMagma", "Bonus", "Finish_Level", "SFX_Fallout1", "10Seconds" };
		for (int i = 0; i < 8; i++) save(AS + mids[i] + ".mid", midi(60 + 2 * i));
		String[] wavs = { "selected", "swing", "back", "scroll" };
		// Tones of 880, 720, 560 and 400 Hz.
		for (int i = 0; i < 4; i++) save(AS + wavs[i] + ".wav", wav(880 - 160 * i));
		// splash variants (PlatformStandard): soft keys in 25-px bands YES, NO, OK, EXIT
		savePng("standard/soft.png", strip(1, 80, 100, (g, i, w, h) -> { for (int k = 0; k < 4; k++) text(g, new String[] { "YES", "NO", "OK", "EXIT" }[k], 16, W, 0, 25 * k, w, 25); }));
		String[][] std = { { "gamelogo", T[1] }, { "10086", "CARRIER" }, { "sound", "SOUND ON?" }, { "bmit", "DEVELOPER" }, { "sega", "PUBLISHER" }, { "cmcc", "CARRIER" },
				{ "sp", "SERVICE" }, { "cp", "DEVELOPER" }, { "des0", "WELCOME" }, { "des1", "ENJOY" }, { "notify", "TOUCH THE SCREEN" }, { "music", "SOUND ON/OFF?" } };
		// Buttons cycle through three colours by i % 3.
		for (int i = 0; i < std.length; i++) savePng("standard/" + std[i][0] + ".png", button(320, 80, new int[] { 0xff2a5a9a, 0xff8050c0, 0xff30a040 }[i % 3], std[i][1], 30));
		savePng("standard/star.png", strip(1, 24, 24, (g, i, w, h) -> tri(g, Y, 1, 0, 0, w, h)));
		savePng("standard/bg.png", strip(1, 640, 360, (g, i, w, h) -> rect(g, 0xff1a4f8a, -20, -20, w + 40, h + 40)));
		savePng("standard/last.png", button(640, 360, 0xff1a4f8a, T[124], 40));
		// k copies i because the lambda needs an effectively final value; roll i is a circle in
		// TILE[i + 1].
		for (int i = 0; i < 3; i++) { int k = i; savePng("standard/roll" + i + ".png", strip(1, 32, 32, (g, j, w, h) -> oval(g, TILE[k + 1], 0, 0, w, h))); }
		// Engine's named art
		// drawn at the top left, beside the circle menu
		savePng("title.png", button(180, 120, 0xff2a5a9a, T[1].replace(' ', '\n'), 40));
		// The same button as title.png, with a third line added below the title words.
		savePng("title_lite.png", button(180, 120, 0xff2a5a9a, T[1].replace(' ', '\n') + "\nLITE", 40));
		savePng("glogin_on.png", button(180, 57, 0xff70e090, "LOGIN", 24));
		savePng("glogin_off.png", button(180, 57, 0xff2a8a4a, "LOGIN", 24));
		savePng("gmoregame_on.png", button(180, 57, 0xffffb070, "MORE GAMES", 24));
		savePng("gmoregame_off.png", button(180, 57, 0xffc06020, "MORE GAMES", 24));
		savePng("locker.png", button(44, 22, 0xff404040, "LOCK", 14));
		savePng("cursor.png", strip(1, 400, 44, (g, i, w, h) -> rect(g, 0xb0006996, 0, 0, w, h)));
		savePng("cursor_left.png", strip(1, 8, 36, (g, i, w, h) -> oval(g, 0xff006996, 0, 0, 2 * w, h)));
		savePng("cursor_middle.png", strip(1, 640, 36, (g, i, w, h) -> { g.setColor(c(0xff006996)); g.fillRect(0, 0, w, h); }));
		savePng("cursor_right.png", strip(1, 8, 36, (g, i, w, h) -> oval(g, 0xff006996, -w, 0, 2 * w, h)));
		savePng("moregame.png", button(140, 40, 0xffc06020, "MORE GAMES", 18));
		savePng("moregame_sub.png", button(140, 40, 0xffffd0a0, "MORE GAMES", 18));
		// the demo variant's logo (Demo.java), on black
		savePng("demo.png", button(320, 120, 0xff8050c0, "DEMO", 48));
		// Launcher icons go under res/drawable rather than the assets folder, so save() gets the
		// full path.
		save("src/main/res/drawable/ic_launcher.png", png(button(72, 72, 0xff2a5a9a, "TILT\nBALL", 20)));
		save("src/main/res/drawable/picon.png", png(button(48, 48, 0xff2a5a9a, "TILT\nBALL", 14)));
	}
}
