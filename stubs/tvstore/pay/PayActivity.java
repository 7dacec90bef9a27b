// Stand-in for the TV store's pay screen, a billing service that can't be had here: it always answers unpaid.
package tvstore.pay;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
