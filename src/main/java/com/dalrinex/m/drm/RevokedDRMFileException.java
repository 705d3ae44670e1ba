package com.dalrinex.m.drm;

public class RevokedDRMFileException extends Exception {
}
