package bian.sheng.san;

import android.app.Application;
import android.os.Environment;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {

    private static App context;

    /**
     * Null until onCreate has run; the ad and preference helpers read their files through it, so
     * they need the app to be created first.
     */
    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        // Relative request paths such as api/queryPolicy resolve against this base.
        RxHttp.setBaseUrl(getString(R.string.server_url));
    }

    /**
     * Folder on shared storage that holds the recordings and the saved effects; created on first
     * use.
     */
    public String getAudioPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), getString(R.string.app_name));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
