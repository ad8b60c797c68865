/*
 * Shared constants for the app: a debug switch, the game and platform codes of this build, the
 * Basic authentication credentials for the web server, member status codes, and tables of platform
 * and game codes.
 */
package jp.co.calvotor.ukiuki.google.monthly;

public interface GeneralPurposeConstant {
	public static final boolean debug = false;
	
	/*GCM*/
	public static final String gameCode = "0014";
	/**
	 * platformCode has the same value as PCD_GOOGLE_SUBS, and gameCode has the same value as
	 * GCD_SMB.
	 */
	public static final String platformCode = "03";
	
	/*WEBSERVER BASIC認証*/
	public static final String BASIC_ID = "YOUR_BASIC_ID";
	/**
	 * Sent as the user id and password of HTTP Basic authentication to the web server.
	 */
	public static final String BASIC_PASS = "YOUR_BASIC_PASS";
	/*会員ステータス*/
	public static final int MEMBER_TRIAL = 0;//無料試用(Google Subscription用)
	/**
	 * Member status values for Google Subscriptions: trial, active monthly, or cancelled.
	 */
	public static final int MEMBER_MONTHLY = 1;//月額課金加入中(Google Subscription用)
	public static final int MEMBER_EXPIRATION = 2;//月額課金退会済(Google Subscription用)
	/*各プラットフォームコード*/
	public static final String PCD_SUGOTOKU = "01";//ソゴトク
	/**
	 * Platform codes are two-digit zero-padded strings.
	 */
	public static final String PCD_AU_SMP = "02";//auスマートパス
	public static final String PCD_GOOGLE_SUBS = "03";//Google Subscriptions
	public static final String PCD_PUYOSEGA = "04";//ぷよセガ
	public static final String PCD_APP_STORE = "05";//App Store
	public static final String PCD_KINDLE = "06";//kindle
	/*各ゲームコード*/
	public static final String GCD_PUYO_15TH = "0001";
	/**
	 * Game codes are four-digit zero-padded strings and are not contiguous; the list jumps from
	 * 0007 to 0014.
	 */
	public static final String GCD_PUYO_NARABE = "0002";
	public static final String GCD_PUYO_TOUCH = "0003";
	public static final String GCD_PUYO_SOL = "0004";
	public static final String GCD_BAKUBAKU = "0005";
	public static final String GCD_SONIC_EP4 = "0006";
	public static final String GCD_SEGAKARA = "0007";
	public static final String GCD_SMB = "0014";
	public static final String GCD_SONICJUMP = "0015";
	public static final String GCD_SONICADV = "0016";
}
