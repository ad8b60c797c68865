/*
 * Integer identifiers for target handset models, one per constant, grouped by vendor in numeric
 * blocks such as 0–6, 100–104 and 200–208. Device.DEVICE_ID selects one of them.
 */
package co.calvotor.soc.smb_psp;

public class DeviceList
{
	/**
	 * Integer.MAX_VALUE, above every model id here.
	 */
	public static final int Filler = 0x7fffffff;
	/**
	 * -1, below every model id, so it never collides with one.
	 */
	public static final int GENERIC=-1;
	public static final int NOKIA_S30=0;
	public static final int NOKIA_S40_V1=1;
	public static final int NOKIA_S40_V2=2;
	public static final int NOKIA_S60_V1=3;
	public static final int NOKIA_S60_V2=4;
	public static final int NOKIA_N90=5;
	public static final int NOKIA_7600=6;

	public static final int SONY_K500=100;
	public static final int SONY_K700=101;
	public static final int SONY_W810=102;
	public static final int SONY_W900=103;
	public static final int SONY_K300=104;

	public static final int SAMSUNG_E700=200;
	public static final int SAMSUNG_E600=201;
	public static final int SAMSUNG_X480=202;
	public static final int SAMSUNG_X510=203;
	public static final int SAMSUNG_Z230=204;
	public static final int SAMSUNG_X820=205;
	public static final int SAMSUNG_E710=206;
	public static final int SAMSUNG_X660=207;
	public static final int SAMSUNG_E250=208;

	public static final int SHARP_902SH=400;


	public static final int TOSHIBA_803=500;


	public static final int LG_KG800=600;
	public static final int LG_KG810=601;


	public static final int HUAWEI_V710=700;


	/**
	 * Declared after the 700 block; the numbering, not the order of declaration, groups the
	 * vendors. Every value in this class is distinct.
	 */
	public static final int MOTOROLA_V180=300;
	public static final int MOTOROLA_L6=301;
	public static final int MOTOROLA_TRIPLETS=302;
	public static final int MOTOROLA_E1000=303;
	public static final int MOTOROLA_V525=304;

	public static final int LG_KG225=800;
	public static final int LG_C1100=801;
	public static final int LG_8110=802;
	public static final int LG_8150=803;

	public static final int AMOI_9109=850;
	public static final int ALCATEL_OT565=900;

	public static final int BENQSIEMENS_EF61=1000;
	public static final int SIEMENS_S75=1001;
	public static final int SIEMENS_S82=1002;
	public static final int SIEMENS_SL65=1003;

	public static final int SAGEM_MYV65=1100;

	/**
	 * These are plain ints rather than an enum, so nothing stops a new constant from reusing an
	 * existing value; check the blocks above before adding one.
	 */
	public static final int NEC_616= 2100;
}
