/*
 * Turns a link into a launch of ShowBookActivity. The URI host must equal that class's full name,
 * and each query parameter named "type.key" becomes an extra named key: an Integer for I, a Long
 * for L (in either case), and text otherwise. The activity always finishes, whether or not it
 * launched anything.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

public class HtmlNavActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null) {
			String className = uri.getHost();
			if (className != null) {
				if (className.equals(ShowBookActivity.class.getName())) {
					Intent intent = new Intent();
					intent.setClassName(this, className);
					for (String param : uri.getQueryParameterNames()) {
						// For example, "I.bookId=42" gives an int extra bookId of 42. A name
						// without a dot is skipped, and a value that fails to parse drops only
						// that parameter.
						String[] ps = param.split("\\.");
						if (ps.length < 2)
							continue;
						try {
							if ("I".equalsIgnoreCase(ps[0]))
								intent.putExtra(ps[1], Integer.valueOf(uri
										.getQueryParameter(param)));
							else if ("L".equalsIgnoreCase(ps[0]))
								intent.putExtra(ps[1], Long.valueOf(uri
										.getQueryParameter(param)));
							else
								intent.putExtra(ps[1], uri.getQueryParameter(param));
						} catch (NumberFormatException e) {
						}
					}
					startActivity(intent);
				}
			}
		}
		finish();
	}
}
