/*
 * Sets up app-wide state on start: a static instance, a crash handler, the greenDAO database and
 * session, a resident service whose stop flag follows a saved preference, and text-to-speech.
 * Other code reaches the DAO session through getContext, and dropAndCreate rebuilds every table
 * when reading stored data fails.
 */
package com.example.pwx.demo;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.example.pwx.demo.bean.MyOpenHelper;
import com.example.pwx.demo.bean.greendao.DaoMaster;
import com.example.pwx.demo.bean.greendao.DaoSession;
import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.tts.TtsUtil;
import com.example.pwx.demo.utl.CrashHandler;
import com.example.pwx.demo.utl.SharedPreferencesUtil;
import com.example.pwx.demo.wakeupresident.DaemonEnv;
import com.example.pwx.demo.wakeupresident.TraceServiceImpl;

import org.greenrobot.greendao.database.StandardDatabase;

public class SpeechInteractionApplication extends Application {

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private MyOpenHelper mHelper;
    private SQLiteDatabase db;
    private static final String DATA_BASE_NAME = "DMS_Demo-db";

    /**
     * 全局应用程序Application类中唯一实例
     */
    private static SpeechInteractionApplication instance;

    public static Handler handler;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //加入崩溃日志捕抓机制
		instance = this;
        // Created in onCreate, so it is bound to the main thread; it is handed to TtsUtil.
        handler=new Handler();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this, BuildConfig.DEBUG, true, 0L, MainActivity.class);

        //数据库相关
		setDataBase();

        // DaemonEnv is initialized here before startServiceMayBind is called at the end of
        // onCreate.
        DaemonEnv.initialize(this, TraceServiceImpl.class, 1000);
        // Reads "swWakeup" from the "check_state" preferences, defaulting to false;
        // sShouldStopService is set to its inverse.
        boolean isWake= (boolean) new SharedPreferencesUtil(this, "check_state").getSharedPreference("swWakeup", false);
        if (isWake) {
            Contant.sShouldStopService=false;
        }else{
            Contant.sShouldStopService=true;
        }
		TtsUtil.getInstance().initialTts(this,handler);
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);

    }

    /**
     * 返回全局应用程序实例
     *
     * @return SpeechInteractionApplication
     */
    public static SpeechInteractionApplication getContext() {
		return instance;
	}

    //get the Database
    private void setDataBase() {
        // Opens the helper, gets a writable database and builds the master and session from it, so
        // getDaoSession returns null until this has run.
        mHelper = new MyOpenHelper(this, DATA_BASE_NAME, null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    public SQLiteDatabase getDb() {
        return db;
    }
    /**
     * 删除并重建所有表
     */
    public void dropAndCreate(){
        // Drops every table if present, then creates them all again, deleting all stored data.
        DaoMaster.dropAllTables(new StandardDatabase(db), true);
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }
}
