/*
 * Wraps the AnyThink rewarded-video SDK in one shared instance. onCreate initialises the SDK, Init
 * builds and loads the placement's ad, and ReturnParam posts int-coded events through a Handler to
 * the callback as RewardAdCode names.
 */
package com.example.sdklibrary.TopOn;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.example.sdklibrary.R;
import com.example.tools.ToolParent;
import com.google.gson.JsonObject;

public class RewardView extends ToolParent {
    /**
     * Created eagerly; all callers share this instance.
     */
    public static RewardView instance = new RewardView();

    /**
     * Set in Init and read by the handler when each event is delivered.
     */
    RewardViewCallback callback;
    public ATRewardVideoAd mRewardVideoAd;

    /**
     * Null until Init runs, so ReturnParam drops earlier events.
     */
    private Handler rewardHandle;

    @Override
    public void onCreate() {
        ATSDK.setNetworkLogDebug(false);
        ATSDK.init(context, activity.getString(R.string.top_on_id), activity.getString(R.string.top_on_key));
    }

    public void Init(RewardViewCallback callback) {
        // The handler is built before loading starts, so events raised during the load can be
        // posted.
        setHandle();
        this.callback = callback;

        mRewardVideoAd = new ATRewardVideoAd(context, activity.getString(R.string.top_on_placement_id));
        rewardViewListener listener = new rewardViewListener();
        mRewardVideoAd.setAdListener(listener);
        listener.callback = callback;
        mRewardVideoAd.load();
    }

    public void setHandle() {
        // The no-argument Handler binds to the calling thread's looper, so the callback runs on
        // that thread.
        rewardHandle = new Handler() {
            public void handleMessage(Message msg) {
                // msg.what carries the int code and msg.obj the text given to ReturnParam.
                callback.OnRewardPlayBack(getReturnCode(msg.what), msg.obj.toString());
            }
        };
    }

    /**
     * Maps a code to its enum name, e.g. 6 becomes "Reward"; codes outside 0 to 7 yield an empty
     * string.
     */
    public String getReturnCode(int code) {
        String msg = "";
        switch (code) {
            case 0:
                msg += RewardAdCode.RewardedVideoAdLoaded;
                break;
            case 1:
                msg += RewardAdCode.RewardedVideoAdFailed;
                break;
            case 2:
                msg += RewardAdCode.RewardedVideoAdPlayStart;
                break;
            case 3:
                msg += RewardAdCode.RewardedVideoAdPlayEnd;
                break;
            case 4:
                msg += RewardAdCode.RewardedVideoAdPlayFailed;
                break;
            case 5:
                msg += RewardAdCode.RewardedVideoAdClosed;
                break;
            case 6:
                msg += RewardAdCode.Reward;
                break;
            case 7:
                msg += RewardAdCode.RewardedVideoAdPlayClicked;
                break;
        }

        return msg;
    }

    /**
     * Packs code, full error info and placement id into JSON, logs it, returns it.
     */
    public String getErrorMsg(AdError adError) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", adError.getCode());
        jsonObject.addProperty("message", adError.getFullErrorInfo());
        jsonObject.addProperty("placementId", activity.getString(R.string.top_on_placement_id));
        Log.w("reward view error", jsonObject.toString());
        return jsonObject.toString();
    }

    //展示奖励视频
    public void showRewardAd() {

        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        } else {
            // A load starts instead, so the caller must call again later to show.
            mRewardVideoAd.load();
        }
    }

    public void ReturnParam(int code, String msg) {
        if (rewardHandle != null) {
            Message message = Message.obtain(rewardHandle, code, msg);
            rewardHandle.sendMessage(message);
        }
    }
}
