/*
 * Queues file downloads through OkDownload and keeps shared, lock-guarded totals that the caller
 * polls for progress, speed and finish events. AddTask builds a task, records its expected length
 * and enqueues it with a MyListener, whose callbacks feed OnTaskDownloadStart, SetTaskProgress and
 * OnTaskDownloadEnd. A 200 ms timer started by Init folds the per-task speed and offset figures
 * into totals. A one-second timer started by StartNotification pushes those totals to
 * DownloadNotification. Finished tasks leave success URLs or failure strings in two queues that
 * the Get…Event methods drain one at a time, and failed tasks are re-enqueued a bounded number of
 * times.
 */
package com.zaltelor.downloadmgr;

import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class DownloadMgr {

    /**
     * Sum of the lengths passed to AddTask, counted once per URL; it is the denominator of the
     * notification progress.
     */
    private static Long totalNeedDownloadLength = 0L;
    /**
     * Sum of the declared lengths of completed tasks, each URL counted once through
     * haveDownloadTasks.
     */
    private static Long totalHaveDownloadLength = 0L;
    /**
     * This and currentAllTaskDownloadBytes are rebuilt from scratch on each 200 ms tick from
     * downloadingTaskMap, so they lag the listener by up to one tick.
     */
    private static Long totalDownloadSpeed = 0L;
    private static Long currentAllTaskDownloadBytes = 0L;
    /**
     * URLs whose length is already in totalHaveDownloadLength, so a repeated completion of the
     * same URL is not counted twice.
     */
    private static HashSet<String> haveDownloadTasks = new HashSet<>();
    /**
     * Every URL added since the last Clear, with the length given to AddTask; OnTaskDownloadEnd
     * ignores URLs not held here.
     */
    private static Map<String, Long> allTasks = new HashMap<>();
    /**
     * Entries are created by OnTaskDownloadStart and removed by OnTaskDownloadEnd, so the map's
     * size is the running-task count.
     */
    private static Map<String, Long[]> downloadingTaskMap = new HashMap<>();//string是url，long0是速度，long1是当前offset
    private static Map<String, Integer> taskRetryMap = new HashMap<>();//string是url，Integer是次数
    private static Queue<String> downloadSuccessEventQueue = new LinkedList<>();
    private static Queue<String> downLoadFailEventQueue = new LinkedList<String>();
    /**
     * The timers, getters and callbacks take this lock before touching the fields above.
     */
    private static Object lockObject = new Object();
    /**
     * Error retries allowed per URL; with the <= test in OnTaskDownloadEnd this yields six
     * re-enqueues before a failure event.
     */
    private static int taskMaxRetryNum = 5;


    /**
     * Ticks once a second for up to ten hours. The progress shown is completed lengths plus
     * offsets of in-flight tasks: with tasks of 100 and 200 bytes, the second complete and the
     * first at offset 40, the notification shows 240 of 300.
     */
    private static CountDownTimer notificationTimer = new CountDownTimer(10 * 60 * 60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long msFuture) {
            synchronized (lockObject) {
                System.out.println("notificationTimer ::: " + msFuture);
                Long currentProgress = totalHaveDownloadLength + currentAllTaskDownloadBytes;
                DownloadNotification.SetProgress(totalNeedDownloadLength, currentProgress, totalDownloadSpeed.intValue());
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Every 200 ms both totals are reset and re-summed over the running tasks only, so a task that
     * has ended stops adding its speed and offset.
     */
    private static CountDownTimer downloadProgressTimer = new CountDownTimer(10 * 60 * 60 * 1000, 1 * 200) {
        @Override
        public void onTick(long msFuture) {
            synchronized (lockObject) {
                totalDownloadSpeed = 0L;
                currentAllTaskDownloadBytes = 0L;
                for (Map.Entry<String, Long[]> entry : downloadingTaskMap.entrySet()) {
                    totalDownloadSpeed += entry.getValue()[0];
                    currentAllTaskDownloadBytes += entry.getValue()[1];
                }

                System.out.println("totalNeedDownloadLength ::: " + totalNeedDownloadLength + "  ,totalHaveDownloadLength ::: " +
                        totalHaveDownloadLength + "  ,currentAllTaskDownloadBytes :::  " + currentAllTaskDownloadBytes +
                        "   totalDownloadSpeed :::  " + totalDownloadSpeed);
            }
        }

        @Override
        public void onFinish() {
        }

    };

    /**
     * Without this the speed and byte totals never change; Clear cancels this timer, so Init has
     * to run again after it.
     */
    public static void Init() {
        downloadProgressTimer.start();
    }

    /**
     * Empties every map, set and event queue and stops the aggregation timer.
     */
    public static void Clear() {
        synchronized (lockObject) {
            allTasks.clear();
            downloadingTaskMap.clear();
            downloadSuccessEventQueue.clear();
            downLoadFailEventQueue.clear();
            haveDownloadTasks.clear();
            taskRetryMap.clear();
            totalNeedDownloadLength = 0L;
            totalDownloadSpeed = 0L;
            totalHaveDownloadLength = 0L;
            downloadProgressTimer.cancel();
        }
    }

    /**
     * 设置同时运行任务个数
     */
    public static void SetMaxTask(int maxTaskNum) {
        // Passes the limit straight to OkDownload's dispatcher; no shared state here is touched,
        // so no lock is taken.
        DownloadDispatcher.setMaxParallelRunningCount(maxTaskNum);
    }

    /**
     * 添加任务下载
     */
    public static synchronized void AddTask(String taskUrl, String parentPath, String fileName, long length) {
        // One connection per task, and with pass-if-completed off a file already on disk is
        // fetched again.
        DownloadTask task = new DownloadTask.Builder(taskUrl, parentPath, fileName)
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(50)
                // ignore the same task has already completed in the past.
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();

        // A fresh listener per task; it only forwards callbacks back into this class.
        MyListener listener = new MyListener();
        // 异步执行下载任务
        task.enqueue(listener);

        synchronized (lockObject) {
            // Only the first AddTask for a URL raises the expected total, so the retries that
            // OnTaskDownloadEnd makes through AddTask leave it unchanged.
            if (!allTasks.containsKey(taskUrl)) {
                totalNeedDownloadLength += length;
                allTasks.put(taskUrl, length);
            }
        }
    }

    /**
     * 取消全部任务下载
     */
    public static void CancelAllTask() {
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * 获取正在下载的任务数量
     */
    public static int GetRunningTaskCount() {
        synchronized (lockObject) {
            return downloadingTaskMap.size();
        }
    }

    /**
     * 开启通知
     */
    public static void StartNotification() {
        DownloadNotification.StartNotification();
        notificationTimer.start();
    }

    /**
     * 结束通知
     */
    public static void EndNotification() {
        DownloadNotification.EndNotification();
        notificationTimer.cancel();
    }

    /**
     * 获取下载成功事件url
     */
    public static String GetDownloadSuccessEvent() {
        // One URL per call, oldest first; an empty string when nothing is waiting.
        synchronized (lockObject) {
            if (downloadSuccessEventQueue.size() <= 0)
                return "";
            else
                return downloadSuccessEventQueue.remove();
        }
    }

    /**
     * 获取下载失败信息
     */
    public static String GetDownloadFailEvent() {
        synchronized (lockObject) {
            if (downLoadFailEventQueue.size() <= 0)
                return "";
            else {
                // Entries are the URL, then "|*|", then the exception's text, which reads "null"
                // when no cause was given.
                return downLoadFailEventQueue.remove();
            }
        }
    }

    /**
     * 获取总下载速度
     *
     * @return 字节/秒
     */
    public static int GetTotalDownloadSpeed() {
        synchronized (lockObject) {
            // Sum of each running task's average speed since it began, in bytes per second, as of
            // the last 200 ms tick.
            return totalDownloadSpeed.intValue();
        }
    }

    /**
     * 获取所有任务当前下载进度
     */
    public static int GetCurrentAllTaskDownloadBytes() {
        synchronized (lockObject) {
            // Narrowed to int, so a sum above Integer.MAX_VALUE does not come back intact.
            return currentAllTaskDownloadBytes.intValue();
        }
    }

    /*
     * 内部函数，任务下载开始回调
     * */
    public static synchronized void OnTaskDownloadStart(DownloadTask task) {
        synchronized (lockObject) {
            if (task == null)
                return;
            System.out.println("OnTaskDownloadStart ::: " + task.getFilename());
            String taskUrl = task.getUrl();
            // Creates the zeroed speed/offset slot that SetTaskProgress fills; a second start for
            // the same URL keeps the slot it already has.
            if (!downloadingTaskMap.containsKey(taskUrl)) {
                System.out.println("OnTaskDownloadStart 新增 ::: " + taskUrl);
                downloadingTaskMap.put(taskUrl, new Long[]{0L, 0L});
            }
        }
    }

    /*
     * 内部函数，任务下载结束回调
     * */
    public static synchronized void OnTaskDownloadEnd(DownloadTask task, EndCause endCause, Exception realCause) {
        synchronized (lockObject) {
            if (task == null) {
                return;
            }
            System.out.println("OnTaskDownloadEnd ::: " + task.getFilename() + "  endCause ::: " + endCause + "   realCause ::: " + realCause);
            String taskUrl = task.getUrl();
            // A task that Clear dropped from the bookkeeping no longer counts when it ends.
            if (!allTasks.containsKey(taskUrl))
                return;

            if (downloadingTaskMap.containsKey(taskUrl)) {
                System.out.println("OnTaskDownloadEnd 移除 ::: " + taskUrl);
                downloadingTaskMap.remove(taskUrl);
            }
            if (downloadingTaskMap.size() <= 1) {
                for (Map.Entry<String, Long[]> entry : downloadingTaskMap.entrySet()) {
                    System.out.println("OnTaskDownloadEnd 最后一个 ::: " + entry.getKey() + " " + entry.getValue()[0] + " " + entry.getValue()[1]);
                }
            }
            System.out.println("OnTaskDownloadEnd downloadingTaskMap剩余 ::: " + downloadingTaskMap.size());
            // Ends other than COMPLETED and ERROR only take the task out of the running map.
            if (endCause == EndCause.COMPLETED) {
                if (!haveDownloadTasks.contains(taskUrl)) {
                    // Adds the length declared in AddTask, not the bytes actually received.
                    totalHaveDownloadLength += allTasks.get(taskUrl);
                    System.out.println("OnTaskDownloadEnd ::: " + " totalHaveDownloadLength" + totalHaveDownloadLength + "   curTaskLength ::: " + allTasks.get(taskUrl) + "   url ::: " + taskUrl);
                    haveDownloadTasks.add(taskUrl);
                } else {
                    System.out.println("OnTaskDownloadEnd 重复下载成功 ::: " + taskUrl);
                }
                // Queued on every completion, repeats included.
                downloadSuccessEventQueue.add(taskUrl);
            } else if (endCause == EndCause.ERROR) {
                // Only errors are retried; a cancelled task stays stopped.
                if (!taskRetryMap.containsKey(taskUrl)) {
                    taskRetryMap.put(taskUrl, 0);
                }
                // The counter starts at 0 and the test is <=, so counts 0 through 5 each
                // re-enqueue (six retries); the seventh error queues a failure and resets the
                // counter to 0.
                if (taskRetryMap.get(taskUrl) <= taskMaxRetryNum) {
                    taskRetryMap.put(taskUrl, taskRetryMap.get(taskUrl) + 1);
                    // Re-enqueues with the same URL, folder, name and length; the lock is
                    // re-entrant, so AddTask can take it again from here.
                    AddTask(taskUrl, task.getParentFile().getAbsolutePath(), task.getFilename(), allTasks.get(taskUrl));
                } else {
                    taskRetryMap.put(taskUrl, 0);
                    downLoadFailEventQueue.add(taskUrl + "|*|" + realCause);
                }
            }
        }
    }

    public static synchronized void SetTaskProgress(DownloadTask task, Long curTaskSpeed, long currentOffset) {
        synchronized (lockObject) {
            String taskUrl = task.getUrl();
            // Progress for a URL that has not started, or has already ended, is dropped.
            if (downloadingTaskMap.containsKey(taskUrl)) {
                System.out.println("SetSpeed ::: " + task.getFilename() + "  ,Speed ::: " + curTaskSpeed + "   currentOffset ::: " + currentOffset);
                downloadingTaskMap.get(taskUrl)[0] = curTaskSpeed;
                downloadingTaskMap.get(taskUrl)[1] = currentOffset;
            }
        }

    }

    /**
     * 获取可用磁盘空间
     *
     * @return MB，出错时为-1
     */
    public static long GetFreeDiskSpace() {
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            // Free space on the data partition in whole megabytes, rounded down; any failure gives
            // -1.
            return sf.getAvailableBytes() / 1024 / 1024;
        } catch (Throwable e) {
            return -1;
        }
    }

}
