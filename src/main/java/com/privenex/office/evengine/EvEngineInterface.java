package com.privenex.office.evengine;

/** What the native engine calls back on its owner. */
public interface EvEngineInterface {
	void OnTimerStart();

	void OnTimerStop();
}
