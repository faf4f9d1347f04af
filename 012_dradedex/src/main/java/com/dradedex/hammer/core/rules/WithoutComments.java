package com.dradedex.hammer.core.rules;

import java.io.File;

public class WithoutComments {

    public WithoutComments(File arg0) {}
}
