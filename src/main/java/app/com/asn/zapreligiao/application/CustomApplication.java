/*
 * Application subclass whose start-up does nothing beyond the framework default.
 */
package app.com.asn.zapreligiao.application;

import android.app.Application;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
