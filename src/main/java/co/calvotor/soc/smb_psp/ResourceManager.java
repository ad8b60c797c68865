/*
 * Loads binary resources by ID and caches them under that ID in a static Hashtable. An ID holds a
 * file index in its low 16 bits and a pak number above Resources.SHIFT. Pak Resources.JAR means a
 * standalone asset; any other pak is read from "<pak>.pak" through one shared stream. getResource,
 * initPak, cachePaks and closeResource share the pak state: current pak, offset and length tables,
 * stream and stream position. That state is reset whenever a different pak is opened.
 */
package co.calvotor.soc.smb_psp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class ResourceManager {
	private static Hashtable resourceCache;
	
	private static int currentPak = -1;
	private static int[] fileOffset;
	private static int[] fileLength;
	private static DataInputStream dis;
	/**
	 * Byte position of dis within the pak file, used to choose between skipping forward and
	 * reopening.
	 */
	private static int disPosition;

	
	/**
	 * Returns cached bytes when present; otherwise it loads and caches them. Errors are swallowed,
	 * and bytes are cached only when loading reaches the put. An ID of -1 returns null without
	 * touching the cache.
	 */
	public static byte[] getResource(int resID) {
		if (resID == - 1) {
			return null;
		}
		
		if (resourceCache == null) {
			resourceCache = new Hashtable();
		}
		
		byte[] returnBytes = (byte[])resourceCache.get(new Integer(resID));
		if (returnBytes == null) {
			int fileID = resID & 0xffff;
			int pakID = (resID >> Resources.SHIFT) & 0xffff;
			returnBytes = null;
			try {
				if (pakID == Resources.JAR) {	
					// Standalone resources are named by file index (for example, file 7 is
					// "7.res") and lose their first 4 bytes.
					returnBytes = getResourceFromJar(fileID + ".res", true);					
				} else {
					if (currentPak != pakID) {
						initPak(pakID);
					}
				
					int offset = fileOffset[fileID];
					int length = fileLength[fileID];
					// The stream only moves forward, so a file that lies before the current
					// position forces a reopen and a skip from the start; a later file is reached
					// by skipping the gap.
					if (dis == null || disPosition > offset) {
						dis.close();
						dis = null;
						dis = new DataInputStream(Main.instance.getAssets().open(pakID + ".pak"));
						dis.skipBytes(offset);
					} else if (disPosition <= offset) {
						dis.skip(offset - disPosition);
					}
					
					returnBytes = new byte[length];
					dis.readFully(returnBytes);
					// Records that the stream now sits just past this file.
					disPosition = offset + length;
				}	
				
				resourceCache.put(new Integer(resID), returnBytes);
			} catch (Exception e) {}
		}
	
		return returnBytes;
	}
	
	public static byte[] getResourceFromJar(String path) {
		return getResourceFromJar(path, false); 
	}

	/**
	 * Copies an asset into a byte array one byte at a time until the end of the stream; any
	 * failure returns null.
	 */
	public static byte[] getResourceFromJar(String path, boolean ignoreFirst4) {
		byte ret[] = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			InputStream input = Main.instance.getAssets().open(path);
			if (ignoreFirst4)
				input.skip(4);
			while (true) {
				int oneByte = input.read();
				if (oneByte == -1) {
					break;
				}
				bout.write(oneByte);
			}

			input.close();
			ret = bout.toByteArray();
		} catch (Exception e) {}

		return ret;
	}

	/**
	 * Drops pak state but keeps the cache, so resources already loaded stay available.
	 */
	public static void closeResource() {
		currentPak = -1;
		fileOffset = null;
		fileLength = null;
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Reads the pak header: a short file count, then 12 bytes per file (an ignored ID, the offset
	 * and the length). Example: 3 files give a header of 2 + 36 = 38 bytes, which is where the
	 * stream is left.
	 */
	private static void initPak(int filePak) {
		if (currentPak != -1)
			closeResource();
		
		currentPak = filePak;
		try {
			dis = new DataInputStream(Main.instance.getAssets().open(filePak + ".pak"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
				int numberOfFiles = dis.readShort();
				fileOffset = new int[numberOfFiles];
				fileLength = new int[numberOfFiles];
				for (int i = 0; i < numberOfFiles; i++) {
					dis.readInt(); // file ID
					fileOffset[i] = dis.readInt();
					fileLength[i] = dis.readInt();
					
				}
			
			disPosition = numberOfFiles * 12 + 2;
		} catch (Exception e) {}
	}
	
	/**
	 * Preloads every file of pak 1 into the cache. It reads the files back to back from just after
	 * the header, so it relies on them being stored in table order with no gaps; fileOffset is
	 * used only to track the stream position.
	 */
	public static void cachePaks() {
		closeResource();
		if (resourceCache == null) {
			resourceCache = new Hashtable();	
		}
		for (int filePak = 1; filePak < 2; filePak++) {
			if (currentPak != filePak)
				initPak(filePak);
			
			for (int i = 0; i < fileLength.length; i++) {
				try {
					byte[] returnBytes = new byte[fileLength[i]];
					dis.readFully(returnBytes);
					int resID = i | (filePak << Resources.SHIFT);
					resourceCache.put(new Integer(resID), returnBytes);
					disPosition = fileOffset[i] + fileLength[i];
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Needs the cache to exist, meaning getResource or cachePaks has run before; the next
	 * getResource for this ID loads it again from storage.
	 */
	public static void removeFromCache(int resID) {
		resourceCache.remove(new Integer(resID));
	}

} // class
