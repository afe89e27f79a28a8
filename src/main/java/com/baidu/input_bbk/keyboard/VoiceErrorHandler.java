/*
 * Shows voice-input error states on the voice keyboard's views, chosen by message code. Codes 12
 * and 15 switch the panel and sampling images to their black variants, hide the progress bar, make
 * the left button an enabled retry button with a matching title, and set retryable. Codes 11 and
 * 14 show feedback and then queue state message 6 after 500 ms to cancel recognition. Any pending
 * 6 is removed first so that only one fires. Other codes are ignored.
 */
package com.baidu.input_bbk.keyboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.input_bbk.service.R;

class VoiceErrorHandler extends Handler {
	final VoiceKeyboardContainer container;

	VoiceErrorHandler(VoiceKeyboardContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 12:
				container.panelImage.setVisibility(View.VISIBLE);
				container.samplingImage.setImageResource(R.drawable.voice_anim_sampling_black);
				container.panelImage.setImageResource(R.drawable.voice_anim_panel_black);
                container.progressBar.setVisibility(View.GONE);
                //retry
                container.leftButton.setText(R.string.voice_button_left_retry);
				container.leftButton.setEnabled(true);
				container.titleView.setText(R.string.voice_title_error_timeout);
                // VoiceLeftButtonListener reads this, so the next left click starts recording
                // instead of stopping it.
                container.retryable = true;
				break;

			case 14:
				container.panelImage.setVisibility(View.VISIBLE);
				container.samplingImage.setImageResource(R.drawable.voice_anim_sampling_black);
				container.panelImage.setImageResource(R.drawable.voice_anim_panel_black);
                container.progressBar.setVisibility(View.GONE);
				container.stateHandler.removeMessages(6);
				container.stateHandler.sendEmptyMessageDelayed(6, 500);
				break;

			case 11:
				//display error text and send error tip msg
				container.titleView.setText(R.string.voice_title_error_nodata);
                container.stateHandler.removeMessages(6);
                container.stateHandler.sendEmptyMessageDelayed(6, 500);
				break;

            case 15:
                container.panelImage.setVisibility(View.VISIBLE);
                container.samplingImage.setImageResource(R.drawable.voice_anim_sampling_black);
                container.panelImage.setImageResource(R.drawable.voice_anim_panel_black);
                container.progressBar.setVisibility(View.GONE);
             // retry
                container.leftButton.setText(R.string.voice_button_left_retry);
                container.leftButton.setEnabled(true);
                container.titleView.setText(R.string.voice_title_error_useless);
                container.retryable = true;
                break;
		}
	}
}
