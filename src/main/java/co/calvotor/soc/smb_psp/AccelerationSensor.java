/*
 * Listens to the default accelerometer at game rate and keeps the latest three axis readings for
 * callers to poll; close stops the listener.
 */
package co.calvotor.soc.smb_psp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class AccelerationSensor{
	private float[] currentChannelValue=new float[3];
	private int direction;
	private float lastValue,lastlastValue;
	private SensorManager sensorMgr;
	private SensorEventListener lsn;

	public AccelerationSensor(){
		try{
	    sensorMgr=(SensorManager)Main.instance.getBaseContext().getSystemService(Context.SENSOR_SERVICE);
	    Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

	    lsn = new SensorEventListener(){
	    	public void onSensorChanged(SensorEvent e){
	    		currentChannelValue[0]=e.values[0];
	    		currentChannelValue[1]=e.values[1];
	    		currentChannelValue[2]=e.values[2];

				return;
	    	}
	    	public void onAccuracyChanged(Sensor s,int accuracy){
	    	}
	    };
	    sensorMgr.registerListener(lsn,sensor,SensorManager.SENSOR_DELAY_GAME);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void close(){
		sensorMgr.unregisterListener(lsn);
	}
	public float getAxisX(){
		return currentChannelValue[0];
	}
	/**
	 * Returns -2, 0 or 2. A change of more than 0.6 from the mean of the two previously polled
	 * readings takes priority; otherwise a reading beyond ±2.2 decides. For example, previous
	 * readings 1.0 and 1.0 with 1.8 now give a change of 0.8, so 2. Each call shifts the history,
	 * so how often this is called changes the result.
	 */
	public float getAxisY(){
		// change against the average of the last two readings
		float change=currentChannelValue[1]-(lastValue+lastlastValue)/2f;
		lastlastValue=lastValue;
		lastValue=currentChannelValue[1];

		if(change>0.6f){
			return 2;
		}else if(change<-0.6f){
			return -2;
		}else{
			if(currentChannelValue[1]>2.2f){
				return 2;
			}else if(currentChannelValue[1]<-2.2f){
				return -2;
			}else{
				return 0;
			}
		}
	}
	public float getAxisZ(){
		return currentChannelValue[2];
	}
	/**
	 * Clears the history, so the next change is measured against zero.
	 */
	public void reset(){
		lastlastValue=lastValue=0;
	}
}
