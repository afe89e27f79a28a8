/*
 * Runnable that scales the voice panel image by 1 plus the stored amount on both axes, so an
 * amount of 0 keeps it at normal size.
 */
package com.baidu.input_bbk.keyboard;

class VoiceScaleTask implements Runnable {
	final IflyOfflineVoiceCallback outer;
	final float scale;

	VoiceScaleTask(IflyOfflineVoiceCallback outer, float scale) {
		this.outer = outer;
		this.scale = scale;
	}

	@Override
	public void run() {
        outer.container.panelImage.setScaleX(scale + 1);
        outer.container.panelImage.setScaleY(scale + 1);
	}
}
