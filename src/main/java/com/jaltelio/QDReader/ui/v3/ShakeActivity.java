package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

/**
 * Shake for a book: a shake of the phone (or a tap on the shake picture) asks the store for a book
 * picked at random ({Result, Data{BookId, BookName, AuthorName, Description}}) and shows it; a tap
 * on it opens its detail page.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {

	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 12f;
	/** Shakes closer together than this (ms) are one shake. */
	private static final long SHAKE_INTERVAL = 2000;

	private SensorManager sensorManager;
	private long lastShakeTime;
	private boolean loading;
	private int bookId;
	private View resultView;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showBook((JSONObject) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_shake);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		resultView = findViewById(R.id.shake_result);
		resultView.setVisibility(View.GONE);
		resultView.setOnClickListener(this);
		findViewById(R.id.shake_image).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
			lastShakeTime = now;
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	final void shake() {
		if (loading) {
			return;
		}
		loading = true;
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
		final RequestHelper http = new RequestHelper(this);
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = http.fetchJson("http://api.bookstore.example/BookStoreAPI/GetShakeBook.ashx", "UTF-8");
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		});
	}

	final void showBook(JSONObject reply) {
		loading = false;
		JSONObject book = reply == null || reply.optInt("Result", -1) != 0 ? null : reply.optJSONObject("Data");
		if (book == null) {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		bookId = book.optInt("BookId");
		((TextView) findViewById(R.id.shake_book_name)).setText(book.optString("BookName"));
		((TextView) findViewById(R.id.shake_book_author)).setText(book.optString("AuthorName") + "/著");
		((TextView) findViewById(R.id.shake_book_description)).setText(book.optString("Description"));
		new NetworkApi.ChannelDataManager(this).loadCover(bookId, (ImageView) findViewById(R.id.shake_book_cover));
		resultView.setVisibility(View.VISIBLE);
		logEvent("ShakeActivity", "", "", "Shake", String.valueOf(bookId), pageInfo.pageId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.shake_image) {
			shake();
		} else if (v == resultView && bookId > 0) {
			Intent intent = new Intent(this, ShowBookActivity.class);
			intent.putExtra("QDBookId", bookId);
			startActivity(intent);
		}
	}
}
