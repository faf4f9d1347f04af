package com.dradedex.hammer.core.rules;

public class ClientSystemInfo {
}
