package com.almetro.framework.widgets;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the CPU device directories, cpu0, cpu1 and so on, in /sys/devices/system/cpu.
 */
class CpuDirFilter implements FileFilter {

    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU_DIR.matcher(file.getName()).matches();
    }
}
