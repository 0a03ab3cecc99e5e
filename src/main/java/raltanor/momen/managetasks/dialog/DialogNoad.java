/*
 * Shows a confirmation dialog that offers a rewarded video for removing splash ads. When the video
 * plays to the end, a flag and the current time are saved in shared preferences, and then the
 * optional OnVideo listener is notified. Each create() call builds and shows a new dialog.
 * setOnOnVideo can be called before or after create(), because the listener is only read when
 * playback completes.
 */
package raltanor.momen.managetasks.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.android.sdk.ad.SDKAdManager;
import com.lorsatix.Logger;
import com.lorsatix.ShareprefereUtil;

public class DialogNoad {


    /**
     * Must be an Activity, because the video request casts it to one; any other Context throws
     * ClassCastException when the confirm button is pressed.
     */
    private Context mContext;
    AlertDialog dialog;
    OnVideo onVideo;

    public interface OnVideo{
        public void onVideoCompleted();
    }
    public DialogNoad( Context context) {
        this.mContext = context;
    }

    public void create() {

        // A new dialog replaces the field on every call, so only the most recent dialog stays
        // referenced.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle("确认");
        dialog.setMessage("观看视频后可除去开屏广告");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The button labelled confirm starts the video, and the empty second argument is
                // passed through as given.
                SDKAdManager.showRewardVideo((Activity) mContext,"", new SDKAdManager.VideoCallback() {
                    @Override
                    public void onPlayComplete() {
                        Logger.e("视频展示完成 修改视频可展示状态");
                        // true goes under one key and the time in milliseconds under the other,
                        // and the listener runs only after both saves.
                        ShareprefereUtil.getInstance(mContext).saveData("KEY_ISNOVIDEOAD", true);
                        ShareprefereUtil.getInstance(mContext).saveData("KEY_STOPVIDEO_AD_TIME", System.currentTimeMillis());
                        if(onVideo != null){
                            onVideo.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onRewardVerify() {

                    }

                    @Override
                    public void onPlayCancel() {

                    }

                    @Override
                    public void onPlayError() {
                    }
                });
                // The dialog closes as soon as the video is requested; it does not wait for any
                // playback callback.
                dialogInterface.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public void setOnOnVideo(OnVideo onVideo) {
        this.onVideo = onVideo;
    }
}
