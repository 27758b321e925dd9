package cn.drabevex.android.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;

/**
 * Stand-in for the billing service (not part of this build): it shows the order it was given and
 * always answers unpaid (RESULT_CANCELED). Only a test's own call of answerPaid makes it answer
 * paid.
 */
public class PayActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(this);
        order.setText(getString(R.string.pay_unavailable, getIntent().getStringExtra("subject"), getIntent().getStringExtra("payPrice")));
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(view -> finish());
        layout.addView(order);
        layout.addView(close);
        setContentView(layout);
    }

    /** For tests only: answers that the order was paid. */
    public void answerPaid() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
