/*
 * Wraps the Google Analytics EasyTracker for one activity. start and stop tie tracking to that
 * activity's lifecycle, and custom dimensions, events and screen views all go through the single
 * tracker fetched in the constructor.
 */
package jp.co.calvotor.ukiuki.google.monthly;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class GATracking implements GeneralPurposeConstant{
	/**
	 * Google Analytics計測用クラス
	 */
	
	Activity act;
	/** 自身の会員状態  */
	private String memberState;
	EasyTracker easyTracker;
	
	/** 会員, 非会員, unknownのカスタムディメンジョン[1] */
	public static final int ID_USER = 1;
	/** タイトル遷移回数のカスタムディメンジョン[2] */
	public static final int ID_TITLECOUNT = 2;
	
	/* カスタムディメンジョンにいれる値 */
	/** 会員用 */
	public static final String DIM_MEMBER = "member";
	/** 非会員用 */
	public static final String DIM_NOMEMBER = "nonmember";
	/** 不明用 */
	public static final String DIM_UNKNOWN = "unknown";
	
	public GATracking(Activity con) {
		act = con;
		memberState = "";
		easyTracker = EasyTracker.getInstance(act);
	}

	/**
	 * 起動
	 */
	public void start(){
		easyTracker.activityStart(act);
	}
	
	/**
	 * 停止
	 */
	public void stop(){
		easyTracker.activityStop(act);
	}
	
	/**
	 * カスタムディメンジョンに値を設定する
	 * @param index インデックス
	 * @param demension 値
	 */
	public void setCustomDimension(int index, String demension){
		easyTracker.set(Fields.customDimension(index), demension);
	}
	
	/**
	 * Sends an event whose category is the given string, with "-" as action and label and no
	 * value.
	 */
	public void trackEvent(String event){
		easyTracker.send(
                MapBuilder
                        .createEvent(event,     // イベントカテゴリ/WEB の場合のカテゴリに相当
                                "-",         // イベントアクション/WEB の場合のアクションに相当
                                "-"       , // イベントラベル
                                null)           // イベントの値
                        .build()
        );
	}
	
	public void trackView(String screen){
		// The screen name is set on the tracker before the app-view hit is built, so the hit
		// carries it, and it stays set for later hits until replaced.
		easyTracker.set("&cd", screen);
		easyTracker.send(MapBuilder.createAppView().build());
	}
	/**
	 *  何もしない
	 */
	public void dispach(){
		
	}

}
