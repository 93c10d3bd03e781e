/*
 * Edits the timer settings: values arrive as extras on the launching intent, are shown in the
 * fields, and go back to the caller as the same extras through setResult before the activity
 * finishes. The radio buttons pick one of three timing modes and enable only the matching inputs.
 * The two top buttons switch between timer and counter, and counter mode locks the units field. OK
 * parses the fields for the current mode and returns them. Back returns the last parsed or
 * received values without reading the fields, unless a parse has failed.
 */
package com.velrania.filltimer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class Settings extends Activity implements View.OnClickListener{
    
    /**
     * Extra keys shared by the incoming and outgoing intents; the caller must use the same
     * strings.
     */
    private static final String COUNT_DOWN = "com.velrania.ft.cd";
    private static final String UNIT_ALL = "com.velrania.ft.ucount";
    private static final String UNIT_IN_M = "com.velrania.ft.uim";
    private static final String TIME_ONE = "com.velrania.ft.unittime";
    private static final String COUNTER = "com.velrania.ft.counter";
    private static final String MODE_SET = "com.velrania.ft.modeset";
	/**
	 * MainActivity saves the mode and reads it back with the same values, so these must stay as
	 * they are.
	 */
	private static final int SET_AUTO = 0;     //режим - автомат
	private static final int SET_MAN1 = 1;     //режим - время между юнитами
	private static final int SET_MAN2 = 2;     //режим - юнитов в минуту

	private Button btnTimer;
	private Button btnCount;
	private Button btnOk;
	private ImageView imgTimer;
	private ImageView imgCount;
	private ImageView img_max;   //автоматическая
	private ImageView img_min;
	private ImageView img_oks;
	private EditText ed_m1;
	private EditText ed_m2;
	private EditText ed_setu;
	private TextView ed_au;
	private RadioButton rad_m1;
	private RadioButton rad_m2;
	private RadioButton rad_au;

	private Resources res;

	/**
	 * Alpha for disabled and enabled icons; the colours below mark inactive and active choices.
	 */
	private int alph_off = 80;
	private int alph_on = 255;
	private int c_on;
	private int c_off;
	private int col_on;
	private int col_off;
	
	/**
	 * Milliseconds per unit, read from the MAN1 field or derived from the MAN2 rate.
	 */
	private long time_one_unit;
	
	private float unit_alls;
	private float unit_in_m;
	
	private int count_dwn;
	private int mode_sets;
	/**
	 * Set after any parse failure and never cleared; it changes what back does.
	 */
	private boolean err;
	private boolean counter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        // получения ресурсов
        res = getResources();
        c_on = res.getColor(R.color.gray_1);
        c_off = res.getColor(R.color.gray_2);
        col_on = res.getColor(R.color.gray_0);
        col_off = res.getColor(R.color.off);
        
        //выб. счётчик или таймер
		btnTimer = (Button) findViewById(R.id.btn_timer);
		btnCount = (Button) findViewById(R.id.btn_counter);
		btnOk = (Button) findViewById(R.id.txt_ok);
		
		imgTimer = (ImageView) findViewById(R.id.img_timer);
		imgCount = (ImageView) findViewById(R.id.img_counter);
		img_oks = (ImageView) findViewById(R.id.img_ok);
		
		ed_setu = (EditText) findViewById(R.id.ed_units);
		ed_m1 = (EditText) findViewById(R.id.ed_m1);
		ed_m2 = (EditText) findViewById(R.id.ed_m2);
		ed_au = (TextView) findViewById(R.id.ed_au);
		
		rad_m1 = (RadioButton) findViewById(R.id.radio_m1);
		rad_m2 = (RadioButton) findViewById(R.id.radio_m2);
		rad_au = (RadioButton) findViewById(R.id.radio_au);

		img_max = (ImageView) findViewById(R.id.img_max);
		img_min = (ImageView) findViewById(R.id.img_min);
		
		rad_m1.setOnClickListener(this);
		rad_m2.setOnClickListener(this);
		rad_au.setOnClickListener(this);
		
		img_min.setOnClickListener(this);
		img_max.setOnClickListener(this);
		
		btnOk.setOnClickListener(this);
		img_oks.setOnClickListener(this);

		btnTimer.setOnClickListener(this);
		btnCount.setOnClickListener(this);
        
		//получить настройки ----------------
        count_dwn = getIntent().getIntExtra(COUNT_DOWN, 5);
		unit_alls = getIntent().getFloatExtra(UNIT_ALL, 100.0f);
		unit_in_m = getIntent().getFloatExtra(UNIT_IN_M, 60f);
		time_one_unit = getIntent().getLongExtra(TIME_ONE, 1000l);
		counter = getIntent().getBooleanExtra(COUNTER, false);
		mode_sets = getIntent().getIntExtra(MODE_SET, 0);

		ed_m1.setText(""+time_one_unit);
		// Truncates to one decimal: 62.37 gives 623, shown as 62.3.
		ed_m2.setText(""+(int)(unit_in_m*10)/10f);
		ed_au.setText(""+count_dwn);
		ed_setu.setText(""+(int)unit_alls);

		//установить в элементы  ---------------------------
		setModeSets(mode_sets);
		setModeCount(counter);
	}
	
	//установить режим работы данных таймера
	private void setModeSets(int mode){
	// Stored before the switch, so a value that matches no case changes nothing on screen but is
	// still returned. Each case sets all three radio buttons and every field state, so the screen
	// never depends on the previous mode.
	mode_sets = mode;
		switch (mode){
		case SET_AUTO:     //авто
			ed_m1.setEnabled(false);
			ed_m2.setEnabled(false);
			
			ed_m1.setTextColor(c_off);
			ed_m2.setTextColor(c_off);
			ed_au.setTextColor(c_on);
			
			img_max.setAlpha(alph_on);
			img_min.setAlpha(alph_on);
			img_max.setEnabled(true);
			img_min.setEnabled(true);
				
			rad_m2.setChecked(false);
			rad_m1.setChecked(false);
			rad_au.setChecked(true);
			
			rad_m1.setTextColor(col_off);
			rad_m2.setTextColor(col_off);
			rad_au.setTextColor(col_on);
			break;
			
		case SET_MAN1:     //установка1

			ed_m1.setEnabled(true);
			ed_m2.setEnabled(false);
			
			ed_m1.setTextColor(c_on);
			ed_m2.setTextColor(c_off);
			ed_au.setTextColor(c_off);
			
			img_max.setAlpha(alph_off);
			img_min.setAlpha(alph_off);
			img_max.setEnabled(false);
			img_min.setEnabled(false);
			
			rad_m2.setChecked(false);
			rad_m1.setChecked(true);
			rad_au.setChecked(false);
			
			rad_m1.setTextColor(col_on);
			rad_m2.setTextColor(col_off);
			rad_au.setTextColor(col_off);
			break;
			
		case SET_MAN2:     //установка2

			ed_m1.setEnabled(false);
			ed_m2.setEnabled(true);
			
			ed_m1.setTextColor(c_off);
			ed_m2.setTextColor(c_on);
			ed_au.setTextColor(c_off);
			
			img_max.setAlpha(alph_off);
			img_min.setAlpha(alph_off);
			img_max.setEnabled(false);
			img_min.setEnabled(false);
			
			rad_m1.setChecked(false);
			rad_m2.setChecked(true);
			rad_au.setChecked(false);
			
			rad_m1.setTextColor(col_off);
			rad_m2.setTextColor(col_on);
			rad_au.setTextColor(col_off);
			break;
		}
	}

	//установить режим работы
	private void setModeCount(boolean counting){
		int c, t;
		int cc,tc;
		// Counter mode shows 0.0 and disables the units field. Leaving it restores the last known
		// unit_alls, not any text typed earlier.
		if(counting){
			c = alph_on; t = alph_off;
			cc = col_on; tc = col_off;
			ed_setu.setText("0.0");
		} else {
			c = alph_off; t = alph_on;
			cc = col_off; tc = col_on;
			ed_setu.setText(""+(int)unit_alls);
		}
		ed_setu.setEnabled(!counting);
		counter = counting;

		imgTimer.setAlpha(t);
		imgCount.setAlpha(c);

		btnTimer.setTextColor(tc);
		btnCount.setTextColor(cc);
	}
	
	
	//получить настройки с интерфейса
	private void getSettings(){
		// Every mode parses the units field, which holds 0.0 in counter mode and gives unit_alls
		// 0. SET_AUTO leaves time_one_unit and unit_in_m at their incoming values.
		try{
		switch (mode_sets){
		case SET_AUTO:
			unit_alls = Float.parseFloat(ed_setu.getText().toString());
			break;
			
		case SET_MAN1:
			time_one_unit = Long.parseLong(ed_m1.getText().toString());
			unit_alls = Float.parseFloat(ed_setu.getText().toString());
			break;
			
		case SET_MAN2:
			unit_alls = Float.parseFloat(ed_setu.getText().toString());
			unit_in_m = Float.parseFloat(ed_m2.getText().toString());
			// Converts a per-minute rate to milliseconds: 40 units a minute gives 1500 ms. A rate
			// of 0 divides to infinity, which the cast turns into Long.MAX_VALUE.
			time_one_unit = (long) (60000f/unit_in_m);
			break;
		}
		sendSettings();
		} catch (Exception ex){
			err = true;  
			Toast.makeText(this, res.getString(R.string.error_in), Toast.LENGTH_SHORT).show();
		}
	}
		
	//передача настроек назад в приложение
	private void sendSettings(){
		Intent intent = new Intent();
		intent.putExtra(COUNT_DOWN, count_dwn);
		intent.putExtra(UNIT_ALL,unit_alls);
		intent.putExtra(UNIT_IN_M,unit_in_m);
		intent.putExtra(TIME_ONE,time_one_unit);
		intent.putExtra(COUNTER,counter);
		intent.putExtra(MODE_SET,mode_sets);
		// setResult must come before finish for the caller to receive the data.
		setResult(RESULT_OK, intent);
		finish();
	}

	//обработчик нажатий на кнопки -------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_timer:
			setModeCount(false);
			break;
		case R.id.btn_counter:
			setModeCount(true);
			break;
		case R.id.radio_m1:
			setModeSets(SET_MAN1);
			break;
		case R.id.radio_m2:
			setModeSets(SET_MAN2);
			break;
		case R.id.radio_au:
			setModeSets(SET_AUTO);
			break;
		case R.id.img_min:
			// The countdown never goes below 2 from here; the increase has no upper limit.
			if(count_dwn>2) count_dwn--;
			ed_au.setText(""+count_dwn);
			break;
		case R.id.img_max:
			count_dwn++;
			ed_au.setText(""+count_dwn);
			break;
		// Both OK views run the same parse and return.
		case R.id.img_ok:
			getSettings();
			break;
		case R.id.txt_ok:
			getSettings();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// After a failed parse, back leaves without setting a result, so the caller gets
		// RESULT_CANCELED. Otherwise the stored values are returned as if OK were pressed, but
		// unparsed edits in the text fields are dropped.
		if(err) super.onBackPressed();
		else sendSettings();
	}

    
}
