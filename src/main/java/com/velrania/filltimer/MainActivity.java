/*
 * Times a repetitive filling job measured in units, either counting down a whole run of units to
 * an end time or counting up units as time passes. The time of one unit comes from the settings
 * screen or from the average interval between taps, and up/down buttons shift it in 1% steps.
 * While running, a java.util.Timer posts a message every 50 ms to a Handler on the main thread,
 * which recomputes the display and fires the end beep and repeat. All run state is saved to
 * SharedPreferences in onPause and read back in onCreate, so a countdown keeps its absolute end
 * time across a pause.
 */
package com.velrania.filltimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity handles the clicks of every button through a single onClick switch on the view id.
 */
public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * These keys name preferences, and six of them also name the extras exchanged with Settings.
	 */
	private static final String ACCELERT = "com.velrania.ft.speed";
	private static final String COUNTER = "com.velrania.ft.counter";
	private static final String COUNT_DOWN = "com.velrania.ft.cd";
	private static final String MODE_RUN = "com.velrania.ft.mode";
	private static final String MODE_SET = "com.velrania.ft.modeset";
	private static final String REPEAT = "com.velrania.ft.repeat";
	private static final String SOUND = "com.velrania.ft.sound";
	private static final String TIME_ALL = "com.velrania.ft.timeall";
	private static final String TIME_ALW = "com.velrania.ft.timeallw";
	private static final String TIME_END = "com.velrania.ft.endt";
	private static final String TIME_LFT = "com.velrania.ft.timeleft";
	private static final String TIME_MEM = "com.velrania.ft.remunit";
	private static final String TIME_ONE = "com.velrania.ft.unittime";
	private static final String TIME_RUN = "com.velrania.ft.starttime";

	private static final String UNIT_ALL = "com.velrania.ft.ucount";
	private static final String UNIT_FILL = "com.velrania.ft.ufill";
	private static final String UNIT_IN_M = "com.velrania.ft.uim";
	private static final String UNIT_LFT = "com.velrania.ft.uleft";
	/**
	 * MODE_START is both the running state and the message code the timer posts to the handler.
	 */
	private static final int MODE_START = 1;
	private static final int MODE_STOP = 2;
	/**
	 * SET_AUTO calibrates from taps; SET_MAN1 and SET_MAN2 both start through runManual.
	 */
	private static final int SET_AUTO = 0;
	private static final int SET_MAN1 = 1;
	private static final int SET_MAN2 = 2;
	private RelativeLayout rel;
	private TextView txt_inf;
	private TextView txt_mod;
	private TextView txt_str3;
	private TextView txt_d1, txt_d2, txt_d3, txt_d4, txt_d5, txt_d6;
	private TextView txt_cnt;
	private Typeface font_led;
	private ImageView img_ups;
	private ImageView img_dwn;
	private ImageView img_run;
	private ImageView img_stp;
	private ImageView img_rst;
	private ImageView img_rpt;
	private ImageView img_set;
	private ImageView img_snd;
	private Context mContext;
	private String zero;
	private String none;
	private String pass;
	private String remn;
	private String str_spd;
	private boolean sound;
	private boolean repeat;
	private boolean counter;
	private boolean bvib;
	/**
	 * Number of taps taken in the current auto calibration; 0 means the next tap begins a new one.
	 */
	private int count_tap;
	private int mode_runs;
	private int mode_sets;
	/**
	 * Epoch milliseconds of the current run start; both calculateTime and calculateUnits measure
	 * from it.
	 */
	private long time_tap_prev;
	private long time_run_work;
	private long time_run_left;
	/**
	 * Base unit time that acceleration percentages are applied to.
	 */
	private long time_mem_unit;
	/**
	 * Sum of tap intervals during auto calibration.
	 */
	private long time_all_sets;
	/**
	 * Length of the whole countdown run in ms, used to turn remaining time into a fraction done.
	 */
	private long time_all_work;
	private long time_end_work;
	/**
	 * Current unit time in ms, equal to the base adjusted by the acceleration.
	 */
	private long time_one_unit;
	private long corr_val;
	private float unit_load;
	private float unit_fill;
	private float unit_in_m;
	private float unit_left;
	private Handler handler;
	private Vibrator vib;
	private Timer timer;
	private SimpleDateFormat sdf;
	private ScaleStat stat;
	private SharedPreferences pref;
	private Resources res;
	public final int LP_MP = RelativeLayout.LayoutParams.MATCH_PARENT;
	public final int LP_WC = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private RelativeLayout.LayoutParams lparam;
	/**
	 * In counter mode the start time is set only on the first start after a reset, so a stopped
	 * count resumes from the old start.
	 */
	private boolean first = true;
	private float unit_alls = 1000000;
	private int accelerat = 0;
	/**
	 * Number of tap intervals averaged in auto calibration.
	 */
	private int count_dwn = 5;
	private SoundPool spl;
	private int sound0;
	/**
	 * Set by the SoundPool load callback; the beep is skipped until then.
	 */
	protected boolean loaded;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		res = getResources();
		zero = res.getString(R.string.set_zero);
		none = res.getString(R.string.not_used);
		pass = res.getString(R.string.time_pas);
		remn = res.getString(R.string.str_st_3);
		str_spd = res.getString(R.string.spd_corr);
		mContext = getApplicationContext();
		pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		font_led = Typeface.createFromAsset(getAssets(), "font_led.ttf");
		rel = (RelativeLayout) findViewById(R.id.rl);
		stat = new ScaleStat(this);
		sdf = new SimpleDateFormat("HH:mm:ss");
		lparam = new RelativeLayout.LayoutParams(LP_MP, LP_MP);
		lparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		stat.setLayoutParams(lparam);
		rel.addView(stat);
		img_dwn = (ImageView) findViewById(R.id.i_dn);
		img_rpt = (ImageView) findViewById(R.id.img_rev);
		img_rst = (ImageView) findViewById(R.id.img_reset);
		img_run = (ImageView) findViewById(R.id.img_play);
		img_set = (ImageView) findViewById(R.id.img_settings);
		img_snd = (ImageView) findViewById(R.id.img_snd);
		img_stp = (ImageView) findViewById(R.id.img_stop);
		img_ups = (ImageView) findViewById(R.id.i_up);
		txt_d1 = (TextView) findViewById(R.id.txt_d1);
		txt_d2 = (TextView) findViewById(R.id.txt_d2);
		txt_d3 = (TextView) findViewById(R.id.txt_d3);
		txt_d4 = (TextView) findViewById(R.id.txt_d4);
		txt_d5 = (TextView) findViewById(R.id.txt_d5);
		txt_d6 = (TextView) findViewById(R.id.txt_d6);
		txt_inf = (TextView) findViewById(R.id.text_speed);
		txt_mod = (TextView) findViewById(R.id.txt_mode);
		txt_str3 = (TextView) findViewById(R.id.txt_3);
		txt_cnt = (TextView) findViewById(R.id.txt_unit);
		img_snd.setOnClickListener(this);
		txt_cnt.setTypeface(font_led);
		txt_d1.setTypeface(font_led);
		txt_d2.setTypeface(font_led);
		txt_d3.setTypeface(font_led);
		txt_d3.setText(zero);
		txt_d2.setText(zero);
		txt_d1.setText(zero);
		txt_d6.setTypeface(font_led);
		txt_d4.setTypeface(font_led);
		txt_d5.setTypeface(font_led);
		txt_d4.setText(zero);
		txt_d5.setText(zero);
		txt_d6.setText(zero);
		img_run.setOnClickListener(this);
		img_set.setOnClickListener(this);
		img_rpt.setOnClickListener(this);
		img_rpt.setAlpha(30);
		img_rst.setOnClickListener(this);
		img_stp.setOnClickListener(this);
		img_ups.setOnClickListener(this);
		img_dwn.setOnClickListener(this);
		long now = System.currentTimeMillis();
		count_dwn = pref.getInt(COUNT_DOWN, 5);
		mode_runs = pref.getInt(MODE_RUN, MODE_STOP);
		mode_sets = pref.getInt(MODE_SET, SET_AUTO);
		accelerat = pref.getInt(ACCELERT, 0);
		time_all_sets = pref.getLong(TIME_ALL, 0);
		// With no saved value the end time defaults to 1,000,000 ms after now.
		time_end_work = pref.getLong(TIME_END, now + 1000000);
		time_mem_unit = pref.getLong(TIME_MEM, 1000);
		// corr_val is rebuilt from the restored base, so acceleration steps have their right size
		// before any setMemUnit call.
		corr_val = (time_mem_unit / 100);
		time_one_unit = pref.getLong(TIME_ONE, 1000);
		time_run_left = pref.getLong(TIME_LFT, 1000000);
		time_run_work = pref.getLong(TIME_RUN, now);
		time_all_work = pref.getLong(TIME_ALW, 1000000);
		unit_alls = pref.getFloat(UNIT_ALL, 1000f);
		unit_fill = pref.getFloat(UNIT_FILL, 1000f);
		unit_in_m = pref.getFloat(UNIT_IN_M, 60f);
		unit_left = pref.getFloat(UNIT_LFT, 1000f);
		sound = pref.getBoolean(SOUND, false);
		repeat = pref.getBoolean(REPEAT, false);
		if (sound) {
			img_snd.setImageDrawable(res.getDrawable(R.drawable.volume));
			img_snd.setAlpha(255);
		} else {
			img_snd.setImageDrawable(res.getDrawable(R.drawable.muted));
			img_snd.setAlpha(80);
		}
		if (repeat) {
			img_rpt.setAlpha(255);
		} else {
			img_rpt.setAlpha(80);
		}
		counter = pref.getBoolean(COUNTER, false);
		setModeCount(counter);
		// Truncates to one decimal: 12.37 becomes 123.7, then 123, then 12.3.
		txt_cnt.setText(""+((int)(unit_alls*10)/10f));
		setTimeToString();
		txt_d6.setText(none);
		txt_inf.setText("");
		
	    // Volume keys then adjust the music stream that the beep plays on.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    spl = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	    spl.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
	        @Override
	        public void onLoadComplete(SoundPool soundPool, int sampleId,
	                int status) {
	            loaded = true;
	        }
	    });
	    sound0 = spl.load(this, R.raw.bipdel, 1);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The handler is created here because the TimerTask runs on the timer thread and must post
		// through it to touch views; startTimer needs it to exist.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MODE_START:
					if (mode_runs == MODE_START && !counter) {
						calculateTime();
					}
					if (mode_runs == MODE_START && counter) {
						calculateUnits();
					}
					break;
				}
			}
		};
		// Resumes a run that was active at pause; the countdown end time is absolute, so time
		// spent paused still counts down.
		if (mode_runs == MODE_START) {
			if (counter) {
				setSpeed();
				start();
			} else {
				setTimeTxt(time_end_work, txt_d2);
				setTimeToString();
				start();
			}
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// The timer stops before saving, so no tick changes state mid-save; mode_runs stays
		// MODE_START for onResume.
		stopTimer();
		SharedPreferences.Editor ed = pref.edit();
		ed.putLong(TIME_ALL, time_all_sets);
		ed.putLong(TIME_ALW, time_all_work);
		ed.putLong(TIME_END, time_end_work);
		ed.putLong(TIME_LFT, time_run_left);
		ed.putLong(TIME_MEM, time_mem_unit);
		ed.putLong(TIME_ONE, time_one_unit);
		ed.putLong(TIME_RUN, time_run_work);
		ed.putFloat(UNIT_ALL, unit_alls);
		ed.putFloat(UNIT_FILL, unit_fill);
		ed.putFloat(UNIT_IN_M, unit_in_m);
		ed.putFloat(UNIT_LFT, unit_left);
		ed.putInt(ACCELERT, accelerat);
		ed.putInt(MODE_RUN, mode_runs);
		ed.putInt(MODE_SET, mode_sets);
		ed.putInt(COUNT_DOWN, count_dwn);
		ed.putBoolean(COUNTER, counter);
		ed.putBoolean(SOUND, sound);
		ed.putBoolean(REPEAT, repeat);
		ed.commit();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		spl.release();
	}
	
	
	/**
	 * Starts a run with the unit time from settings plus the current acceleration.
	 */
	private void runManual(){
		if (counter) {
			if (first) {
				time_run_work = System.currentTimeMillis();
				first = false;
			}
		} else {
			// Countdown always restarts from now with the full number of units.
			time_run_work = System.currentTimeMillis();
		}
		txt_d6.setText(none);
		txt_d2.setText(none);
		setMemUnit();
		unit_left = unit_alls;
		getRunTimes();
		start();
	}
	
	/**
	 * The base unit time is kept so acceleration is always a percentage of it; corr_val is 1% of
	 * the base. Example: 1000 ms gives 10 ms per step, so accelerat +3 yields 970 ms. The base leaves
	 * out the current acceleration, so a new run keeps both.
	 */
	private void setMemUnit(){
		time_mem_unit = time_one_unit + corr_val * accelerat;
		corr_val = (time_mem_unit / 100);
	}
	
	// Counts down taps; the average interval between them becomes the time of one unit
	private void runAuto(){
		// Tap 1 sets the start, taps 2 to count_dwn add intervals, and tap count_dwn+1 adds the
		// last one, giving count_dwn intervals. With 5 and taps 1000 ms apart the sum is 5000 and
		// the unit is 1000 ms.
		long time_tap = System.currentTimeMillis();
		if (count_tap == 0) {
			// The run is timed from this first tap, not from the last one.
			time_run_work = time_tap;
			time_tap_prev = time_run_work;
			time_all_sets = 0;
			txt_inf.setText(""+count_dwn);
			txt_d1.setText(sdf.format(new Date(time_run_work)));
			txt_d2.setText(none);
			txt_d3.setText(none);
			txt_d4.setText(none);
			txt_d5.setText(none);
			txt_d6.setText(none);
			count_tap++;
		} else if(count_tap < count_dwn){
			time_all_sets += (time_tap - time_tap_prev);
			time_tap_prev = time_tap;
			txt_inf.setText(""+(count_dwn - count_tap));
			count_tap++;
		} else {
			mode_runs = MODE_START;
			time_all_sets += (time_tap - time_tap_prev);
			count_tap = 0;
			time_one_unit = (time_all_sets / count_dwn);
			// Acceleration is cleared first so the new base equals the measured average.
			accelerat = 0;
			setMemUnit();
			unit_left = unit_alls;
			getRunTimes();
			start();
		}
	}
	
	/**
	 * Reset and settings stay disabled while the timer runs; stop enables them again.
	 */
	private void start() {
		setSpeed();
		img_rst.setEnabled(false);
		img_set.setEnabled(false);
		setTimeToString();
		startTimer();
	}
	
	/**
	 * Begins a new full run from now; calculateTime calls it at the end when repeat is on.
	 */
	private void restart() {
		setSpeed();
		img_rst.setEnabled(false);
		time_run_work = System.currentTimeMillis();
		unit_left = unit_alls;
		time_end_work = (long) (time_one_unit * unit_left) + time_run_work;
		setTimeTxt(time_end_work, txt_d2);
		time_all_work = time_end_work - time_run_work;
		setTimeToString();
		startTimer();
	}
	
	private void stop() {
		mode_runs = MODE_STOP;
		stopTimer();
		img_set.setEnabled(true);
		img_rst.setEnabled(true);
	}
	
	/**
	 * Returns the unit time to the base and clears acceleration; in auto mode the unit fields show
	 * the not-used text until calibrated again.
	 */
	private void reset() {
		txt_inf.setText("");
		txt_d6.setText("");
		txt_d3.setText(zero);
		txt_d2.setText(zero);
		txt_d1.setText(zero);
		txt_d6.setText(none);
		stat.setAngle(0, 0);
		time_one_unit = time_mem_unit;
		first = true;
		
		if (mode_sets == SET_MAN1 || mode_sets == SET_MAN2) {
			setTimeToString();
		} else {
			txt_d4.setText(none);
			txt_d5.setText(none);
		}
		accelerat = 0;
		setSpeed();
		unit_left = unit_alls;
		stat.setAngle(0, 0);
		txt_cnt.setText(""+((int)(unit_alls*10)/10f));
	}
	
	/**
	 * Positive steps shorten the unit: base 1000 ms with corr_val 10 and accelerat +3 gives 970
	 * ms.
	 */
	private void accelerate(int delta) {
		accelerat += delta;
		time_one_unit = time_mem_unit - corr_val * accelerat;
		if (!counter) {
			// The units done so far stay done; the units left run at the new unit time from now.
			time_run_work = System.currentTimeMillis() - (long) (time_one_unit * (unit_alls - unit_left));
			getRunTimes();
		}
		setSpeed();
		setTimeToString();
	}
	
	/**
	 * Runs on each tick in countdown mode and derives units left from the fraction of time used.
	 */
	protected void calculateTime() {
		long now = System.currentTimeMillis();
		time_run_left = time_end_work - now;
		if (time_run_left > 0) {
			txt_d3.setText(longToString(time_run_left));
			// With 100,000 ms in total and 25,000 left, proc is 0.75, so 25 units remain and 75.0
			// is shown.
			float proc = 1 - (time_run_left / (float) time_all_work);
			unit_load = (unit_alls * proc);
			unit_left = unit_alls - unit_load;
			txt_cnt.setText(""+((int)(unit_left*10)/10f));
			setScale(time_run_left, 0, 0);
			if (time_run_left > 0) {
				txt_d6.setText(((int) (1000*proc)/10f)+"");
			} else {
				txt_d6.setText("0.0");
			}
		} else {
			// stop sets MODE_STOP first; restart then sets MODE_START again through startTimer.
			stop();
			txt_d3.setText(zero);
			txt_d6.setText("100%");
			txt_cnt.setText("0");
			notifyOf();
			setScale(0, 0, 0);
			if (repeat) {
				restart();
			}
		}
	}

	/**
	 * Units counted are elapsed time divided by unit time: 4,500 ms at 1000 ms gives 4.5.
	 */
	protected void calculateUnits() {
		long t = System.currentTimeMillis() - time_run_work;
		unit_fill = t / (float) time_one_unit;
		txt_d3.setText(longToString(t));
		txt_cnt.setText(""+((int)(unit_fill*10)/10f));
		setScale(0, unit_fill, t);
	}

	private void stopTimer() {
		// cancel leaves the field set, so a second stop cancels the same timer again.
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {}
		}
	}

	private void startTimer() {
		mode_runs = MODE_START;
		// The task starts at once and repeats with a 50 ms delay; each run only posts a message.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MODE_START);
			}
		}, 0, 50);
	}

	/**
	 * End time is start plus unit time times units: 1000 ms times 100 units ends 100,000 ms after
	 * the start.
	 */
	private synchronized void getRunTimes() {
		time_end_work = (long) (time_one_unit * unit_alls) + time_run_work;
		time_all_work = time_end_work - time_run_work;
		setTimeTxt(time_end_work, txt_d2);
	}

	private void setTimeTxt(long millis, TextView v) {
		// Zero is treated as unset and shown as the zero text.
		if (millis != 0) {
			v.setText(sdf.format(new Date(millis)));
		} else {
			v.setText(zero);
		}
	}

	/**
	 * Formats a duration as HH:mm:ss with seconds truncated: 3,725,000 ms gives 01:02:05.
	 */
	private String longToString(float ms) {
		String ret;
		if (ms < 60 * 1000) {
			int s = (int) (ms / 1000);
			String ss = s + "";
			if (ss.length() < 2){ss = "0" + ss;}
			ret = "00:00:" + ss;
		} else if (ms < 3600000) {
			int m = (int) (ms / (60 * 1000));
			int s = (int) ((ms - (m * 60 * 1000)) / 1000);
			String sm = m + "";
			String ss = s + "";
			if (sm.length() < 2){sm = "0" + sm;}
			if (ss.length() < 2){ss = "0" + ss;}
			ret = "00:" + sm + ":" + ss;
		} else {
			int h = (int) (ms / (3600 * 1000));
			int m = (int) ((ms - (3600000 * h)) / (60 * 1000));
			int s = (int) ((ms - (3600000 * h) - (m * 60 * 1000)) / 1000);
			String sh = h + "";
			String sm = m + "";
			String ss = s + "";
			if (sh.length() < 2){sh = "0" + sh;}
			if (sm.length() < 2){sm = "0" + sm;}
			if (ss.length() < 2){ss = "0" + ss;}
			ret = sh + ":" + sm + ":" + ss + "";
		}
		return ret;
	}
	
	private void setModeCount(boolean counterMode) {
		if (counterMode) {
			txt_mod.setText(res.getString(R.string.counters));
			txt_str3.setText(pass);
		} else {
			txt_mod.setText(res.getString(R.string.countdwn));
			txt_str3.setText(remn);
		}
		counter = counterMode;
	}
	
	/**
	 * In counter mode the dial turns once per 100 units when a unit is under a second, otherwise
	 * once per 10 units. Example: 23.5 units over 10 gives 2.35, whose fraction .35 is 126
	 * degrees.
	 */
	private void setScale(float remain, float fill, long t){
	if(counter){
		if (time_one_unit < 1000) {
			float angle = ((float) t / time_one_unit) / 100f;
			angle = (angle - (int) (angle)) * 360;
			stat.setProgress(angle);
		} else {
			float angle = ((float) t / time_one_unit) / 10f;
			angle = (angle - (int) (angle)) * 360;
			stat.setProgress(angle);
		}
	} else {
			// The countdown dial gets the run length and the time remaining.
			stat.setAngle(time_all_work, remain);
	}
	}
	
	
	/**
	 * Shows the unit time as mm:ss with hundredths truncated, plus units per minute, and the end
	 * time in countdown mode.
	 */
	private void setTimeToString(){
		final long ms = time_one_unit;
		unit_in_m = 60000 / (float)time_one_unit;
		String ret = "";
		if(ms < 60000){
			long s = ms/1000;
			String ss = ""+s;
			String sms = ""+(ms - s*1000);
			if(ss.length()<2){ss = "0"+ss;}
			// Pads milliseconds to three digits: "45" becomes "00045", and substring(2) gives
			// "045", so the text is 00:00.04.
			if(sms.length()<3){sms = ("000"+sms).substring(sms.length());}
			// For 1234 ms this gives 00:01.23, and units per minute are 60000/1234, shown as 48.6.
			ret = "00:" + ss + "." + sms.substring(0, 2);
		} else if(ms < 3600000){
			int m = (int)(ms/(60000));
			int s = (int)((ms - (60000*m))/1000);
			String sm = ""+m;
			String ss = ""+s;
			String sms = ""+(ms - (60000*m) - 1000*s);
			if(sm.length()<2){sm = "0"+sm;}
			if(ss.length()<2){ss = "0"+ss;}
			if(sms.length()<3){sms = ("000"+sms).substring(sms.length());}
			ret = sm + ":" + ss + "." + sms.substring(0,2);
		}
		txt_d4.setText(ret);
		txt_d5.setText(((int)(unit_in_m*10)/10f)+"");
		if(counter == false){
			setTimeTxt(time_end_work, txt_d2);
		} else {
			txt_d2.setText(none);
		}
	}
	
	private void setSpeed(){
		if(accelerat > 0){
			txt_inf.setText(str_spd+" +"+accelerat+"%");
		} else if(accelerat < 0){
			txt_inf.setText(str_spd+" "+accelerat+"%");
		} else {
			txt_inf.setText(str_spd+" "+"0%");
		}
	}

	private void notifyOf() {
		if (bvib) {
			vib.vibrate(500);
		}
			if (sound) {
			    AudioManager audioManager = 
			 	       (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				float actualVolume = audioManager
				        .getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager
				        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// The beep plays at the music stream's current fraction of its maximum volume.
				float volume = actualVolume / maxVolume;
	            if (loaded) {
	                spl.play(sound0, volume, volume, 1, 0, 1f);
	            }
		
		}
	}

	@Override
	public void onClick(View v) {
		// Every button press gives a short 16 ms vibration.
		vib.vibrate(16);
		switch (v.getId()) {
		case R.id.img_settings:
			openSettings();
			break;
		case R.id.img_play:
			// Play is ignored while a run is active.
			if (mode_runs != MODE_START) {
				switch (mode_sets) {
				case SET_AUTO:
					runAuto();
					break;
				case SET_MAN1:
					runManual();
					break;
				case SET_MAN2:
					runManual();
					break;
				}
			}
			break;
		case R.id.i_dn:
			accelerate(-1);
			break;
		case R.id.i_up:
			accelerate(+1);
			break;
		case R.id.img_stop:
			stop();
			break;
		case R.id.img_reset:
			reset();
			break;
		case R.id.img_rev:
			if(repeat){
			repeat = false;
			img_rpt.setAlpha(80);
			} else {
				repeat = true;
				img_rpt.setAlpha(255);
			}
			break;
		case R.id.img_snd:
			if(sound){
				sound = false;
				img_snd.setAlpha(80);
				img_snd.setImageDrawable(res.getDrawable(R.drawable.muted));
				}
			else {
				sound = true;
				img_snd.setAlpha(255);
				img_snd.setImageDrawable(res.getDrawable(R.drawable.volume));
				}
			break;
		}
	}
	
	private void openSettings(){
			Intent i = new Intent();
			i.setClass(this, Settings.class);
			i.putExtra(COUNT_DOWN, count_dwn);
			i.putExtra(UNIT_ALL, unit_alls);
			i.putExtra(UNIT_IN_M, unit_in_m);
			i.putExtra(TIME_ONE, time_one_unit);
			i.putExtra(COUNTER, counter);
			i.putExtra(MODE_SET, mode_sets);
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(i,1);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// On OK the returned unit time becomes the new base with acceleration cleared, and
    	// defaults fill in any missing extras.
    	if(requestCode == 1 && 
    			resultCode == RESULT_OK){
    		counter = data.getBooleanExtra(COUNTER, false);
    		unit_alls = data.getFloatExtra(UNIT_ALL, 100f);
    		time_one_unit = data.getLongExtra(TIME_ONE, 1000);
    		accelerat = 0;
    		setMemUnit();
    		unit_in_m = data.getFloatExtra(UNIT_IN_M, 60);
    		mode_sets = data.getIntExtra(MODE_SET, SET_MAN2);
    		count_dwn = data.getIntExtra(COUNT_DOWN, 5);
    		setModeCount(counter);
    		if(counter){
    			txt_cnt.setText("0.0");
    		} else {
    			txt_cnt.setText(""+((int)(unit_alls*10)/10f));
    		}
    		setTimeToString();
    		txt_d6.setText(none);
    		txt_inf.setText("");
    	}	
    }
	
}
