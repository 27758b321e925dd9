/*
 * Builds a one-screen feedback form in code and posts its text to the feedback endpoint. The text
 * field and submit button are stacked in the page layout that TitleBar.newPage returns. submit
 * checks the text and sends it, then closes the screen on success or shows the reason in a toast.
 */
package cn.drabevex.android.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.http.EasyHttpPost;
import com.dalviria.easyandroid.tools.ParamsUtils;
import com.dalviria.easyandroid.utils.ToastUtils;
import com.dalviria.easyandroid.utils.json.JsonUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A feedback form sent to the server with the "custom" and "tag" extras it was opened with.
 */
public class FeedbackActivity extends EasyActivity {
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = TitleBar.newPage(this, getString(R.string.feedback_title));
        // Kept in a field because submit reads it on every tap.
        contentView = new EditText(this);
        contentView.setHint(R.string.feedback_hint);
        contentView.setMinLines(4);
        Button submit = new Button(this);
        submit.setText(R.string.feedback_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        layout.addView(contentView);
        layout.addView(submit);
        setContentView(layout);
    }

    void submit() {
        // The text is trimmed, so input of only spaces or newlines counts as empty and is refused
        // with the hint shown as a toast.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.feedback_hint);
            return;
        }
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(this);
        // Prefixing "" turns a missing extra into the text "null" rather than putting null into
        // the map.
        params.put("custom", "" + getIntent().getStringExtra("custom"));
        params.put("tag", "" + getIntent().getStringExtra("tag"));
        params.put("content", content);
        ((EasyHttpPost) EasyHttp.post(this).url("/api/user/feedback")).params(params).observeToJson().subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                // The server's message is shown whatever the outcome. Only code 0 closes the form;
                // a reply without a code counts as -1, so the text stays for another try.
                ToastUtils.showText(FeedbackActivity.this, JsonUtils.getString(result, "message", ""));
                if (JsonUtils.getInt(result, "code", -1) == 0) {
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Any request error, not only a lost connection, shows the no-network tip and
                // keeps the form open.
                ToastUtils.show(FeedbackActivity.this, R.string.tips_no_network);
            }
        });
    }
}
