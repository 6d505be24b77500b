/*
 * Shows a user-name and password form and a Facebook button, and hands each path to a task that
 * performs the login. The form sends its two fields to LoginTask. The Facebook path first opens a
 * session and only passes the returned id, name and email to LoginSocialTask once the callback
 * fires. This screen keeps no state of its own beyond the two text fields read at click time.
 */
package braratix.vapmy.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;

import braratix.vapmy.app.R;
import braratix.vapmy.app.task.LoginSocialTask;
import braratix.vapmy.app.task.LoginTask;

/**
 * Login screen: user name and password, or Facebook. The tasks go back to MainActivity themselves.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        final EditText login = (EditText) findViewById(R.id.txtUsername);
        final EditText password = (EditText) findViewById(R.id.txtPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Note the argument order: the password text goes first and the user name second.
                new LoginTask(LoginActivity.this).loadLoginTask(password.getText().toString(),
                        login.getText().toString());
            }
        });
        findViewById(R.id.btnLoginFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The social login starts only inside the callback, after the session has supplied
                // the user's id, name and email.
                new Session(LoginActivity.this).open(new Session.UserCallback() {
                    @Override
                    public void onUser(String id, String name, String email) {
                        new LoginSocialTask(LoginActivity.this).loadLoginSocial(id, name, email);
                    }
                });
            }
        });
    }
}
