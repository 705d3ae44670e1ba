package com.dalrinex.m.policy;

public class NoWatermarkFileException extends Exception {
}
