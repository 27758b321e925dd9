/*
 * The trimmed name is posted with the base parameters; code 0 stores the reply's data through
 * UserHelper and finishes with RESULT_OK, while any other code or a request error only shows a
 * toast.
 */
package cn.drabevex.android.user;

import android.app.Activity;
import android.os.Bundle;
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
 * Stand-in for the sign-in service (not rebuilt here): a user name sent to the API server's
 * /api/user/login, whose reply user is cached and whose cookie the later calls carry.
 */
public class UserLoginActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = TitleBar.newPage(this, getString(R.string.login_title));
        final EditText userName = new EditText(this);
        userName.setHint(R.string.login_user_name);
        Button login = new Button(this);
        login.setText(R.string.login_title);
        login.setOnClickListener(view -> login(userName.getText().toString().trim()));
        layout.addView(userName);
        layout.addView(login);
        setContentView(layout);
    }

    public void login(String userName) {
        ArrayMap<String, String> params = ParamsUtils.getBaseParams(this);
        params.put("userName", userName);
        ((EasyHttpPost) EasyHttp.post(this).url("/api/user/login")).params(params).observeToJson().subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                if (JsonUtils.getInt(result, "code", -1) != 0) {
                    ToastUtils.showText(UserLoginActivity.this, JsonUtils.getString(result, "message", ""));
                    return;
                }
                UserHelper.setUserBase(UserLoginActivity.this, JsonUtils.getJsonObject(result, "data"));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, throwable -> ToastUtils.showText(this, "" + throwable.getMessage()));
    }
}
