package com.example.pwx.demo.wakeupresident;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.pwx.demo.global.Contant;
import com.example.pwx.demo.speech.SpeechUtil;
import com.example.pwx.demo.utl.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TraceServiceImpl extends AbsWorkService {
    /**
     * Static so stopService can reach it. Null until startWork runs, and isWorkRunning reports
     * null as not running.
     */
    public static Disposable sDisposable;

    /**
     * The flag is set first so shouldStopService already returns true while disposing. Disposing
     * runs the doOnDispose action, which cancels speech.
     */
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位置为 true
        Contant.sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

    /**
     * 是否 任务完成, 不再需要服务运行?
     *
     * @return 应当停止服务, true; 应当启动服务, false; 无法判断, 什么也不做, null.
     */
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return Contant.sShouldStopService;
    }

    /**
     * Polls every 200ms, with ticks handled on the main thread, until sDisposable is disposed. The
     * tick count is unused.
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        System.out.println("检查磁盘中是否有上次销毁时保存的数据");
        //每 200ms 发射一个 从0开始 不断增大的数字, 用来表示 当前已经在 轮询了 多少次
        sDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        //取消订阅时停止语音识别
                        Log.i("TAG", "保存数据到磁盘。");
                        // Set to STATUS_FINISHED before cancelling, so a later poll maps it back to
                        // STATUS_NONE instead of leaving recognition stuck.
                        SpeechUtil.getInstance().status = SpeechUtil.STATUS_FINISHED;
                        SpeechUtil.getInstance().cancel();
                        cancelJobAlarmSub();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @SuppressLint("InvalidWakeLockTag")
                    @Override
                    public void accept(Long count) throws Exception {
                        // 实际的轮询工作


                        if (SpeechUtil.getInstance().status > 11 || SpeechUtil.getInstance().status == SpeechUtil.STATUS_FINISHED) {
                            // Values above 11, and the STATUS_FINISHED written when polling is
                            // disposed, are treated as idle and reset to STATUS_NONE so the check
                            // below can start recognition again.
                            SpeechUtil.getInstance().status = SpeechUtil.STATUS_NONE;
                        }
                        //空闲、上一轮识别和播报都已结束且不在通话中时, 重新开始语音识别
                        if (SpeechUtil.getInstance() != null
                                && SpeechUtil.getInstance().status == SpeechUtil.STATUS_NONE
                                && Contant.isFinished == true
                                &&  Contant.isSpeakerFinish == true
                                && !AppUtil.isCalling(TraceServiceImpl.this)){
                            // Each tick re-checks all conditions, so speach() runs only while
                            // status is STATUS_NONE.
                            SpeechUtil.getInstance().speach();
                        }
                    }
                });
    }

    /**
     * 任务如果放在了子线程，请在当前方法里，移除订阅
     */
    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopService();
    }

    /**
     * 任务是否正在运行？
     *
     * @return 任务正在运行, true; 任务当前不在运行, false; 无法判断, 什么也不做, null.
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        //若还没有取消订阅, 就说明任务仍在运行.
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        System.out.println("保存数据到磁盘。");
    }

}
