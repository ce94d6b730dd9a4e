/*
 * Drives a two-screen counter that plays a sound clip for each number. The first screen edits four
 * two-digit settings (maximum, minimum, interval in seconds, repeat count) with an on-screen
 * keypad and a volume bar, and the second screen shows the running count. All settings live in
 * countText as two-character strings; they are saved to SharedPreferences after every key press
 * and reloaded in onCreate. Starting a count calls counting, which validates the settings and
 * schedules a Timer whose task posts each step to a main-thread Handler; that step shows the
 * number, advances it and plays a tens clip followed by a units clip. Leaving the foreground
 * cancels the timer, restores the music volume saved at start-up and finishes the activity.
 */
package jp.eldeza.apli.readoutcounter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Filled in onResume and used in onPause to clear the keep-screen-on flag.
	 */
	private Window window = null;
	public MainActivity() {
		super();
	}

	boolean onCreateFlg = false;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both layouts are built here and kept in fields, so switching screens later only calls
		// setContentView with topLayout or countLayout instead of rebuilding views.
		super.onCreate(savedInstanceState);
		onCreateFlg = true;
		// スクリーンモードを変更
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// フルスクリーン表示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// テーマの設定
		setTheme(android.R.style.Theme_Holo);

		// Created here on the main thread, so Runnables posted to it from the Timer thread run
		// where views may be changed.
		hndl = new Handler();
		topLayout = new TableLayout(this);
		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setGravity(Gravity.CENTER);
//-------------------------------- adMob ----------------------------------
		adView1 = new AdView(MainActivity.this);
		adView1.setAdSize(AdSize.BANNER);
		adView1.setAdUnitId(unitID);
		MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adView1.loadAd(adRequest);
//------------------------------------------------------------------------------
		preferences = getApplicationContext().getSharedPreferences( "pockettimer", Activity.MODE_PRIVATE );
		editor = preferences.edit();
		// Each setting defaults to "00" when nothing is stored; the keypad logic depends on every
		// entry staying exactly two characters long.
		countText[MAX] = preferences.getString("MAX", "00");
		countText[MIN] = preferences.getString("MIN", "00");
		countText[INTERVAL] = preferences.getString("INTERVAL", "00");
		countText[REPEAT] = preferences.getString("REPEAT", "00");

		tvMax = new TextView(this);
		tvMax.setText("最大値：" + countText[MAX]);
		tvMax.setGravity(Gravity.CENTER);
		tvMax.setSingleLine();
		tvMax.setBackgroundColor(Color.RED);
		tvMax.setTextColor(Color.BLACK);
		tvMax.setTextSize(20);
		// Tapping a label chooses which setting the keypad edits: the tapped label turns red, the
		// other three turn green, and selectText becomes that setting's index into countText. The
		// minimum, interval and repeat labels follow the same pattern.
		tvMax.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)v).setText("最大値：" + countText[MAX]);
				((TextView)v).setBackgroundColor(Color.RED);
				tvMin.setBackgroundColor(Color.GREEN);
				tvInterval.setBackgroundColor(Color.GREEN);
				tvRepeat.setBackgroundColor(Color.GREEN);
				selectText = MAX;
			}
		});
		topLayout.addView(tvMax);

		tvMin = new TextView(this);
		tvMin.setText("最小値：" + countText[MIN]);
		tvMin.setGravity(Gravity.CENTER);
		tvMin.setSingleLine();
		tvMin.setBackgroundColor(Color.GREEN);
		tvMin.setTextColor(Color.BLACK);
		tvMin.setTextSize(20);
		tvMin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)v).setText("最小値：" + countText[MIN]);
				((TextView)v).setBackgroundColor(Color.RED);
				tvMax.setBackgroundColor(Color.GREEN);
				tvInterval.setBackgroundColor(Color.GREEN);
				tvRepeat.setBackgroundColor(Color.GREEN);
				selectText = MIN;
			}
		});
		topLayout.addView(tvMin);

		// tvBr is reused for every blank spacer row, so the field ends up holding only the last
		// spacer created.
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		topLayout.addView(tvBr);

		tvInterval = new TextView(this);
		tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
		tvInterval.setGravity(Gravity.CENTER);
		tvInterval.setSingleLine();
		tvInterval.setBackgroundColor(Color.GREEN);
		tvInterval.setTextColor(Color.BLACK);
		tvInterval.setTextSize(20);
		tvInterval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)v).setText("間　隔：" + countText[INTERVAL] + "秒");
				((TextView)v).setBackgroundColor(Color.RED);
				tvMax.setBackgroundColor(Color.GREEN);
				tvMin.setBackgroundColor(Color.GREEN);
				tvRepeat.setBackgroundColor(Color.GREEN);
				selectText = INTERVAL;
			}
		});
		topLayout.addView(tvInterval);

		tvRepeat = new TextView(this);
		tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");
		tvRepeat.setGravity(Gravity.CENTER);
		tvRepeat.setSingleLine();
		tvRepeat.setBackgroundColor(Color.GREEN);
		tvRepeat.setTextColor(Color.BLACK);
		tvRepeat.setTextSize(20);
		tvRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)v).setText("繰返し：" + countText[REPEAT] + "回");
				((TextView)v).setBackgroundColor(Color.RED);
				tvMax.setBackgroundColor(Color.GREEN);
				tvMin.setBackgroundColor(Color.GREEN);
				tvInterval.setBackgroundColor(Color.GREEN);
				selectText = REPEAT;
			}
		});
		topLayout.addView(tvRepeat);

		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		topLayout.addView(tvBr);

		// Keypad labels in grid order. The loop builds only the first three rows; the fourth row
		// (zero, count up, count down) is built by hand below because count up spans two columns.
		String[][] s = {{" １ "," ２ "," ３ ","オール\nクリア"},
						{" ４ "," ５ "," ６ ","クリア"},
						{" ７ "," ８ "," ９ ","→"},
						{" ０ ","カウント\nアップ","カウント\nダウン"}};

		 // Columns 0 to 2 become digit keys, and column 3 gets a function key chosen by row: row 0
		 // clears every setting, row 1 clears the selected one, and row 2 shifts the selected
		 // value right.
		 for (int i = 0; i < 3; i++){
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(FP, WC));
			tr.setGravity(Gravity.CENTER);
			topLayout.addView(tr);
			 for (int j = 0; j < 4; j++){
				 Button btn = new Button(this);
				 btn.setText(s[i][j]);
				 if (j == 3){
					 switch (i){
					 case 0:
						 btn.setOnClickListener(new OnClickListener() {
							 @Override
							 public void onClick(View v) {
								 // All clear resets the four settings to "00", refreshes every
								 // label and commits, so the cleared state survives a restart.
								 countText[MAX] = "00";
								 countText[MIN] = "00";
								 countText[INTERVAL] = "00";
								 countText[REPEAT] = "00";
								 tvMax.setText("最大値：" + countText[MAX]);
								 tvMin.setText("最小値：" + countText[MIN]);
								 tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
								 tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");

								editor.putString("MAX", countText[MAX]);
								editor.putString("MIN", countText[MIN]);
								editor.putString("INTERVAL", countText[INTERVAL]);
								editor.putString("REPEAT", countText[REPEAT]);
								editor.commit();
							 }
						 });
						 break;
					 case 1:
						 btn.setOnClickListener(new OnClickListener() {
							 @Override
							 public void onClick(View v) {
									 // Clear resets only the setting chosen by selectText, then
									 // saves all four as the other keys do.
									 countText[selectText] = "00";
									 tvMax.setText("最大値：" + countText[MAX]);
									 tvMin.setText("最小値：" + countText[MIN]);
									 tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
									 tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");

									 editor.putString("MAX", countText[MAX]);
									 editor.putString("MIN", countText[MIN]);
									 editor.putString("INTERVAL", countText[INTERVAL]);
									 editor.putString("REPEAT", countText[REPEAT]);
									 editor.commit();
								 }
						 });
						 break;
					 case 2:
						 btn.setOnClickListener(new OnClickListener() {
							 @Override
							 public void onClick(View v) {
								 	// Shifts the two-digit value one place right and drops the
								 	// units digit: "47" becomes "04", and "04" becomes "00".
								 	countText[selectText] = "0" + countText[selectText].substring(0, 1);
								 	tvMax.setText("最大値：" + countText[MAX]);
									tvMin.setText("最小値：" + countText[MIN]);
									tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
									tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");

									editor.putString("MAX", countText[MAX]);
									editor.putString("MIN", countText[MIN]);
									editor.putString("INTERVAL", countText[INTERVAL]);
									editor.putString("REPEAT", countText[REPEAT]);
									editor.commit();
								 }
						 });
						 break;
					 }
				 }
				 else {
					 // num is incremented before the listener is created, and the anonymous
					 // class's field initializer copies it into strNum at that moment. The nine
					 // keys therefore get 1 to 9 in row order, matching their labels, even though
					 // num keeps changing afterwards.
					 num++;
					 btn.setOnClickListener(new OnClickListener() {
						 String strNum = "" + num;
						 @Override
						 public void onClick(View v) {
							 // Digit entry shifts the value left and appends the key: with "04"
							 // selected, pressing 7 gives "47", and pressing 2 next gives "72".
							 // The result is always two characters.
							 countText[selectText] = countText[selectText].substring(1) + strNum;
							 tvMax.setText("最大値：" + countText[MAX]);
							 tvMin.setText("最小値：" + countText[MIN]);
							 tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
							 tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");

							 editor.putString("MAX", countText[MAX]);
							 editor.putString("MIN", countText[MIN]);
							 editor.putString("INTERVAL", countText[INTERVAL]);
							 editor.putString("REPEAT", countText[REPEAT]);
							 editor.commit();
						 }
					 });
				 }
				 tr.addView(btn);
			 }
		 }
		// Last keypad row; the zero key uses the same shift-and-append entry as the other digits.
		TableRow tr = new TableRow(this);
		TableRow.LayoutParams params = new TableRow.LayoutParams(FP, WC);
		Button btn = new Button(this);
		btn.setText(s[3][0]);
		btn.setOnClickListener(new OnClickListener() {
			String strNum = "0";
			@Override
			public void onClick(View v) {
				countText[selectText] = countText[selectText].substring(1) + strNum;
				tvMax.setText("最大値：" + countText[MAX]);
				tvMin.setText("最小値：" + countText[MIN]);
				tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
				tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");

				editor.putString("MAX", countText[MAX]);
				editor.putString("MIN", countText[MIN]);
				editor.putString("INTERVAL", countText[INTERVAL]);
				editor.putString("REPEAT", countText[REPEAT]);
				editor.commit();
			}
		});
		tr.addView(btn, params);
		tr.setGravity(Gravity.CENTER);


		params = new TableRow.LayoutParams(FP, WC);
		// span 2 makes count up cover two table columns, so this row lines up with the four-column
		// rows above.
		params.span = 2;

		btn = new Button(this);
		btn.setText(s[3][1]);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// counting shows a message and returns false when the settings are invalid, so the
				// view switches to the counting screen only once a timer has been scheduled.
				if (counting(UP) == true)	setContentView(countLayout);
			}
		});
		tr.addView(btn, params);

		params = new TableRow.LayoutParams(FP, WC);
		params.span = 1;
		btn = new Button(this);
		btn.setText(s[3][2]);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (counting(DOWN) == true)	setContentView(countLayout);
			}
		});
		tr.addView(btn, params);
		topLayout.addView(tr);
		audioManager    = (AudioManager)getSystemService(AUDIO_SERVICE);
		volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 現在のボリュームを保持
		// The music volume is kept before the app's own level is applied, so onPause can restore it.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
 		// A stored vol of -1 means no volume was ever saved. vol is kept on the stream's own step
 		// scale, not as a percentage.
 		vol = preferences.getFloat("vol",-1);
 		seekBar1 = new SeekBar(this);
		seekBar1.setMax(100);
		if (vol == -1){
			// On the first run the volume starts at half: with a maximum of 15 steps, (15 / 100) *
			// 50 gives 7.5, which the int cast below turns into step 7.
			vol = (volMax / 100) * 50;
			seekBar1.setProgress(50);
			editor.putFloat("vol", vol);
			editor.commit();
		}else {
			// Converts the stored level back to a bar position: 7.5 * 100 / 15 gives 50.
			seekBar1.setProgress((int) (vol * 100 / volMax));
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol,0);
		// The volume is applied only when the finger is lifted, not while dragging. The new
		// position is mirrored onto seekBar2 so both screens agree, and the level is saved.
		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				int n = seekbar.getProgress();
				vol = (volMax / 100) * n;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol,0);
				seekBar2.setProgress(n);
				editor.putFloat("vol", vol);
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

			}
		});
		topLayout.addView(seekBar1);
		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		topLayout.addView(tvBr);
//-------------------------------- adMob ----------------------------------
		topLayout.addView(adView1);
//------------------------------------------------------------------------------

		countLayout = new TableLayout(this);
		countLayout.setBackgroundColor(Color.WHITE);
		countLayout.setGravity(Gravity.CENTER);
//-------------------------------- adMob ----------------------------------
		adView2 = new AdView(MainActivity.this);
		adView2.setAdSize(AdSize.BANNER);
		adView2.setAdUnitId(unitID);
		MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
//------------------------------------------------------------------------------
		tvCount = new TextView(this);
		tvCount.setGravity(Gravity.CENTER);
		tvCount.setSingleLine();
		tvCount.setBackgroundColor(Color.WHITE);
		// count is still 0 here, so the big display starts as "00"; single-digit values are
		// zero-padded the same way in every display.
		String s1 = "" + count;
		if (s1.length() == 1) s1 = "0"+s1;
		tvCount.setText(s1);
		tvCount.setTextColor(Color.RED);
		tvCount.setTextSize(60);
		countLayout.addView(tvCount);

		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		tvWk = new TextView(this);
		tvWk.setGravity(Gravity.CENTER);
		tvWk.setSingleLine();
		tvWk.setBackgroundColor(Color.WHITE);
		tvWk.setText("最小値：" + countText[MIN] + " ～ 最大値：" + countText[MAX]);
		tvWk.setTextColor(Color.BLACK);
		tvWk.setTextSize(20);
		countLayout.addView(tvWk);

		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		tvRepeat2 = new TextView(this);
		tvRepeat2.setGravity(Gravity.CENTER);
		tvRepeat2.setSingleLine();
		tvRepeat2.setBackgroundColor(Color.WHITE);
		// repeat numbers the current cycle from 1. A stored repeat of 00 is treated as endless and
		// shown with ∞ instead of "current／total".
		repeat = 1;
		if (Integer.parseInt(countText[REPEAT]) == 0)	tvRepeat2.setText("間隔：" + countText[INTERVAL] + "秒　繰返し数：∞");
		else	{
			String s2 = "" + repeat;
			if (s2.length() == 1) s2 = "0"+s2;
			tvRepeat2.setText("間隔：" + countText[INTERVAL] + "秒　繰返し数：" + s2 + "／" + countText[REPEAT]);
		}
		tvRepeat2.setTextColor(Color.BLACK);
		tvRepeat2.setTextSize(20);
		countLayout.addView(tvRepeat2);

		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		seekBar2 = new SeekBar(this);
		seekBar2.setMax(100);
		if (vol == -1){
			vol = (volMax / 100) * 50;
			seekBar2.setProgress(50);
			editor.putFloat("vol", vol);
			editor.commit();
		}else {
			seekBar2.setProgress((int) (vol * 100 / volMax));
		}
		// Same as seekBar1's listener: on release it applies and saves the volume and copies the
		// position back to seekBar1.
		seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				int n = seekbar.getProgress();
				vol = (volMax / 100) * n;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol,0);
				seekBar1.setProgress(n);
				editor.putFloat("vol", vol);
				editor.commit();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			}
		});
		countLayout.addView(seekBar2);

		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		pauseFlg = false;
		pbutton = new Button(this);
		pbutton.setText("ポーズ");
		pbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause only toggles a flag. The timer keeps firing, and each tick returns early
				// while the flag is set, so counting carries on from the same value at the next
				// tick after restart.
				pauseFlg = !pauseFlg;
				if(pauseFlg) ((Button)v).setText("リスタート");
				else ((Button)v).setText("ポーズ");
				v.invalidate();
			}
		});
		countLayout.addView(pbutton);

		// スペース設置
		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		btn = new Button(this);
		btn.setText("ストップ");
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop refreshes the settings labels, discards the timer and task, resets repeat
				// and the pause state, and returns to the settings screen. A new count always
				// builds a fresh Timer.
				tvMax.setText("最大値：" + countText[MAX]);
				tvMin.setText("最小値：" + countText[MIN]);
				tvInterval.setText("間　隔：" + countText[INTERVAL] + "秒");
				tvRepeat.setText("繰返し：" + countText[REPEAT] + "回");
				timer.cancel();
				timer = null;
				timerTask = null;
				repeat = 1;
				pauseFlg = false;
				pbutton.setText("ポーズ");
				pbutton.invalidate();
				setContentView(topLayout);
			}
		});
		countLayout.addView(btn);

		tvBr = new TextView(this);
		tvBr.setText("");
		tvBr.setSingleLine();
		countLayout.addView(tvBr);

		countLayout.addView(adView2);
		// The settings screen is shown first.
		setContentView(topLayout);

		// Clips are keyed by two-digit strings: "10" to "90" for tens and "00" to "09" for units,
		// so each number is played as at most two clips.
		mp = new Hashtable<String, MediaPlayer>();
		if (mp == null) {
			Toast.makeText(this, "アプリの起動に失敗しました", Toast.LENGTH_SHORT).show();
			finish();
		}

		if (mp == null)	return;
		// When a tens clip finishes, it starts the units clip named by vnum2, if there is one.
		// This chains, for example, "40" then "07" for 47 without the tick code waiting for
		// playback.
		mp.put("10", MediaPlayer.create(getApplicationContext(), R.raw.v10));
		mp.get("10").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("20", MediaPlayer.create(getApplicationContext(), R.raw.v20));
		mp.get("20").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("30", MediaPlayer.create(getApplicationContext(), R.raw.v30));
		mp.get("30").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("40", MediaPlayer.create(getApplicationContext(), R.raw.v40));
		mp.get("40").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("50", MediaPlayer.create(getApplicationContext(), R.raw.v50));
		mp.get("50").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("60", MediaPlayer.create(getApplicationContext(), R.raw.v60));
		mp.get("60").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("70", MediaPlayer.create(getApplicationContext(), R.raw.v70));
		mp.get("70").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("80", MediaPlayer.create(getApplicationContext(), R.raw.v80));
		mp.get("80").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});
		mp.put("90", MediaPlayer.create(getApplicationContext(), R.raw.v90));
		mp.get("90").setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (vnum2 != null)	mp.get(vnum2).start();
			}
		});

		// The units clips have no completion listener; they end the chain.
		mp.put("00", MediaPlayer.create(getApplicationContext(), R.raw.v00));
		mp.put("01", MediaPlayer.create(getApplicationContext(), R.raw.v01));
		mp.put("02", MediaPlayer.create(getApplicationContext(), R.raw.v02));
		mp.put("03", MediaPlayer.create(getApplicationContext(), R.raw.v03));
		mp.put("04", MediaPlayer.create(getApplicationContext(), R.raw.v04));
		mp.put("05", MediaPlayer.create(getApplicationContext(), R.raw.v05));
		mp.put("06", MediaPlayer.create(getApplicationContext(), R.raw.v06));
		mp.put("07", MediaPlayer.create(getApplicationContext(), R.raw.v07));
		mp.put("08", MediaPlayer.create(getApplicationContext(), R.raw.v08));
		mp.put("09", MediaPlayer.create(getApplicationContext(), R.raw.v09));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the saved level each time the activity returns to the foreground, so the
		// volume set in onPause back to originalVolume is replaced again.
		audioManager    = (AudioManager)getSystemService(AUDIO_SERVICE);
		volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		vol = preferences.getFloat("vol",-1);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol,0);
		window = getWindow();
		// Keeps the screen on while the activity is visible; onPause clears the flag.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause stops any running count and calls finish, so the activity does not stay alive in
		// the background. The next start goes through onCreate again and reloads the saved
		// settings.
		if (timer != null) timer.cancel();
		timer = null;
		timerTask = null;
		repeat = 1;
		// 元のボリュームに戻す
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume,0);
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases every clip created in onCreate.
		for (MediaPlayer player : mp.values())	player.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 and 2 are matched in onOptionsItemSelected.
		menu.add(Menu.NONE,1,Menu.NONE, "プライバシーポリシー");
		menu.add(Menu.NONE,2,Menu.NONE, "Sample Apps Home Page");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Both items replace the whole content view with the layout holding the WebView and load a
		// web page into it; only the second enables JavaScript. Any other id is also reported as
		// handled.
		switch(item.getItemId()){
		case 1:
			setContentView(R.layout.main);
			WebView webview = findViewById(R.id.webview);
			webview.loadUrl("https://apps.vendor.example/android_appli/ex/privacy_policy.html");//指定URLを開く
			return true;
		case 2:
			setContentView(R.layout.main);
			webview = findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webview.loadUrl("https://apps.vendor.example/home/");//指定URLを開く
			return true;
		default:
			return true;
		}
	}

	public int rand(int n){
		// Returns a value from 0 to n - 1; Random.nextInt throws IllegalArgumentException when n
		// is not positive.
		return rnd.nextInt(n);
	}

	/**
	 * n is UP or DOWN. Any timer left from an earlier run is cancelled first. The settings are
	 * then checked in order, and the first failing check shows a Toast and returns false without
	 * starting anything.
	 */
	private boolean counting(int n){
		status = n;

		if (timer != null)	timer.cancel();

		// The maximum must be strictly above the minimum, so a range such as 05 to 05 is rejected.
		if (Integer.parseInt(countText[MAX]) <= Integer.parseInt(countText[MIN])){
			Toast.makeText(this, "最大値、最小値に誤りがあります", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (Integer.parseInt(countText[MAX]) == 0){
			Toast.makeText(this, "最大値は1以上にしてください", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (Integer.parseInt(countText[MIN]) == 99){
			Toast.makeText(this, "最小値は98以下にしてください", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (Integer.parseInt(countText[INTERVAL]) == 0){
			Toast.makeText(this, "間隔は1秒以上にしてください", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Counting up starts at the minimum, counting down at the maximum.
		switch (status){
		case UP:
			count = Integer.parseInt(countText[MIN]);
			break;
		case DOWN:
			count = Integer.parseInt(countText[MAX]);
			break;
		}
		String s1 = "" + count;
		if (s1.length() == 1) s1 = "0"+s1;

		tvWk.setText("最小値：" + countText[MIN] + " ～ 最大値：" + countText[MAX]);
		tvWk.invalidate();
		tvCount.setText(s1);
		tvCount.invalidate();
		// A new Timer is built for each run, because a cancelled Timer cannot schedule again.
		timer = new Timer();
		timerTask = new TimerTask(){

			// Runs on the Timer thread and only posts work to hndl, so all view updates and clip
			// starts happen on the main thread.
			private void sendMessage1() {
				hndl.post(new Runnable() {
					@Override
					public void run() {
						// The value shown is the one the previous tick advanced to; count is then
						// moved one step so it holds the next value.
						String s1 = "" + count;
						if (s1.length() == 1) s1 = "0"+s1;
						tvCount.setText(s1);
						tvCount.invalidate();
						// 表示中の値に戻すための補正
						int i = 0;
						switch (status){
						case UP:
							count++;
							// Counting up from a shown 47, count becomes 48 and i is -1, so count
							// + i below is 47 again.
							i = -1;
							break;
						case DOWN:
							count--;
							i = 1;
							break;
						}
						String s2 = "" + repeat;
						if (s2.length() == 1) s2 = "0"+s2;
						if (Integer.parseInt(countText[REPEAT]) == 0)	{
							tvRepeat2.setText("間隔：" + countText[INTERVAL] + "秒　繰返し数：∞");
							tvRepeat2.invalidate();
						}
						else {
							tvRepeat2.setText("間隔：" + countText[INTERVAL] + "秒　繰返し数：" + s2 + "／" + countText[REPEAT]);
							tvRepeat2.invalidate();
						}

						// Reset on each tick because the tens clip's completion listener reads
						// vnum2 later to decide whether to play a units clip.
						vnum2 = null;
						String vnum1 = null;
						// Picks the tens clip from the shown number; for 0 to 9 no case matches
						// and vnum1 stays null.
						switch ((count + i) / 10){
						case 1:
							vnum1 = "10";
							break;
						case 2:
							vnum1 = "20";
							break;
						case 3:
							vnum1 = "30";
							break;
						case 4:
							vnum1 = "40";
							break;
						case 5:
							vnum1 = "50";
							break;
						case 6:
							vnum1 = "60";
							break;
						case 7:
							vnum1 = "70";
							break;
						case 8:
							vnum1 = "80";
							break;
						case 9:
							vnum1 = "90";
							break;
						}

						switch ((count + i) % 10){
						case 0:
							// A round number with a tens digit plays only the tens clip (30 plays
							// "30"); only zero itself uses "00".
							if (vnum1 == null){
								vnum2 = "00";
							}
							break;
						case 1:
							vnum2 = "01";
							break;
						case 2:
							vnum2 = "02";
							break;
						case 3:
							vnum2 = "03";
							break;
						case 4:
							vnum2 = "04";
							break;
						case 5:
							vnum2 = "05";
							break;
						case 6:
							vnum2 = "06";
							break;
						case 7:
							vnum2 = "07";
							break;
						case 8:
							vnum2 = "08";
							break;
						case 9:
							vnum2 = "09";
							break;
						}
						// With a tens digit, only the tens clip is started here and its completion
						// listener starts vnum2; otherwise the units clip plays alone.
						if (vnum1 != null)	mp.get(vnum1).start();
						else	mp.get(vnum2).start();

						// The cycle ends once count steps past either end. With min 03 and max 05
						// counting up, the ticks show 3, 4 and 5; after showing 5, count is 6, so
						// it resets to 3 for the next tick.
						if (Integer.parseInt(countText[MAX]) < count || Integer.parseInt(countText[MIN]) > count){
							if (Integer.parseInt(countText[REPEAT]) == 0)	{
								tvRepeat2.setText("間隔：" + countText[INTERVAL] + "秒　繰返し数：∞");
								tvRepeat2.invalidate();
							}
							else {
								// With repeat 02, repeat goes from 1 to 2 after the first cycle
								// and from 2 to 3 after the second. 3 equals 02 + 1, so counting
								// stops there and the settings screen returns.
								repeat++;
								if (repeat == Integer.parseInt(countText[REPEAT]) + 1){
									if (timer != null)	timer.cancel();
									timer = null;
									timerTask = null;
									displayTimerScreen(SCREEN_TOP);
									repeat = 1;
									return;
								}
							}
							switch (status){
							case UP:
								count = Integer.parseInt(countText[MIN]);
								break;
							case DOWN:
								count = Integer.parseInt(countText[MAX]);
								break;
							}
						}
					}
				});
			}

			// Posts the screen switch to the main thread. screenNum is set first because the
			// Runnable reads the field rather than the argument. Each case swaps that screen's
			// banner for a new one and requests a fresh ad before showing the layout.
			private void displayTimerScreen(int n){
				screenNum = n;
				hndl.post(new Runnable() {
					@Override
					public void run() {
						switch (screenNum){
//-------------------------------- adMob ----------------------------------
						case SCREEN_TOP:
							topLayout.removeView(adView1);
							adView1 = new AdView(MainActivity.this.getApplicationContext());
							adView1.setAdSize(AdSize.BANNER);
							adView1.setAdUnitId(unitID);
							MobileAds.initialize(MainActivity.this.getApplicationContext(), new OnInitializationCompleteListener() {
								@Override
								public void onInitializationComplete(InitializationStatus initializationStatus) {
								}
							});
							AdRequest adRequest = new AdRequest.Builder().build();
							adView1.loadAd(adRequest);
							topLayout.addView(adView1);
							setContentView(topLayout);
							break;
						case SCREEN_COUNTING:
							countLayout.removeView(adView2);
							adView2 = new AdView(MainActivity.this.getApplicationContext());
							adView2.setAdSize(AdSize.BANNER);
							adView2.setAdUnitId(unitID);
							MobileAds.initialize(MainActivity.this.getApplicationContext(), new OnInitializationCompleteListener() {
								@Override
								public void onInitializationComplete(InitializationStatus initializationStatus) {
								}
							});
							AdRequest adRequest2 = new AdRequest.Builder().build();
							adView2.loadAd(adRequest2);
							countLayout.addView(adView2);
							setContentView(countLayout);
							break;
//------------------------------------------------------------------------------
						}
					}
				});
			}

			@Override
			public void run() {
				// While paused, each period passes without showing or playing anything, and count
				// stays where it was.
				if (pauseFlg) return;
				sendMessage1();
			}
		};

		// The first tick runs at once (delay 0), then one runs every INTERVAL seconds: 05 gives a
		// 5000 ms period. Fixed-rate scheduling times each run from the first one rather than from
		// the end of the previous run.
		timer.scheduleAtFixedRate(timerTask, 0, Integer.parseInt(countText[INTERVAL])*1000);

		return true;
	}

	private final int SCREEN_TOP = 0;
	private final int SCREEN_COUNTING = 1;
	private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Indices into countText and the values held by selectText.
	 */
	private final int MAX = 0;
	private final int MIN = 1;
	private final int INTERVAL = 2;
	private final int REPEAT = 3;
	/**
	 * Direction values passed to counting and kept in status.
	 */
	private final int UP = 0;
	private final int DOWN = 1;
	private AdView adView1 = null;
	private AdView adView2 = null;
	private TableLayout topLayout = null;
	private TextView tvMax = null;
	private TextView tvMin = null;
	private TextView tvInterval = null;
	private TextView tvRepeat = null;
	private TextView tvBr = null;
	/**
	 * Settings in the order max, min, interval, repeat, each a two-digit string with a leading
	 * zero.
	 */
	private String[] countText ={"00","00","00","00"};
	private int selectText = MAX;
	private int num = 0;
	private TableLayout countLayout = null;
	private TextView tvCount = null;
	private TextView tvRepeat2 = null;
	private Button pbutton = null;
	private TextView tvWk = null;
	/**
	 * Read by the Runnable posted from displayTimerScreen.
	 */
	private int screenNum = SCREEN_TOP;
	private int count = 0;
	/**
	 * Current cycle number, reset to 1 whenever counting stops; the repeat line shows it
	 * zero-padded.
	 */
	private int repeat = 0;
	private int status = UP;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private AudioManager audioManager = null;
	/**
	 * Level on the stream's own step scale, kept as a float so a half step from the percentage
	 * conversion survives until it is cast.
	 */
	private float vol = 0;
	private float volMax = 0;
	private SeekBar seekBar1 = null;
	private SeekBar seekBar2 = null;
	/**
	 * Music volume read at start-up and put back in onPause.
	 */
	private int originalVolume = 0;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private Handler hndl = null;
	/**
	 * Set by the pause button on the main thread and read by the timer task on the Timer thread.
	 */
	private boolean pauseFlg = false;
	private Hashtable<String, MediaPlayer> mp = null;
	/**
	 * Key of the units clip for the number just shown, or null when only a tens clip is needed;
	 * shared between the tick code and the tens clips' completion listeners.
	 */
	private String vnum2 = null;
	private final String unitID = "YOUR_AD_UNIT_ID";
	Random rnd = new Random();
}
