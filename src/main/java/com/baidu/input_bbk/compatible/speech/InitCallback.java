/*
 * Receives the SDK initialization status for the engine and discards it; the stored engine
 * reference is never read.
 */
package com.baidu.input_bbk.compatible.speech;

import com.iflytek.cloud.InitListener;

class InitCallback implements InitListener {

        final IflytekSpeechRecognizer engine;

        InitCallback(IflytekSpeechRecognizer engine) {
            this.engine = engine;
        }

        @Override
        public void onInit(int i) {
              // 初始化结果不做处理
        }
    }
