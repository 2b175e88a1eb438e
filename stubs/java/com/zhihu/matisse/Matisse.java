package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

// Stand-in for the Matisse image picker's result reader: the picked file paths travel in the
// result Intent as a String ArrayList extra "extra_result_selection_path".
public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
