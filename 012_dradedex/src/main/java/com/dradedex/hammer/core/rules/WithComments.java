package com.dradedex.hammer.core.rules;

import java.io.File;

public class WithComments {

    public WithComments(File arg0) {}
}
