package com.norvario.mobilecountyalsheriff;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The crime-tip form. The optional extras "reportType" and "what" fill its fields (a warrant's
 * crime-tip dialog sends both), and the tip leaves by mail, through the user's mail app.
 */
public class CrimeTipsActivity extends AppCompatActivity {

	// Placeholder: the agency's tips mailbox.
	private String tipsAddress = "tips@agency.example";
	private EditText reportType;
	private EditText what;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crimetips);

		findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		reportType = (EditText) findViewById(R.id.report_type);
		what = (EditText) findViewById(R.id.what);
		// From the menu there are no extras and the form starts empty.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			reportType.setText(b.getString("reportType", ""));
			what.setText(b.getString("what", ""));
		}

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTip();
			}
		});
	}

	/**
	 * Sent as Contact3Frag.sendEmail sends mail: a chooser limited to mail apps, or a toast when
	 * there is none.
	 */
	private void sendTip() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{tipsAddress});
		i.putExtra(Intent.EXTRA_SUBJECT, "Crime Tip: " + reportType.getText());
		i.putExtra(Intent.EXTRA_TEXT, "Report Type: " + reportType.getText() + "\nWhat:\n" + what.getText());
		try {
			startActivity(Intent.createChooser(i, "Send mail in:"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(), "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
