package hc.service;

import hc.service.CollectInfo;
import hc.service.CommandInfo;

/**
 * Callback from the tester's platform service (package com.hc.start) to the app:
 * one sampled waveform frame and the command it was taken with.
 */
interface IDeviListener {
    /**
     * collectInfo.collectData holds one byte per sample (read unsigned), collectStatus 0 reports an
     * interruption, any other value a waveform.
     */
    void onCollectInfo(in CollectInfo collectInfo, in CommandInfo m_LastCommandInfo);
}
