/*
 * Drives Google Play in-app updates for the Unity activity and reports their progress through
 * getters that callers poll for plain ints and longs. Init creates the manager once, resets all
 * shared state and requests update info asynchronously; its callbacks later set myAppUpdateInfo
 * and the info status. Once that status reads Success, IsCanUpdate and StartUpdate use the stored
 * info, and StartUpdate registers an install-state listener and launches the flexible or immediate
 * flow. The listeners and task callbacks write the same fields the getters read, and the flexible
 * listener starts installation itself once the download has finished.
 */
package com.zaltelor.AppUpdate;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class AppUpdate {
    public AppUpdateManager appUpdateManager = null;
    public AppUpdateInfo myAppUpdateInfo = null;
    /**
     * GetAppUpdateInfoStatus returns the ordinal, so constant order is what callers see: Unknow 0,
     * Geting 1, Success 2, Failure 3; reordering changes those values.
     */
    enum AppUpdateInfoStatusEnum{
        Unknow,
        Geting,
        Success,
        Failure
    }
    /**
     * Init sets Geting, then the info task's callbacks move it to Success or Failure.
     */
    private AppUpdateInfoStatusEnum appUpdateInfoStatus = AppUpdateInfoStatusEnum.Unknow;
    /**
     * Holds a Play install status value, UNKNOWN until the first state update arrives.
     */
    private int myInstallStatus = InstallStatus.UNKNOWN;
    /**
     * GetStartUpdateResultCode returns the ordinal: Unknow 0, OK 1, Cancel 2, Failed 3, Exception
     * 4.
     */
    enum StartUpdateResultEnum{
        Unknow,
        OK,
        Cancel,
        Failed,
        Exception
    }
    private StartUpdateResultEnum startUpdateResultCode = StartUpdateResultEnum.Unknow;
    /**
     * Set only by flexibleListener while the status is DOWNLOADING, as is totalBytesToDownload.
     */
    private long bytesDownloaded = 0;
    private long totalBytesToDownload = 0;
    /**
     * Bytes per second, computed from the change since the last recorded sample.
     */
    private long downloadSpeed = 0;
    /**
     * Time in milliseconds and byte count of the last speed sample; zero in either means no
     * baseline yet.
     */
    private long lstRecordDownloadSizeTime = 0;
    private long lstRecordBytesDownloaded = 0;
    public AppUpdate()
    {

    }
    /**
     * Returns true once the request is submitted, not when the info arrives, so the caller must
     * poll GetAppUpdateInfoStatus until it reads Success before calling IsCanUpdate or
     * StartUpdate, which read myAppUpdateInfo. Any exception returns false.
     */
    public boolean Init()
    {
        try {
            System.out.println("开始获取谷歌数据");

            // The manager is created on the first call and reused, so later calls keep working
            // with the same instance that listeners were registered on.
            if(appUpdateManager == null) {
                // Creates instance of the manager.
                appUpdateManager = AppUpdateManagerFactory.create(UnityPlayer.currentActivity);
            }

            //初始化参数
            appUpdateInfoStatus = AppUpdateInfoStatusEnum.Geting;
            // Results of an earlier round are cleared before the new request, so polling cannot
            // read stale values.
            startUpdateResultCode = StartUpdateResultEnum.Unknow;
            myInstallStatus = InstallStatus.UNKNOWN;
            myAppUpdateInfo = null;
            bytesDownloaded = 0;
            totalBytesToDownload = 0;
            lstRecordDownloadSizeTime = 0;
            lstRecordBytesDownloaded = 0;
            downloadSpeed = 0;

            // Requests the update info asynchronously.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            // Runs later on task completion; the status field is the only signal the caller gets.
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                System.out.println("获取谷歌数据成功");
                myAppUpdateInfo = appUpdateInfo;
                appUpdateInfoStatus = AppUpdateInfoStatusEnum.Success;
            });
            appUpdateInfoTask.addOnFailureListener(exception -> {
                System.out.println("获取谷歌数据失败");
                appUpdateInfoStatus = AppUpdateInfoStatusEnum.Failure;
            });
        }
        catch (Exception e){
            System.out.println("AppUpdateException:获取谷歌数据异常"+e);
            return false;
        }
        System.out.println("获取谷歌数据初始化正常");
        return true;
    }
    //获取数据状态
    public int GetAppUpdateInfoStatus(){return appUpdateInfoStatus.ordinal();}
    //是否可以进行更新
    public boolean IsCanUpdate(){
        // Also guards myAppUpdateInfo, which stays null until the success callback sets it.
        if(appUpdateInfoStatus != AppUpdateInfoStatusEnum.Success){
            return false;
        }
        // An update already in progress counts as updatable as well as a newly available one.
        if(myAppUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                && myAppUpdateInfo.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
            System.out.println("不可以进行谷歌内应用更新");
            return false;
        }
        System.out.println("可以进行谷歌内应用更新");
        return true;
    }
    /**
     * Returns whether the flow was launched; the user's answer arrives later through
     * GetStartUpdateResultCode, and install progress through GetMyInstallStatus.
     */
    public boolean StartUpdate(int type)
    {
        try {
            if(type == AppUpdateType.FLEXIBLE) {
                System.out.println("启动灵活更新");
                boolean StartFlexibleUpdateBool = StartFlexibleUpdate();
                if (StartFlexibleUpdateBool) {
                    System.out.println("启动灵活更新成功");
                } else {
                    System.out.println("启动灵活更新失败");
                }
                return StartFlexibleUpdateBool;
            }
            else if(type == AppUpdateType.IMMEDIATE) {
                System.out.println("启动立即更新");
                boolean StartImmediateUpdateBool = StartImmediateUpdate();
                if (StartImmediateUpdateBool) {
                    System.out.println("启动立即更新成功");
                } else {
                    System.out.println("启动立即更新失败");
                }
                return StartImmediateUpdateBool;
            }
        }
        catch (Exception e){
            System.out.println("AppUpdateException:启动更新异常"+e);
            return false;
        }
        return true;
    }
    private boolean StartImmediateUpdate()
    {
        try {
            // The listener is registered before the flow starts and is unregistered on each path
            // that ends the attempt, so it stays registered only after OK or an in-progress
            // update.
            appUpdateManager.registerListener(ImmediateListener);
            Task<Integer> startUpdateFlow = appUpdateManager.startUpdateFlow(
                    myAppUpdateInfo,
                    UnityPlayer.currentActivity,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            );

            // OK keeps the listener for further install states; Cancel and the failed code
            // unregister it because no download will follow.
            startUpdateFlow.addOnSuccessListener(resultCode-> {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("用户同意立即更新");
                    startUpdateResultCode = StartUpdateResultEnum.OK;
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    appUpdateManager.unregisterListener(ImmediateListener);
                    startUpdateResultCode = StartUpdateResultEnum.Cancel;
                    System.out.println("用户不同意立即更新");
                }
                else if (resultCode == com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    appUpdateManager.unregisterListener(ImmediateListener);
                    startUpdateResultCode = StartUpdateResultEnum.Failed;
                    System.out.println("发生了一些其他错误，使得用户无法同意更新或更新无法继续进行");
                }
            });
            startUpdateFlow.addOnFailureListener(exception -> {
                // A start failure while an update is already in progress is reported as OK and
                // keeps the listener.
                if (myAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    System.out.println("可能正在立即更新中");
                    startUpdateResultCode = StartUpdateResultEnum.OK;
                } else {
                    appUpdateManager.unregisterListener(ImmediateListener);
                    startUpdateResultCode = StartUpdateResultEnum.Exception;
                    System.out.println("立即更新开启失败");
                }
            });
        }
        catch (Exception e){
            // Also reached if myAppUpdateInfo is still null, which is why IsCanUpdate should
            // succeed first.
            appUpdateManager.unregisterListener(ImmediateListener);
            System.out.println("AppUpdateException:启动立即更新异常"+e);
            return false;
        }
        return true;
    }
    private boolean StartFlexibleUpdate()
    {
        try {
            // Follows the same pattern as StartImmediateUpdate, but flexibleListener also tracks
            // download bytes and triggers installation.
            appUpdateManager.registerListener(flexibleListener);
            Task<Integer> startUpdateFlow = appUpdateManager.startUpdateFlow(
                    myAppUpdateInfo,
                    UnityPlayer.currentActivity,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            );

            startUpdateFlow.addOnSuccessListener(resultCode-> {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("用户同意灵活更新");
                    startUpdateResultCode = StartUpdateResultEnum.OK;
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    appUpdateManager.unregisterListener(flexibleListener);
                    startUpdateResultCode = StartUpdateResultEnum.Cancel;
                    System.out.println("用户不同意灵活更新");
                }
                else if (resultCode == com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    appUpdateManager.unregisterListener(flexibleListener);
                    startUpdateResultCode = StartUpdateResultEnum.Failed;
                    System.out.println("发生了一些其他错误，使得用户无法同意更新或更新无法继续进行");
                }
            });
            startUpdateFlow.addOnFailureListener(exception -> {
                if (myAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    System.out.println("可能正在更新中");
                    startUpdateResultCode = StartUpdateResultEnum.OK;
                } else {
                    appUpdateManager.unregisterListener(flexibleListener);
                    startUpdateResultCode = StartUpdateResultEnum.Exception;
                }
                // Logged on both branches, including the in-progress case reported as OK.
                System.out.println("灵活更新开启失败");
            });
        }
        catch (Exception e){
            appUpdateManager.unregisterListener(flexibleListener);
            System.out.println("AppUpdateException:启动灵活更新异常"+e);
            return false;
        }
        return true;
    }
    /**
     * Acts only when the recorded status is DOWNLOADED; returns true once completeUpdate has been
     * requested. It is called by flexibleListener and can also be called by the caller.
     */
    public boolean ForFlexibleUpdateCompleteUpdate()
    {
        try {
            //下载完毕
            if(GetMyInstallStatus() == InstallStatus.DOWNLOADED) {
                // With the listener removed, later install states no longer reach myInstallStatus;
                // only the failure callback below changes it, setting FAILED for the caller to
                // read.
                appUpdateManager.unregisterListener(flexibleListener);
                System.out.println("灵活更新进行安装");
                Task<Void> completeUpdate = appUpdateManager.completeUpdate();
                completeUpdate.addOnSuccessListener(unused -> {
                    System.out.println("灵活更新安装成功，理论上不会走");
                    //谷歌应用关闭,理论上不会走到这里
                });
                completeUpdate.addOnFailureListener(exception -> {
                    System.out.println("灵活更新安装失败，设置变量让业务层获取");
                    myInstallStatus = InstallStatus.FAILED;
                });
                return true;
            }
            else {
                System.out.println("灵活更新完成的安装失败:未能下载完成");
                return false;
            }
        }
        catch (Exception e)
        {
            System.out.println("灵活更新完成的安装异常:"+e);
            return false;
        }
    }
    /**
     * Only records the install status; no byte counts or speed are tracked for immediate updates.
     */
    private InstallStateUpdatedListener ImmediateListener = state -> {
        myInstallStatus = state.installStatus();
    };
    /**
     * Records each install status, updates byte counts and speed while DOWNLOADING, and starts
     * installation on DOWNLOADED.
     */
    private InstallStateUpdatedListener flexibleListener = state -> {
        myInstallStatus = state.installStatus();
        System.out.println(myInstallStatus);
        //下载中
        if (myInstallStatus == InstallStatus.DOWNLOADING) {
            bytesDownloaded = state.bytesDownloaded();
            totalBytesToDownload = state.totalBytesToDownload();
            System.out.println(bytesDownloaded + "   " + totalBytesToDownload);
            // The first DOWNLOADING update, or any while the baseline bytes are still 0, only
            // records a baseline below without computing a speed.
            if (lstRecordDownloadSizeTime == 0 || lstRecordBytesDownloaded == 0) {
            } else {
                long CurTime = System.currentTimeMillis();
                long MillisecondDiff = CurTime - lstRecordDownloadSizeTime;
                // Integer division truncates: 1999 ms gives 1 second. Example: baseline 1,000,000
                // bytes, then 2,500,000 bytes 3,500 ms later gives 3 seconds, a difference of
                // 1,500,000 and a speed of 500,000 bytes per second.
                long SecondsDiff = MillisecondDiff / 1000;
                long DownloadSizeDiff = (bytesDownloaded - lstRecordBytesDownloaded);
                // Progress updates can arrive less than a second apart.
                if (SecondsDiff > 0) {
                    downloadSpeed = DownloadSizeDiff / SecondsDiff;
                } else {
                    // When under a second has passed, the previous speed and the baseline are
                    // kept, so quick updates add up until a whole second has passed.
                    return;
                }
            }
            // Reached only after a speed was computed or when the baseline is first set.
            lstRecordBytesDownloaded = bytesDownloaded;
            lstRecordDownloadSizeTime = System.currentTimeMillis();
        }
        //更新完成状态安装，理论上只有灵活更新才会有的状态
        else if (myInstallStatus == InstallStatus.DOWNLOADED) {
            // Installation begins without any caller action once the download finishes.
            ForFlexibleUpdateCompleteUpdate();
        }
    };
    //获取更新启动结果代码
    public int GetStartUpdateResultCode(){return startUpdateResultCode.ordinal();}
    //获取安装状态
    public int GetMyInstallStatus(){return myInstallStatus;}
    //获取下载大小
    public long GetBytesDownloaded(){return bytesDownloaded;}
    //获取总下载大小
    public long GetTotalBytesToDownload(){return totalBytesToDownload;}
    //获取下载速度
    public long GetDownloadSpeed(){return downloadSpeed;}
}
