// Stand-in for the Google+ +1 button (a sign-in service, not rebuilt): a placeholder, one solid
// shape with the word "+1", that keeps what it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlusOneButton extends FrameLayout {
	private int size;
	private String url;
	private int requestCode;

	public PlusOneButton(Context context) {
		super(context);
		TextView label = new TextView(context);
		label.setText("+1");
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(Color.rgb(0xDD, 0x4B, 0x39));
		label.setGravity(Gravity.CENTER);
		label.setPadding(24, 12, 24, 12);
		addView(label);
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void initialize(PlusClient client, String url, int requestCode) {
		this.url = url;
		this.requestCode = requestCode;
	}

	public int getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public int getRequestCode() {
		return requestCode;
	}
}
