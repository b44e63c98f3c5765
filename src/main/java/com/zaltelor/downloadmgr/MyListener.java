/*
 * Bridges OkDownload's per-task callbacks to DownloadMgr: a task's start, each progress report and
 * its end are forwarded as static calls. The connection, block and info callbacks either do
 * nothing or defer to the base class. DownloadMgr.AddTask creates one instance per enqueued task,
 * and the listener keeps no state of its own.
 */
package com.zaltelor.downloadmgr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class MyListener extends DownloadListener4WithSpeed {
    @Override
    public void taskStart(@NonNull DownloadTask task) {
        // Registers the task as running so that its later progress reports are kept.
        DownloadMgr.OnTaskDownloadStart(task);
    }

    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
        super.connectTrialStart(task, requestHeaderFields);
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        super.connectTrialEnd(task, responseCode, responseHeaderFields);
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        // The speed passed is the average since the task began, not an instant rate; the offset is
        // the bytes received so far, which the 200 ms timer sums across tasks.
        DownloadMgr.SetTaskProgress(task, taskSpeed.getBytesPerSecondFromBegin(), currentOffset);
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // Completed, failed and cancelled ends all reach DownloadMgr, which chooses between a
        // success event, a retry and a failure event.
        DownloadMgr.OnTaskDownloadEnd(task, cause, realCause);
    }
}
