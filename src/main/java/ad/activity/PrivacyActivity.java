/*
 * Shows the policy text from sdk/privacy.txt in a scroll area above two equal buttons, and ends
 * with a result code the caller reads: RESULT_AGREE for Agree, RESULT_CANCELED for Disagree.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;

/**
 * 隐私政策界面：同意返回结果码1，不同意返回RESULT_CANCELED
 */
public class PrivacyActivity extends Activity {
	/**
	 * 1 differs from both RESULT_OK (-1) and RESULT_CANCELED (0), so only the Agree button
	 * produces it; leaving with Back keeps the default RESULT_CANCELED.
	 */
	public static final int RESULT_AGREE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);

		ScrollView scroll = new ScrollView(this);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(readPolicy());
		scroll.addView(text);
		// Zero height with weight 1 lets the text take all the space the button row leaves.
		main.addView(scroll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(createButton("Disagree", RESULT_CANCELED), new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		buttons.addView(createButton("Agree", RESULT_AGREE), new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		main.addView(buttons);
		setContentView(main);
	}

	private Button createButton(String label, final int resultCode) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(resultCode);
				finish();
			}
		});
		return button;
	}

	private String readPolicy() {
		try {
			return Util.readAsset(this, Config.getSdkFilePath("privacy.txt"));
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable file leaves the page blank above the buttons, which still work.
			return "";
		}
	}
}
