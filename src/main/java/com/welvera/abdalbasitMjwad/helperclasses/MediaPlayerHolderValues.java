package com.welvera.abdalbasitMjwad.helperclasses;

/**
 * Player state shared by the list screens and the player. catID is the category shown, typeID
 * the view (1 all, 2 favourites, 3 downloads); lastSeekPosition, needresumeing and trackID (the
 * title) hold what back saved for the resume offer; track is the position chosen for a download.
 */
public class MediaPlayerHolderValues {
	public static int catID;
	public static int typeID;
	public static int currentTrack;
	public static int lastSeekPosition;
	public static int track;
	public static boolean needresumeing;
	public static String trackID = "";
}
