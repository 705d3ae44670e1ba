package com.dalrinex.m.drmviewer;

public interface EventConstants {
}
