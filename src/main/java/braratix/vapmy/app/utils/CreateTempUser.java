package braratix.vapmy.app.utils;

import android.content.Context;

import java.util.Random;

public class CreateTempUser {

    public CreateTempUser(Context c) {

        // Session Manager
        SessionManager session = new SessionManager(c);

        // generate random number between 1000 and 99998
        Random r = new Random();
        int random_id = r.nextInt(98999) + 1000;

        String temp_name = "user" + random_id;

        // create global chatting session
        session.createGlobalChatSession(temp_name);
    }
}
