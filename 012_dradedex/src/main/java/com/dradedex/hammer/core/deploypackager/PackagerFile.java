package com.dradedex.hammer.core.deploypackager;

public class PackagerFile {
}
